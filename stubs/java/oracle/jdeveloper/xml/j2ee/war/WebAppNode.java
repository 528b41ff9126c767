// Stand-in for the IDE's WebAppNode: a web.xml file.
package oracle.jdeveloper.xml.j2ee.war;

import java.io.IOException;
import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;

public class WebAppNode extends XMLSourceNode
{
  public WebAppNode(URL url)
  {
    super(url);
  }

  public WebApp getWebApp() throws IOException
  {
    return new WebApp(this);
  }
}

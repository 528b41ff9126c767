// Stand-in for the IDE's FacesConfigNode: a faces-config.xml file.
package oracle.jdevimpl.webapp.faces.config;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;

public class FacesConfigNode extends XMLSourceNode
{
  public FacesConfigNode(URL url)
  {
    super(url);
  }
}

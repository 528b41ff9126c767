// Stand-in for the IDE's JspSourceNode: a JSP page, read as an XML document (a .jspx page; a .jsp
// page in standard syntax does not parse here).
package oracle.jdeveloper.model;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;

public class JspSourceNode extends XMLSourceNode
{
  public JspSourceNode(URL url)
  {
    super(url);
  }
}

// Stand-in for the IDE's web.xml Servlet.
package oracle.jdeveloper.xml.j2ee.war;

import org.w3c.dom.Element;

public class Servlet
{
  Servlet(Element element)
  {
    this.element = element;
  }

  public String getServletName()
  {
    return WebApp.childText(element, "servlet-name");
  }

  public String getServletClass()
  {
    return WebApp.childText(element, "servlet-class");
  }

  private final Element element;
}

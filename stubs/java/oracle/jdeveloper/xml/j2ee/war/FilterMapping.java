// Stand-in for the IDE's web.xml FilterMapping.
package oracle.jdeveloper.xml.j2ee.war;

import org.w3c.dom.Element;

public class FilterMapping
{
  FilterMapping(Element element)
  {
    this.element = element;
  }

  public String getUrlPattern()
  {
    return WebApp.childText(element, "url-pattern");
  }

  public String getServletName()
  {
    return WebApp.childText(element, "servlet-name");
  }

  private final Element element;
}

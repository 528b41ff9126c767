// Stand-in for the IDE's web.xml Filter.
package oracle.jdeveloper.xml.j2ee.war;

import org.w3c.dom.Element;

public class Filter
{
  Filter(Element element)
  {
    this.element = element;
  }

  public String getFilterName()
  {
    return WebApp.childText(element, "filter-name");
  }

  public String getFilterClass()
  {
    return WebApp.childText(element, "filter-class");
  }

  private final Element element;
}

// Stand-in for the IDE's BaseElementObject: an object of the ADF model over an element of a page
// definition.
package oracle.adfdt.model.objects;

import org.w3c.dom.Element;

public class BaseElementObject
{
  public BaseElementObject(Element element)
  {
    this.element = element;
  }

  private final Element element;
}

// Stand-in for the IDE's ControlBinding: a control binding of a page definition.
package oracle.adfdt.model.objects;

import org.w3c.dom.Element;

public class ControlBinding extends BaseElementObject
{
  public ControlBinding(Element element)
  {
    super(element);
  }
}

// Stand-in for the IDE's BindingReference: a page element's reference to a binding of its page
// definition.
package oracle.adfdt.view.rich.binding.util;

import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;

public class BindingReference
{
  BindingReference(String bindingId, Element bindingElement, XmlContext bindingXmlContext)
  {
    this.bindingId = bindingId;
    this.bindingElement = bindingElement;
    this.bindingXmlContext = bindingXmlContext;
  }

  public String getBindingId()
  {
    return bindingId;
  }

  public Element getBindingElement()
  {
    return bindingElement;
  }

  /** The page definition's context. */
  public XmlContext getBindingXmlContext()
  {
    return bindingXmlContext;
  }

  public BaseElementObject getBinding()
  {
    return new ControlBinding();
  }

  private final String bindingId;
  private final Element bindingElement;
  private final XmlContext bindingXmlContext;
}

// Stand-in for the IDE's XMLUtils.
package oracle.jdevimpl.webapp.jsp.taglibraries.trinidad;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class XMLUtils
{
  /**
   * Puts newElement in oldElement's place under parent, with oldElement's attributes (those
   * newElement lacks) and all of its children, in order.
   */
  public static void replaceNode(XmlModel model, Node parent, Element oldElement, Element newElement)
  {
    List<Attr> attrs = new ArrayList<Attr>();
    NamedNodeMap map = oldElement.getAttributes();
    for (int i = 0; i < map.getLength(); i++)
    {
      attrs.add((Attr)map.item(i));
    }
    for (Attr a : attrs)
    {
      oldElement.removeAttributeNode(a);
      if (newElement.getAttributeNodeNS(a.getNamespaceURI(), a.getLocalName()) == null)
      {
        newElement.setAttributeNodeNS(a);
      }
    }
    while (oldElement.getFirstChild() != null)
    {
      newElement.appendChild(oldElement.getFirstChild());
    }
    parent.replaceChild(newElement, oldElement);
  }

  private XMLUtils()
  {
  }
}

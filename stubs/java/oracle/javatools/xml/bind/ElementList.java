// Stand-in for the IDE's ElementList: the bound objects of a list of elements of an XML file.
// Removing one removes its element from the file's document and marks the file changed.
package oracle.javatools.xml.bind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class ElementList
{
  public ElementList(List<?> items, List<Element> elements, oracle.ide.model.Node file)
  {
    this.items = new ArrayList<Object>(items);
    this.elements = new ArrayList<Element>(elements);
    this.file = file;
  }

  public int size()
  {
    return items.size();
  }

  public Object get(int i)
  {
    return items.get(i);
  }

  public Object remove(int i)
  {
    Element e = elements.remove(i);
    e.getParentNode().removeChild(e);
    file.markDirty(true);
    return items.remove(i);
  }

  public Iterator iterator()
  {
    return Collections.unmodifiableList(items).iterator();
  }

  private final List<Object> items;
  private final List<Element> elements;
  private final oracle.ide.model.Node file;
}

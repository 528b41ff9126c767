// Stand-in for the IDE's ListStructure: an ordered list of a project file's entries (strings or
// HashStructures).
package oracle.javatools.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListStructure
{
  public Iterator iterator()
  {
    return items.iterator();
  }

  /** The lock to hold while iterating. */
  public Object iteratorLock()
  {
    return items;
  }

  public void add(Object item)
  {
    synchronized (items)
    {
      items.add(item);
    }
  }

  public boolean remove(Object item)
  {
    synchronized (items)
    {
      return items.remove(item);
    }
  }

  private final List<Object> items = new ArrayList<Object>();
}

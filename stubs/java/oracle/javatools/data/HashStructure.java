// Stand-in for the IDE's HashStructure: named entries of a project file, each a string value, a
// nested HashStructure or a ListStructure, kept in file order.
package oracle.javatools.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HashStructure
{
  public boolean containsKey(String key)
  {
    return entries.containsKey(key);
  }

  public HashStructure getHashStructure(String key)
  {
    Object o = entries.get(key);
    return o instanceof HashStructure ? (HashStructure)o : null;
  }

  public ListStructure getListStructure(String key)
  {
    Object o = entries.get(key);
    return o instanceof ListStructure ? (ListStructure)o : null;
  }

  public String getString(String key)
  {
    Object o = entries.get(key);
    return o instanceof String ? (String)o : null;
  }

  public Set<String> keySet()
  {
    return entries.keySet();
  }

  public Object getObject(String key)
  {
    return entries.get(key);
  }

  /** Sets a string, HashStructure or ListStructure entry. */
  public void put(String key, Object value)
  {
    entries.put(key, value);
  }

  public Object remove(String key)
  {
    return entries.remove(key);
  }

  private final Map<String, Object> entries = new LinkedHashMap<String, Object>();
}

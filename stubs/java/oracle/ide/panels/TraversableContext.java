// Stand-in for the IDE's TraversableContext: the data a wizard's pages share.
package oracle.ide.panels;

import java.util.HashMap;
import java.util.Map;

public class TraversableContext
{
  public Object get(String key)
  {
    return data.get(key);
  }

  public void findAndReplace(String key, Object value)
  {
    data.put(key, value);
  }

  private final Map<String, Object> data = new HashMap<String, Object>();
}

// Stand-in for the IDE's data control manager. The data controls of a workspace can't be had
// here, so there is nothing to load: binding types stay unknown (see ADFDatabindingUtils).
package oracle.adfdtinternal.model.ide.jdev;

import java.util.HashMap;

public class JDevDataControlManager
{
  public static JDevDataControlManager getInstance()
  {
    return manager;
  }

  /** Loads the data controls of the workspace in the map; none can be had here. */
  public void populateDataControlListNow(HashMap map)
  {
  }

  private static final JDevDataControlManager manager = new JDevDataControlManager();
}

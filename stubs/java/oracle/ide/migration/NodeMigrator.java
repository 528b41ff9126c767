// Stand-in for the IDE's NodeMigrator: one per name, holding the helpers registered for it.
package oracle.ide.migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeMigrator
{
  public static synchronized NodeMigrator getNodeMigrator(String name)
  {
    NodeMigrator migrator = migrators.get(name);
    if (migrator == null)
    {
      migrator = new NodeMigrator();
      migrators.put(name, migrator);
    }
    return migrator;
  }

  public synchronized void addHelper(NodeMigratorHelper helper)
  {
    helpers.add(helper);
  }

  public synchronized List<NodeMigratorHelper> getHelpers()
  {
    return new ArrayList<NodeMigratorHelper>(helpers);
  }

  private final List<NodeMigratorHelper> helpers = new ArrayList<NodeMigratorHelper>();
  private static final Map<String, NodeMigrator> migrators = new HashMap<String, NodeMigrator>();
}

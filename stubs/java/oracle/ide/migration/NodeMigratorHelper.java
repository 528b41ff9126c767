// Stand-in for the IDE's NodeMigratorHelper: what an extension registers to take part in the
// IDE's migration wizard.
package oracle.ide.migration;

import java.util.List;

import oracle.ide.panels.TraversableContext;

public abstract class NodeMigratorHelper
{
  /** The version of the IDE's migration support. */
  public static final String HOST_VERSION = "11.1.1";

  /** The wizard steps (oracle.ide.wizard.Step) this helper adds for the given nodes. */
  public abstract List getPages(MigrationInfo[] infos, TraversableContext context);

  public abstract void migrate(MigrationInfo[] infos, TraversableContext context);

  public String getNodeMigratorHelperVersion()
  {
    return HOST_VERSION;
  }
}

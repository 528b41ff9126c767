// Stand-in for the IDE's project migrator: the name under which helpers that migrate projects are
// registered with NodeMigrator.
package oracle.ide.model;

public final class ProjectMigrator
{
  public static final String MIGRATOR_NAME = "oracle.ide.model.ProjectMigrator";

  private ProjectMigrator()
  {
  }
}

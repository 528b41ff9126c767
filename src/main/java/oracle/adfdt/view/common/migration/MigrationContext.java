package oracle.adfdt.view.common.migration;

import oracle.ide.migration.MigrationInfo;
import oracle.ide.model.Project;
import oracle.ide.panels.TraversableContext;

/**
 * The project a migration runs on and the wizard's context. Wizard pages write the user's choices
 * into the context, and migrators read them back when the migration runs.
 */
public final class MigrationContext
{
  public static MigrationContext createContext(Project project, TraversableContext context)
  {
    return new MigrationContext(project, context);
  }

  private MigrationContext(Project project, TraversableContext context)
  {
    this.project = project;
    this.context = context;
  }

  public Project getProject()
  {
    return project;
  }

  public TraversableContext getContext()
  {
    return context;
  }

  /**
   * Null until setMigrationInfo is called; the array is handed back as stored, not copied.
   */
  public MigrationInfo[] getMigrationInfo()
  {
    return migrationInfo;
  }

  public void setMigrationInfo(MigrationInfo[] migrationInfo)
  {
    this.migrationInfo = migrationInfo;
  }

  private final Project project;
  private final TraversableContext context;
  private MigrationInfo[] migrationInfo;
}

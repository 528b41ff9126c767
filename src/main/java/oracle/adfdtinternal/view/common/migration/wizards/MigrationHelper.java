/*
 * Connects the IDE's migration wizard to the MigrationManager singleton. getPages takes the first
 * Project among the migration infos, gets its MigrationContext, stores the infos on it, and wraps
 * each Traversable page of every registered migrator in a wizard Step titled with the migrator's
 * name. migrate asks the manager for the migrators of each Project's context and then runs a
 * single migration through the manager. Instances come only from the static factory, because the
 * constructor is private.
 */
package oracle.adfdtinternal.view.common.migration.wizards;

import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.view.common.migration.MigrationContext;
import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdt.view.common.migration.Migrator;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.Project;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.wizard.Step;

public class MigrationHelper extends NodeMigratorHelper {
  public static MigrationHelper createMigrationHelper() {
      return new MigrationHelper();
  }

  private MigrationHelper() {
  }

  public void migrate(MigrationInfo[] infos, TraversableContext context) {
      for (MigrationInfo mi : infos) {
          if (mi.getNode() instanceof Project) {
              Project node = (Project)mi.getNode();
              MigrationContext migrationContext = MigrationManager.getInstance().getContext(node, context);
              MigrationManager.getInstance().getMigrators(migrationContext);
          }
      }
      // Runs once after the loop for all projects handled above, and still runs when infos holds
      // no Project.
      MigrationManager.getInstance().migrate();
  }

  public List getPages(MigrationInfo[] infos, TraversableContext context) {
      MigrationContext mc = null;
      List pages = new ArrayList();
      for (MigrationInfo mi : infos) {
          if (mi.getNode() instanceof Project) {
              Project node = (Project)mi.getNode();
              mc = MigrationManager.getInstance().getContext(node, context);
              mc.setMigrationInfo(infos);
              // Only the first Project gets a context here, and later Project entries are ignored
              // when building pages; with no Project the returned list stays empty.
              break;
          }
      }
      if (mc != null) {
          pages.addAll(this._getPages(mc, MigrationManager.getInstance().getAllMigrators()));
      }
      return pages;
  }

  public String getNodeMigratorHelperVersion() {
      // Reports the superclass version with ".3" appended.
      return super.getNodeMigratorHelperVersion() + ".3";
  }

  /**
   * Gathers pages from every migrator in list order and silently drops entries that are not
   * Traversable.
   */
  private List _getPages(MigrationContext ctx, final List<Migrator> migrators) {
      List pages = new ArrayList(3);
      for (Migrator migrator : migrators) {
          List migratorPages = migrator.getPages(ctx);
          for (Object page : migratorPages) {
              if (page instanceof Traversable) {
                  pages.add(this.new XmlStep(migrator.getName(), (Traversable) page));
              }
          }
      }

      return pages;
  }

  /**
   * Wizard step that returns the page it was built with from newTraversable, so the wizard shows
   * that exact instance, already tied to its MigrationContext.
   */
  private class XmlStep extends Step {

      private final Traversable traversable;

      public XmlStep(String title, Traversable traversable) {
          super(title, traversable.getClass());
          this.traversable = traversable;
      }

      @SuppressWarnings("all")
      protected Traversable newTraversable() {
          return this.traversable;
      }
  }
}

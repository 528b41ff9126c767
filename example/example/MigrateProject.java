package example;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import oracle.adfdt.view.common.migration.addin.MigrationAddin;
import oracle.adfdtinternal.view.common.migration.addin.ExtensionResources;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.MigrationPanel;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.wizard.Step;
import oracle.javatools.data.HashStructure;

/**
 * Does the IDE's part of a migration of one project: loads the extension, opens the project, shows
 * the migration wizard's pages (in a dialog when a display is present; headless, it takes them as
 * they open), runs the migration, records the host's version in the project and saves every
 * changed file.
 *
 * Usage: MigrateProject path/to/Project.jpr (the system property ide.home names the IDE home).
 */
public class MigrateProject
{
  public static void main(String[] args) throws Exception
  {
    // Exit status 2 means bad arguments, 1 a cancelled wizard and 0 a finished run.
    if (args.length != 1)
    {
      System.err.println("Usage: MigrateProject <project.jpr>");
      System.exit(2);
    }
    ResourceBundle res = ResourceBundle.getBundle(ExtensionResources.class.getName());
    System.out.println(res.getString(ExtensionResources.EXTENSION_NAME) + " by " +
                       res.getString(ExtensionResources.EXTENSION_OWNER));

    // The addin is initialized before the project migrator's helpers are fetched below, in the
    // same order MigrationRun uses.
    new MigrationAddin().initialize();
    // The path is made absolute first, so a relative argument resolves against the working
    // directory before it becomes a file URL.
    Project project = (Project)NodeFactory.findOrCreate(new File(args[0]).getAbsoluteFile().toURI().toURL());
    // The same one-element array goes to every helper's getPages and migrate.
    MigrationInfo[] infos = { new MigrationInfo(project) };
    TraversableContext context = new TraversableContext();
    // Headless, ok never turns false, so each page is accepted as it opens.
    boolean ok = true;
    for (NodeMigratorHelper helper : NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME).getHelpers())
    {
      for (Object o : (List)helper.getPages(infos, context))
      {
        Step step = (Step)o;
        Traversable page = step.getTraversable();
        if (!GraphicsEnvironment.isHeadless())
        {
          // The IDE's wizard gives its pages a fixed size
          ((JComponent)page).setPreferredSize(new Dimension(560, 260));
          // Cancel, or closing the dialog, gives a non-OK answer and ends the run below.
          ok = JOptionPane.showConfirmDialog(null, page, step.getTitle(), JOptionPane.OK_CANCEL_OPTION,
                                             JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
        }
        if (!ok)
        {
          System.out.println("Cancelled: nothing migrated.");
          // Exits before the host's version is recorded and before Save All.
          System.exit(1);
        }
        // Leaving the page writes its choices into the context, where the helper's migrate reads
        // them.
        page.onExit(context);
        if (page instanceof MigrationPanel)
        {
          MigrationPanel.ResultData result = ((MigrationPanel)page).getResults(context);
          System.out.println(result.getTitle() + ": " + result.getDetails());
        }
      }
      // Runs only after every page of this helper has been left.
      helper.migrate(infos, context);
    }
    // Marks the project dirty before Save All, so the version is written with the migrated files.
    recordHostVersion(project);
    NodeFactory.saveAll();
    System.exit(0);
  }

  /**
   * Records the host's version in the project's component-versions, as the IDE does for a project
   * that went through its migration wizard: the wizard is not offered to it again.
   */
  public static void recordHostVersion(Project project)
  {
    // A project may have no component-versions yet, so one is created and stored.
    HashStructure versions = project.getProperties().getHashStructure("component-versions");
    if (versions == null)
    {
      versions = new HashStructure();
      project.getProperties().put("component-versions", versions);
    }
    // The key is the Project class name and the value is the host's version.
    versions.put(Project.class.getName(), NodeMigratorHelper.HOST_VERSION);
    project.markDirty(true);
  }
}

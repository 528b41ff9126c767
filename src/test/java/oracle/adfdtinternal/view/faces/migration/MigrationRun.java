package oracle.adfdtinternal.view.faces.migration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import example.MigrateProject;

import oracle.adfdt.view.common.migration.addin.MigrationAddin;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.panels.TraversableContext;

/**
 * Runs a migration the way the example (the IDE's part) does: the addin, once; the registered
 * helper's pages, left as they open; the helper's migrate; the host's version; then Save All.
 */
final class MigrationRun
{
  /**
   * Synchronized so the addin is initialized only once, even when tests run on several threads.
   */
  static synchronized NodeMigratorHelper helper()
  {
    if (!initialized)
    {
      new MigrationAddin().initialize();
      initialized = true;
    }
    // The first helper is taken as the registered one.
    return NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME).getHelpers().get(0);
  }

  /** A copy of the sample project in dir, with the given test resources laid over it (name, then target path). */
  static Path sample(Path dir, String... overlays) throws IOException
  {
    Path from = _resource("sample");
    try (Stream<Path> files = Files.walk(from))
    {
      for (Path p : (Iterable<Path>)files::iterator)
      {
        Path to = dir.resolve(from.relativize(p).toString());
        // Files.walk yields a folder before its contents, so each folder exists before files are
        // copied into it.
        if (Files.isDirectory(p))
          Files.createDirectories(to);
        else
          Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    for (int i = 0; i < overlays.length; i += 2)
    {
      Path to = dir.resolve(overlays[i + 1]);
      // An overlay's folder may be missing from the sample.
      Files.createDirectories(to.getParent());
      Files.copy(_resource(overlays[i]), to, StandardCopyOption.REPLACE_EXISTING);
    }
    return dir.resolve("Sample.jpr");
  }

  static Project project(Path jpr) throws Exception
  {
    return (Project)NodeFactory.findOrCreate(jpr.toUri().toURL());
  }

  /** The pages the helper gives for the project, as wizard steps. */
  static List pages(Project project, TraversableContext context)
  {
    return helper().getPages(new MigrationInfo[] { new MigrationInfo(project) }, context);
  }

  /** Migrates with the wizard's context as it stands, saves all, and answers the message window's text. */
  static String migrate(Project project, TraversableContext context) throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    // The report is printed to System.out, so it is captured as UTF-8 and restored even if the
    // migration throws.
    System.setOut(new PrintStream(buffer, true, "UTF-8"));
    try
    {
      helper().migrate(new MigrationInfo[] { new MigrationInfo(project) }, context);
      // The same order as MigrateProject: the version is recorded before Save All.
      MigrateProject.recordHostVersion(project);
      NodeFactory.saveAll();
    }
    finally
    {
      System.setOut(out);
    }
    return buffer.toString("UTF-8");
  }

  /** The whole run on the project at jpr, leaving each page as it opens. */
  static String run(Path jpr) throws Exception
  {
    Project project = project(jpr);
    TraversableContext context = new TraversableContext();
    for (Object step : pages(project, context))
    {
      ((oracle.ide.wizard.Step)step).getTraversable().onExit(context);
    }
    return migrate(project, context);
  }

  /** The files that the report lists as migrated. */
  static List<String> migrated(String report)
  {
    String head = "Following files were successfully migrated by the migrator: Trinidad Migration\n";
    int from = report.indexOf(head) + head.length();
    // The files are listed one per line up to the first blank line: "head\nA\nB\n\n" gives [A, B].
    return Arrays.asList(report.substring(from, report.indexOf("\n\n", from)).split("\n"));
  }

  static String read(Path p) throws IOException
  {
    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
  }

  private static Path _resource(String name)
  {
    return Paths.get("src/test/resources").resolve(name);
  }

  /**
   * Read and set only inside the synchronized helper().
   */
  private static boolean initialized;

  private MigrationRun()
  {
  }
}

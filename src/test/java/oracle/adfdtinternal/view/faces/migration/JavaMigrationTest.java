/*
 * Runs a full migration on the sample project with one added Java source, then compares the file's
 * saved text and the run's report. One case expects renamed ADF Faces packages and classes with
 * every other character kept. The other expects a file with nothing to rename to stay unwritten
 * while still reported as migrated.
 */
package oracle.adfdtinternal.view.faces.migration;

import static oracle.adfdtinternal.view.faces.migration.MigrationRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaMigrationTest
{
  @Test
  void renamesAdfFacesPackagesAndClassesAndNothingElse(@TempDir Path dir) throws Exception
  {
    Path jpr = MigrationRun.sample(dir);
    Path java = dir.resolve("src/sample/view/Cases.java");
    // CRLF line ends, tabs and double spaces must stay as they are
    Files.write(java, read(Paths.get("src/test/resources/java/Cases.java")).replace("\n", "\r\n").getBytes(StandardCharsets.UTF_8));

    String report = MigrationRun.run(jpr);

    // Both sides use CRLF, so an exact string match also proves line ends, tabs and spacing were
    // kept.
    assertEquals(read(Paths.get("src/test/resources/java/Cases.migrated.java")).replace("\n", "\r\n"), read(java));
    assertTrue(MigrationRun.migrated(report).contains(java.toString()), report);
  }

  @Test
  void leavesAFileWithNothingToRenameUnwritten(@TempDir Path dir) throws Exception
  {
    Path jpr = MigrationRun.sample(dir);
    Path java = dir.resolve("src/sample/view/Plain.java");
    Files.write(java, "package sample.view;\n\nclass Plain { java.util.List<String> l; }\n".getBytes(StandardCharsets.UTF_8));
    // A modification time of zero makes any write by the migration show up as a changed time.
    Files.setLastModifiedTime(java, FileTime.fromMillis(0));

    String report = MigrationRun.run(jpr);

    assertEquals(0, Files.getLastModifiedTime(java).toMillis());
    // The report lists the file as migrated even though nothing was written to it.
    assertTrue(MigrationRun.migrated(report).contains(java.toString()), report);
  }
}

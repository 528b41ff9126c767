package oracle.adfdtinternal.view.faces.migration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SampleMigrationTest
{
  @Test
  void migratesTheSampleProjectAndReportsEachFile(@TempDir Path dir) throws Exception
  {
    String report = MigrationRun.run(MigrationRun.sample(dir));

    assertTrue(report.contains("Following files were successfully migrated by the migrator: Trinidad Migration\n" +
                               dir.resolve("public_html/WEB-INF/web.xml")), report);
    for (String file : new String[] { "public_html/WEB-INF/trinidad-config.xml", "public_html/WEB-INF/trinidad-skins.xml",
                                      "public_html/WEB-INF/faces-config.xml", "public_html/browse.jspx",
                                      "src/sample/view/Backing.java", "src/sample/view/pageDefs/browsePageDef.xml" })
    {
      assertTrue(report.contains(dir.resolve(file) + "\n"), file);
    }
    assertFalse(report.contains("couldn't be migrated"), report);
    assertFalse(Files.exists(dir.resolve("public_html/WEB-INF/adf-faces-config.xml")));
    assertFalse(MigrationRun.read(dir.resolve("public_html/WEB-INF/web.xml")).contains("adfFaces"));
  }

  @Test
  void everyMigratedXmlFileParsesAgain(@TempDir Path dir) throws Exception
  {
    MigrationRun.run(MigrationRun.sample(dir));
    for (String file : new String[] { "public_html/WEB-INF/web.xml", "public_html/WEB-INF/trinidad-config.xml",
                                      "public_html/WEB-INF/trinidad-skins.xml", "public_html/WEB-INF/faces-config.xml",
                                      "public_html/browse.jspx", "src/sample/view/pageDefs/browsePageDef.xml", "Sample.jpr" })
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      dbf.newDocumentBuilder().parse(dir.resolve(file).toFile());
    }
  }
}

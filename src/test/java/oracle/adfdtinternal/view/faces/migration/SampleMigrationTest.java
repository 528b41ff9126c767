/*
 * Runs the migration over the sample project, then checks three things: each migrated XML file
 * parses again, the report lists exactly the seven expected files in order, and no file failed. It
 * also checks that adf-faces-config.xml is gone and that web.xml no longer mentions adfFaces.
 */
package oracle.adfdtinternal.view.faces.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SampleMigrationTest
{
  @Test
  void migratesTheSampleProjectAndReportsEachFile(@TempDir Path dir) throws Exception
  {
    String report = MigrationRun.run(MigrationRun.sample(dir));

    // every migrated XML file parses again
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Keeps the parser from loading the external DTDs that the files' doctypes name.
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    List<String> expected = new ArrayList<String>();
    for (String file : new String[] { "WEB-INF/web.xml", "WEB-INF/trinidad-config.xml", "WEB-INF/trinidad-skins.xml",
                                      "WEB-INF/faces-config.xml", "browse.jspx" })
    {
      expected.add(dir.resolve("public_html/" + file).toString());
      dbf.newDocumentBuilder().parse(dir.resolve("public_html/" + file).toFile());
    }
    expected.add(dir.resolve("src/sample/view/Backing.java").toString());
    expected.add(dir.resolve("src/sample/view/pageDefs/browsePageDef.xml").toString());
    // Index 6 is browsePageDef.xml: the five public_html files take indexes 0 to 4 and
    // Backing.java takes index 5.
    dbf.newDocumentBuilder().parse(new java.io.File(expected.get(6)));
    assertEquals(expected, MigrationRun.migrated(report), report);
    assertFalse(report.contains("couldn't be migrated"), report);
    assertFalse(Files.exists(dir.resolve("public_html/WEB-INF/adf-faces-config.xml")));
    assertFalse(MigrationRun.read(dir.resolve("public_html/WEB-INF/web.xml")).contains("adfFaces"));
  }
}

/*
 * Checks what the migration does to the XML configuration files. One sample project, migrated once
 * before all tests into a class-wide temporary folder, serves the checks on the 2.4 web.xml,
 * faces-config, the renamed trinidad config and skins files, and the page definition. Other tests
 * build their own sample and migrate it again to cover a 2.3 web.xml, a file that doesn't parse
 * and a read-only file.
 */
package oracle.adfdtinternal.view.faces.migration;

import static oracle.adfdtinternal.view.faces.migration.MigrationRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlConfigMigrationTest
{
  /**
   * Runs once for the class, so every test that reads sample sees the same migrated files and must
   * not change them.
   */
  @BeforeAll
  static void migrate() throws Exception
  {
    MigrationRun.run(MigrationRun.sample(sample));
  }

  @Test
  void migratesWebXml24() throws Exception
  {
    String web = read(sample.resolve("public_html/WEB-INF/web.xml"));
    assertTrue(web.contains("<servlet-class>org.apache.myfaces.trinidad.webapp.ResourceServlet</servlet-class>"), web);
    assertTrue(web.contains("<param-name>org.apache.myfaces.trinidad.CHECK_FILE_MODIFICATION</param-name>"), web);
    assertTrue(web.contains("<param-name>javax.faces.STATE_SAVING_METHOD</param-name>"), web);
    // The root keeps its 2.4 version and its J2EE namespace through the migration.
    assertTrue(web.contains("<web-app version=\"2.4\" xmlns=\"http://java.sun.com/xml/ns/j2ee\""), web);
    assertFalse(web.contains("adfFaces") || web.contains("AdfFacesFilter"), web);
  }

  @Test
  void migratesWebXml23(@TempDir Path dir) throws Exception
  {
    // Builds the sample with xml/web23.xml given for public_html/WEB-INF/web.xml, then migrates
    // it.
    MigrationRun.run(MigrationRun.sample(dir, "xml/web23.xml", "public_html/WEB-INF/web.xml"));
    String web = read(dir.resolve("public_html/WEB-INF/web.xml"));
    assertTrue(web.contains("<servlet-class>org.apache.myfaces.trinidad.webapp.ResourceServlet</servlet-class>"), web);
    assertTrue(web.contains("<param-name>org.apache.myfaces.trinidad.USE_APPLICATION_VIEW_CACHE</param-name>"), web);
    assertFalse(web.contains("adfFaces"), web);
    // A filter the migration doesn't know keeps its name, class and mapping, written with a
    // four-space indent.
    assertTrue(web.contains("<filter-name>audit</filter-name>\n    <filter-class>sample.AuditFilter</filter-class>"), web);
    assertTrue(web.contains("<filter-name>audit</filter-name>\n    <url-pattern>/*</url-pattern>"), web);
  }

  @Test
  void migratesTheRenderKitOfFacesConfig11() throws Exception
  {
    String faces = read(sample.resolve("public_html/WEB-INF/faces-config.xml"));
    assertTrue(faces.contains("<default-render-kit-id>org.apache.myfaces.trinidad.core</default-render-kit-id>"), faces);
  }

  @Test
  void adfFacesConfigBecomesTrinidadConfig() throws Exception
  {
    // The old file is gone once its content is written out as trinidad-config.xml.
    assertFalse(Files.exists(sample.resolve("public_html/WEB-INF/adf-faces-config.xml")));
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                 "<trinidad-config xmlns=\"http://myfaces.apache.org/trinidad/config\">\n" +
                 "  <debug-output>true</debug-output>\n" +
                 "  <skin-family>suede</skin-family>\n" +
                 "</trinidad-config>\n", read(sample.resolve("public_html/WEB-INF/trinidad-config.xml")));
  }

  @Test
  void adfFacesSkinsBecomesTrinidadSkinsWithLaterSkinsCommentedOut() throws Exception
  {
    assertFalse(Files.exists(sample.resolve("public_html/WEB-INF/adf-faces-skins.xml")));
    // Only the first skin stays active; the second, on the oracle.adf.pda render kit, is kept as a
    // comment.
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                 "<skins xmlns=\"http://myfaces.apache.org/trinidad/skin\">\n" +
                 "  <skin>\n" +
                 "    <id>suede.desktop</id>\n" +
                 "    <family>suede</family>\n" +
                 "    <render-kit-id>org.apache.myfaces.trinidad.desktop</render-kit-id>\n" +
                 "    <style-sheet-name>skins/suede/suede.css</style-sheet-name>\n" +
                 "  </skin>\n" +
                 "  <!--<skin>\n" +
                 "  <id>purple.pda</id>\n" +
                 "  <family>purple</family>\n" +
                 "  <render-kit-id>oracle.adf.pda</render-kit-id>\n" +
                 "  <style-sheet-name>skins/purple/purplePda.css</style-sheet-name>\n" +
                 "</skin>-->\n" +
                 "</skins>\n", read(sample.resolve("public_html/WEB-INF/trinidad-skins.xml")));
  }

  @Test
  void pageDefinitionsUseRequestContext() throws Exception
  {
    String pageDef = read(sample.resolve("src/sample/view/pageDefs/browsePageDef.xml"));
    // EL in the page definition refers to requestContext after migration.
    assertTrue(pageDef.contains("RefreshCondition=\"${requestContext.postback == false}\""), pageDef);
  }

  @Test
  void reportsAFileThatDoesNotParseAndGoesOn(@TempDir Path dir) throws Exception
  {
    Path jpr = MigrationRun.sample(dir);
    Path faces = dir.resolve("public_html/WEB-INF/faces-config.xml");
    // The unclosed application element makes faces-config.xml fail to parse.
    Files.write(faces, "<faces-config><application></faces-config>".getBytes(StandardCharsets.UTF_8));

    String report = MigrationRun.run(jpr);

    assertTrue(report.contains("Following files couldn't be migrated by the migrator: Trinidad Migration\n" + faces +
                               "\n(Couldn't parse " + faces + ". The element type \"application\" must be terminated by " +
                               "the matching end-tag \"</application>\".)"), report);
    // The failure doesn't stop the run: the page is still migrated.
    assertTrue(MigrationRun.migrated(report).contains(dir.resolve("public_html/browse.jspx").toString()), report);
    // The file that doesn't parse is left exactly as it was written.
    assertEquals("<faces-config><application></faces-config>", read(faces));
  }

  @Test
  void leavesAReadOnlyFileAndReportsIt(@TempDir Path dir) throws Exception
  {
    Path jpr = MigrationRun.sample(dir);
    Path faces = dir.resolve("public_html/WEB-INF/faces-config.xml");
    String before = read(faces);
    // This needs a file system with POSIX permissions; on others, setPosixFilePermissions throws
    // UnsupportedOperationException.
    Files.setPosixFilePermissions(faces, PosixFilePermissions.fromString("r--r--r--"));

    String report = MigrationRun.run(jpr);

    assertTrue(report.contains("couldn't be migrated by the migrator: Trinidad Migration\n" + faces + "\n(Node " + faces +
                               " is read only and couldn't be checked out, so the XMLEF Migration Framework will not proceed with its migration"),
               report);
    assertEquals(before, read(faces));
  }

  /**
   * Because the field is static, JUnit creates one folder for the class and sets it before the
   * BeforeAll method runs.
   */
  @TempDir
  static Path sample;
}

/*
 * Checks the project-level outcome of a migration: the libraries and tag library entries saved in
 * Sample.jpr, the suede skin copied into the web root, and the binding filter in web.xml. Each
 * test copies the sample into its own temporary folder, or into subfolders a and b when it needs
 * two separate projects, edits the copy before the run, and reads the saved files back.
 * Occurrences are counted by splitting on a marker with limit -1, one piece more than the matches.
 */
package oracle.adfdtinternal.view.faces.migration;

import static oracle.adfdtinternal.view.faces.migration.MigrationRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectSetupTest
{
  /**
   * On the plain sample the ADF Faces libraries give way to JSF and the two Trinidad runtimes, and
   * the tag libraries point at the Trinidad URIs.
   */
  @Test
  void replacesAdfFacesLibrariesWithTrinidadOnes(@TempDir Path dir) throws Exception
  {
    MigrationRun.run(MigrationRun.sample(dir));
    String jpr = read(dir.resolve("Sample.jpr"));
    assertTrue(jpr.contains("v=\"JSF\"") && jpr.contains("v=\"Trinidad Runtime 11\"") &&
               jpr.contains("v=\"Trinidad Databinding Runtime\""), jpr);
    assertFalse(jpr.contains("ADF Faces Runtime") || jpr.contains("\"http://xmlns.oracle.com/adf/faces\"") ||
                jpr.contains("http://xmlns.oracle.com/adf/faces/html"), jpr);
    assertTrue(jpr.contains("<value n=\"URI\" v=\"http://myfaces.apache.org/trinidad\"/>"), jpr);
    assertTrue(jpr.contains("<url n=\"htmlRoot\" path=\"public_html/\"/>") && jpr.contains("<url path=\"src/\"/>"), jpr);
    assertTrue(jpr.contains("<value n=\"URI\" v=\"http://myfaces.apache.org/trinidad/html\"/>"), jpr);
    // The databinding TLD is expected inside a jar located from the parent of the ide.home folder.
    assertTrue(jpr.contains("v=\"http://xmlns.oracle.com/adf/faces/databinding\"") &&
               jpr.contains("v=\"jar:file:" + Paths.get(System.getProperty("ide.home")).getParent() +
                            "/oracle_common/modules/oracle.adf.view_11.1.1/adf-faces-databinding-rt.jar!/META-INF/databinding.tld\""), jpr);
  }

  /**
   * Traced: with ADF Faces Runtime renamed to ADF Controller Runtime, and JSF added under the HTML
   * tag library, no Trinidad Runtime 11 is added, the controller library stays, the databinding
   * runtime appears once, and the HTML tag library is kept beside the Trinidad one.
   */
  @Test
  void keepsTagLibrariesWithUnderlyingLibrariesAndAddsTheDatabindingRuntimeOnce(@TempDir Path dir) throws Exception
  {
    Path jpr = MigrationRun.sample(dir);
    Files.write(jpr, read(jpr).replace("ADF Faces Runtime", "ADF Controller Runtime")
                              .replace("<value n=\"URI\" v=\"http://xmlns.oracle.com/adf/faces/html\"/>",
                                       "<value n=\"URI\" v=\"http://xmlns.oracle.com/adf/faces/html\"/><value n=\"libraries\" v=\"JSF\"/>")
                              .getBytes(StandardCharsets.UTF_8));
    MigrationRun.run(jpr);
    String saved = read(jpr);
    assertFalse(saved.contains("Trinidad Runtime 11"), saved);
    assertTrue(saved.contains("ADF Controller Runtime"), saved);
    assertEquals(1, saved.split("Trinidad Databinding Runtime", -1).length - 1, saved);
    assertTrue(saved.contains("http://xmlns.oracle.com/adf/faces/html") && !saved.contains("\"http://xmlns.oracle.com/adf/faces\""), saved);
    assertTrue(saved.contains("http://myfaces.apache.org/trinidad/html"), saved);
  }

  /**
   * The core tag library gets a JSF library entry so it is kept; the run must still copy the suede
   * skin files and comment out the old skin entry.
   */
  @Test
  void copiesTheSuedeSkin(@TempDir Path dir) throws Exception
  {
    Path jpr = MigrationRun.sample(dir.resolve("a"));
    String core = "<value n=\"URI\" v=\"http://xmlns.oracle.com/adf/faces\"/>";
    Files.write(jpr, read(jpr).replace(core, core + "<value n=\"libraries\" v=\"JSF\"/>").getBytes(StandardCharsets.UTF_8));
    MigrationRun.run(jpr);
    assertTrue(Files.isRegularFile(dir.resolve("a/public_html/skins/suede/suede.css")));
    assertTrue(Files.isRegularFile(dir.resolve("a/public_html/skins/suede/images/blank.gif")));
    assertTrue(read(dir.resolve("a/public_html/WEB-INF/trinidad-skins.xml")).contains("<!--<skin>"));
    // the kept tag library still names ADF Faces, but a second run finds the project at the host's version
    MigrationRun.run(jpr);
    // The second run leaves the commented-out skin entry as it was.
    assertTrue(read(dir.resolve("a/public_html/WEB-INF/trinidad-skins.xml")).contains("<!--<skin>"));

    jpr = MigrationRun.sample(dir.resolve("b"));
    // With the old skins file removed, the project's trinidad-skins.xml ends up the same as the
    // stub skin's.
    Files.delete(dir.resolve("b/public_html/WEB-INF/adf-faces-skins.xml"));
    MigrationRun.run(jpr);
    assertEquals(read(Paths.get("stubs/ide-home/suedeSkin/META-INF/trinidad-skins.xml")),
                 read(dir.resolve("b/public_html/WEB-INF/trinidad-skins.xml")));
  }

  /**
   * With the jspx mapping removed from web.xml beforehand, the run must leave exactly one binding
   * filter class and the jspx mapping back in place.
   */
  @Test
  void setsTheBindingFilterUpAgainOnlyInAProjectThatHadIt(@TempDir Path dir) throws Exception
  {
    Path jpr = MigrationRun.sample(dir.resolve("a"));
    Path webXml = dir.resolve("a/public_html/WEB-INF/web.xml");
    String jspx = "<filter-mapping>\n    <filter-name>adfBindings</filter-name>\n    <url-pattern>*.jspx</url-pattern>\n  </filter-mapping>";
    Files.write(webXml, read(webXml).replace(jspx, "").getBytes(StandardCharsets.UTF_8));
    MigrationRun.run(jpr);
    String web = read(webXml);
    assertEquals(1, web.split("<filter-class>oracle.adf.model.servlet.ADFBindingFilter</filter-class>", -1).length - 1, web);
    assertTrue(web.contains(jspx), web);

    // the next project's binding filter has another name
    jpr = MigrationRun.sample(dir.resolve("b"));
    webXml = dir.resolve("b/public_html/WEB-INF/web.xml");
    // Once the filter is renamed to bindings, the run must not bring back the adfBindings name.
    Files.write(webXml, read(webXml).replace("adfBindings", "bindings").getBytes(StandardCharsets.UTF_8));
    MigrationRun.run(jpr);
    assertFalse(read(webXml).contains("adfBindings"), read(webXml));
  }
}

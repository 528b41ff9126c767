/*
 * Drives the Faces migration addin through its wizard: the registered helper and migrator, the
 * page offered for a project, the checkbox choice and how the migration honours it, and the page's
 * localized texts. Each test builds a sample project under a JUnit temporary folder through
 * MigrationRun. The variants come from _sampleWith, which edits the text of the sample's project
 * file before the project is opened.
 */
package oracle.adfdtinternal.view.faces.migration;

import static oracle.adfdtinternal.view.faces.migration.MigrationRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdtinternal.view.common.migration.addin.ExtensionResources;
import oracle.adfdtinternal.view.common.migration.wizards.MigrationHelper;
import oracle.adfdtinternal.view.faces.migration.resource.FacesMigrationResource;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.Project;
import oracle.ide.panels.TraversableContext;
import oracle.ide.wizard.Step;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WizardTest
{
  @Test
  void theAddinRegistersTheHelperAndTheMigratorOnce()
  {
    NodeMigratorHelper helper = MigrationRun.helper();
    assertInstanceOf(MigrationHelper.class, helper);
    // The helper's version is the host version with ".3" appended.
    assertEquals(NodeMigratorHelper.HOST_VERSION + ".3", helper.getNodeMigratorHelperVersion());
    // The addin has already registered this migrator, so a second registration under the same id
    // fails.
    IllegalStateException e = assertThrows(IllegalStateException.class,
      () -> MigrationManager.getInstance().registerMigrator(FacesMigrator.createFacesMigrator()));
    assertEquals("A migrator with the same id already exists: " + FacesMigrator.ID, e.getMessage());
  }

  @Test
  void offersTheMigrationPageOnlyToAdfFacesProjectsOf10x(@TempDir Path dir) throws Exception
  {
    List pages = MigrationRun.pages(MigrationRun.project(MigrationRun.sample(dir.resolve("a"))), new TraversableContext());
    assertEquals(1, pages.size());
    Step step = (Step)pages.get(0);
    assertEquals("Trinidad Migration", step.getTitle());
    FacesMigrationPage page = (FacesMigrationPage)step.getTraversable();
    JCheckBox box = _find(page, JCheckBox.class);
    assertEquals("Migrate to Trinidad", box.getText());
    assertTrue(box.isSelected());
    assertTrue(_find(page, JLabel.class).getText().contains("http://myfaces.apache.org/trinidad/index.html"));

    // After the version string in the project file is swapped for 11.1.1.0.0, no migration page is
    // offered for the project.
    Path other = _sampleWith(dir.resolve("b"), "10.1.3.41.57", "11.1.1.0.0");
    assertEquals(List.of(), MigrationRun.pages(MigrationRun.project(other), new TraversableContext()));
    // Renaming the ADF Faces Runtime library and the ADF Faces namespace in the project file
    // leaves a project that isn't an ADF Faces one, so again no page is offered.
    Path plain = _sampleWith(dir.resolve("c"), "ADF Faces Runtime", "Other", "\"http://xmlns.oracle.com/adf/faces\"", "\"other\"");
    assertEquals(List.of(), MigrationRun.pages(MigrationRun.project(plain), new TraversableContext()));
  }

  @Test
  void honoursTheChoiceMadeOnThePage(@TempDir Path dir) throws Exception
  {
    Path jpr = MigrationRun.sample(dir.resolve("a"));
    Project project = MigrationRun.project(jpr);
    TraversableContext context = new TraversableContext();
    FacesMigrationPage page = (FacesMigrationPage)((Step)MigrationRun.pages(project, context).get(0)).getTraversable();
    assertEquals("Migrate ADF Faces 10.1.3 view files to Trinidad", page.getResults(context).getDetails());
    // The box starts selected, so one click unticks it and the page stores false under the
    // project's key in the shared context.
    _find(page, JCheckBox.class).doClick();
    assertEquals(false, context.get(FacesMigrationUtils.getMigrateToTrinidadKey(project)));
    // Leaves the page as the wizard does; the results read afterwards give the unticked choice.
    page.onExit(context);
    assertEquals("Don't Migrate ADF Faces 10.1.3 view files to Trinidad", page.getResults(context).getDetails());
    String web = read(dir.resolve("a/public_html/WEB-INF/web.xml"));
    // With the choice off, migration leaves web.xml unchanged and keeps adf-faces-config.xml.
    MigrationRun.migrate(project, context);
    assertEquals(web, read(dir.resolve("a/public_html/WEB-INF/web.xml")));
    assertTrue(Files.exists(dir.resolve("a/public_html/WEB-INF/adf-faces-config.xml")));

    Path other = _sampleWith(dir.resolve("b"), "10.1.3.41.57", "11.1.1.0.0");
    web = read(dir.resolve("b/public_html/WEB-INF/web.xml"));
    // The later-version project isn't migrated even when the run is started directly.
    MigrationRun.run(other);
    assertEquals(web, read(dir.resolve("b/public_html/WEB-INF/web.xml")));
  }

  @Test
  void speaksJapaneseUnderAJapaneseLocale(@TempDir Path dir) throws Exception
  {
    Locale locale = Locale.getDefault();
    // The default locale is JVM-wide, so the finally block restores it to keep other tests on
    // their own locale.
    Locale.setDefault(Locale.JAPANESE);
    try
    {
      FacesMigrationPage page = (FacesMigrationPage)((Step)MigrationRun.pages(MigrationRun.project(MigrationRun.sample(dir)),
                                                                              new TraversableContext()).get(0)).getTraversable();
      assertEquals("トリニダードに移行(M)", _find(page, JCheckBox.class).getText());
      assertTrue(_find(page, JLabel.class).getText().startsWith("<html>10.1.3.xで設定されたADF Faces"));
      assertEquals("ADF Facesデザインタイムの移行",
                   ResourceBundle.getBundle(ExtensionResources.class.getName()).getString(ExtensionResources.EXTENSION_NAME));
    }
    finally
    {
      Locale.setDefault(locale);
    }
    // A key missing from the bundle yields a marker string rather than an exception.
    assertEquals("##key NO_SUCH_KEY not found##", FacesMigrationResource.getResource("NO_SUCH_KEY"));
  }

  /**
   * Replacements come in pairs, old text then new, and each pair is applied in turn to the whole
   * project file. For example, ("a", "b", "c", "d") turns a into b and then c into d. An odd count
   * throws ArrayIndexOutOfBoundsException at i + 1.
   */
  private static Path _sampleWith(Path dir, String... replacements) throws Exception
  {
    Path jpr = MigrationRun.sample(dir);
    String text = read(jpr);
    for (int i = 0; i < replacements.length; i += 2)
    {
      text = text.replace(replacements[i], replacements[i + 1]);
    }
    Files.write(jpr, text.getBytes(StandardCharsets.UTF_8));
    return jpr;
  }

  /**
   * Looks only at the page's direct children and returns the first one of the given type; fails
   * the test when none is found.
   */
  private static <T> T _find(FacesMigrationPage page, Class<T> type)
  {
    for (Component c : page.getComponents())
    {
      if (type.isInstance(c))
      {
        return type.cast(c);
      }
    }
    throw new AssertionError("no " + type.getSimpleName() + " on the page");
  }
}

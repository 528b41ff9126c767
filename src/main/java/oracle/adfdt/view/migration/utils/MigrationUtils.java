/*
 * Loads chosen entries of a project's settings by reading the project file at its URL with a
 * HashStructureIO bound to the jpr:project root; any failure prints a stack trace and yields null.
 */
package oracle.adfdt.view.migration.utils;

import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;

public final class MigrationUtils {

  public static HashStructure getProjectHashStructure(final Project project,
                                                      final String[] keys) {
    try {
      final HashStructureIO projectIO =
        new HashStructureIO("http://xmlns.oracle.com/ide/project", "jpr:project");
      return (HashStructure)projectIO.load(project.getURL(), keys);
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return null;

  }

}

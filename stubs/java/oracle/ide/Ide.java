// Stand-in for the IDE's Ide class: the IDE's home folder is given by the system property ide.home.
package oracle.ide;

import java.io.File;

public final class Ide
{
  public static final String HOME_PROPERTY = "ide.home";

  /** The IDE's home folder, ending with a separator. */
  public static String getOracleHomeDirectory()
  {
    String home = System.getProperty(HOME_PROPERTY);
    if (home == null)
    {
      throw new IllegalStateException("System property " + HOME_PROPERTY + " is not set");
    }
    return home.endsWith(File.separator) ? home : home + File.separator;
  }

  private Ide()
  {
  }
}

// Stand-in for the IDE's version control manager. There is no version control here: no file can
// be checked out.
package oracle.ide.vcs;

import java.net.URL;

public class VCSManager
{
  public static VCSManager getVCSManager()
  {
    return manager;
  }

  public boolean canCheckOut(URL url)
  {
    return false;
  }

  public boolean checkOut(URL[] urls)
  {
    return false;
  }

  private static final VCSManager manager = new VCSManager();
}

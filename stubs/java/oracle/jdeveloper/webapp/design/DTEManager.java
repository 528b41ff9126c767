// Stand-in for the IDE's embedded server manager. There is no embedded server here: it only keeps
// whether each project's web application restarts itself when its files change.
package oracle.jdeveloper.webapp.design;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import oracle.ide.model.Project;

public class DTEManager
{
  public static DTEManager getInstance()
  {
    return manager;
  }

  public void stopWebAppAutoRestart(Project project)
  {
    stopped.add(project);
  }

  public void startWebAppAutoRestart(Project project)
  {
    stopped.remove(project);
  }

  private final Set<Project> stopped = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Project, Boolean>()));
  private static final DTEManager manager = new DTEManager();
}

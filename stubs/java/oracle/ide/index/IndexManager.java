// Stand-in for the IDE's index manager: one index per project, over the project's folder.
package oracle.ide.index;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;

public class IndexManager
{
  public static IndexManager getIndexManager()
  {
    return manager;
  }

  public synchronized Index getIndex(Project project)
  {
    return indexes.computeIfAbsent(project, p ->
      new Index(URLFileSystem.toFile(p.getURL()).getAbsoluteFile().getParentFile()));
  }

  private final Map<Project, Index> indexes = new WeakHashMap<Project, Index>();
  private static final IndexManager manager = new IndexManager();
}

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
    Index index = indexes.get(project);
    if (index == null)
    {
      index = new Index(URLFileSystem.toFile(project.getURL()).getAbsoluteFile().getParentFile());
      indexes.put(project, index);
    }
    return index;
  }

  private final Map<Project, Index> indexes = new WeakHashMap<Project, Index>();
  private static final IndexManager manager = new IndexManager();
}

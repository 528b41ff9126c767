// Stand-in for the IDE's JProjectLibraries: a project's class libraries, kept in the project file
// under JProjectLibraries / libraryReferences, one hash with an id value per library. Each edit
// marks the project dirty.
package oracle.jdeveloper.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.jdeveloper.library.JLibrary;

public class JProjectLibraries
{
  public static JProjectLibraries getInstance(Project project)
  {
    return new JProjectLibraries(project);
  }

  private JProjectLibraries(Project project)
  {
    this.project = project;
  }

  public JLibrary[] getLibraries()
  {
    List<JLibrary> libs = new ArrayList<JLibrary>();
    for (HashStructure ref : _references(false))
    {
      libs.add(new JLibrary(ref.getString("id")));
    }
    return libs.toArray(new JLibrary[libs.size()]);
  }

  public boolean hasLibrary(String id)
  {
    for (HashStructure ref : _references(false))
    {
      if (id.equals(ref.getString("id")))
      {
        return true;
      }
    }
    return false;
  }

  public void addLibrary(String id)
  {
    HashStructure ref = new HashStructure();
    ref.put("id", id);
    _list(true).add(ref);
    project.markDirty(true);
  }

  public void removeLibrary(String id)
  {
    for (HashStructure ref : _references(false))
    {
      if (id.equals(ref.getString("id")))
      {
        _list(false).remove(ref);
        project.markDirty(true);
      }
    }
  }

  private List<HashStructure> _references(boolean create)
  {
    List<HashStructure> refs = new ArrayList<HashStructure>();
    ListStructure list = _list(create);
    if (list != null)
    {
      synchronized (list.iteratorLock())
      {
        for (Iterator it = list.iterator(); it.hasNext(); )
        {
          Object o = it.next();
          if (o instanceof HashStructure)
          {
            refs.add((HashStructure)o);
          }
        }
      }
    }
    return refs;
  }

  private ListStructure _list(boolean create)
  {
    HashStructure props = project.getProperties();
    HashStructure libs = props.getHashStructure(KEY);
    if (libs == null && create)
    {
      libs = new HashStructure();
      props.put(KEY, libs);
    }
    ListStructure list = libs == null ? null : libs.getListStructure("libraryReferences");
    if (list == null && create)
    {
      list = new ListStructure();
      libs.put("libraryReferences", list);
    }
    return list;
  }

  private static final String KEY = "oracle.jdevimpl.config.JProjectLibraries";
  private final Project project;
}

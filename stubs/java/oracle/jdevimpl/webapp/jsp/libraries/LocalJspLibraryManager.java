// Stand-in for the IDE's LocalJspLibraryManager: a project's JSP tag libraries, kept in the project
// file under ProjectTagLibraries / libraries, one hash per library (named by the library's name)
// with its URI, its TLD URL and the class libraries it depends on. Changes mark the project dirty;
// inside a start/finishLibrariesUpdate bracket that happens when the bracket is finished.
package oracle.jdevimpl.webapp.jsp.libraries;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;
import oracle.jdeveloper.jsp.libraries.JspLibrary;

public class LocalJspLibraryManager
{
  public static synchronized LocalJspLibraryManager getManager(Project project)
  {
    LocalJspLibraryManager manager = managers.get(project);
    if (manager == null)
    {
      manager = new LocalJspLibraryManager(project);
      managers.put(project, manager);
    }
    return manager;
  }

  private LocalJspLibraryManager(Project project)
  {
    this.project = project;
  }

  public List<JspLibrary> getLibraries()
  {
    List<JspLibrary> list = new ArrayList<JspLibrary>();
    HashStructure libs = _libraries(false);
    if (libs != null)
    {
      for (String name : libs.keySet())
      {
        HashStructure lib = libs.getHashStructure(name);
        URL tld = null;
        try
        {
          tld = lib.getString("tldURL") == null ? null : new URL(lib.getString("tldURL"));
        }
        catch (MalformedURLException mue)
        {
          // the library is still listed, without its TLD
        }
        list.add(new JspLibrary(tld, lib.getString("URI"), name, lib.getString("libraries")));
      }
    }
    return list;
  }

  public JspLibrary getLibraryFromURI(String uri)
  {
    for (JspLibrary lib : getLibraries())
    {
      if (uri.equals(lib.getURI()))
      {
        return lib;
      }
    }
    return null;
  }

  /** Adds the library; a null library is ignored. */
  public void addNewLibrary(JspLibrary library)
  {
    if (library == null)
    {
      return;
    }
    HashStructure lib = new HashStructure();
    lib.put("URI", library.getURI());
    if (library.getTldURL() != null)
    {
      lib.put("tldURL", library.getTldURL().toString());
    }
    if (library.getLibraries().length() > 0)
    {
      lib.put("libraries", library.getLibraries());
    }
    _libraries(true).put(library.getName(), lib);
    _changed();
  }

  public void removeLibrary(JspLibrary library, boolean removeFromProject)
  {
    HashStructure libs = _libraries(false);
    if (libs == null)
    {
      return;
    }
    for (String name : new ArrayList<String>(libs.keySet()))
    {
      if (library.getURI().equals(libs.getHashStructure(name).getString("URI")))
      {
        libs.remove(name);
        _changed();
      }
    }
  }

  public synchronized void startLibrariesUpdate()
  {
    updates++;
  }

  public synchronized void finishLibrariesUpdate()
  {
    if (updates > 0 && --updates == 0 && pending)
    {
      pending = false;
      project.markDirty(true);
    }
  }

  private synchronized void _changed()
  {
    if (updates > 0)
    {
      pending = true;
    }
    else
    {
      project.markDirty(true);
    }
  }

  private HashStructure _libraries(boolean create)
  {
    HashStructure props = project.getProperties();
    HashStructure tagLibs = props.getHashStructure(KEY);
    if (tagLibs == null && create)
    {
      tagLibs = new HashStructure();
      props.put(KEY, tagLibs);
    }
    HashStructure libs = tagLibs == null ? null : tagLibs.getHashStructure("libraries");
    if (libs == null && create)
    {
      libs = new HashStructure();
      tagLibs.put("libraries", libs);
    }
    return libs;
  }

  private static final String KEY = "oracle.jdevimpl.webapp.jsp.libraries.model.ProjectTagLibraries";
  private static final Map<Project, LocalJspLibraryManager> managers =
    new WeakHashMap<Project, LocalJspLibraryManager>();
  private final Project project;
  private int updates;
  private boolean pending;
}

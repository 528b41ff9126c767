// Stand-in for the IDE's JSPTagUtils.
package oracle.jdeveloper.jsp.utils;

import oracle.ide.model.Project;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdevimpl.webapp.jsp.libraries.LocalJspLibraryManager;

public final class JSPTagUtils
{
  /** Adds the tag library to the project unless one with its URI is there. */
  public static void updateProjectWithTagLibrary(JspLibrary library, Project project)
  {
    LocalJspLibraryManager manager = LocalJspLibraryManager.getManager(project);
    if (manager.getLibraryFromURI(library.getURI()) == null)
    {
      manager.addNewLibrary(library);
    }
  }

  private JSPTagUtils()
  {
  }
}

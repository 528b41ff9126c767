// Stand-in for the IDE's JspLibraryUtils: the JSP tag libraries a project uses.
package oracle.jdeveloper.jsp.libraries;

import java.util.List;

import oracle.ide.model.Project;
import oracle.jdevimpl.webapp.jsp.libraries.LocalJspLibraryManager;

public final class JspLibraryUtils
{
  public static List<JspLibrary> getTagLibraries(Project project)
  {
    return LocalJspLibraryManager.getManager(project).getLibraries();
  }

  private JspLibraryUtils()
  {
  }
}

// Stand-in for the IDE's JspLibraryManager: the tag libraries installed with the IDE, i.e.
// Trinidad Core and Trinidad HTML, their TLDs in the IDE home's Trinidad jar.
package oracle.jdeveloper.jsp.libraries;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.net.URLFactory;

public class JspLibraryManager
{
  public static JspLibraryManager getInstance()
  {
    return new JspLibraryManager();
  }

  private JspLibraryManager()
  {
    URL jar = URLFactory.newURL(URLFactory.newDirURL(Ide.getOracleHomeDirectory()), "jlib/trinidad-impl.jar");
    installed = Arrays.asList(
      new JspLibrary(URLFactory.newJarURL(jar, "META-INF/tr.tld"), "http://myfaces.apache.org/trinidad",
                     "Trinidad Core", ""),
      new JspLibrary(URLFactory.newJarURL(jar, "META-INF/trh.tld"), "http://myfaces.apache.org/trinidad/html",
                     "Trinidad HTML", ""));
  }

  /** The installed library with that URI, or null. */
  public JspLibrary getLibraryFromURI(String uri)
  {
    for (JspLibrary lib : installed)
    {
      if (lib.getURI().equals(uri))
      {
        return lib;
      }
    }
    return null;
  }

  private final List<JspLibrary> installed;
}

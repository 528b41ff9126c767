// Stand-in for the IDE's JspLibrary: a JSP tag library, by its TLD, URI, name and the class
// libraries it depends on.
package oracle.jdeveloper.jsp.libraries;

import java.net.URL;

public class JspLibrary
{
  public JspLibrary(URL tldURL, String uri, String name, String libraries)
  {
    this.tldURL = tldURL;
    this.uri = uri;
    this.name = name;
    this.libraries = libraries == null ? "" : libraries;
  }

  public URL getTldURL()
  {
    return tldURL;
  }

  public String getURI()
  {
    return uri;
  }

  public String getName()
  {
    return name;
  }

  /** The names of the class libraries the tag library depends on, "" when none. */
  public String getLibraries()
  {
    return libraries;
  }

  private final URL tldURL;
  private final String uri;
  private final String name;
  private final String libraries;
}

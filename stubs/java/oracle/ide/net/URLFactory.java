// Stand-in for the IDE's URLFactory: builds file:, relative and jar: URLs.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class URLFactory
{
  public static URL newDirURL(String path)
  {
    try
    {
      String url = new File(path).getAbsoluteFile().toURI().toString();
      return new URL(url.endsWith("/") ? url : url + "/");
    }
    catch (MalformedURLException mue)
    {
      throw new IllegalArgumentException(mue);
    }
  }

  public static URL newURL(URL base, String relative)
  {
    try
    {
      return new URL(base, relative);
    }
    catch (MalformedURLException mue)
    {
      throw new IllegalArgumentException(mue);
    }
  }

  public static URL newJarURL(URL jar, String entry)
  {
    return newURL(null, "jar:" + jar + "!/" + entry);
  }

  private URLFactory()
  {
  }
}

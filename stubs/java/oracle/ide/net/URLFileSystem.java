// Stand-in for the IDE's URLFileSystem: file operations on file: URLs.
package oracle.ide.net;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import oracle.ide.model.NodeFactory;

public final class URLFileSystem
{
  public static String getFileName(URL url)
  {
    String path = url.getPath();
    if (path.endsWith("/"))
    {
      path = path.substring(0, path.length() - 1);
    }
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public static boolean exists(URL url)
  {
    return toFile(url).exists();
  }

  public static boolean delete(URL url)
  {
    return toFile(url).delete();
  }

  public static boolean mkdir(URL url)
  {
    return toFile(url).mkdir();
  }

  public static String getPlatformPathName(URL url)
  {
    return toFile(url).getPath();
  }

  /** Renames the file; a node held for it is renamed too, as the IDE does. */
  public static boolean renameTo(URL from, URL to)
  {
    boolean renamed = toFile(from).renameTo(toFile(to));
    if (renamed)
    {
      NodeFactory.renamed(from, to);
    }
    return renamed;
  }

  public static File toFile(URL url)
  {
    try
    {
      return new File(url.toURI());
    }
    catch (URISyntaxException use)
    {
      return new File(url.getPath());
    }
    catch (IllegalArgumentException iae)
    {
      return new File(url.getPath());
    }
  }

  private URLFileSystem()
  {
  }
}

// Stand-in for the IDE's Node: one file of a project, as the IDE holds it in memory. A plain node's
// content is the file itself; subclasses hold a model of the file and write it when saved.
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import oracle.ide.net.URLFileSystem;

public class Node
{
  public Node(URL url)
  {
    this.url = url;
  }

  public URL getURL()
  {
    return url;
  }

  /** Called when the file is renamed, so that a later save writes the new file. */
  public void setURL(URL url)
  {
    this.url = url;
  }

  public String getShortLabel()
  {
    return URLFileSystem.getFileName(url);
  }

  public String toString()
  {
    return URLFileSystem.getPlatformPathName(url);
  }

  /**
   * Decided from the file's owner write permission bit: runs here are as root, who can write any
   * file, so File.canWrite tells nothing.
   */
  public boolean isReadOnly()
  {
    File f = URLFileSystem.toFile(url);
    if (!f.exists())
    {
      return false;
    }
    try
    {
      return !Files.getPosixFilePermissions(f.toPath()).contains(PosixFilePermission.OWNER_WRITE);
    }
    catch (UnsupportedOperationException uoe)
    {
      return !f.canWrite();
    }
    catch (IOException ioe)
    {
      return !f.canWrite();
    }
  }

  public boolean isDirty()
  {
    return dirty;
  }

  public void markDirty(boolean dirty)
  {
    this.dirty = dirty;
  }

  /** Writes the node's content to its URL and clears the dirty flag. */
  public void save() throws IOException
  {
    saveImpl();
    dirty = false;
  }

  /** A plain node's content is its file, so there is nothing to write. */
  protected void saveImpl() throws IOException
  {
  }

  public <T> T callUnderWriteLock(Callable<T> callable) throws Exception
  {
    lock.writeLock().lock();
    try
    {
      return callable.call();
    }
    finally
    {
      lock.writeLock().unlock();
    }
  }

  private URL url;
  private boolean dirty;
  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
}

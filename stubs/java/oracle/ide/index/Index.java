// Stand-in for the IDE's project index: it holds every regular file under the folder of the
// project file, recursively, and answers their URLs in path order.
package oracle.ide.index;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Stream;

public class Index
{
  Index(File folder)
  {
    this.folder = folder;
  }

  public void lock() throws LockFailedException, InterruptedException
  {
    lock.lockInterruptibly();
  }

  public void unlock()
  {
    if (lock.isHeldByCurrentThread())
    {
      lock.unlock();
    }
  }

  /** Lets go of every hold this thread still has on the index. */
  public void release()
  {
    while (lock.isHeldByCurrentThread())
    {
      lock.unlock();
    }
  }

  public URL[] blockingQuery(QueryCriteria criteria) throws QueryFailedException, InterruptedException
  {
    List<Path> paths = new ArrayList<Path>();
    Stream<Path> files = null;
    try
    {
      files = Files.walk(folder.toPath());
      for (Iterator<Path> it = files.iterator(); it.hasNext(); )
      {
        Path p = it.next();
        if (Files.isRegularFile(p))
        {
          paths.add(p);
        }
      }
      Collections.sort(paths);
      URL[] urls = new URL[paths.size()];
      for (int i = 0; i < urls.length; i++)
      {
        urls[i] = paths.get(i).toUri().toURL();
      }
      return urls;
    }
    catch (IOException ioe)
    {
      throw new QueryFailedException(ioe);
    }
    finally
    {
      if (files != null)
      {
        files.close();
      }
    }
  }

  private final File folder;
  private final ReentrantLock lock = new ReentrantLock();
}

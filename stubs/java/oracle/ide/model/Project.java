// Stand-in for the IDE's Project node: the .jpr file, held as a HashStructure and written back when
// the node is saved.
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;

import oracle.ide.marshal.xml.HashStructureIO;
import oracle.javatools.data.HashStructure;

public class Project extends Node
{
  public Project(URL url)
  {
    super(url);
  }

  /** The whole project file, read on first use. */
  public synchronized HashStructure getProperties()
  {
    if (properties == null)
    {
      try
      {
        properties = (HashStructure)_io().load(getURL(), null);
      }
      catch (IOException ioe)
      {
        throw new IllegalStateException("Couldn't read project " + this + ": " + ioe.getMessage(), ioe);
      }
    }
    return properties;
  }

  protected void saveImpl() throws IOException
  {
    if (properties != null)
    {
      _io().save(getURL(), properties);
    }
  }

  private static HashStructureIO _io()
  {
    return new HashStructureIO(NAMESPACE, "jpr:project");
  }

  static final String NAMESPACE = "http://xmlns.oracle.com/ide/project";
  private HashStructure properties;
}

// Stand-in for the IDE's JLibrary: a class library a project refers to, by its id.
package oracle.jdeveloper.library;

public class JLibrary
{
  public JLibrary(String id)
  {
    this.id = id;
  }

  public String getID()
  {
    return id;
  }

  private final String id;
}

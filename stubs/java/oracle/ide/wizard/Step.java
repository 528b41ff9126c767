// Stand-in for the IDE's wizard Step: a titled page of a wizard, made when the wizard opens it.
package oracle.ide.wizard;

import oracle.ide.panels.Traversable;

public class Step
{
  public Step(String title, Class pageClass)
  {
    this.title = title;
    this.pageClass = pageClass;
  }

  public String getTitle()
  {
    return title;
  }

  /** What the wizard calls to get the page when it opens the step. */
  public Traversable getTraversable()
  {
    return newTraversable();
  }

  protected Traversable newTraversable()
  {
    try
    {
      return (Traversable)pageClass.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException roe)
    {
      throw new IllegalStateException("Couldn't create page " + pageClass.getName(), roe);
    }
  }

  private final String title;
  private final Class pageClass;
}

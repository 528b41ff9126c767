// Stand-in for the IDE's Context: the node an action works on, and its project.
package oracle.ide;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

public class Context
{
  public Context(Node node)
  {
    this.node = node;
  }

  public Node getNode()
  {
    return node;
  }

  public Project getProject()
  {
    return project;
  }

  public void setProject(Project project)
  {
    this.project = project;
  }

  private final Node node;
  private Project project;
}

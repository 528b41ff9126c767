// Stand-in for the IDE's MigrationInfo: one node the migration wizard was opened on.
package oracle.ide.migration;

import oracle.ide.model.Node;

public class MigrationInfo
{
  public MigrationInfo(Node node)
  {
    this.node = node;
  }

  public Node getNode()
  {
    return node;
  }

  private final Node node;
}

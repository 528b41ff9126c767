// Stand-in for the IDE's DomPositionFactory.
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

public final class DomPositionFactory
{
  public static DomPosition before(Node node)
  {
    return new DomPosition(node, DomPosition.BEFORE);
  }

  public static DomPosition after(Node node)
  {
    return new DomPosition(node, DomPosition.AFTER);
  }

  /** Inside the node, as its last child. */
  public static DomPosition inside(Node node)
  {
    return new DomPosition(node, DomPosition.INSIDE);
  }

  private DomPositionFactory()
  {
  }
}

// Stand-in for the IDE's DomPosition: a place in a DOM tree, before, after or inside (as the last
// child of) a node.
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

public class DomPosition
{
  DomPosition(Node node, int where)
  {
    this.node = node;
    this.where = where;
  }

  /** Puts newNode at this position, taking it from where it stood before. */
  public void insert(Node newNode)
  {
    switch (where)
    {
      case BEFORE:
        node.getParentNode().insertBefore(newNode, node);
        break;
      case AFTER:
        node.getParentNode().insertBefore(newNode, node.getNextSibling());
        break;
      default:
        node.appendChild(newNode);
    }
  }

  static final int BEFORE = 0;
  static final int AFTER = 1;
  static final int INSIDE = 2;
  private final Node node;
  private final int where;
}

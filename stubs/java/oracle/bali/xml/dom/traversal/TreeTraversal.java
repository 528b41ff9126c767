// Stand-in for the IDE's TreeTraversal: walks the DOM children of nodes.
package oracle.bali.xml.dom.traversal;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class TreeTraversal
{
  /** A snapshot of the node and all its descendants, in document order. */
  public List<Node> allNodes(Node root)
  {
    List<Node> nodes = new ArrayList<Node>();
    _collect(root, nodes);
    return nodes;
  }

  public int getChildCount(Node parent)
  {
    return parent.getChildNodes().getLength();
  }

  /** The child at index i, or null when there is none. */
  public Node getChild(Node parent, int i)
  {
    return i < 0 ? null : parent.getChildNodes().item(i);
  }

  public Node getFirstChild(Node parent)
  {
    return parent.getFirstChild();
  }

  public Node getNextSibling(Node node)
  {
    return node.getNextSibling();
  }

  private static void _collect(Node n, List<Node> nodes)
  {
    nodes.add(n);
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
    {
      _collect(c, nodes);
    }
  }
}

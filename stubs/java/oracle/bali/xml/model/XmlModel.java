// Stand-in for the IDE's XmlModel: the model of one XML file's document. The document is parsed
// only when first asked for.
package oracle.bali.xml.model;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlModel extends AbstractModel
{
  public XmlModel(XMLSourceNode node, XmlContext context)
  {
    this.node = node;
    this.context = context;
  }

  public Document getDocument()
  {
    return node.getDocument();
  }

  public TreeTraversal getTreeTraversal()
  {
    return treeTraversal;
  }

  public XmlContext getContext()
  {
    return context;
  }

  /** True when n is attached under this model's document. */
  public boolean isInModelDocumentHierarchy(Node n)
  {
    Node a = n instanceof Attr ? ((Attr)n).getOwnerElement() : n;
    while (a != null && a.getParentNode() != null)
    {
      a = a.getParentNode();
    }
    return a != null && a == getDocument();
  }

  /** No tag metadata can be had here. */
  public XmlMetadataResolver getXmlMetadataResolver()
  {
    return null;
  }

  private final XMLSourceNode node;
  private final XmlContext context;
  private final TreeTraversal treeTraversal = new TreeTraversal();
}

// Stand-in for the IDE's JDevXmlContext: the XML context of an XML file node, one per node.
package oracle.bali.xml.gui.jdev;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;

public class JDevXmlContext extends XmlContext
{
  /** The context of the Context's node when it is an XMLSourceNode, else null. */
  public static synchronized JDevXmlContext getXmlContext(Context context)
  {
    if (context == null || !(context.getNode() instanceof XMLSourceNode))
    {
      return null;
    }
    XMLSourceNode node = (XMLSourceNode)context.getNode();
    JDevXmlContext xmlContext = contexts.get(node);
    if (xmlContext == null)
    {
      xmlContext = new JDevXmlContext(node);
      contexts.put(node, xmlContext);
    }
    if (context.getProject() != null)
    {
      xmlContext.project = context.getProject();
    }
    return xmlContext;
  }

  private JDevXmlContext(XMLSourceNode node)
  {
    this.node = node;
    this.model = new XmlModel(node, this);
  }

  public XmlModel getModel()
  {
    return model;
  }

  public Project getProject()
  {
    return project;
  }

  public Node getIdeDocument()
  {
    return node;
  }

  private final XMLSourceNode node;
  private final XmlModel model;
  private Project project;
  private static final Map<Node, JDevXmlContext> contexts = new WeakHashMap<Node, JDevXmlContext>();
}

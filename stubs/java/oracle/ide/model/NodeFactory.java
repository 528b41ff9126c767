// Stand-in for the IDE's NodeFactory: one node per URL, its class chosen by the file name. It also
// holds the host's "Save All".
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adfdtinternal.model.ide.navigator.nodes.BindingContainerXmlNode;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.model.JspSourceNode;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdevimpl.webapp.faces.config.FacesConfigNode;

public final class NodeFactory
{
  public static synchronized Node findOrCreate(URL url)
    throws IllegalAccessException, InstantiationException
  {
    String key = url.toString();
    Node node = nodes.get(key);
    if (node == null)
    {
      node = _create(url);
      nodes.put(key, node);
    }
    return node;
  }

  /** The host's "Save All": saves every dirty node it holds. */
  public static synchronized void saveAll() throws IOException
  {
    for (Node node : new ArrayList<Node>(nodes.values()))
    {
      if (node.isDirty())
      {
        node.save();
      }
    }
  }

  /** Moves the node of a renamed file to its new URL, as the IDE does. */
  public static synchronized void renamed(URL oldUrl, URL newUrl)
  {
    Node node = nodes.remove(oldUrl.toString());
    if (node != null)
    {
      node.setURL(newUrl);
      nodes.put(newUrl.toString(), node);
    }
  }

  private static Node _create(URL url)
  {
    String name = URLFileSystem.getFileName(url);
    if (name.endsWith(".jpr"))
      return new Project(url);
    if (name.endsWith(".jws"))
      return new Workspace(url);
    if (name.equals("web.xml"))
      return new WebAppNode(url);
    if (name.equals("faces-config.xml"))
      return new FacesConfigNode(url);
    if (name.endsWith("PageDef.xml"))
      return new BindingContainerXmlNode(url);
    if (name.endsWith(".jspx") || name.endsWith(".jsp"))
      return new JspSourceNode(url);
    if (name.endsWith(".java"))
      return new JavaSourceNode(url);
    if (name.endsWith(".xml"))
      return new XMLSourceNode(url);
    return new Node(url);
  }

  private NodeFactory()
  {
  }

  private static final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
}

// Stand-in for the IDE's JDevBindingUtils.
package oracle.adfdt.view.common.binding.utils;

import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.adfdt.view.rich.binding.util.ADFDatabindingUtils;
import oracle.ide.index.IndexManager;
import oracle.ide.index.QueryCriteria;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.jdeveloper.xml.j2ee.war.FilterMapping;
import oracle.jdeveloper.xml.j2ee.war.Servlet;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class JDevBindingUtils
{
  /**
   * Makes sure the project's web.xml has the ADF binding filter, named adfBindings, and its
   * mappings for *.jsp, *.jspx and the Faces servlet, placed in the order web.xml requires.
   */
  public static void setupAdfBindingFilter(Project project)
  {
    WebAppNode node = _findWebAppNode(project);
    if (node == null)
    {
      return;
    }
    try
    {
      WebApp webApp = node.getWebApp();
      Document doc = node.getDocument();
      Element root = doc.getDocumentElement();
      if (webApp.findFilter(NAME) == null)
      {
        _insert(root, _element(root, "filter", "filter-name", NAME, "filter-class",
                               ADFDatabindingUtils.ADF_BINDING_FILTER_CLASS), BEFORE_FILTER);
        node.markDirty(true);
      }
      String facesServlet = null;
      for (Iterator it = webApp.getServlets().iterator(); it.hasNext(); )
      {
        Servlet s = (Servlet)it.next();
        if (facesServlet == null && "javax.faces.webapp.FacesServlet".equals(s.getServletClass()))
        {
          facesServlet = s.getServletName();
        }
      }
      _addMapping(node, root, "url-pattern", "*.jsp");
      _addMapping(node, root, "url-pattern", "*.jspx");
      if (facesServlet != null)
      {
        _addMapping(node, root, "servlet-name", facesServlet);
      }
    }
    catch (java.io.IOException ioe)
    {
      throw new IllegalStateException("Couldn't read " + node + ": " + ioe.getMessage(), ioe);
    }
  }

  private static void _addMapping(WebAppNode node, Element root, String kind, String value)
    throws java.io.IOException
  {
    for (Iterator it = node.getWebApp().findFilterMappings(NAME).iterator(); it.hasNext(); )
    {
      FilterMapping m = (FilterMapping)it.next();
      if (value.equals(kind.equals("url-pattern") ? m.getUrlPattern() : m.getServletName()))
      {
        return;
      }
    }
    _insert(root, _element(root, "filter-mapping", "filter-name", NAME, kind, value), BEFORE_MAPPING);
    node.markDirty(true);
  }

  /** Inserts e after the last child that web.xml orders before it, or first. */
  private static void _insert(Element root, Element e, List<String> before)
  {
    org.w3c.dom.Node after = null;
    for (org.w3c.dom.Node c = root.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (c instanceof Element && before.contains(c.getLocalName()))
      {
        after = c;
      }
    }
    root.insertBefore(e, after == null ? root.getFirstChild() : after.getNextSibling());
  }

  private static Element _element(Element root, String name, String... children)
  {
    Document doc = root.getOwnerDocument();
    String ns = root.getNamespaceURI();
    Element e = doc.createElementNS(ns, name);
    for (int i = 0; i < children.length; i += 2)
    {
      Element c = doc.createElementNS(ns, children[i]);
      c.appendChild(doc.createTextNode(children[i + 1]));
      e.appendChild(c);
    }
    return e;
  }

  private static WebAppNode _findWebAppNode(Project project)
  {
    try
    {
      for (URL url : IndexManager.getIndexManager().getIndex(project).blockingQuery(new QueryCriteria()))
      {
        Node node = NodeFactory.findOrCreate(url);
        if (node instanceof WebAppNode)
        {
          return (WebAppNode)node;
        }
      }
      return null;
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Couldn't search " + project + " for web.xml: " + e.getMessage(), e);
    }
  }

  private static final String NAME = "adfBindings";
  private static final List<String> BEFORE_FILTER =
    Arrays.asList("icon", "display-name", "description", "distributable", "context-param", "filter");
  private static final List<String> BEFORE_MAPPING =
    Arrays.asList("icon", "display-name", "description", "distributable", "context-param", "filter",
                  "filter-mapping");

  private JDevBindingUtils()
  {
  }
}

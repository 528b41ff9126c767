// Stand-in for the IDE's ADFReferenceUtils: finds the binding an element of a page refers to in
// the page's page definition (<page name>PageDef.xml in the project).
package oracle.adfdt.view.rich.binding.util;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.ide.Context;
import oracle.ide.index.IndexManager;
import oracle.ide.index.QueryCriteria;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public final class ADFReferenceUtils
{
  /**
   * The reference of the first #{bindings.ID or ${bindings.ID in the element's attributes (value
   * first), or null when the element refers to no binding, or the page definition or the binding
   * is not found.
   */
  public static BindingReference getRankingBindingReference(XmlContext context, Element element)
  {
    String id = _bindingId(element.getAttribute("value"));
    NamedNodeMap attrs = element.getAttributes();
    for (int i = 0; id == null && i < attrs.getLength(); i++)
    {
      id = _bindingId(attrs.item(i).getNodeValue());
    }
    if (id == null)
    {
      return null;
    }
    JDevXmlContext pageContext = (JDevXmlContext)context;
    Project project = pageContext.getProject();
    String page = URLFileSystem.getFileName(pageContext.getIdeDocument().getURL());
    String pageDefName = (page.contains(".") ? page.substring(0, page.lastIndexOf('.')) : page) + "PageDef.xml";
    try
    {
      for (URL url : IndexManager.getIndexManager().getIndex(project).blockingQuery(new QueryCriteria()))
      {
        Node node = NodeFactory.findOrCreate(url);
        if (pageDefName.equals(node.getShortLabel()) && node instanceof XMLSourceNode)
        {
          Context c = new Context(node);
          c.setProject(project);
          JDevXmlContext pageDefContext = JDevXmlContext.getXmlContext(c);
          Element binding = _findById(pageDefContext.getModel().getDocument().getDocumentElement(), id);
          return binding == null ? null : new BindingReference(id, binding, pageDefContext);
        }
      }
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Couldn't search the project for " + pageDefName + ": " + e.getMessage(), e);
    }
    return null;
  }

  private static String _bindingId(String value)
  {
    Matcher m = BINDING.matcher(value);
    return m.find() ? m.group(1) : null;
  }

  private static Element _findById(Element e, String id)
  {
    if (id.equals(e.getAttribute("id")))
    {
      return e;
    }
    for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
    {
      Element found = c instanceof Element ? _findById((Element)c, id) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  private static final Pattern BINDING = Pattern.compile("[#$]\\{bindings\\.([A-Za-z_$][\\w$]*)");

  private ADFReferenceUtils()
  {
  }
}

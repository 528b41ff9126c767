// Stand-in for the IDE's WebApp: the web-app element of a web.xml node's document (in the 2.4
// namespace or, for a 2.3 file, in none). Its lists are bound to the document: removing an item
// removes its element and marks the node changed.
package oracle.jdeveloper.xml.j2ee.war;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebApp
{
  WebApp(WebAppNode node)
  {
    this.node = node;
  }

  public Filter findFilter(String name)
  {
    for (Element e : _children("filter"))
    {
      if (name.equals(childText(e, "filter-name")))
      {
        return new Filter(e);
      }
    }
    return null;
  }

  public ElementList getFilters()
  {
    List<Filter> filters = new ArrayList<Filter>();
    List<Element> elements = _children("filter");
    for (Element e : elements)
    {
      filters.add(new Filter(e));
    }
    return new ElementList(filters, elements, node);
  }

  /** The filter-mapping elements of the named filter. */
  public ElementList findFilterMappings(String filterName)
  {
    List<FilterMapping> mappings = new ArrayList<FilterMapping>();
    List<Element> elements = new ArrayList<Element>();
    for (Element e : _children("filter-mapping"))
    {
      if (filterName.equals(childText(e, "filter-name")))
      {
        mappings.add(new FilterMapping(e));
        elements.add(e);
      }
    }
    return new ElementList(mappings, elements, node);
  }

  public ElementList getServlets()
  {
    List<Servlet> servlets = new ArrayList<Servlet>();
    List<Element> elements = _children("servlet");
    for (Element e : elements)
    {
      servlets.add(new Servlet(e));
    }
    return new ElementList(servlets, elements, node);
  }

  /** Trimmed text of the first child element with that local name, or null. */
  static String childText(Element e, String localName)
  {
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (c instanceof Element && localName.equals(c.getLocalName()))
      {
        return c.getTextContent().trim();
      }
    }
    return null;
  }

  private List<Element> _children(String localName)
  {
    List<Element> list = new ArrayList<Element>();
    for (Node c = node.getDocument().getDocumentElement().getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (c instanceof Element && localName.equals(c.getLocalName()))
      {
        list.add((Element)c);
      }
    }
    return list;
  }

  private final WebAppNode node;
}

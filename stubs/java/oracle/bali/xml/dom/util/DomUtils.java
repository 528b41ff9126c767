// Stand-in for the IDE's DomUtils: DOM helpers, and the writer that turns a document into the
// indented UTF-8 text the IDE saves. Names and attributes are written as they stand; a prefix that
// is used but declared nowhere gets its declaration on the root element (or on the element itself
// where the root's declaration of that prefix is for another namespace).
package oracle.bali.xml.dom.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DomUtils
{
  public static boolean isElement(Node n)
  {
    return n != null && n.getNodeType() == Node.ELEMENT_NODE;
  }

  public static boolean isAttribute(Node n)
  {
    return n != null && n.getNodeType() == Node.ATTRIBUTE_NODE;
  }

  /** The node as XML text. */
  public static String nodeToText(Node n)
  {
    if (isAttribute(n))
    {
      return n.getNodeName() + "=\"" + _escape(n.getNodeValue(), true) + "\"";
    }
    StringBuilder sb = new StringBuilder();
    _write(sb, n, 0, null);
    return sb.toString().trim();
  }

  /** The whole document as the IDE saves it. */
  public static String documentToText(Document doc)
  {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.DOCUMENT_TYPE_NODE)
      {
        DocumentType dt = (DocumentType)n;
        sb.append("<!DOCTYPE ").append(dt.getName());
        if (dt.getPublicId() != null)
        {
          sb.append(" PUBLIC \"").append(dt.getPublicId()).append("\" \"").append(dt.getSystemId()).append('"');
        }
        else if (dt.getSystemId() != null)
        {
          sb.append(" SYSTEM \"").append(dt.getSystemId()).append('"');
        }
        if (dt.getInternalSubset() != null)
        {
          sb.append(" [").append(dt.getInternalSubset()).append(']');
        }
        sb.append(">\n");
      }
      else
      {
        Map<Node, Map<String, String>> decls = new HashMap<Node, Map<String, String>>();
        _findUndeclaredPrefixes(n, new HashMap<String, String>(), n, decls);
        _write(sb, n, 0, decls);
      }
    }
    return sb.toString();
  }

  /** Trimmed text of an element's first text child, or of a text node; null when there is none. */
  public static String getTextNodeValue(Node n)
  {
    if (isElement(n))
    {
      for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
      {
        if (_isText(c))
        {
          return c.getNodeValue().trim();
        }
      }
      return null;
    }
    return _isText(n) ? n.getNodeValue().trim() : null;
  }

  /** The ancestor k levels above n (1 is the parent), or null. */
  public static Node getAncestor(TreeTraversal tt, Node n, int k)
  {
    Node a = n;
    for (int i = 0; i < k && a != null; i++)
    {
      a = a.getParentNode();
    }
    return a;
  }

  /** A new mutable set of the element ancestors of n, nearest first. */
  public static Set<Node> getAncestorSet(TreeTraversal tt, Node n)
  {
    Set<Node> set = new LinkedHashSet<Node>();
    for (Node a = n.getParentNode(); isElement(a); a = a.getParentNode())
    {
      set.add(a);
    }
    return set;
  }

  public static Element getFirstElementChild(Node n)
  {
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (isElement(c))
      {
        return (Element)c;
      }
    }
    return null;
  }

  public static void insertNodeAtPosition(DomPosition pos, Node n)
  {
    pos.insert(n);
  }

  private static boolean _isText(Node n)
  {
    return n != null && (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE);
  }

  /**
   * Finds the prefixes that are used but not declared. The first namespace seen for such a prefix
   * is declared on the root element; an element that uses it for another namespace declares it
   * itself.
   */
  private static void _findUndeclaredPrefixes(Node n, Map<String, String> scope, Node root,
                                              Map<Node, Map<String, String>> decls)
  {
    if (!isElement(n))
    {
      return;
    }
    Map<String, String> inScope = new HashMap<String, String>(scope);
    NamedNodeMap attrs = n.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      if (attrs.item(i).getNodeName().startsWith("xmlns:"))
      {
        inScope.put(attrs.item(i).getLocalName(), attrs.item(i).getNodeValue());
      }
    }
    _checkPrefix(n, n, inScope, root, decls);
    for (int i = 0; i < attrs.getLength(); i++)
    {
      _checkPrefix(attrs.item(i), n, inScope, root, decls);
    }
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
    {
      _findUndeclaredPrefixes(c, inScope, root, decls);
    }
  }

  private static void _checkPrefix(Node n, Node element, Map<String, String> inScope, Node root,
                                   Map<Node, Map<String, String>> decls)
  {
    String name = n.getNodeName();
    int colon = name.indexOf(':');
    String ns = n.getNamespaceURI();
    if (colon <= 0 || ns == null || name.startsWith("xml:") || name.startsWith("xmlns:"))
    {
      return;
    }
    String prefix = name.substring(0, colon);
    Map<String, String> rootDecls = _declarations(decls, root);
    String declared = inScope.containsKey(prefix) ? inScope.get(prefix) : rootDecls.get(prefix);
    if (declared == null)
    {
      rootDecls.put(prefix, ns);
    }
    else if (!declared.equals(ns))
    {
      _declarations(decls, element).put(prefix, ns);
      inScope.put(prefix, ns);
    }
  }

  private static Map<String, String> _declarations(Map<Node, Map<String, String>> decls, Node n)
  {
    Map<String, String> d = decls.get(n);
    if (d == null)
    {
      d = new LinkedHashMap<String, String>();
      decls.put(n, d);
    }
    return d;
  }

  private static void _write(StringBuilder sb, Node n, int level, Map<Node, Map<String, String>> decls)
  {
    StringBuilder indent = new StringBuilder();
    for (int i = 0; i < level; i++)
    {
      indent.append("  ");
    }
    switch (n.getNodeType())
    {
      case Node.ELEMENT_NODE:
        sb.append(indent).append('<').append(n.getNodeName());
        NamedNodeMap attrs = n.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
          Attr a = (Attr)attrs.item(i);
          sb.append(' ').append(a.getName()).append("=\"").append(_escape(a.getValue(), true)).append('"');
        }
        if (decls != null && decls.containsKey(n))
        {
          for (Map.Entry<String, String> decl : decls.get(n).entrySet())
          {
            sb.append(" xmlns:").append(decl.getKey()).append("=\"").append(_escape(decl.getValue(), true)).append('"');
          }
        }
        if (n.getFirstChild() == null)
        {
          sb.append("/>\n");
          return;
        }
        boolean textOnly = true;
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
        {
          textOnly &= _isText(c);
        }
        if (textOnly)
        {
          sb.append('>');
          for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
          {
            _writeText(sb, c);
          }
        }
        else
        {
          sb.append(">\n");
          for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
          {
            _write(sb, c, level + 1, decls);
          }
          sb.append(indent);
        }
        sb.append("</").append(n.getNodeName()).append(">\n");
        return;
      case Node.TEXT_NODE:
      case Node.CDATA_SECTION_NODE:
        sb.append(indent);
        _writeText(sb, n);
        sb.append('\n');
        return;
      case Node.COMMENT_NODE:
        sb.append(indent).append("<!--").append(n.getNodeValue()).append("-->\n");
        return;
      case Node.PROCESSING_INSTRUCTION_NODE:
        sb.append(indent).append("<?").append(n.getNodeName()).append(' ').append(n.getNodeValue()).append("?>\n");
        return;
      default:
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
        {
          _write(sb, c, level, decls);
        }
    }
  }

  private static void _writeText(StringBuilder sb, Node n)
  {
    if (n.getNodeType() == Node.CDATA_SECTION_NODE)
    {
      sb.append("<![CDATA[").append(n.getNodeValue()).append("]]>");
    }
    else
    {
      sb.append(_escape(n.getNodeValue(), false));
    }
  }

  private static String _escape(String s, boolean attribute)
  {
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray())
    {
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append(attribute ? "&quot;" : "\""); break;
        case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private DomUtils()
  {
  }
}

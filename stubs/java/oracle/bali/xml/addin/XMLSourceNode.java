// Stand-in for the IDE's XMLSourceNode: an XML file, parsed once on first use into the editor's
// model of it (namespace aware, comments kept, whitespace-only text between elements dropped, no
// external DTD or schema fetched) and written back, indented, when saved.
package oracle.bali.xml.addin;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class XMLSourceNode extends Node
{
  public XMLSourceNode(URL url)
  {
    super(url);
  }

  /**
   * The file's document, parsed on first use. A file that does not parse gives an
   * IllegalStateException naming the file.
   */
  public synchronized Document getDocument()
  {
    if (document == null)
    {
      document = _parse();
    }
    return document;
  }

  protected synchronized void saveImpl() throws IOException
  {
    if (document != null)
    {
      Files.write(URLFileSystem.toFile(getURL()).toPath(),
                  DomUtils.documentToText(document).getBytes(StandardCharsets.UTF_8));
    }
  }

  private Document _parse()
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      db.setErrorHandler(new ErrorHandler()
      {
        public void warning(SAXParseException e)
        {
        }

        public void error(SAXParseException e) throws SAXParseException
        {
          throw e;
        }

        public void fatalError(SAXParseException e) throws SAXParseException
        {
          throw e;
        }
      });
      Document doc = db.parse(getURL().toString());
      _dropWhitespace(doc);
      _applyGrammarNamespace(doc);
      return doc;
    }
    catch (Exception e)
    {
      // The framework adds the cause's message to its report
      throw new IllegalStateException("Couldn't parse " + this, e);
    }
  }

  private static void _dropWhitespace(org.w3c.dom.Node parent)
  {
    org.w3c.dom.Node n = parent.getFirstChild();
    while (n != null)
    {
      org.w3c.dom.Node next = n.getNextSibling();
      if (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE && n.getNodeValue().trim().isEmpty())
      {
        parent.removeChild(n);
      }
      else
      {
        _dropWhitespace(n);
      }
      n = next;
    }
  }

  /**
   * A document that a known DTD declares and that names no namespace is read in the namespace the
   * IDE's grammar for that DTD gives it. That namespace is the model's alone: no xmlns attribute is
   * added, so saving does not write it.
   */
  private static void _applyGrammarNamespace(Document doc)
  {
    DocumentType type = doc.getDoctype();
    Element root = doc.getDocumentElement();
    if (type == null || root.getNamespaceURI() != null)
    {
      return;
    }
    String id = type.getPublicId() + " " + type.getSystemId();
    if (!id.contains("JavaServer Faces Config 1.") && !id.contains("web-facesconfig_1_"))
    {
      return;
    }
    List<Element> elements = new ArrayList<Element>();
    _collectElements(root, elements);
    for (Element e : elements)
    {
      doc.renameNode(e, FACES_CONFIG_1_NS, e.getNodeName());
    }
  }

  private static void _collectElements(org.w3c.dom.Node n, List<Element> elements)
  {
    if (n instanceof Element && n.getNamespaceURI() == null)
    {
      elements.add((Element)n);
    }
    for (org.w3c.dom.Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
    {
      _collectElements(c, elements);
    }
  }

  private static final String FACES_CONFIG_1_NS = "http://java.sun.com/JSF/Configuration";
  private Document document;
}

// Stand-in for the IDE's HashStructureIO: reads and writes a project file of nested
// <hash n="">, <list n=""> and <value n="" v=""/> entries under its root element; any other entry
// is written back as it stands.
package oracle.ide.marshal.xml;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HashStructureIO
{
  public HashStructureIO(String namespace, String rootName)
  {
    this.namespace = namespace;
    this.rootName = rootName;
  }

  /** Reads the file; only the given top-level keys are kept, all of them when keys is null or empty. */
  public Object load(URL url, String[] keys) throws IOException
  {
    Document doc;
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      doc = dbf.newDocumentBuilder().parse(url.toString());
    }
    catch (IOException ioe)
    {
      throw ioe;
    }
    catch (Exception e)
    {
      throw new IOException("Couldn't read " + url + ": " + e.getMessage(), e);
    }
    HashStructure hash = new HashStructure();
    List<String> wanted = keys == null || keys.length == 0 ? null : Arrays.asList(keys);
    for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && (wanted == null || wanted.contains(((Element)n).getAttribute("n"))))
      {
        hash.put(((Element)n).getAttribute("n"), _read((Element)n));
      }
    }
    return hash;
  }

  public void save(URL url, HashStructure hash) throws IOException
  {
    Document doc;
    try
    {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (Exception e)
    {
      throw new IOException(e.getMessage(), e);
    }
    Element root = doc.createElementNS(namespace, rootName);
    int colon = rootName.indexOf(':');
    root.setAttributeNS("http://www.w3.org/2000/xmlns/",
                        colon < 0 ? "xmlns" : "xmlns:" + rootName.substring(0, colon), namespace);
    doc.appendChild(root);
    _writeEntries(root, hash);
    Files.write(URLFileSystem.toFile(url).toPath(),
                DomUtils.documentToText(doc).getBytes(StandardCharsets.UTF_8));
  }

  private static Object _read(Element e)
  {
    switch (e.getLocalName())
    {
      case "hash":
        HashStructure hash = new HashStructure();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
          if (n instanceof Element)
          {
            hash.put(((Element)n).getAttribute("n"), _read((Element)n));
          }
        }
        return hash;
      case "list":
        ListStructure list = new ListStructure();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
          if (n instanceof Element)
          {
            list.add(_read((Element)n));
          }
        }
        return list;
      case "value":
        return e.getAttribute("v");
      default:
        // An entry this reader does not model, such as <url n="" path=""/>, is kept as it stands
        return e;
    }
  }

  private void _writeEntries(Element parent, HashStructure hash)
  {
    for (String key : hash.keySet())
    {
      Element e = _write(parent, hash.getObject(key));
      e.setAttribute("n", key);
    }
  }

  private Element _write(Element parent, Object value)
  {
    Document doc = parent.getOwnerDocument();
    Element e;
    if (value instanceof HashStructure)
    {
      e = doc.createElementNS(namespace, "hash");
      _writeEntries(e, (HashStructure)value);
    }
    else if (value instanceof ListStructure)
    {
      e = doc.createElementNS(namespace, "list");
      for (Iterator it = ((ListStructure)value).iterator(); it.hasNext(); )
      {
        _write(e, it.next());
      }
    }
    else if (value instanceof Element)
    {
      e = (Element)doc.importNode((Element)value, true);
    }
    else
    {
      e = doc.createElementNS(namespace, "value");
      e.setAttribute("v", String.valueOf(value));
    }
    parent.appendChild(e);
    return e;
  }

  private final String namespace;
  private final String rootName;
}

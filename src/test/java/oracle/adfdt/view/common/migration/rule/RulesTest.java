/*
 * Runs the add, remove and rename rules, each fetched from MigrationManager.getRule through its
 * param type, on the XML model of a small file. Before each test a new file is written to a fresh
 * temporary folder and its model, document and root element are stored in the fields, so edits
 * never carry over between tests. Results are checked on the serialized root text, which shows the
 * indentation the model adds.
 */
package oracle.adfdt.view.common.migration.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.NodeFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class RulesTest
{
  @BeforeEach
  void load(@TempDir Path dir) throws Exception
  {
    Path file = dir.resolve("rules.xml");
    // The root r holds a (two attributes and text), then b, then c, with no whitespace between
    // them.
    Files.write(file, "<r><a x=\"1\" y=\"#{v}\">t</a><b/><c/></r>".getBytes(StandardCharsets.UTF_8));
    model = JDevXmlContext.getXmlContext(new Context(NodeFactory.findOrCreate(file.toUri().toURL()))).getModel();
    doc = model.getDocument();
    root = doc.getDocumentElement();
  }

  /**
   * Traced: the children a, b, c become a, b, p, c when p goes before the last child; index 1 puts
   * i after a; index 9 is past the end, so z is appended; and an attribute node taken from another
   * element lands on r.
   */
  @Test
  void addRulePlacesTheNode() throws Exception
  {
    _add(doc.createElement("p"), DomPositionFactory.before(root.getLastChild()), null);
    _add(doc.createElement("i"), null, 1);
    _add(doc.createElement("z"), null, 9);
    // This element exists only to create an attribute node with a value to add.
    Element attr = doc.createElement("unused");
    attr.setAttribute("k", "v");
    _add(attr.getAttributeNode("k"), null, null);
    assertEquals("<r k=\"v\">\n  <a x=\"1\" y=\"#{v}\">t</a>\n  <i/>\n  <b/>\n  <p/>\n  <c/>\n  <z/>\n</r>", DomUtils.nodeToText(root));
  }

  /**
   * Removed nodes become comments holding the label line and the node's text, with '#' and each
   * '-' escaped; c, removed with no comment, leaves nothing, and a's comment lacks y because y was
   * removed first.
   */
  @Test
  void removeRuleCommentsOutElementsAndAttributes() throws Exception
  {
    Element a = (Element)root.getFirstChild();
    // A run of hyphens, which a comment body cannot hold as is, shows the escaping as a\-\-\-b.
    a.setAttribute("note", "a---b");
    _remove(a.getAttributeNode("y"), "Attr gone", true);
    _remove(root.getLastChild(), null, false);
    _remove(a, "Gone", true);
    assertEquals("<r>\n  <!--Attr gone\ny=\"\\#{v}\"-->\n  <!--Gone\n<a note=\"a\\-\\-\\-b\" x=\"1\">t</a>-->\n  <b/>\n</r>",
                 DomUtils.nodeToText(root));
  }

  /**
   * The new attribute keeps the namespace and value of the old one, and the old one is gone.
   */
  @Test
  void renameRuleReplacesAPrefixedAttribute() throws Exception
  {
    root.setAttributeNS("urn:p", "p:old", "v");
    RenameRule.RenameRuleParam p = new RenameRule.RenameRuleParam();
    p.setModel(model);
    p.setNode(root.getAttributeNodeNS("urn:p", "old"));
    p.setNewNode(doc.createAttributeNS("urn:p", "p:new"));
    MigrationManager.getInstance().getRule(p).run();
    assertNull(root.getAttributeNodeNS("urn:p", "old"));
    assertEquals("v", root.getAttributeNS("urn:p", "new"));
  }

  /**
   * Position and index are both optional; passing null for both adds an attribute node to the
   * root.
   */
  private void _add(Node n, oracle.bali.xml.dom.position.DomPosition pos, Integer index) throws Exception
  {
    AddRule.AddRuleParam p = new AddRule.AddRuleParam();
    p.setModel(model);
    p.setNode(n);
    p.setParent(root);
    p.setPosition(pos);
    p.setIndex(index);
    MigrationManager.getInstance().getRule(p).run();
  }

  /**
   * With commentOut false, the node is removed outright and the label is not used.
   */
  private void _remove(Node n, String label, boolean commentOut) throws Exception
  {
    RemoveRule.RemoveRuleParam p = new RemoveRule.RemoveRuleParam();
    p.setModel(model);
    p.setNode(n);
    p.setCommentOut(commentOut);
    p.setCommentLabel(label);
    MigrationManager.getInstance().getRule(p).run();
  }

  private XmlModel model;
  private Document doc;
  private Element root;
}

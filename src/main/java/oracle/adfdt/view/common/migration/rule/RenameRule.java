/*
 * Replaces an element with a new element, or renames an attribute by moving its value onto the
 * name and namespace of a replacement node. The parameter supplies the original node, the model
 * and the replacement.
 */
package oracle.adfdt.view.common.migration.rule;

import oracle.adfdt.view.common.migration.MigrationException;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.jdevimpl.webapp.jsp.taglibraries.trinidad.XMLUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class RenameRule extends MigrationRule<RenameRule.RenameRuleParam> {
  
  public static MigrationRule createRenameRule(RuleParam param) {
    MigrationRule rule = new RenameRule();
    rule.setParam(param);
    return rule;
  }
  
  private RenameRule() {
    super();
  }
  
  protected void runImpl() throws MigrationException {
    RenameRuleParam param = getParam();
    Node node = param.getNode();
    XmlModel model = param.getModel();
    Node newNode = param.getNewNode();
    if ( node == null || model == null ) {
      throw new IllegalStateException("node, model or newName cannot be null");
    }
    
    // When newNode is null an element or attribute is left as it is.
    if ( DomUtils.isElement(node)) {
      // The model utility performs the swap, given the parent, the old element and the new one.
      // Both nodes are cast to Element here.
      if ( newNode != null ) {
        Node parent = node.getParentNode();
        XMLUtils.replaceNode(model, parent, (Element)node, (Element)newNode );
      }
    }
    else if ( DomUtils.isAttribute(node) && newNode != null ) {
      Element owner = ((Attr)node).getOwnerElement();
      String v = node.getNodeValue();
      // The old attribute is removed before the new one is set. That way a replacement with the
      // same name ends up holding the copied value instead of being deleted.
      owner.removeAttributeNode((Attr)node);
      owner.setAttributeNS(newNode.getNamespaceURI(), newNode.getNodeName(), v);
    }
    return;
  }
  
  public static class RenameRuleParam extends RuleParam {
      
    public void setNewNode(Node node) {
      this.newNode = node;
    }
  
    public Node getNewNode() {
      return newNode;
    }
    
    private Node newNode;
  }
}

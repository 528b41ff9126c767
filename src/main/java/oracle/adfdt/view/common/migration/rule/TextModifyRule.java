/*
 * Sets a new text value on one of three targets: the first text child of an element, the value of
 * an attribute, or, when the node is neither, an attribute looked up by namespace and name on a
 * given owner element. Only the model is checked before running. A missing text child, owner or
 * attribute makes the rule do nothing.
 */
package oracle.adfdt.view.common.migration.rule;

import oracle.adfdt.view.common.migration.MigrationException;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class TextModifyRule extends MigrationRule<TextModifyRule.TextModifyRuleParam> {
  
  public static MigrationRule createTextModifyRule(RuleParam param) {
    MigrationRule rule = new TextModifyRule();
    rule.setParam(param);
    return rule;
  }
  
  private TextModifyRule() {
    super();
  }
  
  protected void runImpl() throws MigrationException {
    TextModifyRuleParam param = getParam();
    Node node = param.getNode();
    XmlModel model = param.getModel();
    String newValue = param.getNewValue();
    if ( model == null ) {
      throw new IllegalStateException("node, model or newName cannot be null");
    }
    
    // Only the first direct text child is changed. An element whose text sits only in a CDATA
    // section or deeper descendant has no match and stays unchanged.
    if ( DomUtils.isElement(node)) {
      Text text = _getTextNode(node);
      if ( text != null ) {
        text.setNodeValue(newValue);   
      }
    }
    else if ( DomUtils.isAttribute(node) ) {
      node.setNodeValue(newValue);
    }
    else if ( param.getAttrName() != null ) {
      Element owner = param.getOwnerElement();
      if ( owner != null ) {
        Node attr = owner.getAttributeNodeNS(param.getAttrNs(), param.getAttrName() );
        if ( attr != null ) {
          attr.setNodeValue(param.getNewValue());
        }
      }
    }
    return;
  }
  
  /**
   * Scans the children in document order and returns the first plain text node, or null when there
   * is none.
   */
  private Text _getTextNode(Node node) {
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++ ) {
      Node n = nl.item(i);
      if (n.getNodeType() == Node.TEXT_NODE) {
        return (Text)n;
      }
    }
    return null;
  }
  
  public static class TextModifyRuleParam extends RuleParam {
      
      public void setNewValue(String newValue) {
        this.newValue = newValue;
      }
    
      public String getNewValue() {
        return newValue;
      }
    
      public void setAttrName(String attrName) {
        this.attrName = attrName;
      }
    
      public String getAttrName() {
        return attrName;
      }
    
      public void setAttrNs(String attrNs) {
        this.attrNs = attrNs;
      }
      
      public String getAttrNs() {
        return attrNs; 
      }
    
      public void setOwnerElement(Element owner) {
        this.owner = owner;
      }
    
      public Element getOwnerElement() {
        return owner;
      }
    
    private String newValue;
    private String attrName;
    private String attrNs;
    private Element owner;

  }
}

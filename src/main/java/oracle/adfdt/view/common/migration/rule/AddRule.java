package oracle.adfdt.view.common.migration.rule;

import oracle.adfdt.view.common.migration.MigrationException;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * AddRule.AddRuleParam param = new AddRule.AddRuleParam();
 * param.setModel(model);
 * param.setNode(currentNode);
 * param.setParent((Element)node);
 * MigrationRule rule = AddRule.createAddRule(param);
 *
 */
public class AddRule extends MigrationRule<AddRule.AddRuleParam> {
    
  public static MigrationRule createAddRule(RuleParam param) {
    MigrationRule rule = new AddRule();
    rule.setParam(param);
    return rule;
  }
  
  /**
   * Attributes are copied onto parent as name and value; elements are inserted in the tree. Any
   * other node type is ignored.
   */
  protected void runImpl() throws MigrationException {
    AddRuleParam arp = getParam();
    Node node = arp.getNode();
    Element parent = arp.getParent();
    XmlModel model= arp.getModel();
    if ( node == null || model == null || parent == null) {
      throw new IllegalStateException("parent, node or model cannot be null");
    }
    // parent and node are required; an element is inserted inside the parent
    // unless a position or index is given
    if ( DomUtils.isAttribute(node)) {
      parent.setAttributeNS(node.getNamespaceURI(), node.getNodeName(), node.getNodeValue());
    }
    else if ( DomUtils.isElement(node)) {
      DomUtils.insertNodeAtPosition(_getPosition(), node);
    }
    return;
  }
  
  private DomPosition _getPosition() {
    AddRuleParam arp = getParam();
    Element parent = arp.getParent();
    XmlModel model = arp.getModel();
    DomPosition pos = arp.getPosition();
    // An explicit position takes precedence over index.
    if ( pos == null ) {
      Integer indexValue = arp.getIndex();
      
      // no explicit position was provided; if a preferred index was given,
      // add the node before or after a neighbouring child node
      if ( indexValue != null ) {
        TreeTraversal tt = model.getTreeTraversal();
        int count = tt.getChildCount( parent );
        for ( int i = 0; i < count; i++ ) {
          // For index 2 the new node goes before child 2, so that it becomes child 2. An index at
          // or past the child count leaves pos null.
          if ( indexValue.intValue() == i ) {
            Node child = null;
            if (( child = tt.getChild(parent, i)) != null ) {
              pos = DomPositionFactory.before(child);
              break;
            }
            // When index is 0, this asks for child -1; a null result falls through to
            // inside(parent).
            if (( child = tt.getChild(parent, i-1)) != null ) {
              pos = DomPositionFactory.after(child);
            }
            break;
          }
        }
      }
    }
    if ( pos == null ) {
      // If no position and no usable neighbour was found, the node goes inside parent.
      pos = DomPositionFactory.inside(parent);
    }
    return pos;
  }
  
  public static class AddRuleParam extends RuleParam{
    
    public AddRuleParam() {}
    
    public void setParent(Element parent) {
      this.parent = parent;
    }
    
    public Element getParent() {
      return parent; 
    }
    
    public void setPosition(DomPosition position) {
      this.position = position;
    }
    
    public DomPosition getPosition() {
      return position;
    }
    
    public void setIndex(Integer index) {
      this.index = index;
    }
    
    public Integer getIndex() {
      return this.index;
    }
    
    private Element parent;
    private DomPosition position;
    private Integer index;
  }
}

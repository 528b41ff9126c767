/*
 * Removes an element or attribute from the DOM, and can first leave a comment holding a label and
 * the node's text. Rules are built only through the static factory and read everything from a
 * RemoveRuleParam. The visit-children flag plays no part while the rule runs. The file migrator
 * reads it: a node whose rule targets it with the flag off is treated as deleted, and its
 * descendants get no rules.
 */
package oracle.adfdt.view.common.migration.rule;

import java.util.Collections;
import java.util.List;

import oracle.adfdt.view.common.migration.MigrationException;
import oracle.adfdt.view.common.migration.utils.SetupUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * RemoveRule.RemoveRuleParam param = new RemoveRule.RemoveRuleParam();
 * param.setModel(model);
 * param.setNode(currentNode);
 * param.setCommentOut(true);
 * param.setCommentLabel("Commented out source");
 * MigrationRule rule = RemoveRule.createRemoveRule(param);
 *
 */
public class RemoveRule extends MigrationRule<RemoveRule.RemoveRuleParam> {
  
  /**
   * The parameter is declared as RuleParam, but runImpl reads it as RemoveRuleParam, so any other
   * subtype fails with a ClassCastException at run time.
   */
  public static MigrationRule createRemoveRule(RuleParam param) {
    MigrationRule rule = new RemoveRule();
    rule.setParam(param);
    return rule;
  }
  
  private RemoveRule() {
    super();
  }
  
  protected void runImpl() throws MigrationException {
    RemoveRuleParam rrp = getParam();
    Node node = rrp.getNode();
    XmlModel model = rrp.getModel();
    if ( node == null || model == null ) {
      throw new IllegalStateException("node or model cannot be null");
    }
    
    // With comment-out set, the comment text is the label on its own line, when one is given,
    // followed by the node's text. The comment is inserted only when a position is found, but the
    // node is removed either way.
    if ( rrp.getCommentOut() ) {
      StringBuilder sb = new StringBuilder();
      String label = rrp.getLabel();
      if ( label != null ) {
        sb.append(label);
        sb.append("\n");
      }
      String text = SetupUtils.getNodeAsText(node);
      if ( text != null ) {
        sb.append(text);
      }
      Comment c = model.getDocument().createComment(sb.toString());
      DomPosition pos = SetupUtils.getCommentPosition(node);
      if ( pos != null ) {
        DomUtils.insertNodeAtPosition(pos, c);
      }
    }
    
    // Elements are detached from their parent, and attributes are removed from their owner by
    // namespace and local name. Any other node type stays in place.
    if ( DomUtils.isElement(node) ) {
      Node parentNode = node.getParentNode();
      parentNode.removeChild(node);
    }
    else if ( DomUtils.isAttribute(node) ) {
      Element owner = ((Attr)node).getOwnerElement();
      owner.removeAttributeNS(node.getNamespaceURI(), node.getLocalName());
    }
    return;
  }
  
  public static class RemoveRuleParam extends RuleParam {

    public RemoveRuleParam() {}
    
    public void setCommentOut(boolean commentOut) {
      this.commentOut = commentOut;
    }
    
    public boolean getCommentOut() {
      return commentOut;
    }
    
    public void setCommentLabel(String label) {
      this.label = label;
    }
    
    public String getLabel() {
      return label;
    }
    
    /**
     * When false, and the rule targets the very node it was collected for, the file migrator adds
     * that node to its deleted list and gives nodes beneath it no rules.
     */
    public void setVisitChildren(boolean visit) {
      this.visit = visit;
    }
    
    public boolean getVisitChildren() {
      return this.visit;
    }
    
    // used when setVisitChildren has a value of true
    public void setChildrenToVisit(List<Node> nodes) {
      this.nodes = nodes;
    }
    
    public List<Node> getChildrenToVisit() {
      return nodes;
    }
    
    /**
     * Starts as an empty list, so the getter returns null only if null is set explicitly.
     */
    private List<Node> nodes = Collections.<Node>emptyList();
    private boolean visit;
    private String label;
    private boolean commentOut;
  }
}

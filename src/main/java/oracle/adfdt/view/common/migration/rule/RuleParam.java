package oracle.adfdt.view.common.migration.rule;

import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Node;

/**
 * 
 * Each instance of a subtype of the MigrationRule will be passed in the
 * post-migration XMLModel and the node of focus.  We define this as the
 * RuleParam. <p>
 *
 * There is no API which specifically allows the Rule to directly manipulate
 * the pre-migration DOM.  
 */
public class RuleParam {
  
  /**
   * Every rule needs a model and a node; each runImpl checks for the ones it needs.
   */
  public void setModel(XmlModel model) {
   this.model = model;
  }
  
  public XmlModel getModel() {
    return model;
  }
  
  public void setNode(Node node) {
    this.node = node;
  }
  
  public Node getNode() {
    return this.node;
  }

  private XmlModel model;
  private Node node;

}

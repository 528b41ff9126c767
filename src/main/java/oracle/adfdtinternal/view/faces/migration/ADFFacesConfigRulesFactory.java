/*
 * Produces migration rules for the nodes of an ADF Faces config document, working on the XmlModel
 * of the given IDE node. The root element in the ADF Faces config namespace gets a rule that
 * renames it to a newly created trinidad-config element. If the root also declares a default
 * namespace, a second rule sets xmlns on the new element to the Trinidad config namespace. A
 * skin-family element gets its text set to suede, and any other node gets an empty list. Each rule
 * is described by a parameter object and built by MigrationManager.
 */
package oracle.adfdtinternal.view.faces.migration;

import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdt.view.common.migration.RulesFactory;
import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdt.view.common.migration.rule.RenameRule;
import oracle.adfdt.view.common.migration.rule.TextModifyRule;
import oracle.adfdt.view.common.migration.utils.SetupUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Node;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class ADFFacesConfigRulesFactory extends RulesFactory {

  static ADFFacesConfigRulesFactory createADFFacesConfigRulesFactory(Node node) {
    return new ADFFacesConfigRulesFactory(node);
  }

  private ADFFacesConfigRulesFactory(Node node) {
    this.model = MigrationManager.getInstance().getXmlModel(node);
  }

  @Override
  protected List<MigrationRule> getRulesImpl(org.w3c.dom.Node node) {
    final QualifiedName qName = SetupUtils.getQName(node);

    List<MigrationRule> rules = new ArrayList<MigrationRule>(5);

    if (qName.equals(ADF_FACES_CONFIG)) {
      // The new element keeps the old ADF Faces namespace URI; only its xmlns attribute value is
      // changed, by the rule added below when the root has one.
      final org.w3c.dom.Node newNode =
          this.model.getDocument().createElementNS("http://xmlns.oracle.com/adf/view/faces/config",
                                              "trinidad-config");
      RenameRule.RenameRuleParam rrp = new RenameRule.RenameRuleParam();
      rrp.setModel(model);
      rrp.setNode(node);
      rrp.setNewNode(newNode);
      rules.add(MigrationManager.getInstance().getRule(rrp));
      org.w3c.dom.Node ns = null;   
      NamedNodeMap attributes = node.getAttributes();
      for (int k = 0; k< attributes.getLength(); k++) {
          org.w3c.dom.Node attribute = attributes.item(k);
          // A plain xmlns declaration has the local name xmlns, while a prefixed one such as
          // xmlns:af has the local name af, so only the default namespace is matched.
          if (attribute.getLocalName().equals("xmlns")) {
              ns = attribute;
              break;
          }
      }  
      if (ns != null) {
        TextModifyRule.TextModifyRuleParam tmrp = new TextModifyRule.TextModifyRuleParam();
        tmrp.setModel(model);
        tmrp.setAttrName("xmlns");
        tmrp.setAttrNs("http://www.w3.org/2000/xmlns/");
        tmrp.setNewValue("http://myfaces.apache.org/trinidad/config");
        // The rule targets the new element rather than the old node, so the attribute lands on the
        // renamed root; no setNode call is made for it.
        tmrp.setOwnerElement((Element) newNode);
        rules.add(MigrationManager.getInstance().getRule(tmrp));
      }      
      
      // Returning here skips the skin-family check, which cannot match the root element anyway.
      return rules;
    }
    
    if (qName.equals(SKIN_FAMILY)) {
      TextModifyRule.TextModifyRuleParam tmrp = new TextModifyRule.TextModifyRuleParam();
      tmrp.setNode(node);
      tmrp.setModel(model);
      tmrp.setNewValue("suede");
      rules.add(MigrationManager.getInstance().getRule(tmrp));
    }
    
    return rules;
  }

  /**
   * Builds a name in the ADF Faces config namespace and passes the local name as the third
   * argument as well.
   */
  private static QualifiedName _getQName(String name) {
    return QualifiedName.getQualifiedName("http://xmlns.oracle.com/adf/view/faces/config", name,
                                          name);
  }

  private static final QualifiedName ADF_FACES_CONFIG = _getQName("adf-faces-config");
  private static final QualifiedName SKIN_FAMILY = _getQName("skin-family");
  private final XmlModel model;
}

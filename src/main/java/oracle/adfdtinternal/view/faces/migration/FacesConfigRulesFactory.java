/*
 * Produces rules for a JSF faces-config document that set the default-render-kit-id text to the
 * Trinidad core render kit. The element is matched in both the older JSF configuration namespace
 * and the Java EE namespace, using names built once in the constructor. Any other node yields an
 * empty list, and the list never holds more than one rule.
 */
package oracle.adfdtinternal.view.faces.migration;

import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdt.view.common.migration.RulesFactory;
import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdt.view.common.migration.rule.TextModifyRule;
import oracle.adfdt.view.common.migration.utils.SetupUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Node;

public class FacesConfigRulesFactory extends RulesFactory {

  static FacesConfigRulesFactory createFacesConfigRulesFactory(Node node) {
    return new FacesConfigRulesFactory(node);
  }

  private FacesConfigRulesFactory(Node node) {
    this.model = MigrationManager.getInstance().getXmlModel(node);
    this.defaultRenderKitId =
        QualifiedName.getQualifiedName("http://java.sun.com/JSF/Configuration", "default-render-kit-id",
                                       "default-render-kit-id");
    this.defaultRenderKitIdJEE5 =
        QualifiedName.getQualifiedName("http://java.sun.com/xml/ns/javaee", "default-render-kit-id",
                                       "default-render-kit-id");
  }

  @Override
  protected List<MigrationRule> getRulesImpl(final org.w3c.dom.Node node) {
    final QualifiedName qName = SetupUtils.getQName(node);
    String newContent = null;  
    List<MigrationRule> rules = new ArrayList<MigrationRule>(5);
      
    if (qName.equals(defaultRenderKitId) || 
        qName.equals(defaultRenderKitIdJEE5)) {
      newContent = "org.apache.myfaces.trinidad.core";
    }
    if (newContent != null) {
      TextModifyRule.TextModifyRuleParam tmrp = new TextModifyRule.TextModifyRuleParam();
      tmrp.setModel(model);
      tmrp.setNode(node);
      tmrp.setNewValue(newContent);
      // A null rule from the manager is skipped rather than added to the list.
      MigrationRule mr = MigrationManager.getInstance().getRule(tmrp);
      if (mr != null) {
        rules.add(mr);
      }
    }    
    return rules;
  }

  private final QualifiedName defaultRenderKitId;
  private final QualifiedName defaultRenderKitIdJEE5;
  private final XmlModel model;
}

/*
 * For each element node passed to getRulesImpl, this factory scans the element's attributes and
 * makes one text-modify rule for every value that starts with "${adfFacesContext". Each rule swaps
 * that prefix for "${requestContext" and keeps the rest of the value. The XML model is fetched
 * once in the constructor and set on every rule's parameters, so all edits apply to that model.
 */
package oracle.adfdtinternal.view.faces.migration;

import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.view.common.migration.MigrationException;
import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdt.view.common.migration.RulesFactory;
import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdt.view.common.migration.rule.TextModifyRule;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Node;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class PageDefinitionRulesFactory extends RulesFactory
{

  /**
   * The constructor is private, so this package-level method is the only way to build the factory.
   */
  static PageDefinitionRulesFactory createPageDefinitionRulesFactory(Node node)
  {
    return new PageDefinitionRulesFactory(node);
  }

  private PageDefinitionRulesFactory(Node node)
  {
    model = MigrationManager.getInstance().getXmlModel(node);
  }
  
  @Override
  protected List<MigrationRule> getRulesImpl(org.w3c.dom.Node node)
    throws MigrationException
  {
    List<MigrationRule> rules = new ArrayList<MigrationRule>(5);
    String newValue =  null;
    // Non-element nodes, such as text or comments, return an empty list.
    if (DomUtils.isElement(node))
    {
      Element element = (Element)node;
      NamedNodeMap attributes = element.getAttributes();
      
      for(int i = 0 ; i < attributes.getLength() ; i++) 
      {
        org.w3c.dom.Node attr = attributes.item(i);
        String value = attr.getNodeValue(); 
        // The test is case-sensitive and only matches at the start, so
        // "${adfFacesContext.outputMode}" becomes "${requestContext.outputMode}", because
        // substring(17) keeps ".outputMode}".
        if(value.startsWith("${adfFacesContext")) 
        {
	  //make conversion.
          newValue = "${requestContext"+ value.substring("${adfFacesContext".length());
	  
          TextModifyRule.TextModifyRuleParam tmrp = new TextModifyRule.TextModifyRuleParam();
          tmrp.setModel(model);
          // The target is the attribute node itself, so the rule rewrites that attribute's value.
          tmrp.setNode(attr); 
          tmrp.setNewValue(newValue);
          
          //add rule to modfications
          rules.add(MigrationManager.getInstance().getRule(tmrp));
        }
      } 
    }
    
    return rules;
  }
  
  private final XmlModel model;
}

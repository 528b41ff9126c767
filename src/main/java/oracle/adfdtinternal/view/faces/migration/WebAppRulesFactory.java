/*
 * Maps web.xml nodes to migration rules. A servlet-class naming the old resource servlet gets its
 * text rewritten, and adfFaces filter and filter-mapping elements are removed. param-name text
 * under the old package prefix is renamed. The constructor resolves the web-app namespace from the
 * model and builds four qualified names from it. getRulesImpl compares each node's namespace and
 * local name against them. Every rule carries the same model.
 */
package oracle.adfdtinternal.view.faces.migration;

import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdt.view.common.migration.RulesFactory;
import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdt.view.common.migration.rule.RemoveRule;
import oracle.adfdt.view.common.migration.rule.TextModifyRule;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Node;

/**
 * A Rules Factory for web.xml
 *
 */
public class WebAppRulesFactory extends RulesFactory
{
  static RulesFactory createWebAppRulesFactory(Node node)
  {
    return new WebAppRulesFactory(node);
  }

  private WebAppRulesFactory(Node node)
  {
    // model must be assigned before the namespace lookup below, because _getNs reads it.
    model = MigrationManager.getInstance().getXmlModel(node);
    
    // What is the web app namespace?
    webapp_ns = _getNs();    
    servletClass = QualifiedName.getQualifiedName(webapp_ns, "servlet-class");
    filter = QualifiedName.getQualifiedName(webapp_ns, "filter");
    filterMapping = QualifiedName.getQualifiedName(webapp_ns, "filter-mapping");
    paramName = QualifiedName.getQualifiedName(webapp_ns, "param-name");
  }
  
  @Override
  protected List<MigrationRule> getRulesImpl(org.w3c.dom.Node node)      
  {
    QualifiedName qName = QualifiedName.getQualifiedName(node.getNamespaceURI(),
                                                         node.getLocalName());

    List<MigrationRule> rules = new ArrayList<MigrationRule>(5);
    
    // if the qName is in the servletClass set (namely resource servlet mappings)
    // and the param contains 'oracle.adf.view.faces.webapp.ResourceServlet' then change
    // it to "org.apache.myfaces.trinidad..."
    String oldContent = DomUtils.getTextNodeValue(node);
    // The branches are exclusive, so a node matches at most one name and yields at most one rule.
    if(qName.equals(servletClass))       
    {
      // Only an exact, whole-text match is rewritten. A servlet-class naming any other class gives
      // an empty list.
      if("oracle.adf.view.faces.webapp.ResourceServlet".equals(oldContent))
      {                          
        rules.add(_getTextModifyRule(node,"org.apache.myfaces.trinidad.webapp.ResourceServlet")); 
      }
    } 
    else
    //	if the qName is in the filter set (namely the ADFFaces filter)
    if(qName.equals(filter))
    {
      // When FacesMigrationUtils reports that the element's filter name matches "adfFaces", the
      // whole element is scheduled for removal rather than edited.
      if(FacesMigrationUtils.isMatchingFilterName(node, "adfFaces"))
      {
        rules.add(_getRemoveRule(node));
      }
    } 
    else 
    //    if the qName is in the filterMapping set (namely the ADFFaces filter mapping)
    if(qName.equals(filterMapping))
    {
      if(FacesMigrationUtils.isMatchingFilterName(node, "adfFaces"))
      {
        rules.add(_getRemoveRule(node));
      }
    } 
    else 
    //    If the qName is the paramName, alter it
    if(qName.equals(paramName))
    {
      // Every param-name is passed through, and names without the old prefix get no new value, so
      // _getTextModifyRule returns null for them.
      rules.add(_getTextModifyRule(node, _getNewParamValue(oldContent))); 
    }
    return rules;
  }
  
  /***************************************************************************
   * Private method to generate the text modify rules
   * 
   */
  private MigrationRule _getTextModifyRule(org.w3c.dom.Node node,String newContent)
  {
    // A null replacement text produces no rule and returns null.
    if (newContent != null)
    {
      TextModifyRule.TextModifyRuleParam tmrp = new TextModifyRule.TextModifyRuleParam();
      tmrp.setModel(model);
      tmrp.setNode(node); 
      tmrp.setNewValue(newContent);
      return MigrationManager.getInstance().getRule(tmrp);
    }
    return null;
  }
  
  private MigrationRule _getRemoveRule(org.w3c.dom.Node node)
  {
    // A null node produces no rule and returns null.
    if(node != null)
    {
      RemoveRule.RemoveRuleParam rrp = new RemoveRule.RemoveRuleParam();
      rrp.setModel(model);
      rrp.setNode(node);
      return MigrationManager.getInstance().getRule(rrp);
    }
    return null;
  }

  private String _getNewParamValue(String oldValue)
  {
    String newBaseValue = null;
    // oldValue must be non-null. Only the part after the last dot is kept, so
    // "oracle.adf.view.faces.webapp.X" becomes "org.apache.myfaces.trinidad.X" and any middle
    // package segments are dropped.
    if(oldValue.startsWith("oracle.adf.view.faces"))
    {
      newBaseValue ="org.apache.myfaces.trinidad";
    }
    if (newBaseValue == null)
    {
      return null;
    }
    return newBaseValue.concat(oldValue.substring(oldValue.lastIndexOf(".")));   
  }

  private String _getNs()
  {
    return FacesMigrationUtils.getWebAppNs(model);
  }
  
  private final XmlModel model;
  /**
   * These names depend on webapp_ns, so matching only works for documents in the namespace found
   * at construction.
   */
  private final QualifiedName servletClass;
  private final QualifiedName filter;
  private final QualifiedName filterMapping;
  private final QualifiedName paramName;
  private final String webapp_ns;
}

/*
 * Produces migration rules for the nodes of an ADF Faces skins document, working on the XmlModel
 * of the given IDE node. Each node is matched by qualified name in the ADF Faces skin namespace.
 * The skins root gets its default namespace rewritten to the Trinidad skin namespace, and the text
 * of id, family, render-kit-id and style-sheet-name elements is rewritten to suede or Trinidad
 * values. After an id element has been handled, the skinMigrated flag makes every later skin
 * element be commented out whole. The flag lives on the factory, so the result depends on the
 * order in which nodes arrive.
 */
package oracle.adfdtinternal.view.faces.migration;

import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdt.view.common.migration.RulesFactory;
import oracle.adfdt.view.common.migration.rule.AddRule;
import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdt.view.common.migration.rule.RemoveRule;
import oracle.adfdt.view.common.migration.rule.TextModifyRule;
import oracle.adfdt.view.common.migration.utils.SetupUtils;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Node;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class ADFFacesSkinsFileRulesFactory extends RulesFactory {

  static ADFFacesSkinsFileRulesFactory createADFFacesSkinsFileRulesFactory(Node node) {
    return new ADFFacesSkinsFileRulesFactory(node);
  }

  private ADFFacesSkinsFileRulesFactory(Node node) {
    this.model = MigrationManager.getInstance().getXmlModel(node);
  }

  @Override
  protected List<MigrationRule> getRulesImpl(org.w3c.dom.Node node) {
    List<MigrationRule> rules = new ArrayList<MigrationRule>(5);
    final QualifiedName qName = SetupUtils.getQName(node);
    
    org.w3c.dom.Node ns = null;
    // The remove check runs first and returns at once, so a removed skin gets no other rules.
    if (_isRemoved(node, qName)) {
      rules.add(_getRemoveRule(node, qName));
      return rules; 
    }    
    if (qName.equals(SKINS)) {
      
      NamedNodeMap attributes = node.getAttributes();
      for (int k = 0; k< attributes.getLength(); k++) {
          org.w3c.dom.Node attribute = attributes.item(k);
          if (attribute.getLocalName().equals("xmlns")) {
              ns = attribute;
              break;
          }
      }      
      if (ns != null) {
        _addTextModifyRule(rules, ns, NEW_SKIN_NS);
      }
    }
    
    if (qName.equals(ID)) {
      String newContent = null;
      final String oldContent = DomUtils.getTextNodeValue(node);
      // Values already starting with suede are left alone. Otherwise the suffix picks the target,
      // for example "oracle.desktop" becomes "suede.desktop", and any other suffix gets no rule.
      if (!oldContent.startsWith("suede")) {
        if (oldContent.endsWith("desktop")) {
          newContent = "suede.desktop";
        } else if (oldContent.endsWith("core")) {
          newContent = "suede.core";
        } else if (oldContent.endsWith("pda")) {
          newContent = "suede.pda";
        }
        
        if (newContent != null) {
          _addTextModifyRule(rules, node, newContent);
        }
      }
      // Set for every id element, even when no rule was added, so from here on skin elements are
      // removed.
      skinMigrated = true;
    } else if (qName.equals(FAMILY)) {
      final String oldContent = DomUtils.getTextNodeValue(node);
      // For example, family "oracle" becomes "suede", while "suede" or any value starting with it
      // is kept.
      if (!oldContent.startsWith("suede")) {
        _addTextModifyRule(rules, node, "suede");
      }
    } else if (qName.equals(RENDER_KIT_ID)) {
      String newContent = null;
      final String oldContent = DomUtils.getTextNodeValue(node);
      // Only these three exact render kit ids are mapped; any other value keeps its text.
      if (oldContent.equals("oracle.adf.core")) {
        newContent = "org.apache.myfaces.trinidad.core";
        
        
      } else if (oldContent.equals("oracle.adf.desktop")) {
        newContent = "org.apache.myfaces.trinidad.desktop";
        
      } else if (oldContent.equals("oracle.adf.pda")) {
        newContent = "org.apache.myfaces.trinidad.pda";
      }
      if (newContent != null) {
        _addTextModifyRule(rules, node, newContent);
      }
    } else if (qName.equals(STYLE_SHEET_NAME)) {
      final String oldContent = DomUtils.getTextNodeValue(node);
      
      // Any name ending in suede.css is kept; for example "skins/oracle/oracle.css" becomes
      // "skins/suede/suede.css".
      if (!oldContent.endsWith("suede.css")) {
        _addTextModifyRule(rules, node, "skins/suede/suede.css");
      }
    }  
    return rules;
  }

  private boolean _isRemoved(org.w3c.dom.Node node, QualifiedName qName) {
    // True only for skin elements, and only once an id element has set the flag.
    if (skinMigrated == true && qName.equals(SKIN)) {
      return true;
    }
    return false;
  }

  private MigrationRule _getRemoveRule(org.w3c.dom.Node node,
                                       QualifiedName qName) {
    RemoveRule.RemoveRuleParam rrp = new RemoveRule.RemoveRuleParam();
    rrp.setModel(model);
    rrp.setNode(node);
    // The skin element is commented out rather than deleted, and its children are not visited, so
    // they get no rules of their own.
    rrp.setVisitChildren(false);
    rrp.setCommentOut(true);
    return MigrationManager.getInstance().getRule(rrp);
  }

  private void _addTextModifyRule(List<MigrationRule> rules, org.w3c.dom.Node node,
                                  String newContent) {
    TextModifyRule.TextModifyRuleParam tmrp = new TextModifyRule.TextModifyRuleParam();
    tmrp.setModel(model);
    tmrp.setNode(node);
    tmrp.setNewValue(newContent);
    rules.add(MigrationManager.getInstance().getRule(tmrp));
  }


  /**
   * Builds a rule that inserts newNode under parentNode; parentNode must be an Element because of
   * the cast.
   */
  private void _addAddNodeRule(final List<MigrationRule> rules,
                               org.w3c.dom.Node parentNode, final org.w3c.dom.Node newNode) {
    AddRule.AddRuleParam arp = new AddRule.AddRuleParam();
    arp.setModel(model);
    arp.setNode(newNode);
    arp.setParent((Element)parentNode);
    rules.add(MigrationManager.getInstance().getRule(arp));
  }

  /**
   * The element is created in the model's document but not attached to any parent.
   */
  private Element _createElement(final String ns, final String name) {
    return this.model.getDocument().createElementNS(ns, name);
  }

  private static QualifiedName _getQName(String name) {
    return QualifiedName.getQualifiedName("http://xmlns.oracle.com/adf/view/faces/skin", name,
                                          name);
  }

  private static final QualifiedName SKIN = _getQName("skin");
  private static final QualifiedName SKINS = _getQName("skins");
  private static final QualifiedName ID = _getQName("id");  
  private static final QualifiedName FAMILY = _getQName("family");  
  private static final QualifiedName RENDER_KIT_ID = _getQName("render-kit-id");
    
  private static final QualifiedName STYLE_SHEET_NAME = _getQName("style-sheet-name");    
  private static final String NEW_SKIN_NS = "http://myfaces.apache.org/trinidad/skin";  
  private XmlModel model;
  /**
   * Starts false and is only ever set to true, so it is never reset during the factory's life.
   */
  private boolean skinMigrated;
}

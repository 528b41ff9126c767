/*
 * Builds the migration rules that turn an ADF Faces JSP page into Trinidad markup, one DOM element
 * at a time. getRulesImpl does one of two things. For an element with no Trinidad counterpart it
 * returns removal rules. Otherwise it returns, in a fixed order, value rewrites, attribute
 * removals and renames, an element rename into the new namespaces, added attributes and added
 * converter children. Some removals must move content into other elements, so the _gather methods
 * record add rules keyed by the receiving node in contributingRules, and ordering links in
 * precedingList; contributeRulesForOtherNodesImpl and getPrecedingExecutingNodesImpl return these
 * only after getRulesImpl has handled the node. Removing bound elements also yields rules that
 * edit or comment out page definition bindings in their own transaction.
 */
package oracle.adfdtinternal.view.faces.migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.view.common.migration.MigrationContext;
import oracle.adfdt.view.common.migration.MigrationException;
import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdt.view.common.migration.Migrator;
import oracle.adfdt.view.common.migration.RulesFactory;
import oracle.adfdt.view.common.migration.rule.AddRule;
import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdt.view.common.migration.rule.RemoveRule;
import oracle.adfdt.view.common.migration.rule.RenameRule;
import oracle.adfdt.view.common.migration.rule.RuleParam;
import oracle.adfdt.view.common.migration.rule.TextModifyRule;
import oracle.adfdt.view.common.migration.utils.SetupUtils;
import oracle.adfdt.view.rich.binding.util.ADFDatabindingUtils;
import oracle.adfdt.view.rich.binding.util.ADFReferenceUtils;
import oracle.adfdt.view.rich.binding.util.BindingReference;
import oracle.adfdtinternal.model.ide.jdev.JDevDataControlManager;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.task.NonValidatingTransactionTask;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.model.Workspace;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.util.Pair;
import oracle.jdevimpl.webapp.jsp.JspMetadataResolver;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One instance is made per IDE node, and its maps fill up as getRulesImpl runs over that page's
 * elements, so its state is tied to a single page.
 */
public class JspRulesFactory extends RulesFactory {

  /**
   * Package-level entry point; the constructor is private, so instances are only made here.
   */
  static JspRulesFactory createJspRulesFactory(oracle.ide.model.Node node, 
                                                      Migrator migrator) {
    return new JspRulesFactory(node, migrator);
  }

  // Private Constructor
  private JspRulesFactory(oracle.ide.model.Node node, 
                             Migrator migrator) {
    // The page's XML model comes from the migration manager; every element and attribute created
    // below belongs to this model's document, and every rule built here targets it.
    this.model = MigrationManager.getInstance().getXmlModel(node);
    // Kept only so _getWorkspace can look up this migrator's migration context.
    this.migrator = migrator;
  }

  /**
   * Non-elements get an empty list. The node field is set before any helper runs, because
   * _getNewNode compares against it to avoid asking for rules of the element still being built.
   */
  protected List<MigrationRule> getRulesImpl(Node node)
    throws MigrationException {
    QualifiedName qName = SetupUtils.getQName(node);
    List<MigrationRule> rules = new ArrayList<MigrationRule>(5);
    if (!DomUtils.isElement(node)) {
      return rules;
    }
    // Set only for elements, after the early return, so it always holds the element whose rules
    // are being assembled.
    this.node = node;
    
    //check for removal rules
    if (_isRemoved(node, qName)) {
      //ensure rules are added in the right order
      _addRules(rules, _getRemoveRules(node, qName));
      // A removed element gets nothing else, so an element that is removed never also gets value,
      // rename or add rules.
      return rules;
    }
    
    //attribute value changes
    _addRules(rules, _getAttrValueModifyRules((Element)node, qName));
    
    //attribute removal
    _addRules(rules, _getAttrRemoveRules((Element)node, _getRemovedAttrs(node, qName), qName));
    
    //attribute renaming
    _addRules(rules, _getAttrRenameRules((Element)node, _getRenamedAttrs(node, qName)));
    
    //element renaming
    _addRules(rules, _getElemRenameRules(node, qName));
    
    //attribute addition
    _addRules(rules, _getAttrAddRules(qName));
    
    //children addition
    _addRules(rules, _getChildrenAddRules(node, qName));
    // The order of the calls above matters. _getElemRenameRules sets the newNode field, which
    // _getAttrAddRules uses as the parent of the added hint attribute. If the attribute addition
    // ran before the element rename, the hint would go to the previous element's replacement.
    return rules;
  }
  
  /**
   * Returns the map built while this node's rules were gathered, from each receiving node to the
   * add rules to run on it. It is null before getRulesImpl has handled the node, and null for
   * nodes that move no content.
   */
  protected Map<Node, List<MigrationRule>> contributeRulesForOtherNodesImpl(Node node) {
    return contributingRules.get(node);
  }
  
  /**
   * Returns the nodes recorded as preceding this one by _setPrecedingNode or _isRemoved; null when
   * none were recorded.
   */
  protected List<Node> getPrecedingExecutingNodesImpl(Node node) {
    return precedingList.get(node);
  }
  
  /**
   * Handles a tableSelectOne or tableSelectMany element. It adds rowSelection to the enclosing
   * table, makes sure the table has an actions facet, and moves the select element's children into
   * that facet.
   */
  private void _gatherTableSelectContributingRules(Node node)
      throws MigrationException {
    QualifiedName qName = SetupUtils.getQName(node);
    if (qName != null) {
      Map<Node, List<MigrationRule>> m = new HashMap<Node, List<MigrationRule>>(); 
      // Two levels up from the select element: first its selection facet, then the table.
      // tableSelectMany gives rowSelection="multiple", and tableSelectOne gives "single".
      Node ancestor = DomUtils.getAncestor(model.getTreeTraversal(), node, 2);
      String value = qName.equals(TABLE_SELECT_MANY) ? "multiple" : "single";
      List<MigrationRule> rules = new ArrayList<MigrationRule>(5);
      // The attribute goes on the table's renamed replacement, not the old table, since the old
      // element is swapped out by a rename rule.
      rules.add(_getAddRule(_createAttr("rowSelection", value), _getNewNode(ancestor)));
      // All rules aimed at the table share the list stored under the table in m: the rowSelection
      // attribute and any new facet.
      Node facet = _gatherFacetRules(ancestor, "actions", m, rules);
      _gatherFacetContentRules(facet, node, m);
      // Lists each element child of the select element as preceding it.
      _setPrecedingChildNodes(node);
      // Stored under the select element, so contributeRulesForOtherNodesImpl returns it when asked
      // about this node.
      contributingRules.put(node, m);
    }
  }
  
  /**
   * Adds every element child of node to node's own preceding list; text and comment children are
   * skipped.
   */
  private void _setPrecedingChildNodes(Node node) {
    TreeTraversal tt = model.getTreeTraversal();
    for (Node n = tt.getFirstChild(node); n != null; n = n.getNextSibling()) {
      if (DomUtils.isElement(n)) {
        _setPrecedingNode(node, n);
      }
    }
  }
  
  /**
   * Finds the element that will stand for n once migrated. A node not yet in the document (created
   * by this class) is its own replacement. For a node in the page, its rules are fetched and the
   * new node of the last rename rule wins; with no rename rule, n itself is returned.
   */
  private Node _getNewNode(Node n) throws MigrationException {
    if (!model.isInModelDocumentHierarchy(n)) {
      return n;
    }
    List<MigrationRule> l = null;
    // For the element currently being processed, only its rename rules are built, so getRules is
    // not re-entered while that element's rules are assembled. nodeMappings makes this return the
    // same new element that getRulesImpl's own rename produced.
    if (n.equals(node)) {
      l = _getElemRenameRules(node, SetupUtils.getQName(node)); 
    } else {
      l = getRules(n);
    }
    Node nn = n;
    for (MigrationRule mr : l) {
      RuleParam rp = (RuleParam)mr.getParam();
      if (rp instanceof RenameRule.RenameRuleParam) {
        RenameRule.RenameRuleParam rr = (RenameRule.RenameRuleParam)rp;
        nn = rr.getNewNode();
      }
    }
    return nn;
  }
  
  /**
   * Returns the named facet under ancestor, creating a detached f:facet when there is none. A
   * created facet gets an add rule into ancestor's replacement and is recorded with ancestor as
   * preceding it. rules is stored under ancestor in m even when nothing was added here, so earlier
   * entries such as rowSelection still reach it.
   */
  private Node _gatherFacetRules(Node ancestor, String name, Map<Node, List<MigrationRule>> m, 
      List<MigrationRule> rules) throws MigrationException {
    // _getFacetChild gives null both when no such facet exists and when ancestor is outside the
    // document.
    Node facet = _getFacetChild(ancestor, name);
    if (facet== null) {
      facet = _createElement(FACET.getNamespace(), "f", FACET.getName());
      ((Element)facet).setAttributeNS(null, "name", name);
      rules.add(_getAddRule(facet, _getNewNode(ancestor)));
      _setPrecedingNode(facet, ancestor);
    }
    m.put(ancestor, rules);
    return facet;
  }
  
  /**
   * Moves node's children into facet and returns the element that ends up holding them, or null
   * when node has no children. A single child going into an empty facet is added directly; any
   * larger total needs one wrapping panel group. Example: two children in node and none in facet
   * gives 2 > 1, so they are wrapped.
   */
  private Node _gatherFacetContentRules(Node facet, Node node, Map<Node, List<MigrationRule>> m) 
      throws MigrationException {
    List<MigrationRule> rules = new ArrayList<MigrationRule>(5); 
    TreeTraversal tt = model.getTreeTraversal();
    // Both counts come from the model's tree traversal and include every child node, not only
    // elements.
    int numNodeChildren = tt.getChildCount(node);
    if (numNodeChildren == 0) {
      return null;
    }
    int numFacetChildren = tt.getChildCount(facet);
    Node content = node.getFirstChild();
    if ((numNodeChildren+numFacetChildren) > 1) {
      //need to wrap in panelGroup or something
      //if we find a panelGroup inside, use that one 
      content = _getChildNode(facet, PANEL_GROUP);
      if (content != null) {
        _gatherAddChildrenRules(rules, content, node);
        m.put(content, rules);
        return content;
      } else {
        // Otherwise, if node holds an old panelGroup, node's element children (that panelGroup
        // included) go straight into the facet, and the panelGroup is recorded as preceded by the
        // facet.
        content = _getChildNode(node, PANEL_GROUP);
        if (content != null) {
          //add the old content to the facet as a panelGroupLayout
          _gatherAddChildrenRules(rules, facet, node);
          m.put(facet, rules);
          _setPrecedingNode(content, facet);
          return content;
        }
      }
      // Neither side has a panel group, so a new horizontal panelGroupLayout is made to hold both
      // node's children and the facet's existing children.
      content = _createPanelGroupLayout();
      //don't add to the doc if one of the ancestor's is not
      if (!model.isInModelDocumentHierarchy(facet)) {    
        // A facet created by this class is still detached, so the wrapper is attached to it
        // directly rather than through an add rule.
        facet.appendChild(content);
      } else {
        // For a facet already in the page, the wrapper is added by a rule stored under the facet's
        // key in m.
        m.put(facet, Collections.singletonList(_getAddRule(content, facet)));
      }
      _setPrecedingNode(content, facet); 
      _gatherAddChildrenRules(rules, content, node);
      // For a detached facet this adds nothing, because _gatherAddChildrenRules returns early, so
      // a new facet contributes no children of its own.
      _gatherAddChildrenRules(rules, content, facet);
      m.put(content, rules);
      return content;
    } else {
      // Exactly one child in node and an empty facet: node's first child is added straight under
      // the facet.
      m.put(facet, Collections.singletonList(_getAddRule(content, facet)));
      _setPrecedingNode(content, facet);
      return content;
    }
  }
  
  /**
   * Appends an add rule for each element child of oldParent, targeting newParent's replacement,
   * and lists newParent as preceding each moved child. Nothing happens when oldParent is detached
   * or has no children.
   */
  private void _gatherAddChildrenRules(List<MigrationRule> rules, Node newParent, Node oldParent) 
      throws MigrationException {
    //don't add to the doc if one of the ancestor's is not
    if (!model.isInModelDocumentHierarchy(oldParent)) {
      return;
    }
    TreeTraversal tt = model.getTreeTraversal();
    int count = tt.getChildCount(oldParent);
    if (count == 0) {
      return;
    }
    for (Node n = tt.getFirstChild(oldParent); n != null; n = tt.getNextSibling(n)) {
      if (DomUtils.isElement(n)) {
        rules.add(_getAddRule(n, _getNewNode(newParent)));
        _setPrecedingNode(n, newParent);
      }
    }
  }
  
  /**
   * Appends precedingNode to node's list in precedingList, creating the list on first use;
   * duplicates are kept.
   */
  private void _setPrecedingNode(Node node, Node precedingNode) {
    List<Node> nodes = precedingList.get(node);
    if (nodes == null) {
      nodes = new ArrayList<Node>();
    }
    nodes.add(precedingNode);
    precedingList.put(node, nodes);
  }
  
  /**
   * Returns the first element child of node whose qualified name equals qName. The result is null
   * when none matches, because the loop variable is null once the siblings run out, and null when
   * node is detached.
   */
  private Node _getChildNode(Node node, QualifiedName qName) {
    //don't add to the doc if one of the ancestor's is not
    if (!model.isInModelDocumentHierarchy(node)) {
      return null;
    }
    TreeTraversal tt = model.getTreeTraversal();
    Node n;
    for (n = tt.getFirstChild(node); n != null; n = tt.getNextSibling(n)) {
      if (DomUtils.isElement(n)) {
        if (SetupUtils.getQName(n).equals(qName)) {
          return n;
        }
      }
    }
    return n;
  }
  
  /**
   * Looks up an f:facet child whose name attribute equals name; null when there is none or when
   * node is detached.
   */
  private Node _getFacetChild(Node node, String name) {
    //don't add to the doc if one of the ancestor's is not
    if (!model.isInModelDocumentHierarchy(node)) {
      return null;
    }
    TreeTraversal tt = model.getTreeTraversal();
    for (Node n = tt.getFirstChild(node); n != null; n = tt.getNextSibling(n)) {
      if (DomUtils.isElement(n)) {
        if (SetupUtils.getQName(n).equals(FACET)) {
          String v = ((Element)n).getAttributeNS(null, "name");
          if (v != null) {
            if (v.equals(name)) {
              return n;
            }
          }
        }
      }
    }
    return null;
  }
  
  /**
   * For a panelPage with a non-empty title, moves the title into the page's branding facet as an
   * outputText. getAttributeNS gives an empty string for a missing attribute, and the length check
   * treats that as no title. Rules for the page itself go in map under node; rules for the facet's
   * content go under the facet or its wrapper.
   */
  private void _gatherPanelPageTitleRules(Node node) throws MigrationException {
    Map<Node, List<MigrationRule>> map = new HashMap<Node, List<MigrationRule>>();
    String v = ((Element)node).getAttributeNS(null, "title");
    if (v == null || v.length() == 0) {
      return;
    }
    // The new outputText carries the old title as its value attribute.
    Node p = _createElement("http://myfaces.apache.org/trinidad", "tr", "outputText");
    ((Element)p).setAttributeNS(null, "value", v);
    Node facet = _gatherFacetRules(node, "branding", map, new ArrayList<MigrationRule>());
    List<MigrationRule> rules =
      new ArrayList<MigrationRule>();
    // A facet that already has children gets a panel group, so the title can sit beside them; an
    // empty facet takes the outputText directly.
    if (model.getTreeTraversal().getChildCount(facet) >= 1) {
      Node content = _getChildNode(facet, PANEL_GROUP);
      if (content == null) {
        content = _createPanelGroupLayout();
        map.put(facet, 
            Collections.singletonList(
              _getAddRule(content, facet)));
        _setPrecedingNode(content, facet);
      }
      // Only a wrapper created just above is still detached, and in that case the facet's current
      // children are moved into it; an existing panelGroup keeps its own children.
      if (!model.isInModelDocumentHierarchy(content)) {
        _gatherAddChildrenRules(rules, content, facet);
      }
      rules.add(_getAddRule(p, _getNewNode(content)));
      _setPrecedingNode(p, content);
      map.put(content, rules);
    } else {
      rules.add(_getAddRule(p, facet));
      _setPrecedingNode(p, facet);
      map.put(facet, rules);
    }
    // Replaces any map already stored for node in contributingRules.
    contributingRules.put(node, map);
  }
  
  /**
   * Moves one child of an element in the webcache namespace up into that element's parent, at pos,
   * which is just before the element. _isRemoved calls this once per child. Each call reuses the
   * map and list already stored for node, so the rules pile up in child order. Both the child and
   * node are recorded as preceded by the parent.
   */
  private void _gatherADFCacheContributingRules(Node node, Node child, DomPosition pos) 
      throws MigrationException {
    TreeTraversal tt = model.getTreeTraversal();
    if (tt.getChildCount(node) == 0) {
      return;
    }

    Node parent = node.getParentNode();
    Map<Node, List<MigrationRule>> map = _getContributingRulesMap(node);
    List<MigrationRule> rules = _getContributingRules(map, parent);
    rules.add(_getAddRule(child, _getNewNode(parent), pos));
    _setPrecedingNode(child, parent);
    _setPrecedingNode(node, parent);
    
    map.put(parent, rules);
    contributingRules.put(node, map);
  }

  /**
   * Moves the first element child of a panelPage messages or actions facet up into the panelPage
   * replacement at the given index. Other children of the facet are not moved here.
   */
  private void _gatherPanelPageContributingRules(Node node, Integer index) 
      throws MigrationException {
    Node child = DomUtils.getFirstElementChild(node);
    if (child == null) {
      return;
    }

    Node parent = node.getParentNode();
    Map<Node, List<MigrationRule>> map = _getContributingRulesMap(node);
    List<MigrationRule> rules = _getContributingRules(map, parent);
    rules.add(_getAddRule(child, _getNewNode(parent), index));
    _setPrecedingNode(child, parent);
    _setPrecedingNode(node, parent);
    
    map.put(parent, rules);
    contributingRules.put(node, map);
  }
  
  /**
   * Returns the map already stored for n, or a new one that is not stored; callers must put it
   * back into contributingRules.
   */
  private Map<Node, List<MigrationRule>> _getContributingRulesMap(Node n) {
    Map<Node, List<MigrationRule>> map = contributingRules.get(n);
    if (map == null) {
      map = new HashMap<Node, List<MigrationRule>>();
    }
    return map;
  }
  
  /**
   * Returns the list stored under n, or a new list that is not stored; callers put it back into
   * the map.
   */
  private List<MigrationRule> _getContributingRules(Map<Node, List<MigrationRule>> map, Node n) {
    List<MigrationRule> rules = map.get(n);
    if (rules == null) {
      rules = new ArrayList<MigrationRule>(1);
    }
    return rules;
  }
  
  /**
   * Builds a detached horizontal panelGroupLayout in the Trinidad namespace, used to wrap several
   * nodes that must share one facet.
   */
  private Node _createPanelGroupLayout() {
    Node pgl = _createElement(
      "http://myfaces.apache.org/trinidad", "tr", "panelGroupLayout");
    ((Element)pgl).setAttributeNS(null, "layout", "horizontal");
    return pgl;
  }
  
  /**
   * Creates a no-namespace attribute in the page's document; it stays detached until a rule adds
   * it.
   */
  private Attr _createAttr(String name, String value) {
    Attr a = model.getDocument().createAttributeNS(null, name);
    a.setNodeValue(value);
    return a;
  }
  
  /**
   * Creates a detached element whose qualified name is pfx:name in namespace ns.
   */
  private Element _createElement(String ns, String pfx, String name) {
    return  model.getDocument().createElementNS(ns, (pfx+":"+name));
  }

  /**
   * Returns a single rename rule from node to its new element, or an empty list when node's
   * namespace has no mapping. The replacement is created once per node and cached in nodeMappings,
   * so getRulesImpl and _getNewNode see the same object. Example: panelForm in the ADF Faces
   * namespace becomes tr:panelFormLayout. Sets the newNode field as a side effect.
   */
  private List<MigrationRule> _getElemRenameRules(Node node,
                                                             QualifiedName qName) {
    Pair<String, String> p = _getNamespaceAndPfx(qName);
    if (p == null) {
      return Collections.emptyList();
    }
    newNode = nodeMappings.get(node);
    if (newNode == null) {
      newNode = _createElement(p.getFirst(), p.getSecond(), _getNewLocalName(qName));
      nodeMappings.put(node, newNode);
    }
    return Collections.singletonList(_getRenameRule(node, newNode));
  }
  
  /**
   * Returns one remove rule per attribute of elem whose local name is in removedAttrs. Matching is
   * by local name only, so a namespace declaration such as xmlns:af matches the name af.
   */
  private List<MigrationRule> _getAttrRemoveRules(Element elem, 
                                                         List<String> removedAttrs, QualifiedName qName) {
    if (removedAttrs.isEmpty()) {
      return Collections.emptyList();
    }
    NamedNodeMap nnm = elem.getAttributes(); 
    List<MigrationRule> list = new ArrayList<MigrationRule>(5);
    for (int i=0; i<nnm.getLength(); i++) {
      Node n = nnm.item(i);
      for (String s : removedAttrs) {
        if (n.getLocalName().equals(s)) {
          list.add(_getRemoveRule(n, qName));
          break;
        }
      }
    }
    return list;
  }
  
  /**
   * Returns a rename rule for each attribute whose local name is a key of renamedAttrs. The target
   * is a new no-namespace attribute named by the mapped value, created here without a value.
   */
  private List<MigrationRule> _getAttrRenameRules(Element elem, 
                                                         Map<String, String> renamedAttrs) {
    if (renamedAttrs.isEmpty()) {
      return Collections.emptyList();
    }
    NamedNodeMap nnm = elem.getAttributes(); 
    List<MigrationRule> list = new ArrayList<MigrationRule>(5);
    Set<String> attrs = renamedAttrs.keySet();
    for (int i=0; i<nnm.getLength(); i++) {
      Node n = nnm.item(i);
      for (String s : attrs) {
        if (n.getLocalName().equals(s)) {
          list.add(_getRenameRule(n, model.getDocument().createAttributeNS(null, renamedAttrs.get(s))));
          break;
        }
      }
    }
    return list;
  }

  /**
   * Maps an old namespace to a new namespace and prefix. The ADF Faces namespace goes to Trinidad
   * with prefix tr, except attribute and validator, which go to the JSF core namespace with prefix
   * f. The ADF Faces html namespace goes to trh. Any other namespace, null included, returns null,
   * so the element is not renamed.
   */
  private Pair<String, String> _getNamespaceAndPfx(QualifiedName qName) {
    String oldNs = qName.getNamespace();
    if (oldNs == null) {
      return null;
    }
    String ns = null;
    String pfx = null;
    if (oldNs.equals("http://xmlns.oracle.com/adf/faces")) {
      if (qName.equals(ATTRIBUTE) || qName.equals(VALIDATOR)) {
        ns = "http://java.sun.com/jsf/core";
        pfx = "f";
      } else {
        ns = "http://myfaces.apache.org/trinidad";
        pfx = "tr";
      }
    } else if (oldNs.equals("http://xmlns.oracle.com/adf/faces/html")) {
      ns = "http://myfaces.apache.org/trinidad/html";
      pfx = "trh";
    }
    if (ns != null && pfx != null) {
      return new Pair<String, String>(ns, pfx);
    }
    return null;
  }
  
  /**
   * Copies newRules into rules, skipping nulls; the page definition rule builders return null when
   * no binding is found.
   */
  private void _addRules(List<MigrationRule> rules, List<MigrationRule> newRules) {
    for (MigrationRule r : newRules) {
      if (r != null) {
        rules.add(r);
      }
    }
  }
  
  /**
   * Decides whether a RemoveRule leaves the removed markup behind as a comment. Removals under the
   * JSP root (its namespace declarations), taglib directives, table select elements, selection
   * facets, the panelPage messages and actions facets, and the panelPage title attribute are
   * silent; the selects, facets and title have their content or value moved elsewhere. Everything
   * else is commented out.
   */
  private boolean _commentOut(Node node, QualifiedName qName) {
    if (qName.equals(DIRECTIVE_TAGLIB_2_1) || qName.equals(DIRECTIVE_TAGLIB_2_0)) {
      return false;
    } else if (qName.equals(JSP_ROOT)) {
      return false;
    } else if (qName.equals(TABLE_SELECT_ONE) || qName.equals(TABLE_SELECT_MANY)) {
      return false;
    } else if (_isFacet(node, qName, TABLE, "selection")) {
      return false;
    } else if (_isFacet(node, qName, TREE_TABLE, "selection")) {
      return false;
    } else if (_isFacet(node, qName, PANEL_PAGE, "messages")) {
      return false;
    } else if (_isAttribute(node, PANEL_PAGE, "title")) {
      return false;
    } else if (_isFacet(node, qName, PANEL_PAGE, "actions")) {
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * Tells the RemoveRule whether to walk into the removed node's children. True for table select
   * elements, selection facets, the panelPage messages and actions facets, and any element in the
   * webcache namespace, which are the cases whose content is moved out rather than dropped.
   */
  private boolean _getVisitChildren(Node node, QualifiedName qName) {
    String ns = qName.getNamespace();
    if (qName.equals(TABLE_SELECT_ONE) || qName.equals(TABLE_SELECT_MANY)) {
      return true;
    } else if (_isFacet(node, qName, TABLE, "selection")) {
      return true;
    } else if (_isFacet(node, qName, TREE_TABLE, "selection")) {
      return true;
    } else if (_isFacet(node, qName, PANEL_PAGE, "messages")) {
      return true;
    } else if (_isFacet(node, qName, PANEL_PAGE, "actions")) {
      return true; 
    } else if (ns != null && ns.equals("http://xmlns.oracle.com/adf/faces/webcache")) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * True when node is an f:facet whose parent has the qualified name parentQName and whose name
   * attribute equals facetName. A parent with no namespace gives a null qualified name and so
   * never matches.
   */
  private boolean _isFacet(Node node, QualifiedName qName, QualifiedName parentQName, 
      String facetName) {
    if (qName == null) {
      return false;
    }
    if (qName.equals(FACET)) {
      Node parent = node.getParentNode();
      QualifiedName qn = _getQName(parent.getNamespaceURI(), parent.getLocalName());
      String value = ((Element)node).getAttributeNS(null, "name");
      if (qn != null && qn.equals(parentQName) && value != null && value.equals(facetName)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * The qName passed here is the owning element's name, not the attribute's. This is true only for
   * the attribute called attrName of an owner with that name.
   */
  private boolean _isAttribute(Node node, QualifiedName qName, String attrName) {
    if (!DomUtils.isAttribute(node)) {
      return false;
    }
    Element o = ((Attr)node).getOwnerElement();
    if (!(SetupUtils.getQName(o).equals(qName))) {
      return false;
    }
    // Compares by identity with the owner's attribute of that name, so any other attribute of the
    // same owner fails.
    if (o.getAttributeNode(attrName) != node) {
      return false;
    }
    return true;
  }
  
  /**
   * True when a table's selectionState should be dropped: the project has no data binding, or the
   * table has no binding reference. When false, _getRenamedAttrs renames selectionState to
   * selectedRowKeys, so each table takes exactly one of the two paths.
   */
  private boolean _isSelectionStateRemoved(Node node)throws MigrationException {
    JDevXmlContext ctxt = (JDevXmlContext)model.getContext();
    if (!FacesMigrationUtils.projectUsesDatabinding(ctxt.getProject())) {
      return true;
    }
    if (ADFReferenceUtils.getRankingBindingReference(ctxt, (Element)node) == null) {
      return true;
    }
    return false;
  }
 
  /**
   * Builds the rules for a removed element: page definition deletes first, then page definition
   * edits, then the RemoveRule for the element itself. Entries may be null when no binding was
   * found; getRulesImpl drops those.
   */
  private List<MigrationRule> _getRemoveRules(Node node, QualifiedName qName) {
    List<MigrationRule> rules = new ArrayList<MigrationRule>(3);
    rules.addAll(_getPageDefBindingDeleteRules(node, qName));
    rules.addAll(_getPageDefBindingModifyRules(node, qName));
    rules.add(_getRemoveRule(node, qName));
    return rules;
  }
  
  /**
   * Returns page definition delete rules for bindings referenced inside the element. A region gets
   * at most one rule, a regionDef gets one per distinct binding, and anything else gets none. The
   * map pairs each binding element with the first page node that refers to it.
   */
  private List<MigrationRule> _getPageDefBindingDeleteRules(Node node, QualifiedName qName) {
    Map<Node, Node> map = null;
    Set<Node> set = null;
    if (qName.equals(REGION)) {
      map = _getBindings(node);
      set = map.keySet();
      //just take the first one and delete that
      if (!set.isEmpty()) {
        Node b = set.iterator().next();
        // The map goes from binding element to page node, so the page node is the first argument.
        return Collections.singletonList(
          _getPageDefBindingDeleteRule(map.get(b), b));
      }
    } else if (qName.equals(REGION_DEF)) {
      List<MigrationRule> rules = new ArrayList<MigrationRule>(15);
      map = _getBindings(node);
      set = map.keySet();
      for (Node b : set) {
        rules.add(_getPageDefBindingDeleteRule(map.get(b), b));
      }
      return rules;
    } 
    return Collections.emptyList();
  }
  
  /**
   * For a table or treeTable selection facet being removed, rewrites row references in page
   * definition action bindings so they point at the table binding. Example: with table binding id
   * t1 and Name among its AttrNames, "#{row.Name}" becomes "#{bindings.t1.Name}". Only the first
   * "row" is replaced, and rowKeyStr is accepted even when not listed.
   */
  private List<MigrationRule> _getPageDefBindingModifyRules(Node node, QualifiedName qName) {
    List<MigrationRule> rules = new ArrayList<MigrationRule>();
    if (qName.equals(FACET)) {
      String facetName = ((Element)node).getAttributeNS(null, "name");
      Node parent = node.getParentNode();
      QualifiedName qn = _getQName(parent.getNamespaceURI(), parent.getLocalName());
      if ((qn.equals(TABLE) || qn.equals(TREE_TABLE)) && facetName.equals("selection")) {
        String tableBindingName = _getBindingId(parent);
        if (tableBindingName != null) {
          Map<Node, Node> map = _getBindings(node);
          Set<Node> set = map.keySet();
          for (Node b : set) {
            if (b.getLocalName().equals("action")) {
              for (Node child = b.getFirstChild(); child != null; child = child.getNextSibling()) {
                NamedNodeMap nnm = child.getAttributes();
                for (int i = 0; nnm != null && i < nnm.getLength(); i++) {
                  Node a = nnm.item(i);
                  String s = a.getNodeValue();
                  String newValue = null;
                  // Both the #{ and ${ forms are handled here, while the page attribute rewrite in
                  // _getAttrValueModifyRules takes only #{.
                  if (s.startsWith("#{row.") || s.startsWith("${row.")) {
                    // The attribute name lies between the first dot and the last closing brace:
                    // "#{row.Name}" gives Name.
                    String attrName = s.substring(s.indexOf(".")+1, s.lastIndexOf("}"));
                    if ("rowKeyStr".equals(attrName) || 
                        _getAttrNamesFromTableBinding(parent).contains(attrName)) {
                      newValue = s.replaceFirst("row", "bindings."+tableBindingName);
                    }
                  }
                  if (newValue != null) {
                    rules.add(_getPageDefBindingModifyRule(map.get(b), a, newValue));
                  }
                } 
              }
            }
          }
        }
      }
    }
    return rules;
  }
  
  /**
   * Builds a rule that sets attribute a, which lives in a page definition, to newValue. b is the
   * page node whose binding reference names that page definition. Returns null when there is no
   * reference or no attribute.
   */
  private MigrationRule _getPageDefBindingModifyRule(Node b, Node a, String newValue) {
    BindingReference bindingRef = _getBindingRef(b);
    if (bindingRef != null && a != null) {
      final XmlContext ctxt = model.getContext();
      MigrationRule rule =
        new MigrationRule<RuleParam>() {
          protected void runImpl() {
            TextModifyRule.TextModifyRuleParam rp = (TextModifyRule.TextModifyRuleParam)getParam();
            XmlModel pageDefModel = rp.getModel();
            final Node n = rp.getNode();
            final String newValue = rp.getNewValue();
            if (pageDefModel != null && n != null) {
              final XmlContext pageDefCtxt = pageDefModel.getContext();
              new NonValidatingTransactionTask(){
                @Override
                protected final String getTransactionNameWithoutModelAccess() {
                    return "Modify Page Def Bindings"; 
                }
                protected void performTask(AbstractModel model) throws XmlCommitException {
                  // The page context's transaction token is created if missing and shared with the
                  // page definition context, so edits to both documents run under one token.
                  TransactionToken transToken = (TransactionToken) ctxt.getTransactionToken();
                  if (transToken == null) {
                    transToken = TransactionMediator.getInstance().createToken();
                  }
                  ctxt.setTransactionToken(transToken);
                  pageDefCtxt.setTransactionToken(transToken);
                  // Only attribute nodes get the new value; any other node is left unchanged.
                  if (DomUtils.isAttribute(n)) {
                    n.setNodeValue(newValue);
                  }
                }
              }.run(pageDefModel);
              // After the transaction, the migration manager is asked to save the page
              // definition's IDE document if needed.
              MigrationManager.getInstance()
                        .saveIfNeeded(((JDevXmlContext)pageDefCtxt).getIdeDocument());
              return;
            }
            // Reached only when the rule's param has no model or no node.
            throw new IllegalArgumentException("model or node cannot be null");
          }
        };
      TextModifyRule.TextModifyRuleParam rp = new TextModifyRule.TextModifyRuleParam();
      rp.setModel(bindingRef.getBindingXmlContext().getModel());
      rp.setNode(a);
      rp.setNewValue(newValue);
      rule.setParam(rp);
      return rule;
    } 
    return null;
  }
  
  /**
   * Collects the bindings referenced anywhere in node's subtree, node included, as a map from
   * binding element to referring page node.
   */
  private Map<Node, Node> _getBindings(Node node) {
    TreeTraversal tt = model.getTreeTraversal();
    Map<Node, Node> map = new HashMap<Node, Node>(15);
    _collectBindingsInSubTree(node, map, tt);
    return map;
  }
  
  /**
   * Visits a node before its children, so for a binding referenced twice the node met first in
   * document order is kept.
   */
  private void _collectBindingsInSubTree( Node n, Map<Node, Node> m, TreeTraversal tt) {
    _addBinding(n, m);
    for (Node c = tt.getFirstChild(n); c != null; c = tt.getNextSibling(c)) {
      _collectBindingsInSubTree(c, m, tt);
    }
  }
  
  private void _addBinding(Node n, Map<Node, Node> m) {
    if (!DomUtils.isElement(n)) {
      return;
    }
    BindingReference bindingRef = _getBindingRef(n);
    if (bindingRef != null) {
      Element e = bindingRef.getBindingElement(); 
      //lookup may not find it so only consider the first one found
      if (m.get(e) == null) {
        m.put(e, n);
      }
    }
  }

  /**
   * Ranking binding reference of an element; every caller treats null as no binding.
   */
  private BindingReference _getBindingRef(Node n) {
    return ADFReferenceUtils.getRankingBindingReference(model.getContext(), (Element)n);
  }
  
  /**
   * Builds a rule that replaces binding element b in its page definition with a comment holding
   * b's text. n is the page node whose binding reference yields the page definition model. Returns
   * null when that reference or b is missing.
   */
  private MigrationRule _getPageDefBindingDeleteRule(Node n, Node b) {
    BindingReference bindingRef = _getBindingRef(n);
    if (bindingRef != null && b != null) {
      final XmlContext ctxt = model.getContext();
      MigrationRule rule =
        new MigrationRule<RuleParam>() {
          protected void runImpl() {
            RuleParam rp = getParam();
            XmlModel pageDefModel = rp.getModel();
            final Node n = rp.getNode();
            if (pageDefModel != null && n != null) {
              final XmlContext pageDefCtxt = pageDefModel.getContext();
              new NonValidatingTransactionTask(){
                @Override
                protected final String getTransactionNameWithoutModelAccess() {
                    return "Delete Page Def Bindings"; 
                }
                protected void performTask(AbstractModel model) throws XmlCommitException {
                  TransactionToken transToken = (TransactionToken) ctxt.getTransactionToken();
                  if (transToken == null) {
                    transToken = TransactionMediator.getInstance().createToken();
                  }
                  ctxt.setTransactionToken(transToken);
                  pageDefCtxt.setTransactionToken(transToken);
                  String text = SetupUtils.getNodeAsText(n);   
                  if (text != null) {
                    // model here is the performTask parameter, the page definition's model, so the
                    // comment is created in that document rather than in the page.
                    Comment c = model.getDocument().createComment(text);
                    DomPosition pos = SetupUtils.getCommentPosition(n);
                    Node parentNode = n.getParentNode();
                    // Without a comment position or a parent the binding is left in place, and the
                    // page definition is still passed to saveIfNeeded.
                    if (pos != null && parentNode != null) {
                      DomUtils.insertNodeAtPosition(pos, c);
                      parentNode.removeChild(n);
                    }
                  }
                }
              }.run(pageDefModel);
              MigrationManager.getInstance()
                        .saveIfNeeded(((JDevXmlContext)pageDefCtxt).getIdeDocument());
              return;
            }
            throw new IllegalArgumentException("model or node cannot be null");
          }
        };
      RuleParam rp = new RuleParam();
      rp.setModel(bindingRef.getBindingXmlContext().getModel());
      rp.setNode(b);
      rule.setParam(rp);
      return rule;
    } 
    return null;
  }
  
  /**
   * Each remove rule carries the visit, comment-out and label settings worked out from the same
   * qName; for an attribute, qName is the owning element's name.
   */
  private MigrationRule _getRemoveRule(Node n, QualifiedName qName) {
    RemoveRule.RemoveRuleParam rrp = new RemoveRule.RemoveRuleParam();
    rrp.setModel(model);
    rrp.setNode(n);
    rrp.setVisitChildren(_getVisitChildren(n, qName));
    rrp.setCommentOut(_commentOut(n, qName));
    rrp.setCommentLabel(_getLabel(n, qName));
    return MigrationManager.getInstance().getRule(rrp);
  }
  
  /**
   * Rename rule within the page model from n to the detached replacement nn.
   */
  private MigrationRule _getRenameRule(Node n, Node nn) {
    RenameRule.RenameRuleParam rrp = new RenameRule.RenameRuleParam();
    rrp.setModel(model);
    rrp.setNode(n);
    rrp.setNewNode(nn);
    return MigrationManager.getInstance().getRule(rrp);
  }
  
  /**
   * Rule that sets node n in the page model to newValue.
   */
  private MigrationRule _getValueModifyRule(Node n, String newValue) {
    TextModifyRule.TextModifyRuleParam tmrp = new TextModifyRule.TextModifyRuleParam();
    tmrp.setModel(model);
    tmrp.setNode(n);
    tmrp.setNewValue(newValue);    
    return MigrationManager.getInstance().getRule(tmrp);
  }
  
  private MigrationRule _getAddRule(Node n, Node p) {
    return MigrationManager.getInstance().getRule(_getAddParam(n, p));
  }

  private MigrationRule _getAddRule(Node n, Node p, DomPosition pos) {
    return MigrationManager.getInstance().getRule(_getAddParam(n, p, pos));
  }

  private MigrationRule _getAddRule(Node n, Node p, Integer i) {
    return MigrationManager.getInstance().getRule(_getAddParam(n, p, i));
  }

  /**
   * Add parameters always target the page model, and the parent is cast to Element, so p must be
   * an element.
   */
  private AddRule.AddRuleParam _getAddParam(Node n, Node p) {
    AddRule.AddRuleParam arp = new AddRule.AddRuleParam();
    arp.setModel(model);
    arp.setNode(n);
    arp.setParent((Element)p);
    return arp;
  }
  
  /**
   * Variant that places n at a DOM position, used for content lifted out of a webcache element.
   */
  private AddRule.AddRuleParam _getAddParam(Node n, Node p, DomPosition pos) {
    AddRule.AddRuleParam arp = _getAddParam(n, p);
    arp.setPosition(pos);
    return arp;
  }
  
  /**
   * Variant that places n at a child index, used for panelPage facet content.
   */
  private AddRule.AddRuleParam _getAddParam(Node n, Node p, Integer i) {
    AddRule.AddRuleParam arp = _getAddParam(n, p);
    arp.setIndex(i);
    return arp;
  }
  
  /**
   * Rewrites attribute values. adfFacesContext becomes requestContext, row references inside a
   * table or treeTable selection facet become binding references, and panelPage facet names are
   * renamed.
   */
  private List<MigrationRule> _getAttrValueModifyRules(Element elem, QualifiedName qName) {
    List<MigrationRule> list = new ArrayList<MigrationRule>(5);
    NamedNodeMap nnm = elem.getAttributes();
    Node parent = elem.getParentNode();
    // qn is the parent's qualified name, used below to recognise the name attribute of a panelPage
    // facet.
    QualifiedName qn = _getQName(parent.getNamespaceURI(), parent.getLocalName());
    for (int i = 0; i < nnm.getLength(); i++) {
      Node a = nnm.item(i);
      String s = a.getNodeValue();
      String newValue = null;
      if (s.startsWith("#{adfFacesContext")) {
        // Only the prefix changes: "#{adfFacesContext.postback}" becomes
        // "#{requestContext.postback}".
        newValue = "#{requestContext"+s.substring("#{adfFacesContext".length());
      } else if (s.startsWith("#{row.")) {
        //see if the elem or a parent wrt this elem is part of a facet selection
        Node tableNode = null;
        // When no ancestor is a table or treeTable selection facet, tableNode stays null and no
        // rewrite is made.
        Set<Node> ancestors = DomUtils.getAncestorSet(model.getTreeTraversal(), elem);
        for (Node n : ancestors) {
          QualifiedName nqn = _getQName(n.getNamespaceURI(), n.getLocalName());
          if (_isFacet(n, nqn, TABLE, "selection") || _isFacet(n, nqn, TREE_TABLE, "selection")) {
            tableNode = n.getParentNode();
            break;
          }
        }
        String tableBindingName = _getBindingId(tableNode);
        if (tableBindingName != null) {
          // Example: inside the selection facet of a table bound as t1, "#{row.rowKeyStr}" becomes
          // "#{bindings.t1.rowKeyStr}"; any other name must be listed in the table binding's
          // AttrNames.
          String attrName = s.substring(s.indexOf(".")+1, s.lastIndexOf("}"));
          if ("rowKeyStr".equals(attrName) || 
              _getAttrNamesFromTableBinding(tableNode).contains(attrName)) {
            newValue = s.replaceFirst("row", "bindings."+tableBindingName);
          }
        }  
      } else if (qn != null && qn.equals(PANEL_PAGE) && a.getLocalName().equals("name")) { 
        // Old panelPage facet names map to new ones; names not listed keep their value and get no
        // rule.
        if (s.equals("menu1")) {
          newValue = "navigation1";
        } else if (s.equals("menu2")) {
          newValue = "navigation2";
        } else if (s.equals("menu3")) {
          newValue = "navigation3";
        } else if (s.equals("menuGlobal")) {
          newValue = "navigationGlobal";
        } else if (s.equals("menuSwitch")) {
          newValue = "auxiliary1";
        } else if (s.equals("contextSwitcher")) {
          newValue = "auxiliaryGlobal";
        } else if (s.equals("infoSupplemental")) {
          newValue = "auxiliary2";
        }
      }
      if (newValue != null) {
        list.add(_getValueModifyRule(a, newValue));
      }
    }
    return list;
  } 
  
  /**
   * Returns the Value attribute of each Item under the AttrNames child of a table binding. The
   * result is empty when n has no binding or its binding is not a table. The Item loop ends at the
   * first sibling whose local name is not Item.
   */
  private List<String> _getAttrNamesFromTableBinding(Node n) {
    List<String> ret = new ArrayList<String>();
    BindingReference bindingRef = _getBindingRef(n);
    if (bindingRef != null) {
      Element e = bindingRef.getBindingElement(); 
      if (e.getLocalName().equals("table")) {
        Node attrNamesNode;
        // Empty-body loop that only advances to the first AttrNames child.
        for (attrNamesNode = e.getFirstChild(); attrNamesNode != null && 
                                               !"AttrNames".equals(attrNamesNode.getLocalName());
             attrNamesNode = attrNamesNode.getNextSibling());
        if (attrNamesNode != null) {
          for (Node itemNode = attrNamesNode.getFirstChild(); itemNode != null && 
                                               "Item".equals(itemNode.getLocalName());
             itemNode = itemNode.getNextSibling()) {
               ret.add(((Element)itemNode).getAttributeNS(null, "Value"));
          }
        }
      }
    }
    return ret;
  }
  
  /**
   * Binding id of the node's binding; null for a null node or a node with no binding.
   */
  private String _getBindingId(Node node) {
    if (node != null) {
      BindingReference bindingRef = _getBindingRef(node);
      if (bindingRef != null) {
        return bindingRef.getBindingId();
      }
    }
    return null;
  }
  
  /**
   * Decides whether an element is removed outright. Several branches first gather the rules that
   * move the element's content elsewhere, then answer true, so this call writes to
   * contributingRules and precedingList; in this class it runs only from getRulesImpl.
   */
  private boolean _isRemoved(Node node, QualifiedName qName) 
      throws MigrationException {
    String ns = qName.getNamespace();
    if (qName.equals(DIRECTIVE_TAGLIB_2_1) || qName.equals(DIRECTIVE_TAGLIB_2_0)) {
      // Taglib directives are dropped for the ADF Faces, ADF Faces html and webcache tag
      // libraries; other taglibs stay.
      String uri = ((Element)node).getAttributeNS(null, "uri");
      if (uri.equals("http://xmlns.oracle.com/adf/faces") || 
          uri.equals("http://xmlns.oracle.com/adf/faces/html")) {
        return true;
      } else if (uri.equals("http://xmlns.oracle.com/adf/faces/webcache")) {
        return true;
      } 
    } else if (qName.equals(REGION)) {
      return true;
    } else if (qName.equals(REGION_DEF)) {
      return true;
    } else if (qName.equals(TABLE_SELECT_MANY) || qName.equals(TABLE_SELECT_ONE)) {
      _gatherTableSelectContributingRules(node);
      return true;
    } else if (qName.equals(OBJECT_SPACER)) {
      // A spacer is removed only inside the navigation components that become navigationPane;
      // elsewhere control falls through to false, and the spacer is renamed to spacer.
      Node parent = node.getParentNode();
      if (parent != null) {
        QualifiedName pqn = SetupUtils.getQName(parent);
        if (pqn.equals(NAVIGATION_LEVEL) || pqn.equals(MENU_BAR) || 
            pqn.equals(MENU_BUTTONS) || pqn.equals(MENU_CHOICE) || 
            pqn.equals(MENU_LIST) || pqn.equals(MENU_TABS)) {
          return true;
        }
      }
    } else if (_isFacet(node, qName, PANEL_PAGE, "messages")) {
      _gatherPanelPageContributingRules(node, _getIndex(node, qName));
      return true;  
    } else if (_isFacet(node, qName, PANEL_PAGE, "actions")) {
      _gatherPanelPageContributingRules(node, _getIndex(node, qName));
      return true; 
    } else if (_isFacet(node, qName, PANEL_PAGE,"brandingApp") || 
        _isFacet(node, qName, PANEL_PAGE,"brandingAppContextual")) {
      return true;
    } else if (_isFacet(node, qName, PANEL_PAGE_HEADER, "menu1") ||
        _isFacet(node, qName, PANEL_PAGE_HEADER, "menu2") ||
        _isFacet(node, qName, PANEL_PAGE_HEADER, "menuGlobal")) {
      return true;
    } else if (_isFacet(node, qName, TABLE, "selection") || 
               _isFacet(node, qName, TREE_TABLE, "selection")) {
      // The facet's first child, whatever its kind, becomes the facet's only preceding node.
      Node child = node.getFirstChild();
      if (child != null) {
        precedingList.put(node, Collections.singletonList(child));
      }
      return true; 
    } else if (ns != null && ns.equals("http://xmlns.oracle.com/adf/faces/webcache")) {
      TreeTraversal tt = model.getTreeTraversal();
      // Each child of the webcache element is placed before it in its parent, so the children keep
      // their order where the removed element stood.
      for (Node current = tt.getFirstChild(node); current != null; current = tt.getNextSibling(current)) {
         _gatherADFCacheContributingRules(node, current, DomPositionFactory.before(node));
      }
      return true; 
    } 
    return false;
  }
  
  /**
   * Index at which a panelPage facet's content is inserted into the panelPage. Messages go first,
   * at 0. Actions go at 1 when a messages facet is present, so they follow it, and otherwise at 0.
   * Any other node gives null.
   */
  private Integer _getIndex(Node n, QualifiedName qn) {
    if (_isFacet(n, qn, PANEL_PAGE, "messages")) {
      return 0; //add as first child
    } else if (_isFacet(n, qn, PANEL_PAGE, "actions")) {
      //add the actions one in position 1 (0 indexed) as long as messages there
      Node parent = n.getParentNode();
      TreeTraversal tt = model.getTreeTraversal();
      for (Node current = tt.getFirstChild(parent); current != null; current = tt.getNextSibling(current)) {
        if (DomUtils.isElement(current)) {
          if (_isFacet(current, SetupUtils.getQName(current), PANEL_PAGE, "messages")) {
            return 1;
          }
        }
      }
      return 0;
    }
    return null;
  }
 
  /**
   * New local name for a renamed element; names not listed keep their local name. Several old
   * names share one new name: all six menu and navigation-level components become navigationPane,
   * and menuBar, menuButtons, menuChoice, menuList and menuTabs keep their kind through the hint
   * attribute from _getAttrAddRules.
   */
  private String _getNewLocalName(QualifiedName qName) {
    String newName =  qName.getName();
    if (qName.equals(NAVIGATION_LEVEL) || qName.equals(MENU_BAR)||
        qName.equals(MENU_BUTTONS) || qName.equals(MENU_CHOICE) || 
        qName.equals(MENU_LIST) || qName.equals(MENU_TABS)) {
      newName = "navigationPane";
    } else if (qName.equals(MENU_TREE)) {
      newName = "navigationTree";
    } else if (qName.equals(NAVIGATION_PATH) || qName.equals(MENU_PATH)) {  
      newName = "breadCrumbs";
    } else if (qName.equals(COMMAND_MENU_ITEM) || qName.equals(GO_MENU_ITEM)) {
      newName = "commandNavigationItem";
    } else if (qName.equals(OBJECT_ICON)) {
      newName = "icon";
    } else if (qName.equals(OBJECT_IMAGE)) {
      newName = "image";
    } else if (qName.equals(OBJECT_LEGEND)) {
      newName = "legend";
    } else if (qName.equals(OBJECT_MEDIA)) {
      newName = "media";
    } else if (qName.equals(OBJECT_SEPARATOR)) {
      newName = "separator";
    } else if (qName.equals(OBJECT_SPACER)) {
      newName = "spacer";
    } else if (qName.equals(PANEL_BORDER)) {
      newName = "panelBorderLayout";
    } else if (qName.equals(PANEL_FORM)) {
      newName = "panelFormLayout";
    } else if (qName.equals(PANEL_GROUP)) {
      newName = "panelGroupLayout";
    } else if (qName.equals(PANEL_HORIZONTAL)) {
      newName = "panelHorizontalLayout";
    } else if (qName.equals(PROCESS_TRAIN)) {
      newName = "train";
    } else if (qName.equals(SELECT_INPUT_COLOR)) {
      newName = "inputColor";
    } else if (qName.equals(SELECT_INPUT_DATE)) {
      newName = "inputDate";
    } else if (qName.equals(SELECT_INPUT_TEXT)) {
      newName = "inputListOfValues";
    } else if (qName.equals(SHOW_ONE_PANEL)) {
      newName = "panelAccordion";
    } else if (qName.equals(SHOW_MANY_ACCORDION)) {
      newName = "panelAccordion";
    } else if (qName.equals(SHOW_ONE_CHOICE)) {
      newName = "panelChoice";
    } else if (qName.equals(SHOW_ONE_RADIO)) {
      newName = "panelRadio";
    } else if (qName.equals(SHOW_ONE_TAB)) {
      newName = "panelTabbed";
    }
    return newName;
  }
  
  /**
   * Lists attribute local names to drop from an element of the given qName; unlisted names give an
   * empty list. For a panelPage the title is first moved into the branding facet by
   * _gatherPanelPageTitleRules and then listed for removal.
   */
  private List<String> _getRemovedAttrs(final Node node, QualifiedName qName) 
      throws MigrationException {
    List<String> list = new ArrayList<String>(5); 
    // On the JSP root these match the namespace declaration attributes, whose local name is the
    // prefix.
    if (qName.equals(JSP_ROOT)) {
      list.add("af");
      list.add("afh");
      list.add("afc");
    } else if (qName.equals(PANEL_PAGE)) {
      _gatherPanelPageTitleRules(node);
      list.add("title");
      list.add("chromeType");
      list.add("messageType");
      list.add("quickLinksShown");
    } else if (qName.equals(OBJECT_IMAGE)) {
      list.add("align");
      list.add("borderWidth");  
      list.add("height");
      list.add("width");
    } else if (qName.equals(COLUMN)) {
      list.add("bandingShade");
      list.add("formatType");
      list.add("gridVisible");
    } else if (qName.equals(COMMAND_MENU_ITEM)) {
      list.add("readOnly");
      list.add("type");
    } else if (qName.equals(GO_MENU_ITEM)) {
      list.add("longDesc");
      list.add("onblur");
      list.add("onfocus");
      list.add("readOnly");
      list.add("type");
    } else if (qName.equals(GO_BUTTON)) {
      list.add("longDesc");
    } else if (qName.equals(GO_LINK)) {
      list.add("longDesc");
    } else if (qName.equals(COMMAND_NAVIGATION_ITEM)) {
      list.add("longDesc");
      list.add("onblur");
      list.add("onfocus");
      list.add("readOnly");
      list.add("type");
    } else if (qName.equals(MENU_BUTTONS)) {
      list.add("startDepth");
    } else if (qName.equals(MENU_CHOICE)) {
      list.add("onblur");
      list.add("onchange");
      list.add("onfocus");
      list.add("startDepth");
    } else if (qName.equals(MENU_LIST)) {
      list.add("listStyle");
      list.add("startDepth");
    } else if (qName.equals(MENU_TABS)) {
      list.add("startDepth");
    } else if (qName.equals(MENU_TREE)) {
      list.add("disclosureListener");
      list.add("startDepth");
      list.add("treeState");
    } else if (qName.equals(MESSAGE)) {
      list.add("tip");
    } else if (qName.equals(OBJECT_IMAGE)) {
      list.add("align");
      list.add("borderWidth"); 
      list.add("height"); 
      list.add("width");   
    } else if (qName.equals(OUTPUT_LABEL)) {
      list.add("anchor");
      list.add("messageDescUrl");
      list.add("messageTargetFrame");
      list.add("messageType");
    } else if (qName.equals(PAGE)) {
      list.add("disclosureListener");
      list.add("messageType");
      list.add("quickLinksShown");
      list.add("title");
    } else if (qName.equals(PANEL_BOX)) {
      list.add("width");
    } else if (qName.equals(PANEL_FORM)) {
      list.add("width");
    } else if (qName.equals(PANEL_HEADER)) {
      list.add("shortText");
    } else if (qName.equals(PANEL_LABEL_AND_MESSAGE)) {
      list.add("anchor");
      list.add("contentStyleClass");
      list.add("message");
      list.add("messageDescUrl");
      list.add("messageTargetFrame");
      list.add("messageType");
      list.add("tip");
      list.add("valign");
    } else if (qName.equals(RETURN_ACTION_LISTENER)) {
      list.add("rtexprvalue");
    } else if (qName.equals(SELECT_BOOLEAN_CHECKBOX) || 
               qName.equals(SELECT_BOOLEAN_RADIO) || 
               qName.equals(SELECT_INPUT_COLOR) || 
               qName.equals(SELECT_INPUT_DATE) || 
               qName.equals(SELECT_INPUT_TEXT) || 
               qName.equals(SELECT_MANY_CHECKBOX) || 
               qName.equals(SELECT_MANY_LISTBOX) || 
               qName.equals(SELECT_ONE_CHOICE) || 
               qName.equals(SELECT_ONE_LIST_BOX) || 
               qName.equals(SELECT_ONE_RADIO) ||
               qName.equals(INPUT_FILE) ||
               qName.equals(INPUT_TEXT)) {
      list.add("messageDescUrl");
      list.add("messageTargetFrame");
      list.add("tip");
      list.add("valign");
    } else if (qName.equals(SHOW_DETAIL_HEADER)) {
      list.add("shortText");
    } else if (qName.equals(TABLE)) {
      list.add("banding");
      list.add("bandingInterval");
      list.add("disclosureAllListener");
      list.add("disclosureListener");
      if (_isSelectionStateRemoved(node)) {
        list.add("selectionState");
      }
    } else if (qName.equals(TREE)) {
      list.add("disclosureListener");
      list.add("treeState");
    } else if (qName.equals(TREE_TABLE)) {
      list.add("banding");
      list.add("bandingInterval");
      list.add("disclosureAllListener");
      list.add("disclosureListener");
      list.add("treeState");
    } 
    return list;
  }
  
  /**
   * Maps old attribute local names to new ones per element. The converter and validator entries
   * move the message detail part to the front, e.g. convertMessageDetail becomes
   * messageDetailConvert, and menuBar's startDepth becomes level.
   */
  private Map<String, String> _getRenamedAttrs(Node node, QualifiedName qName) 
      throws MigrationException {
    Map<String, String> map = new HashMap<String, String>(5);
    if (qName.equals(CONVERT_COLOR)) {
      map.put("convertMessageDetail", "messageDetailConvert");
    } else if (qName.equals(CONVERT_DATE_TIME)) {
      map.put("convertBothMessageDetail", "messageDetailConvertBoth");
      map.put("convertDateMessageDetail", "messageDetailConvertDate");
      map.put("convertTimeMessageDetail", "messageDetailConvertTime");
    } else if (qName.equals(CONVERT_NUMBER)) {
      map.put("convertCurrencyMessageDetail", "messageDetailConvertCurrency");
      map.put("convertNumberMessageDetail", "messageDetailConvertNumber");
      map.put("convertPatternMessageDetail", "messageDetailConvertPattern");
      map.put("convertPercentMessageDetail", "messageDetailConvertPercent");
    } else if (qName.equals(VALIDATE_BYTE_LENGTH)) {
      map.put("maximumMessageDetail", "messageDetailMaximum");
    } else if (qName.equals(VALIDATE_DATE_TIME_RANGE)) {
      map.put("maximumMessageDetail", "messageDetailMaximum");
      map.put("minimumMessageDetail", "messageDetailMinimum");
      map.put("notInRangeMessageDetail", "messageDetailNotInRange");
    } else if (qName.equals(VALIDATE_REG_EXP)) {
      map.put("noMatchMessageDetail", "messageDetailNoMatch");
    } else if (qName.equals(MENU_BAR)) {
      map.put("startDepth", "level");
    } else if (qName.equals(TABLE) && !_isSelectionStateRemoved(node)) {
      map.put("selectionState", "selectedRowKeys");
    }
    return map;
  }
  
  /**
   * Adds a hint attribute recording which kind of navigationPane a menu component was; e.g.
   * menuTabs gets hint="tabs". The attribute is created on every call but used only for those five
   * names. Its parent is the newNode field, which getRulesImpl has just set through the element
   * rename.
   */
  private List<MigrationRule> _getAttrAddRules(QualifiedName qName) {
    List<MigrationRule> l = new ArrayList<MigrationRule>(5);
    Attr a = model.getDocument().createAttributeNS(null, "hint");
    String v = null;
    if (qName.equals(MENU_BAR)) {
      v = "bar";
    } else if (qName.equals(MENU_BUTTONS)) {
      v = "buttons";
    } else if (qName.equals(MENU_CHOICE)) {
      v = "choice";
    } else if (qName.equals(MENU_LIST)) {
      v = "list";
    } else if (qName.equals(MENU_TABS)) {
      v = "tabs";
    }
    
    if (v != null) {
      a.setNodeValue(v);
      l.add(_getAddRule(a, newNode));
    }
    return l;
  }
  
  

  /**
   * Adds a converter child where the bound value needs one; at most one converter is added. An
   * inputFile whose binding uses OrdDomainValueHandler gets convertOrdDomain pointing at its
   * binding. Other editable value holders get the generic domain converter when _needsConverter
   * says so.
   */
  private List<MigrationRule> _getChildrenAddRules(Node node, QualifiedName qName) 
      throws MigrationException {
    String v = ((Element)node).getAttribute("value");
    if (v != null) {
      if (qName.equals(INPUT_FILE)) {
        if (_hasOrdDomainHandler(node)) {            
          // bindingRef is the value expression cut at its last dot and closed again:
          // "#{bindings.Image.inputValue}" gives "#{bindings.Image}".
          return _getConverterAddRules(node, 
                                       "http://xmlns.oracle.com/adf/faces/databinding", 
                                       "tr", 
                                       "convertOrdDomain", 
                                       "bindingRef", 
                                       v.substring(0, v.lastIndexOf('.'))+"}"); 
        }
      }
      JspMetadataResolver resolver = _getJspMetadataResolver();
      if (resolver != null) {
        // Checked on the renamed element, since whether a tag holds an editable value is decided
        // by the new tag.
        if (resolver.isFacesEditableValueHolder(_getNewNode(node))) { 
          if (_needsConverter(node)) {
            return _getConverterAddRules(node, 
                                         "http://java.sun.com/jsf/core", 
                                         "f", 
                                         "converter", 
                                         "converterId", 
                                         "oracle.genericDomain"); 
          }
        }
      }
    }
    return Collections.emptyList();
  }
  
  /**
   * True when the element's binding element has CustomInputHandler equal to OrdDomainValueHandler.
   */
  private boolean _hasOrdDomainHandler(Node n) {
    //if the binding cih is OrdDomain
    BindingReference bindingRef = _getBindingRef(n);
    if (bindingRef == null) {
      return false;
    } 
    Element be = bindingRef.getBindingElement();
    String cih = be.getAttribute("CustomInputHandler");
    if (cih != null) { 
      if (cih.equals("OrdDomainValueHandler")) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * The model's metadata resolver, or null when it is not a JSP resolver; in that case no generic
   * converter is added.
   */
  private JspMetadataResolver _getJspMetadataResolver() {
    XmlMetadataResolver resolver = model.getXmlMetadataResolver();
    if (resolver instanceof JspMetadataResolver) {
      return (JspMetadataResolver)resolver;
    }
    return null;
  }
  
  /**
   * Resolves the Java type of the element's control binding and decides whether the generic domain
   * converter applies. oracle.jbo.domain.Number gives false, as does any type outside
   * oracle.jbo.domain. A binding that is not a ControlBinding, or a type lookup that throws a
   * RuntimeException, also gives false.
   */
  private boolean _needsConverter(Node n) {
    String javaType = null;
    BindingReference bindingRef = _getBindingRef(n);
    if (bindingRef == null) {
      return false;
    }
    BaseElementObject beo = bindingRef.getBinding();
    if (beo != null) {
      if (beo instanceof ControlBinding) {
        ControlBinding cb = (ControlBinding)beo;
        try {
          Workspace ws = _getWorkspace();
          if (ws != null) {
            Map<String, Workspace> map = new HashMap<String, Workspace>(1);
            map.put("WORKSPACE", ws);
            // The workspace's data control list is populated before the type lookup; without a
            // workspace the lookup runs on whatever is already loaded.
            JDevDataControlManager.getInstance().populateDataControlListNow((HashMap)map);
          }
          javaType = ADFDatabindingUtils.getJavaType(cb);
        } catch (RuntimeException re) {
          //the java type could not be resolved, so no converter is added
          return false;
        }
      }
    }
    if (javaType == null) {
      return false;
    }
    //only domain classes other than DBSequence, Number, Date, Timestamp and Array need the generic converter
    return ((!(javaType.equals("oracle.jbo.domain.DBSequence") || 
         javaType.equals("oracle.jbo.domain.Number") || javaType.equals("oracle.jbo.domain.Date") || 
         javaType.equals("oracle.jbo.domain.Timestamp") || javaType.equals("oracle.jbo.domain.Array"))) && 
         !(_hasOrdDomainHandler(n)) &&
         (javaType.startsWith("oracle.jbo.domain.")));
  }
  
  /**
   * Reads the workspace from the traversable context of this migrator's migration context; null
   * when there is no migration context.
   */
  private Workspace _getWorkspace() {
    MigrationContext mc = MigrationManager.getInstance().getContext(migrator);
    if (mc == null) {
      return null;
    }
    TraversableContext tc = mc.getContext();
    return (Workspace)tc.get("workspace-node-instance");
  }
  
  /**
   * Builds one detached element with a single attribute and returns an add rule placing it under
   * the replacement of n.
   */
  private List<MigrationRule> _getConverterAddRules(Node n, String ns, String pfx, 
    String elemName, String attrName, String attrValue) throws MigrationException {
    Element e = _createElement(ns, pfx, elemName);
    Attr a = _createAttr(attrName, attrValue);
    e.setAttributeNodeNS(a);
    return Collections.singletonList(_getAddRule(e, _getNewNode(n)));
  }

  /**
   * Comment label for a removed node. Webcache elements and spacers get fixed texts. Other
   * elements and attributes get the generic text, e.g. for an element "... removed the following
   * node and its contents since it does not exist in Trinidad anymore". Other node kinds get null.
   */
  private String _getLabel(Node n, QualifiedName qn) {
    String label = null;
    String ns = qn.getNamespace();
    if (ns != null && "http://xmlns.oracle.com/adf/faces/webcache".equals(ns)) {
      label = "ADF Cache has been removed because it is not certified on Trinidad." + RETURN + 
              "The contents of ADF Cache tag are now children of the deleted tag's parent."; 
    } else if (qn.equals(OBJECT_SPACER)) {
      label = "TODO: Migrator from ADF Faces 10.1.3 to Trinidad removed the following node and its contents" + 
              " because it's not supported as a child of navigationPane in Trinidad.";
    } 
    if (label == null) {
      if (DomUtils.isElement(n)) {
        label = COMMON_BASE_TODO_LABEL + SPACE + ELEMENT_TODO_LABEL + SPACE + COMMON_END_TODO_LABEL;
      } else if (DomUtils.isAttribute(n)) {
        label = COMMON_BASE_TODO_LABEL + SPACE + ATTR_TODO_LABEL  + SPACE + COMMON_END_TODO_LABEL;
      }
    }
    return label;
  }
  
  /**
   * Null when either part is null; otherwise name is passed as both the second and third argument.
   */
  private static QualifiedName _getQName(String ns, String name) {
    if (ns != null && name != null) {
      return QualifiedName.getQualifiedName(ns, name, name);
    } 
    return null;
  }
  
  /**
   * Qualified names of the old components, compared with each element's name to choose its rules.
   */
  private final static QualifiedName ATTRIBUTE= 
    _getQName("http://xmlns.oracle.com/adf/faces", "attribute");
  private final static QualifiedName COLUMN= 
    _getQName("http://xmlns.oracle.com/adf/faces", "column");
  private final static QualifiedName COMMAND_MENU_ITEM= 
    _getQName("http://xmlns.oracle.com/adf/faces", "commandMenuItem");
  private final static QualifiedName COMMAND_NAVIGATION_ITEM = 
    _getQName("http://xmlns.oracle.com/adf/faces", "commandNavigationItem");
  private final static QualifiedName CONVERT_COLOR = 
    _getQName("http://xmlns.oracle.com/adf/faces", "convertColor");
  private final static QualifiedName CONVERT_DATE_TIME = 
    _getQName("http://xmlns.oracle.com/adf/faces", "convertDateTime");
  private final static QualifiedName CONVERT_NUMBER = 
    _getQName("http://xmlns.oracle.com/adf/faces", "convertNumber");
  private final static QualifiedName GO_BUTTON= 
    _getQName("http://xmlns.oracle.com/adf/faces", "goButton");
  private final static QualifiedName GO_LINK= 
    _getQName("http://xmlns.oracle.com/adf/faces", "goLink");
  private final static QualifiedName GO_MENU_ITEM = 
    _getQName("http://xmlns.oracle.com/adf/faces", "goMenuItem");
  private final static QualifiedName INPUT_FILE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "inputFile");
  private final static QualifiedName INPUT_TEXT = 
    _getQName("http://xmlns.oracle.com/adf/faces", "inputText");
  private final static QualifiedName MENU_BAR = 
    _getQName("http://xmlns.oracle.com/adf/faces", "menuBar");
  private final static QualifiedName MENU_BUTTONS = 
    _getQName("http://xmlns.oracle.com/adf/faces", "menuButtons");
  private final static QualifiedName MENU_CHOICE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "menuChoice");
  private final static QualifiedName MENU_LIST = 
    _getQName("http://xmlns.oracle.com/adf/faces", "menuList");
  private final static QualifiedName MENU_PATH = 
    _getQName("http://xmlns.oracle.com/adf/faces", "menuPath");
  private final static QualifiedName MENU_TABS = 
    _getQName("http://xmlns.oracle.com/adf/faces", "menuTabs");
  private final static QualifiedName MENU_TREE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "menuTree");
  private final static QualifiedName MESSAGE= 
    _getQName("http://xmlns.oracle.com/adf/faces", "message");
  private final static QualifiedName NAVIGATION_LEVEL = 
    _getQName("http://xmlns.oracle.com/adf/faces", "navigationLevel");
  private final static QualifiedName NAVIGATION_PATH = 
    _getQName("http://xmlns.oracle.com/adf/faces", "navigationPath");
  private final static QualifiedName OBJECT_ICON = 
    _getQName("http://xmlns.oracle.com/adf/faces", "objectIcon");
  private final static QualifiedName OBJECT_IMAGE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "objectImage");
  private final static QualifiedName OBJECT_LEGEND = 
    _getQName("http://xmlns.oracle.com/adf/faces", "objectLegend");
  private final static QualifiedName OBJECT_MEDIA = 
    _getQName("http://xmlns.oracle.com/adf/faces", "objectMedia");
  private final static QualifiedName OBJECT_SEPARATOR = 
    _getQName("http://xmlns.oracle.com/adf/faces", "objectSeparator");
  private final static QualifiedName OBJECT_SPACER = 
    _getQName("http://xmlns.oracle.com/adf/faces", "objectSpacer");
  private final static QualifiedName OUTPUT_LABEL = 
    _getQName("http://xmlns.oracle.com/adf/faces", "outputLabel");
  private final static QualifiedName PAGE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "page");
  private final static QualifiedName PANEL_BORDER = 
    _getQName("http://xmlns.oracle.com/adf/faces", "panelBorder");
  private final static QualifiedName PANEL_BOX = 
    _getQName("http://xmlns.oracle.com/adf/faces", "panelBox");
  private final static QualifiedName PANEL_FORM = 
    _getQName("http://xmlns.oracle.com/adf/faces", "panelForm");
  private final static QualifiedName PANEL_GROUP = 
    _getQName("http://xmlns.oracle.com/adf/faces", "panelGroup");
  private final static QualifiedName PANEL_HEADER = 
    _getQName("http://xmlns.oracle.com/adf/faces", "panelHeader");
  private final static QualifiedName PANEL_HORIZONTAL = 
    _getQName("http://xmlns.oracle.com/adf/faces", "panelHorizontal");
  private final static QualifiedName PANEL_LABEL_AND_MESSAGE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "panelLabelAndMessage");
  private final static QualifiedName PANEL_PAGE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "panelPage");
  private final static QualifiedName PANEL_PAGE_HEADER = 
    _getQName("http://xmlns.oracle.com/adf/faces", "panelPageHeader");
  private final static QualifiedName PROCESS_TRAIN = 
    _getQName("http://xmlns.oracle.com/adf/faces", "processTrain");
  private final static QualifiedName REGION= 
    _getQName("http://xmlns.oracle.com/adf/faces", "region");
  private final static QualifiedName REGION_DEF= 
    _getQName("http://xmlns.oracle.com/adf/faces", "regionDef");
  private final static QualifiedName RETURN_ACTION_LISTENER = 
    _getQName("http://xmlns.oracle.com/adf/faces", "returnActionListener");
  private final static QualifiedName SELECT_BOOLEAN_CHECKBOX = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectBooleanCheckbox");
  private final static QualifiedName SELECT_BOOLEAN_RADIO = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectBooleanRadio");
  private final static QualifiedName SELECT_INPUT_COLOR = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectInputColor");
  private final static QualifiedName SELECT_INPUT_DATE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectInputDate");
  private final static QualifiedName SELECT_INPUT_TEXT = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectInputText");
  private final static QualifiedName SELECT_MANY_CHECKBOX = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectManyCheckbox");
  private final static QualifiedName SELECT_MANY_LISTBOX = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectManyListbox");
  private final static QualifiedName SELECT_ONE_CHOICE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectOneChoice");
  private final static QualifiedName SELECT_ONE_LIST_BOX = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectOneListbox");
  private final static QualifiedName SELECT_ONE_RADIO = 
    _getQName("http://xmlns.oracle.com/adf/faces", "selectOneRadio");
  private final static QualifiedName SHOW_DETAIL_HEADER = 
    _getQName("http://xmlns.oracle.com/adf/faces", "showDetailHeader");
  private final static QualifiedName SHOW_MANY_ACCORDION = 
    _getQName("http://xmlns.oracle.com/adf/faces", "showManyAccordion");
  private final static QualifiedName SHOW_ONE_CHOICE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "showOneChoice");
  private final static QualifiedName SHOW_ONE_PANEL = 
    _getQName("http://xmlns.oracle.com/adf/faces", "showOnePanel");
  private final static QualifiedName SHOW_ONE_RADIO = 
    _getQName("http://xmlns.oracle.com/adf/faces", "showOneRadio");
  private final static QualifiedName SHOW_ONE_TAB = 
    _getQName("http://xmlns.oracle.com/adf/faces", "showOneTab");
  private final static QualifiedName TABLE= 
    _getQName("http://xmlns.oracle.com/adf/faces", "table");
  private final static QualifiedName TREE= 
    _getQName("http://xmlns.oracle.com/adf/faces", "tree");
  private final static QualifiedName TREE_TABLE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "treeTable");
  private final static QualifiedName TABLE_SELECT_MANY= 
    _getQName("http://xmlns.oracle.com/adf/faces", "tableSelectMany");
  private final static QualifiedName TABLE_SELECT_ONE= 
    _getQName("http://xmlns.oracle.com/adf/faces", "tableSelectOne");
  private final static QualifiedName VALIDATOR= 
    _getQName("http://xmlns.oracle.com/adf/faces", "validator");
  private final static QualifiedName VALIDATE_BYTE_LENGTH = 
    _getQName("http://xmlns.oracle.com/adf/faces", "validateByteLength");
  private final static QualifiedName VALIDATE_DATE_TIME_RANGE = 
    _getQName("http://xmlns.oracle.com/adf/faces", "validateDateTimeRange");
  private final static QualifiedName VALIDATE_REG_EXP= 
    _getQName("http://xmlns.oracle.com/adf/faces", "validateRegExp");  
  /**
   * These stay in their own namespaces, for which _getNamespaceAndPfx returns null, so they are
   * never renamed.
   */
  private final static QualifiedName FACET= 
    _getQName("http://java.sun.com/jsf/core", "facet");
  private final static QualifiedName JSP_ROOT= 
    _getQName("http://java.sun.com/JSP/Page", "root");
  /**
   * Taglib directives are matched under both the JSP 2.1 and the JSP 2.0 document type namespaces.
   */
  private final static QualifiedName DIRECTIVE_TAGLIB_2_1= 
    _getQName("http://java.sun.com/products/jsp/dtd/jsp_2_1.dtd", "directive.taglib");
  private final static QualifiedName DIRECTIVE_TAGLIB_2_0= 
    _getQName("http://java.sun.com/products/jsp/dtd/jsp_2_0.dtd", "directive.taglib");
  
  /**
   * Pieces of the generic removal label, which _getLabel joins with SPACE.
   */
  private static final String COMMON_BASE_TODO_LABEL = "TODO: Migrator from ADF Faces 10.1.3 to Trinidad removed the following";
  private static final String ELEMENT_TODO_LABEL = "node and its contents";
  private static final String ATTR_TODO_LABEL = "attribute from the node below";
  private static final String COMMON_END_TODO_LABEL = "since it does not exist in Trinidad anymore";
  
  private static final String SPACE = " ";
  /**
   * Line break between the two sentences of the webcache label.
   */
  private static final String RETURN = "\n";
  
  /**
   * Old element to its created replacement; filled by _getElemRenameRules and never cleared during
   * the factory's life.
   */
  private final Map<Node, Node> nodeMappings = new HashMap<Node, Node>(250);
  /**
   * Node whose rules were gathered, mapped to a map from each receiving node to the rules to run
   * on it.
   */
  private final Map<Node, Map<Node, List<MigrationRule>>> contributingRules = 
    new HashMap<Node, Map<Node, List<MigrationRule>>>();
  /**
   * Node to the nodes listed as preceding it. _setPrecedingNode appends to these lists, except for
   * selection facets, which get a fixed one-element list.
   */
  private final Map<Node, List<Node>> precedingList = 
    new HashMap<Node, List<Node>>(5);  
  private final XmlModel model;
  private final Migrator migrator; 

  /**
   * Replacement of the element most recently renamed; read by _getAttrAddRules.
   */
  private Node newNode;
  /**
   * Element whose rules getRulesImpl is building; _getNewNode compares against it.
   */
  private Node node;
  
}

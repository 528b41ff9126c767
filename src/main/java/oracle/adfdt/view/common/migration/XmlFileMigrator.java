package oracle.adfdt.view.common.migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdt.view.common.migration.rule.RemoveRule;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Node;

/**
 * Collects rules for every element in the file's XmlModel, keyed by node, and then runs them in
 * the order the nodes were first given rules.
 */
public class XmlFileMigrator extends FileMigrator {
  public static XmlFileMigrator createXmlFileMigrator(Migrator migrator, oracle.ide.model.Node node) {
    return new XmlFileMigrator(migrator, node);
  }

  protected XmlFileMigrator(Migrator migrator, oracle.ide.model.Node node) {
    super(migrator, node);
    model = MigrationManager.getInstance().getXmlModel(node);
  }
    
  @Override
  protected void collectRulesImpl() throws MigrationException {
    TreeTraversal tt = model.getTreeTraversal();
    // first pass to obtain the rules for each node requiring one
    // then save, but make certain any node for deletion is not 
    // flagged for additional rules
    for (Node n : tt.allNodes(model.getDocument())) {
      // Elements that are removed without visiting their children, or that sit under such an
      // element, get no rules of their own.
      if (DomUtils.isElement(n) && !_ancestorRemoved(n)) {
        _addRules(getRules(n),n);
      }
    }
    
    // then recall again finding the contributing rules for nodes other than
    // the original processing node 
    for (Node n : tt.allNodes(model.getDocument())) {
      // The second pass does not check for removed ancestors, so contributed rules can still
      // attach to nodes that are under a removed element.
      if (DomUtils.isElement(n)) {
        RulesFactory factory = 
          MigrationManager.getInstance().getRulesFactory(getMigrator(), getFile());
        Map<Node,List<MigrationRule>> m = factory.contributeRulesForOtherNodes(n);
        if (!m.isEmpty()) {
          Set<Node> keys = m.keySet();
          for (Node n2 : keys) {
            _addRules(m.get(n2),n2);
          }
        }
      }
    }
  }
  
  @Override
  protected void migrateFileImpl() throws MigrationException {
      // Iterates in insertion order, since nodes is a LinkedHashSet; preceding and following nodes
      // may run out of that order, and alreadyRun stops them from running twice.
      for (Node n : nodes ) {
        _runRules(n);
      }  
    // Clears every cache so that a later collect starts from nothing.
    _emptyCache();
  }
  
  @Override
  protected boolean hasRulesImpl() {
    if (rules.size() != 0) {
      Set<Node> s = rules.keySet();
      for (Node n : s) {
        List<MigrationRule> l = rules.get(n);
        // Returns true only when some list holds at least one non-null rule; a node mapped to an
        // empty or all-null list does not count.
        if ( l != null && l.size() != 0) {
          for ( MigrationRule mr : l ) {
            if ( mr != null ) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }
  
  private void _emptyCache() {
    rules.clear();
    deletedNodes.clear();
    alreadyRun.clear();
    nodes.clear();
  }
  
  private void _runRules(Node node) throws MigrationException {
    Boolean done = alreadyRun.get(node);
    // Marks a node as run only after its own rules, so a cycle in preceding nodes would recurse
    // without end.
    if ( done == null || !done) {
      // Run the rules of preceding nodes before this node's rules
      // and those of following nodes afterwards

      RulesFactory factory = 
        MigrationManager.getInstance().getRulesFactory(getMigrator(), getFile());
      List<Node> preceding = factory.getPrecedingExecutingNodes(node);
      for (Node n : preceding) {
        _runRules(n);
      }
      // A preceding node may have run this one among its following nodes.
      if ( alreadyRun.get(node) != null ) {
        return;
      }
      _runRules(_getRules(node));
      // Nodes listed as following run after this mark, so they can refer back to this node without
      // running it a second time.
      alreadyRun.put(node, true);
      List<Node> following = factory.getFollowingExecutingNodes(node);
      for (Node n : following) {
        _runRules(n);
      }
    }
  }
    
  
  private List<MigrationRule> _getRules(Node n) {
    List<MigrationRule> l = rules.get(n);
    if ( null == l ) {
      return Collections.<MigrationRule>emptyList();
    }
    return l;
  }
  
  private void _runRules(List<MigrationRule> rules) throws MigrationException {
    for (MigrationRule rule : rules) {
      if ( null != rule) {
        rule.run();
      }
    }
  }
  
  /**
   * Obtain the model for the file.
   */
  protected final XmlModel getModel() {
    return model;
  }
  
  protected List<MigrationRule> getRules(Node n) throws  MigrationException {
    return MigrationManager.getInstance().getRules(getMigrator(), getFile(), n);
  }
  
  private boolean _ancestorRemoved(Node node) {
    Set<Node> set = DomUtils.getAncestorSet(model.getTreeTraversal(), node);
    // The node itself is added to its ancestor set, so a node that is itself deleted also counts.
    set.add(node);
    // test all nodes with all ancestors and self for whether they will be deleted
    // if it's removed we don't want to add any new rules
    for ( Node n1 : deletedNodes ) {
      for ( Node n2 : set ) {
        // Compares by identity, not equals, because DOM node equality is not defined by value.
        if ( n1 == n2 ) {
          return true;
        }
      }
    }
    return false;
  }
  
  private void _addRules(List<MigrationRule> newRules, Node node) {
    List<MigrationRule> l = rules.get(node);
    if (l == null ) {
      // The caller's list is stored as given, so later addAll calls change that list; it must be
      // mutable if more rules arrive for the same node.
      rules.put(node, newRules);
      l = rules.get(node);
      nodes.add(node);
    }
    else {
      l.addAll(newRules);
    }
    // if it's a remove rule and its children are not to be visited add to deleted node list
    for (MigrationRule rule : l ) {
      if ( rule instanceof RemoveRule ) {
        RemoveRule rr = (RemoveRule)rule;
        RemoveRule.RemoveRuleParam rrp = rr.getParam();
        // Only a RemoveRule that targets this same node and does not visit children marks the node
        // as deleted.
        if (rrp.getNode() == node && !rrp.getVisitChildren() ) {
          deletedNodes.add(node);
        }
      }
    }
  }
  
  private final Set<Node> nodes = new LinkedHashSet<Node>(250);
  private final List<Node> deletedNodes = new ArrayList<Node>(25);
  private Map<Node,List<MigrationRule>> rules = 
    new HashMap<Node,List<MigrationRule>>(250);
  private Map<Node,Boolean> alreadyRun = 
    new HashMap<Node,Boolean>(250);
  private final XmlModel model;
}

package oracle.adfdt.view.common.migration;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adfdt.view.common.migration.rule.MigrationRule;

import org.w3c.dom.Node;

/**
 * The RulesFactory is an abstract generator of rules. <p>
 *
 * It ensures that specialized instances are accessed correctly.  
 * MigrationRules collaborate in the migration work.
 *
 * @see MigrationRule
 */
public abstract class RulesFactory {
  
  /**
   * Public method that instances of the framework must call to retrieve a list of rules.
   * 
   * @param node  the single node that is checked for scenarios 
   * @return list the list of rules required to convert the node into the 
   *  post-migration format
   * @throws MigrationException 
   */
  public final List<MigrationRule> getRules(Node node) throws MigrationException {
    // A null node is rejected here so that no subclass's getRulesImpl ever has to handle null; the
    // result of getRulesImpl is passed through as is, so null stays possible.
    if ( null == node ) {
      throw new IllegalArgumentException("node cannot be null");
    }
    return getRulesImpl(node);
  }
  
  /**
   * Public method that instances of the framework must call to retrieve a list of 
   * rules to be applied on nodes other than the node passed in.
   * 
   * @param node  the single node that is checked for scenarios
   * @return map  the map of rules to apply on other nodes
   * @throws MigrationException 
   */
  public final Map<Node,List<MigrationRule>> contributeRulesForOtherNodes(Node node)
    throws MigrationException {
    if ( null == node ) {
      throw new IllegalArgumentException("node cannot be null");
    }
    // Subclasses may return null; callers get an empty map instead, so XmlFileMigrator can call
    // isEmpty without a null check.
    Map<Node,List<MigrationRule>> m = contributeRulesForOtherNodesImpl(node);
    return ( null == m ? Collections.<Node,List< MigrationRule>> emptyMap() : m );
  }
  
  /**
   * Public method that is used to retrieve a list of nodes whose rules must 
   * be run prior to the rules of the node provided here.
   * 
   * @param node  the single node that is checked for scenarios 
   * @return list the list of nodes (perhaps empty) found
   * @throws MigrationException 
   */
  public final List<Node> getPrecedingExecutingNodes(Node node)
    throws MigrationException {
    if ( null == node ) {
      throw new IllegalArgumentException("node cannot be null");
    } 
    // A null list from the subclass becomes an empty list, so callers can iterate the result
    // directly.
    List<Node> l = getPrecedingExecutingNodesImpl(node);
    return ( null == l ? Collections.<Node> emptyList() : l );
  }
  
  /**
   * Public method that is used to retrieve a list of nodes whose rules must 
   * be run after the rules of the node provided here.
   * 
   * @param node  the single node that is checked for scenarios 
   * @return list the list of nodes (perhaps empty) found
   * @throws MigrationException 
   */
  public final List<Node> getFollowingExecutingNodes(Node node)
    throws MigrationException {
    if ( null == node ) {
      throw new IllegalArgumentException("node cannot be null");
    } 
    // Same rule as for preceding nodes: a null list from the subclass is turned into an empty
    // list.
    List<Node> l = getFollowingExecutingNodesImpl(node);
    return ( null == l ? Collections.<Node> emptyList() : l );
  }
  
  /**
   *  Protected method that a specialized subclass implements to provide the
   *  rules required to migrate the given node.
   *
   * @param node the single node that is checked for scenarios
   * @return the list of rules to be invoked
   */
  protected abstract List<MigrationRule> getRulesImpl(Node node)
    throws MigrationException;
  
  /**
   *  Protected method that allows a specialized subclass to add additional rules
   *  for nodes that perhaps have not been visited yet or to be visited at a 
   *  later time.
   *  
   * @param node the single node that is checked for scenarios 
   * @return the map of rules to be applied on other nodes
   */
  protected Map<Node,List<MigrationRule>>contributeRulesForOtherNodesImpl(Node node)
    throws  MigrationException{
    // By default a node contributes no rules to other nodes.
    return Collections.<Node,List<MigrationRule>> emptyMap();
  }
  
  /**
   *  Protected method that allows a specialized subclass to identify nodes
   *  whose rules must be run before this node is modified by its
   *  MigrationRule instances. <p>
   * 
   * By default the node passed in does not have any
   * dependencies on other nodes.
   * 
   * @param node  the single node that is checked for scenarios 
   * @return the list of nodes found
   */
  protected List<Node> getPrecedingExecutingNodesImpl(Node node) 
    throws MigrationException {
    // By default a node has no nodes that must run before it.
    return Collections.<Node> emptyList();
  }
  
  /**
   *  Protected method that allows a specialized subclass to identify nodes
   *  whose rules must be run after this node has been modified.
   * 
   * @param node  the single node that is checked for scenarios 
   * @return the list of nodes found  
   */
  protected List<Node> getFollowingExecutingNodesImpl(Node node) 
    throws MigrationException {
    // By default no nodes need to run after this one.
    return Collections.<Node> emptyList();
  }
}

package oracle.adfdt.view.common.migration;

import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

import oracle.ide.model.Node;

/**
 * Base class for a migrator run by the migration framework.
 *
 */
public abstract class Migrator
{
  /**
  * A short description of what this migrator does.
  */
  public abstract String getShortDescription();

  /**
   * Returns the page implementations specific to this migrator, as
   * provided by <code>getPagesImpl</code>.
   * @param context the current context of the framework
   * @return List of JPanels, empty if <code>getPagesImpl</code> returns null
   */
  public final List<JPanel> getPages(MigrationContext context)
  {
    // A null from getPagesImpl becomes an immutable empty list, so callers must not add to it.
    List<JPanel> list = getPagesImpl(context);
    if (list == null)
    {
      return(Collections.emptyList());
    }
    return(list);
  }

 /**
  * Returns the friendly name of this migrator. The framework uses it
  * in its report and as the transaction name.
 */
  public abstract String getName();

 /**
  * Returns an unique ID for this migrator. This can be the friendly
  * name of the migrator or the package name.
 */
  public abstract String getId();

 /**
  * Returns the {@code RulesFactory} providing the rules for the given file.
 */
  public abstract RulesFactory getRulesFactory(Node file);

  /**
   * Returns a list of rule URLs, as provided by <code>getRulesImpl</code>.
   * @return List of URLs, empty if there are none
   */
  public final List<URL> getRules()
  {
    // getRulesImpl is final and always empty, so this always returns an empty list.
    List<URL> list = getRulesImpl();
    if (list == null)
    {
      return(Collections.emptyList());
    }
    return(list);    
  }

 /**
  * Returns true if migrator has to be applied in the current migration context
  * This is useful if you have a migrator that needs to run only against
  * files that are contained in certain projects and say you have
  * two different such migrators. This would help in filtering the
  * migrators against the project.
 */
  public abstract boolean supportsMigrationContext(MigrationContext context);

  /**
   * Returns true if migrator needs to migrate in the given context.
   * This gives migrators after having been filtered on a MigrationContext
   * basis to further test on whether it needs to migrate in the current
   * context.
   * @param context the current context
   * @return boolean true if it feels that it needs to migrate based on the
   * current context false otherwise
  */
  public abstract boolean needToMigrate(MigrationContext context);

  /**
   * Returns a FileMigrator object which can used to perform
   * the actual migration on the given file.
   * @param context the current migration context
   * @param node the file against which migration is performed
   * @return FileMigrator object which will be used to apply rules against
   * the given file
   * */
  public final FileMigrator getFileMigrator(MigrationContext context,
                                            Node node)
  {
    return(getFileMigratorImpl(context, node));
  }
  
  /**
   * A callback hook for process the pre migration logic for the
   * given context. This is called before migration is performed
   * by the migrator withing given context.
   * @param context the {@code MigrationContext}
   *
   * @exception MigrationException if the client wants the framework
   * to stop further migration immediately
   * */
  public final void preMigrationHook(MigrationContext context) throws MigrationException
  {
    // Throwing MigrationException here stops the whole framework run, not only this migrator.
    preMigrationHookImpl(context);
  }

  /**
   * A callback hook for process the post migration logic for the
   * given context. This is called after the migration is performed
   * by the migrator withing given context.
   * @param context the {@code MigrationContext}
   *
   * @exception MigrationException if the client wants the framework
   * to stop further migration immediately
   * */
  public final void postMigrationHook(MigrationContext context) throws MigrationException
  {
    // Runs after every file of this migrator has been processed, even when gathering the nodes
    // failed.
    postMigrationHookImpl(context);
  }

  /**
   * Returns a comparator for comparing the {@code Nodes} or
   * {@code null} if the order in which the framework has from the index
   * is okay.
   * @return a comparator for comparing the {@code Nodes} or
   * {@code null} if the order in which the framework has is okay
   */
  public final Comparator<Node> getFileComparator()
  {
    // With a non-null comparator the node list is sorted in place before migration, setting the
    // order files are visited.
    return(getFileComparatorImpl());
  }



//---------------------------  Protected methods ---------------------------
//  (and abstract methods too)

 /**
  * The default implementation of this method does nothing. This is
  * just provided as a convenience for any actions that the {@code Migrator}
  * would like to perform related to the framework.
  */
  protected void preMigrationHookImpl(MigrationContext context) throws MigrationException
  {
    // do nothing
  }
  
 /**
  * The default implementation of this method does nothing. This is
  * just provided as a convenience for any actions that the {@code Migrator}
  * would like to perform related to the framework.
  */
  protected void postMigrationHookImpl(MigrationContext context) throws MigrationException
  {
    // do nothing
  }


 /**
  * Returns the pages specific to this migrator.
  * @param context the current context of the framework
  * @return List of JPanels 
  */
  protected abstract List<JPanel> getPagesImpl(MigrationContext context);
  
 /**
  * Returns rules against which the framework will run the migration on.
  * Always returns an empty list.
  */
  protected final List<URL> getRulesImpl()
  {
    return(Collections.emptyList());
  }

 /**
  * Returns a Comparator for comparing the Nodes or null if the
  * order in which the framework has from the index is okay
  */
  protected Comparator<Node> getFileComparatorImpl()
  {
    return null;
  }

 /**
  * Returns a FileMigrator object which can used to perform
  * the actual migration on the given file.
  * @param context the current migration context
  * @param node the file against which migration is performed
  * @return FileMigrator object which will be used to apply rules against
  * the given file
 */
  protected abstract FileMigrator getFileMigratorImpl(MigrationContext context, Node node);
}

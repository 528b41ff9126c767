package oracle.adfdt.view.common.migration;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfdt.view.common.migration.rule.AddRule;
import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdt.view.common.migration.rule.RemoveRule;
import oracle.adfdt.view.common.migration.rule.RenameRule;
import oracle.adfdt.view.common.migration.rule.RuleParam;
import oracle.adfdt.view.common.migration.rule.TextModifyRule;
import oracle.adfdt.view.common.migration.utils.SetupUtils;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.task.NonValidatingTransactionTask;
import oracle.ide.Context;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.LockFailedException;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.QueryFailedException;
import oracle.ide.log.LogManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;

/**
 * Singleton that holds registered migrators and per-run caches. Its maps are plain HashMaps with
 * no locking, so it assumes one migration run at a time.
 */
public final class MigrationManager {
    /**
     * Returns an instance of {@code MigrationManager}.
     *
     * @return an instance of {@code MigrationManager}.
     */
    public static MigrationManager getInstance() {
        return manager;
    }

    /**
     * Registers the migrator in the MigrationManager.
     * @param migrator the {@code Migrator}
     * @exception IllegalStateException if a {@code Migrator} object of the
     * same id had already been registered
     */
    public void registerMigrator(Migrator migrator) {
        // Ids must be unique; a second registration with the same id is refused rather than
        // replacing the first migrator.
        if (migratorsCache.get(migrator.getId()) != null) {
            throw new IllegalStateException("A migrator with the same id already exists: " +
                                            migrator.getId());
        }
        migratorsCache.put(migrator.getId(), migrator);
    }

    /**
     * Creates and returns a {@code MigrationContext}.
     * 
     * @return the {@code MigrationContext}
     * @see oracle.adfdt.view.common.migration.MigrationContext
     */
    public MigrationContext getContext(Project project, TraversableContext traversableContext) {
        return MigrationContext.createContext(project, traversableContext);
    }

    /**
     * Returns a list of registered {@code Migrator}s which support the
     * migration context passed in.
     * 
     * @param context the context to determine if the {@code Migrator}s support
     * @return a list containing the {@code Migrator}s
     */
    public List<Migrator> getMigrators(MigrationContext context) {
        if (context == null) {
            // A null context yields an immutable empty list, so callers must not add to the
            // result.
            return Collections.emptyList();
        }
        List<Migrator> l = contextMigratorsCache.get(context);
        if (l == null) {
            l = new ArrayList<Migrator>(3);
            Collection<Migrator> c = migratorsCache.values();
            for (Migrator migrator : c) {
                if (migrator.supportsMigrationContext(context)) {
                    l.add(migrator);
                }
            }
            // Only non-empty results are cached, so a context with no supporting migrators is
            // re-scanned on each call and never appears in the run loop.
            if (!l.isEmpty()) {
                contextMigratorsCache.put(context, l);
            }
        }
        return l;
    }

    /**
     * Returns the first cached context whose list holds this exact migrator instance, or null when
     * none does. HashMap order decides which context wins if a migrator serves several.
     */
    public MigrationContext getContext(Migrator m) {
        // Only contexts already cached by getMigrators are searched, and the cache is cleared
        // after every run.
        Set<MigrationContext> s = contextMigratorsCache.keySet();
        for (MigrationContext mc :
             s) {
            List<Migrator> l = contextMigratorsCache.get(mc);
            if (l != null) {
                for (Migrator lm :
                     l) {
                    if (lm == m) {
                        return mc;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a list of all registered {@code Migrator}s.
     * 
     * @return a list of {@code Migrator}s
     */
    public List<Migrator> getAllMigrators() {
        return new ArrayList<Migrator>(migratorsCache.values());
    }

    /**
     * The main method which runs the migration.
     */
    public void migrate() {
        (new MigrationRunnable()).run();
    }

    public FileMigrator getFileMigrator(MigrationContext context, Migrator migrator,
                                        Node node) {
        FileMigrator fm = null;
        // Whatever getRules returns, fm is still null here, so the migrator's own getFileMigrator
        // always decides.
        if (!migrator.getRules().isEmpty()) {
        }
        if (fm == null) {
            fm = migrator.getFileMigrator(context, node);
        }
        return fm;
    }

    /**
     * Returns a list of MigrationRule objects for the given parameters.
     * 
     * @param migrator the {@code Migrator}
     * @param file {@code Node}
     * @param node the {@code org.w3c.dom.Node}
     * @return a list of MigrationRules
     * @exception MigrationException if error encounters while obtaining the rules.
     */
    public List<MigrationRule> getRules(Migrator migrator, Node file,
                                        org.w3c.dom.Node node) throws MigrationException {
        // The empty list is returned only when there is no factory; otherwise the factory's list
        // is returned as is.
        List<MigrationRule> l = new ArrayList<MigrationRule>(5);
        RulesFactory factory = getRulesFactory(migrator, file);
        if (factory != null) {
            l = factory.getRules(node);
        }
        return l;
    }

    /**
     * Returns the {@code RulesFactory} associated with the {@code Migrator}.
     * The {@code RulesFactory} returned is associated for only for the particular file.
     * That is, the {@code RulesFactory} object cannot be used on another file.
     *
     * @param migrator the {@code Migrator}
     * @param file the {@code Node}
     * @return the {@code RulesFactory}
     */
    public RulesFactory getRulesFactory(Migrator migrator, Node file) {
        RulesFactory factory = null;
        // Whatever getRules returns, the factory always comes from the per-file cache or the
        // migrator.
        if (!migrator.getRules().isEmpty()) {
        }
        if (factory == null) {
            factory = _getRulesFactory(migrator, file);
        }
        return factory;

    }

    /**
     * Returns a MigrationRule object of the type specified by the MigrationRuleParam object.
     * 
     * @param param the {@code RuleParam}
     * @return the {@code MigrationRule}
     */
    public MigrationRule getRule(RuleParam param) {
        // Only these four param types are accepted; any other type, including null, gets
        // IllegalArgumentException.
        if (param instanceof RenameRule.RenameRuleParam) {
            return RenameRule.createRenameRule(param);
        } else if (param instanceof TextModifyRule.TextModifyRuleParam) {
            return TextModifyRule.createTextModifyRule(param);
        } else if (param instanceof RemoveRule.RemoveRuleParam) {
            return RemoveRule.createRemoveRule(param);
        } else if (param instanceof AddRule.AddRuleParam) {
            return AddRule.createAddRule(param);
        } else {
            throw new IllegalArgumentException("Unrecognized param");
        }
    }

    /**
     * Returns a {@code XmlModel} for the given file. The model is cached per file.
     * 
     * @param node the file from where {@code XmlModel} is to be obtained
     * @return the {@code XmlModel}
     * @exception IllegalStateException if the file is not configured to associate
     * with a {@code XmlContext}
     */
    public XmlModel getXmlModel(Node node) {
        // The model is looked up through the Context stored by _initializeContext, so this must be
        // called after the node was initialised in the current run.
        XmlModel xmlModel = xmlModelCache.get(node);
        if (xmlModel == null) {
            XmlContext xmlCtxt =
                JDevXmlContext.getXmlContext(contextCache.get(node));
            if (xmlCtxt == null) {
                // No XML Context available to given node
                throw new IllegalStateException("Count not create XmlContext for " +
                                                "node: " +
                                                node.getShortLabel());
            }
            xmlModel = xmlCtxt.getModel();
            // Cached weakly by node; the run loop also drops it after each file.
            xmlModelCache.put(node, xmlModel);
        }
        return xmlModel;
    }

    /**
     * Returns the {@code Logger} for the framework.
     * 
     * @return the {@code Logger}
     */
    public Logger getLogger() {
        return _LOGGER;
    }

    /**
     * Framework's own logging
     */
    public void log(Level level, String msg) {
        // The level check avoids building the prefixed message when it would be discarded.
        if (_LOGGER.isLoggable(level)) {
            _LOGGER.log(level, XMLEF_LABEL + msg);
        }
    }

    /**
     * Saves the given file only if it is dirty. Saves are deferred: files are
     * queued until more than 50 have been collected, after which the queued
     * files and every further file are saved right away.
     */
    public void saveIfNeeded(Node node) {
        // The first 51 nodes are only queued. The call that sees 50 already queued turns save mode
        // on and queues its own node. The next call saves all 51, and later calls save at once.
        int count = unsavedFiles.size();
        // Start saving the files only if the save mode has been turned on
        if (saveModeOn) {
            if (count > 0) {
                for (Node n : unsavedFiles) {
                    _save(n);
                }
                unsavedFiles.clear();
            }
            _save(node); // Save this file on the go
        } else {
            if (count >= 50) {
                saveModeOn = true; // Start saving from now on...
            }
            unsavedFiles.add(node); // Tag it
        }
    }

    /**
     * Returns a list of IDE fileNodes whose file name matches name given as
     * input in the given project. This indexes into the index and search for
     * nodes, do not have more than one node with same file name within the
     * project or else you may get wrong instances. If the file is not found in
     * the index, no node will be returned.
     * @param project the {@code Project} to look for the node
     * @param name the name of the file. 
     * @return InternalNodes list of matched nodes. 
     */
    public static final List<Node> findNodes(Project project,
                                                 String name) throws QueryFailedException {
        List<Node> list = new ArrayList<Node>();
        IndexManager indexManager = IndexManager.getIndexManager();
        Index index = indexManager.getIndex(project);

        QueryCriteria criteria = new QueryCriteria();

        // The query is for all files in the project; filtering by name happens in memory
        // afterwards.
        criteria.put("file.all", "file.all");
        try {
            // unlock runs in the inner finally and release in the outer one, so the index is
            // released even when locking fails or the query throws.
            index.lock();
            try {
                URL[] results = index.blockingQuery(criteria);

                for (int i = 0; i < results.length; i++) {
                    try {
                        Node node = NodeFactory.findOrCreate(results[i]);

                        if (name != null) {
                            // A null name keeps every node. Otherwise the short label must match
                            // exactly, and each duplicate match is returned.
                            if (name.equals(node.getShortLabel())) {
                                list.add(node);
                            }
                        } else {
                            list.add(node);
                        }
                    } 
                    catch (IllegalAccessException iae) {
                        // Node creation failures abort the whole query rather than skipping that
                        // file.
                        throw new QueryFailedException(iae);
                    } 
                    catch (InstantiationException ie) {
                        throw new QueryFailedException(ie);
                    }
                }

            } 
            finally {
                index.unlock();
            }

        } 
        catch (LockFailedException lfe) {
            throw new QueryFailedException(lfe);
        } 
        catch (QueryFailedException qfe) {
            throw new QueryFailedException(qfe);
        }
        catch (InterruptedException ie) {
            throw new QueryFailedException(ie);
        } 
        finally {
            index.release();
        }
        return list;
    }

    /**
     * Returns a list of IDE fileNodes <b><i>of a specific type</i></b>
     * in the given project.
     * If the file is not found in the index, no node will be returned.
     * Example: Can be used to obtain all {@code JsfPageNodes} in the project or
     * all {@code FaceletPageNodes} or all {@code XhtmlPageNodes}.
     * @param project the {@code Project} to look for the node
     * @param nodeType   the valid internal type of node, Can be null.
     * @return InternalNodes list of matched nodes.
     */
    public static final List<Node> findNodes(Project project,
                                             Class nodeType) throws QueryFailedException {
        List<Node> list = new ArrayList<Node>();
        IndexManager indexManager = IndexManager.getIndexManager();
        Index index = indexManager.getIndex(project);

        QueryCriteria criteria = new QueryCriteria();

        criteria.put("file.all", "file.all");
        try {
            index.lock();
            try {
                URL[] results = index.blockingQuery(criteria);

                for (int i = 0; i < results.length; i++) {
                    try {
                        Node node = NodeFactory.findOrCreate(results[i]);

                        if (nodeType != null) {
                            // The match is by assignability, so subclasses of nodeType are
                            // included. A null type keeps every node.
                            if (nodeType.isAssignableFrom(node.getClass())) {
                                list.add(node);
                            }
                        } else {
                            list.add(node);
                        }
                    } 
                    catch (IllegalAccessException iae) {
                        throw new QueryFailedException(iae);
                    } 
                    catch (InstantiationException ie) {
                        throw new QueryFailedException(ie);
                    }
                }

            } 
            finally {
                index.unlock();
            }

        } 
        catch (LockFailedException lfe) {
            throw new QueryFailedException(lfe);
        } 
        catch (QueryFailedException qfe) {
            throw new QueryFailedException(qfe);
        }
        catch (InterruptedException ie) {
            throw new QueryFailedException(ie);
        } 
        finally {
            index.release();
        }
        return list;
    }
    
    //-------------------------------------------------------------------------
    // Private Methods, Inner Classes
    //-------------------------------------------------------------------------
    
    // Framework's runnable for performing migration, going through all the registered
    // migrators and migrating within the context it is currently allowed to. 
    private class MigrationRunnable implements Runnable {

        @Override
        public void run() {
            String name = null;
            try {
                // Only contexts that had at least one supporting migrator via getMigrators are
                // ever run.
                Collection<MigrationContext> contexts =
                    contextMigratorsCache.keySet();
                for (MigrationContext mc :
                     contexts) {
                    List<Migrator> migrators = contextMigratorsCache.get(mc);
                    for (Migrator m :
                         migrators) {
                        // name is set before the hooks run, so the catch blocks below can name the
                        // migrator. A hook failure ends the whole run, not just this migrator.
                        if (m.needToMigrate(mc)) {
                            name = m.getName();
                            m.preMigrationHook(mc);
                            Project p = mc.getProject();
                            Iterator i = null;
                            try {
                                // A failed node query is logged and leaves i null, so the loop is
                                // skipped but the post hook still runs.
                                List<Node> l = findNodes(p, (String)null);
                                Comparator<Node> c = m.getFileComparator();
                                if (c != null) {
                                    Collections.sort(l, c);
                                }
                                i = l.iterator();
                            } catch (QueryFailedException qfe) {
                                _LOGGER.log(Level.INFO, XMLEF_LABEL + "Error encountered in " +
                                            "gathering list of IDE Nodes " +
                                            "for migration inspection " +
                                            "while running the migrator " + name +
                                            ":" + " " + qfe.getMessage());
                            }
                            while (i != null && i.hasNext()) {
                                Node n = (Node)i.next();
                                // The Context must be stored before getFileMigrator or getXmlModel
                                // runs for this node.
                                _initializeContext(p, n);
                                FileMigrator fm =
                                    getFileMigrator(mc, m, n);
                                if (fm != null) {
                                    try {
                                        // Each file is migrated under the node's write lock. Any
                                        // failure is recorded for that file only and the loop
                                        // continues.
                                        n.callUnderWriteLock(new MigrationCallable(fm));
                                    } catch (XmlCommitException xce) {
                                        _fileMigrationFailed(fm, xce);
                                    } catch (Exception e) {
                                        _fileMigrationFailed(fm, e);
                                    }
                                    // The save is attempted even after a failure, since the file
                                    // may already be partly changed.
                                    saveIfNeeded(n);
                                }
                                // Release RuleFactory and XmlModel (if any) for this node.
                                xmlModelCache.put(n, null);
                                rulesFactoryCache.put(n, null);
                            }
                            m.postMigrationHook(mc);
                        }
                    }
                }
            } catch (MigrationException me) {
                _LOGGER.log(Level.INFO, XMLEF_LABEL + "Problems encountered running " +
                            "pre or post migration hook for migrator " + name +
                            ":" + " " + me.getMessage());
            } catch (RuntimeException e) {
                _LOGGER.log(Level.SEVERE, XMLEF_LABEL + "Problems encountered running " +
                            "pre or post migration hook for migrator " + name +
                            ":" + " " + e.getMessage(), e);
            } finally {
                // The report and cache reset run even after a hook failure, so the next run starts
                // with empty state.
                _report();
                _clearCache();
            }
        }
    }


    private class MigrationCallable implements Callable<Object> {
        private final FileMigrator fm;

        public MigrationCallable(FileMigrator fm) {
            this.fm = fm;
        }

        @Override
        public Object call() throws Exception {
            try {
                Node n = fm.getFile();
                fm.collectRules();
                // XML source files are migrated inside a model transaction. Other files are
                // migrated directly and reported here.
                if (n instanceof XMLSourceNode) {
                    new FileMigrationTask(fm).runThrowingXCE(getXmlModel(fm.getFile()));
                } else {
                    fm.migrateFile();
                    _addToReport(fm.getMigrator().getName(), n, SUCCESS, null);
                }
            } catch (MigrationException me) {
                _fileMigrationFailed(fm, me);
            }
            return null;
        }
    }

    private class FileMigrationTask extends NonValidatingTransactionTask {
        private final FileMigrator fm;

        public FileMigrationTask(FileMigrator fm) {
            this.fm = fm;
        }

        protected final String getTransactionNameWithoutModelAccess() {
            return (fm.getMigrator().getName());
        }

        protected void performTask(AbstractModel model) throws XmlCommitException {
            try {
                fm.migrateFile();
                _addToReport(fm.getMigrator().getName(), fm.getFile(), SUCCESS,
                             null);
            } catch (MigrationException me) {
                _fileMigrationFailed(fm, me);
            }
        }
        

        /**
         * Before we run the task, we only want to do that transaction if 
         * we have rules to perform because we don't want to check out the 
         * file.
         * @param model the XMLModel to check if a task needs to be run on
         * @return true if the task needs to be run, false if not
         */
        protected boolean requiresTask(AbstractModel model)
        {
          // Checkout is attempted only when there are rules, so files needing no change are not
          // checked out. A failed checkout is logged, but the task still runs.
          boolean requiresTask = fm.hasRules();
          if(requiresTask)
          {
            // attempt to checkout if under SCM control
            Node node = fm.getFile();
            boolean ok = SetupUtils.checkOutIdeNode(node);
            if ( !ok )
            {
                 _LOGGER.log(Level.INFO, "Couldn't auto check out Node "
                             + node + ".");
            }
            
          }
          return(requiresTask);
        }
    }



//-------------------------------------------------------------------------
// PRIVATE Methods
//-------------------------------------------------------------------------
    private RulesFactory _getRulesFactory(Migrator migrator, Node file) {
        RulesFactory rf = rulesFactoryCache.get(file);
        if (rf == null) {
            rf = migrator.getRulesFactory(file);
            rulesFactoryCache.put(file, rf);
        }
        return rf;
    }

    private void _initializeContext(Project p, Node n) {
        Context c = new Context(n);
        c.setProject(p);
        contextCache.put(n, c);
    }

    private void _clearCache() {
        xmlModelCache.clear();
        contextCache.clear();
        contextMigratorsCache.clear();
        rulesFactoryCache.clear();
        migratedFiles.clear();
        unmigratedFiles.clear();
        unsavedFiles.clear();
        saveModeOn = false;
    }

    /**
     * Caches the status of a file as migrated or not. For a failed file,
     * the message, if not null, is added to its entry.
     */
    private void _addToReport(String name, Node n, int status, String msg) {
        // Entries are grouped by migrator name, so two migrators sharing a name share report
        // lists.
        String p = URLFileSystem.getPlatformPathName(n.getURL());
        switch (status) {
        case SUCCESS:
            _getList(name, true).add(p);
            break;
        case FAILURE:
            if (msg != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(p);
                sb.append("\n");
                sb.append("(" + msg + ")");
                sb.append("\n");
                p = sb.toString();
            }
            _getList(name, false).add(p);
            break;
        }
    }

    private List<String> _getList(String name, boolean migrated) {
        List<String> l = null;
        if (migrated) {
            l = migratedFiles.get(name);
        } else {
            l = unmigratedFiles.get(name);
        }
        if (l == null) {
            l = new ArrayList<String>(100);
            if (migrated) {
                migratedFiles.put(name, l);
            } else {
                unmigratedFiles.put(name, l);
            }
        }
        return l;
    }

    private void _report() {
        // Nothing goes to the message page when no file was reported.
        String s = "\n" + XMLEF_LABEL;
        StringBuilder sb = new StringBuilder();
        if (migratedFiles.size() > 0) {
            _append(sb, "Following files were successfully migrated " +
                    "by the migrator: ", migratedFiles);
        }
        if (unmigratedFiles.size() > 0) {
            _append(sb, "Following files couldn't be migrated " +
                    "by the migrator: ", unmigratedFiles);
        }
        if (sb.length() > 0) {
            sb.append("\n\n");
            s = s.concat(sb.toString());
            LogManager.getLogManager().getMsgPage().log(s);
        }
    }

    private void _append(StringBuilder sb, String msg, Map<String, List<String>> map) {
        Set<String> set = map.keySet();
        for (String n :
             set) {
            List<String> l = map.get(n);
            if (l != null) {
                sb.append("\n");
                sb.append(msg + n);
                sb.append("\n");
                for (String p :
                     l) {
                    sb.append(p);
                    sb.append("\n");
                }
            }

        }
    }

    private void _fileMigrationFailed(FileMigrator fm, Exception e) {
        Node n = fm.getFile();
        String msg = e.getMessage();
        Throwable t = e.getCause();
        // The cause message is appended when present. A null exception message shows as "null" in
        // the text.
        String tmsg = (t == null) ? "" : t.getMessage();
        if (tmsg != null) {
            msg = msg + "." + " " + tmsg;
        }
        _addToReport(fm.getMigrator().getName(), n, FAILURE, msg);
        // Log stack traces only if it was really a severe exception...
        if ((e instanceof RuntimeException) ||
            (t instanceof RuntimeException)) {

            _LOGGER.log(Level.SEVERE, XMLEF_LABEL + "Encountered errors during " +
                        "migration of Node " + n + ":" +
                        " " + msg, (t == null) ? e : t);
        }
    }

    private void _save(Node n) {
        if (n.isDirty()) {
            try {
                // Read-only dirty nodes are left unsaved and logged, so their changes stay in
                // memory.
                if (!n.isReadOnly()) {
                    n.save();
                } else {
                    _LOGGER.log(Level.INFO, XMLEF_LABEL + "Couldn't " +
                                "save Node " + n + " " +
                                "after migration" +
                                ":" + " " + "It is read only");
                }
            } catch (IOException ioe) {
                _LOGGER.log(Level.INFO, XMLEF_LABEL + "Couldn't " +
                            "save Node " + n + " " +
                            "after migration" + ":" +
                            " " + ioe.getMessage());
            }
        }
    }

//-------------------------------------------------------------------------            
// Instance variables
//-------------------------------------------------------------------------
    private final Map<String, List<String>> migratedFiles = new HashMap<String, List<String>>(5);
    private final Map<String, List<String>> unmigratedFiles = new HashMap<String, List<String>>(5);
    private final Map<Node, XmlModel> xmlModelCache = new WeakHashMap<Node, XmlModel>();
    private final Map<Node, Context> contextCache = new HashMap<Node, Context>();
    private final Map<String, Migrator> migratorsCache = new HashMap<String, Migrator>(3);
    private final Map<MigrationContext, List<Migrator>> contextMigratorsCache =
        new HashMap<MigrationContext, List<Migrator>>(3);

    private final Map<Node, RulesFactory> rulesFactoryCache = new WeakHashMap<Node, RulesFactory>(15);
    /**
     * Capacity 51 matches the most nodes the queue holds before save mode flushes it.
     */
    private final List<Node> unsavedFiles = new ArrayList<Node>(51);
    private boolean saveModeOn = false;
    
//-------------------------------------------------------------------------
// STATIC Data
//-------------------------------------------------------------------------
    private static final MigrationManager manager = new MigrationManager();

    private static final Logger _LOGGER =
        Logger.getLogger(MigrationManager.class.getName());
    private static final String XMLEF_LABEL = "****XMLEF MIGRATION FRAMEWORK**** ";
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
}

/*
 * Drives migration of a project's ADF Faces 10.1.3 view files to Trinidad within the shared
 * migration framework. The pre-hook pauses web-app auto restarts, swaps JSP tag libraries and jar
 * libraries, and copies skin files. The post-hook rebuilds the ADF binding filter in web.xml and
 * resumes auto restarts in a finally block, so the two hooks bracket the file migrations. For each
 * file node, getRulesFactory and getFileMigratorImpl choose a handler by node type or exact file
 * label, and the comparator puts web.xml nodes ahead of the others. The filterDeleted field
 * carries the result of the filter deletion back to the post-hook that started it.
 */
package oracle.adfdtinternal.view.faces.migration;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

import oracle.adfdt.view.common.binding.utils.JDevBindingUtils;
import oracle.adfdt.view.common.migration.FileMigrator;
import oracle.adfdt.view.common.migration.MigrationContext;
import oracle.adfdt.view.common.migration.MigrationException;
import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdt.view.common.migration.Migrator;
import oracle.adfdt.view.common.migration.RulesFactory;
import oracle.adfdt.view.common.migration.XmlFileMigrator;
import oracle.adfdt.view.rich.binding.util.ADFDatabindingUtils;
import oracle.adfdtinternal.model.ide.navigator.nodes.BindingContainerXmlNode;
import oracle.ide.Ide;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.libraries.JspLibraryManager;
import oracle.jdeveloper.jsp.utils.JSPTagUtils;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.model.JspSourceNode;
import oracle.jdeveloper.webapp.design.DTEManager;
import oracle.jdeveloper.xml.j2ee.war.Filter;
import oracle.jdeveloper.xml.j2ee.war.FilterMapping;
import oracle.jdeveloper.xml.j2ee.war.Servlet;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdevimpl.webapp.faces.config.FacesConfigNode;
import oracle.jdevimpl.webapp.jsp.libraries.LocalJspLibraryManager;

public class FacesMigrator extends Migrator
{
  /**
   * Display name returned by getName; ID and SHORT_DESC likewise back getId and
   * getShortDescription.
   */
  static final String NAME              = "Trinidad Migration";
  static final String ID                = "oracle.adfdtinternal.view.faces.migration.FacesMigrator";

  static final String SHORT_DESC        = "Migrate ADF Faces 10.1.3 view files to Trinidad";

  /**
   * The only way to get an instance, since the constructor is private; each call returns a new
   * migrator with its own filterDeleted flag.
   */
  public static FacesMigrator createFacesMigrator()
  {
    return new FacesMigrator();
  }

  private FacesMigrator ()
  {
  }

  @Override
  public String getName()
  {
    return NAME;
  }

  @Override
  public String getShortDescription()
  {
    return SHORT_DESC;
  }

  @Override
  public String getId()
  {
    return ID;
  }

  /**
   * Auto restarts are paused before any library change touches the project, and they are started
   * again only in the finally block of postMigrationHookImpl. An IOException raised while fixing
   * libraries is logged inside _fixLibraries, so skin copying still runs.
   */
  @Override
  protected void preMigrationHookImpl(MigrationContext context)
      throws MigrationException
  {
    // stop web app auto restarts while migrating
    DTEManager.getInstance().stopWebAppAutoRestart(context.getProject());

    // fix up libraries
    _fixLibraries(context);
    FacesMigrationUtils.copySkinFiles(context);
  }

  @Override
  protected void postMigrationHookImpl(MigrationContext context)
      throws MigrationException
  {
    // The try/finally makes auto restarts resume even when reading web.xml or deleting the filter
    // throws.
    try
    {
      Project project = context.getProject();
      
      WebAppNode wan = FacesMigrationUtils.getWebAppNode(project);
      WebApp wa = FacesMigrationUtils.getWebApp(wan);
      
      if (wa != null)
      {         
        String name = ADFDatabindingUtils.getADFBindingFilterName(wa);
        // A null name means web.xml has no ADF binding filter, so nothing is deleted or re-added.
        if (name != null)
        {
          // Make sure we can actually write to the web.xml file.
          if (!wan.isReadOnly())
          {
            // delete the binding filter and its mappings
            filterDeleted = false;
            // After this call filterDeleted is true only if a filter named adfBindings was found
            // and removed; otherwise setupAdfBindingFilter is skipped and web.xml keeps whatever
            // filter it had.
            _deleteBindingFilterAndMappings(context);
          
            // add the binding filter back in
          
            if (filterDeleted)
              JDevBindingUtils.setupAdfBindingFilter(project);
          }
          else
          {
            // A read-only web.xml is left unchanged; the migration goes on, and an INFO log line
            // is the only record.
            MigrationManager.getInstance().log(Level.INFO, 
                                               "Couldn't add the adf binding filter to web.xml in the post-Migration Hook of the " + this.getName() + " " + "migrator" + "." + " " + 
                                               "web.xml is read only." );
          }
        }
      }      
    }
    finally
    {
      // re-enable auto restarts of the PC on web.xml changes
      DTEManager.getInstance().startWebAppAutoRestart(context.getProject());
    }
  }

  @Override
  public RulesFactory getRulesFactory(Node node)
  {
    // Type tests run before the label tests, and each label test needs an exact, case-sensitive
    // match of the short label. Any other node gets null, meaning no rules factory. Only the JSP
    // factory is also given this migrator.
    if (WebAppNode.class.isInstance(node))
    {
      return WebAppRulesFactory.createWebAppRulesFactory(node);
    }
    else if (FacesConfigNode.class.isInstance(node))
    {
      return FacesConfigRulesFactory.createFacesConfigRulesFactory(node);
    }
    else if (JspSourceNode.class.isInstance(node))
    {
      return JspRulesFactory.createJspRulesFactory(node, this);
    }
    else if (node.getShortLabel().equals("adf-faces-config.xml"))
    {
      return ADFFacesConfigRulesFactory.createADFFacesConfigRulesFactory(node);
    }
    else if (node.getShortLabel().equals("adf-faces-skins.xml"))
    {
      return ADFFacesSkinsFileRulesFactory.createADFFacesSkinsFileRulesFactory(node);
    }
    else if (BindingContainerXmlNode.class.isInstance(node))
    {
      return PageDefinitionRulesFactory.createPageDefinitionRulesFactory(node);
    }

    return null;
  }

  @Override
  protected List<JPanel> getPagesImpl(MigrationContext context)
  {
    // At most one page is offered. That happens only when the project version starts with 10 and
    // some migration info entry is a Project that supportsMigrationContext accepts; the loop
    // returns at the first such entry. Otherwise an empty immutable list comes back.
    if (isProjectVersionSupported(context.getProject()))
    {
      MigrationInfo[] infos = context.getMigrationInfo();
      for (MigrationInfo info : infos)
      {
        if (info.getNode() instanceof Project &&
            FacesMigrationUtils.supportsMigrationContext((Project)info.getNode()))
        {
          List<JPanel> l = new ArrayList<JPanel>(1);
          l.add(new FacesMigrationPage(context));
          return l;
        }
      }
    }
    return Collections.emptyList();
  }

  public boolean isProjectVersionSupported(Project p)
  {
    String version = FacesMigrationUtils.getProjectVersion(p);
    // For example, 10.1.3 gives true, while 11.1.1 or a null version gives false.
    if (version != null && version.startsWith("10"))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  @Override
  public boolean supportsMigrationContext(MigrationContext context)
  {
    return FacesMigrationUtils.supportsMigrationContext(context.getProject());
  }

  @Override
  public boolean needToMigrate(MigrationContext context)
  {
    // The answer is a per-project Boolean stored in the context map under the key built by
    // getMigrateToTrinidadKey for this project.
    Object o = context.getContext().get(FacesMigrationUtils.getMigrateToTrinidadKey(context.getProject()));
    //let's be safe and not do anything in case of null
    if (o == null) 
    {
      return false;
    }
    return (Boolean)o;
  }

  @Override
  protected FileMigrator getFileMigratorImpl(MigrationContext context, Node node)
  {
    // Java sources get a JavaMigrator bound to the project's JavaManager. web.xml, faces config,
    // JSP and page definition nodes share the generic XML migrator. The two ADF Faces files,
    // matched by exact short label, get their own migrators, and anything else returns null.
    if (node instanceof JavaSourceNode)
    {
      return new JavaMigrator(context.getProject(), this, node);
    }
    else if (node instanceof WebAppNode || 
             node instanceof FacesConfigNode ||
             node instanceof JspSourceNode ||
             node instanceof BindingContainerXmlNode)
    {
      return XmlFileMigrator.createXmlFileMigrator(this, node);
    }
    else if (node.getShortLabel().equals("adf-faces-config.xml"))
    {
      return ADFFacesConfigFileMigrator.createADFFacesConfigFileMigrator(this, node);
    }
    else if (node.getShortLabel().equals("adf-faces-skins.xml"))
    {
      return ADFFacesSkinsFileMigrator.createADFFacesSkinsFileMigrator(this, node);
    }
    return null;
  }

  @Override
  protected Comparator<Node> getFileComparatorImpl()
  {
    return new Comparator<Node>()
    {
      // A WebAppNode sorts ahead of any non-WebAppNode; all other pairs compare as equal.
      public int compare(Node n1, Node n2)
      {
        if (n1 instanceof WebAppNode)
        {
          return -1;
        }
        if (n2 instanceof WebAppNode)
        {
          return 1;
        }
        return 0;
      }
    };
  }
  
  private void _deleteBindingFilterAndMappings(MigrationContext context) 
    throws MigrationException
  {
    try
    {    
      String name = "adfBindings";     
      // delete the binding filter and its filter mappings   
      WebAppNode wan = FacesMigrationUtils.getWebAppNode(context.getProject());    
      WebApp wa = FacesMigrationUtils.getWebApp(wan);   
   
      // The filter is looked up by the fixed name adfBindings. The list is then scanned by index,
      // skipping null entries, and only the first entry with that name is removed, together with
      // its mappings, before filterDeleted is set.
      Filter bindingsFilter = wa.findFilter(name);     
      if (bindingsFilter != null) 
      { 
        ElementList filters = wa.getFilters();         
        for (int i = 0; i < filters.size(); i++)
        {
          Filter f = (Filter)filters.get(i);
          if (f == null) continue;
            
          String filterName = f.getFilterName(); 
          if (name.equals(filterName)) 
          {
            filters.remove(i);
            _removeFilterMappings(wa, name);
            // This flag tells the post-hook to call setupAdfBindingFilter. The post-hook clears it
            // first, so it tells of the project at hand alone.
            filterDeleted = true;
            break;
          }
        }
      }
    }
    catch (MigrationException me)
    {
    }
  }
  
  private void _removeFilterMappings(WebApp wa, String name)
  {
    // The Faces servlet name lets mappings tied to that servlet be removed too; if web.xml
    // declares no FacesServlet it is null, and only URL-pattern mappings can match.
    String servletName = _getServletName(wa);
    ElementList filterMappings = wa.findFilterMappings(name);
    
    //Delete up to three mappings: *.jsp, *.jspx and the one for the faces servlet
    _deleteFilterMappings(filterMappings,servletName);
    // Each pass removes at most one mapping. For example, with mappings for *.jsp, *.jspx and the
    // Faces servlet, one goes per pass, and a fourth matching mapping would remain.
    _deleteFilterMappings(filterMappings,servletName);
    _deleteFilterMappings(filterMappings,servletName);
  }
  
  private void _deleteFilterMappings(ElementList el, String name)
  {
    // Each scan starts at index 0 and stops after the first removal, so removing an entry never
    // shifts an unvisited entry past the loop.
    for (int j = 0; j < el.size(); j++)
    {
      FilterMapping mapping = (FilterMapping)el.get(j);
      if (_matchesUrlPattern(mapping)||_matchesServletName(name,mapping)) 
      {
        el.remove(j);
        break;
      }
    }
  }
  
  private boolean _matchesUrlPattern(FilterMapping mapping)
  {
    // Only the exact patterns *.jsp and *.jspx match; a null pattern fails both equals tests and
    // gives false.
    String url = mapping.getUrlPattern();
    if (!("*.jsp".equals(url) || "*.jspx".equals(url)))
      return false;
      
    return true;    
  }
  
  private boolean _matchesServletName(String servletName, FilterMapping mapping)
  {
    if (servletName == null)
      return false;
    
    return servletName.equals(mapping.getServletName());
  }
  
  private String _getServletName(WebApp wa)
  {
    //Find the servlet in web.xml that references this FacesServlet
    //from all the servlets in the project and get its servlet-name 
    ElementList servlets = wa.getServlets();
    if (servlets != null)
    {
      // Returns the name of the first servlet whose class is exactly
      // javax.faces.webapp.FacesServlet, or null when there is none or the servlet list is null.
      Iterator servletItor = servlets.iterator();
      while (servletItor.hasNext())
      {
        Servlet servlet = (Servlet)servletItor.next();
        if ("javax.faces.webapp.FacesServlet".equals(servlet.getServletClass()))
          return servlet.getServletName();
      }  
    }
    return null;  
  }      
  
  private void _fixLibraries(MigrationContext context)
    throws MigrationException
  {
    try
    {
      Project p = context.getProject();
      LocalJspLibraryManager mngr = _getLocalLibMngr(p);
      // All library changes are batched between startLibrariesUpdate and finishLibrariesUpdate;
      // the inner finally closes the batch even when a step throws.
      mngr.startLibrariesUpdate();
      try
      {
        // add Trinidad tag lib if applicable
        if (FacesMigrationUtils.isADFFacesTaglibUriPresent(p))
        {
          _addTagLib("http://myfaces.apache.org/trinidad", p);
          _addTagLib("http://myfaces.apache.org/trinidad/html", p);
        }

        // add project libraries if applicable
        if (FacesMigrationUtils.isADFFacesRuntimeJarPresent(p))
        {
          _addJarLib("Trinidad Runtime 11", p);
          _removeJarLib("ADF Faces Runtime", p);
        }
        
        // remove the old ADF Faces taglibs
        _removeTagLib("http://xmlns.oracle.com/adf/faces/html", p);
        // The old ADF Faces tag libraries are removed whether or not Trinidad ones were added;
        // _removeTagLib keeps any that still have underlying libraries.
        _removeTagLib("http://xmlns.oracle.com/adf/faces", p);
        _removeTagLib("http://xmlns.oracle.com/adf/faces/webcache", p);
        
        // add Databinding related libraries if applicable
        if (FacesMigrationUtils.projectUsesDatabinding(p))
        {
          _addJarLib("Trinidad Databinding Runtime", p);
          _addConverterTagLib(p);
        }
        
        // add the Trinidad databinding library if the Controller library is used
        if (_projectHasControllerLib(p))
        {
          // Adding the databinding runtime a second time, after the branch above, changes nothing
          // because _addJarLib returns early when the library is already present.
          _addJarLib("Trinidad Databinding Runtime", p);
        }
      }
      finally
      {
        mngr.finishLibrariesUpdate();
      }
    }
    catch (IOException ioe)
    {
      // The IOException, which here can come from _removeTagLib, is logged at INFO and swallowed,
      // so the pre-hook goes on to copy skin files.
      MigrationManager.getInstance()
        .log(Level.INFO, "Error encountered while trying to set up libraries: " + ioe.getMessage());
    }
  }

  /*
   * Removes a JSP tag library from the project with a given namespace URI,
   * but only if it has no underlying libraries.
   */
  private void _removeTagLib(String ns, Project p)
    throws IOException
  {
    LocalJspLibraryManager mngr = _getLocalLibMngr(p);
    // A URI the project's manager does not know returns with no change.
    JspLibrary lib = mngr.getLibraryFromURI(ns);

    //if it doesn't exist, then return
    if (lib == null) 
      return;

    //if there are no underlying libraries, then remove it
    if (lib.getLibraries() == null || lib.getLibraries().length() == 0)
      mngr.removeLibrary(lib, true);
  }
  
  private void _addTagLib(String ns, Project p)
  {
    LocalJspLibraryManager mngr = _getLocalLibMngr(p);
    // The library definition is looked up by URI in the global JspLibraryManager and registered
    // with the project's local manager.
    mngr.addNewLibrary(JspLibraryManager.getInstance().getLibraryFromURI(ns));
  }
  
  /*
   * Looks up the ADF Faces databinding tag library and adds it to the specifed
   * project.
   */
  private void _addConverterTagLib(Project p)
  {
    // The jar is found relative to the Oracle home directory: one level up, then
    // oracle_common/modules/oracle.adf.view_11.1.1/adf-faces-databinding-rt.jar. The TLD inside it
    // is addressed through a jar URL as META-INF/databinding.tld.
    URL oracleHome = URLFactory.newDirURL(Ide.getOracleHomeDirectory());
    URL facesJar = URLFactory.newURL(oracleHome, "../oracle_common/modules/oracle.adf.view_11.1.1/adf-faces-databinding-rt.jar");
    URL tldUrl = URLFactory.newJarURL(facesJar, "META-INF/databinding.tld");
    JspLibrary lib = new JspLibrary(tldUrl, "http://xmlns.oracle.com/adf/faces/databinding", "ADF Faces Databinding", "");
    JSPTagUtils.updateProjectWithTagLibrary(lib, p);
  }
  
  private void _addJarLib(String id, Project p)
  {
    JProjectLibraries jLibs = _getJProjectLibraries(p);
    // Returning early when the id is already present makes repeated calls idempotent.
    if (jLibs.hasLibrary(id)) return;
    jLibs.addLibrary(id);
  }
  
  private void _removeJarLib(String id, Project p)
  {
    JProjectLibraries jLibs = _getJProjectLibraries(p);
    jLibs.removeLibrary(id);
  }
  
  /*
   * Determines if the ADF Controller Runtime library is added to the specified
   * project.
   */
  private boolean _projectHasControllerLib(Project p)
  {
    JProjectLibraries jLibs = _getJProjectLibraries(p);
    return jLibs.hasLibrary("ADF Controller Runtime");
  }
  
  private LocalJspLibraryManager _getLocalLibMngr(Project p)
  {
    return LocalJspLibraryManager.getManager(p);
  }
  
  private JProjectLibraries _getJProjectLibraries(Project p)
  {
    return JProjectLibraries.getInstance(p);
  }
  
  /**
   * Set only by _deleteBindingFilterAndMappings after a successful removal. postMigrationHookImpl
   * resets it before that call and reads it afterwards.
   */
  private boolean filterDeleted = false;
}

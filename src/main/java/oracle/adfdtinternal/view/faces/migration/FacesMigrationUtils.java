package oracle.adfdtinternal.view.faces.migration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import oracle.adfdt.view.common.migration.MigrationContext;
import oracle.adfdt.view.common.migration.MigrationException;
import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdt.view.migration.utils.MigrationUtils;
import oracle.adfdt.view.rich.binding.util.ADFDatabindingUtils;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Ide;
import oracle.ide.index.QueryFailedException;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectVersion;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.util.Filter;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.libraries.JspLibraryUtils;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * FacesMigrationUtils class contains various utility methods used
 * during the Trinidad migration process.
 *
 */
public final class FacesMigrationUtils
{
    static final String ADF_FACES_NS =
      "http://xmlns.oracle.com/adf/faces";

    static final String ADF_FACES_HTML_NS =
      "http://xmlns.oracle.com/adf/faces/html";

    static final String ADF_CACHE_NS = "http://xmlns.oracle.com/adf/faces/webcache";

    static final String ADF_CONVERTER_NS = "http://xmlns.oracle.com/adf/faces/databinding";

    static final String ADF_FACES_RT_LIB_NAME ="ADF Faces Runtime";

    /**
     * The customary namespace prefix for the JSF core tag library
     */
    static final String JSF_PFX = "f";

    static final String SUEDE_SKIN_FILE = "suede.css";

    static final String SUEDE_SKIN_NAME = "suede";

    static final String PROJECT_TAG_LIB_KEY =
      "oracle.jdevimpl.webapp.jsp.libraries.model.ProjectTagLibraries";

    static final String JPROJECT_LIB_KEY =
      "oracle.jdevimpl.config.JProjectLibraries";

    static final String COMP_VERSIONS_KEY = "component-versions";

    static final String LIBRARIES_KEY = "libraries";

    static final String LIBRARY_REFERENCES_KEY = "libraryReferences";

    static final String ADF_FACES_SKIN_FILE_NAME = "adf-faces-skins.xml";

    static final String ADF_FACES_CONFIG_FILE_NAME = "adf-faces-config.xml";
    
    private static final String TRINIDAD_SKINS_FILE_NAME = 
      "trinidad-skins.xml";

    private static final String SKINS_DIR = "skins";

    private static final String PUBLIC_HTML_DIR = "public_html";

    private static final String IMAGES_DIR = "images";

    private static final String GIF_EXTENSION = "gif";

    private FacesMigrationUtils()
    {
        super();
    }

    /**
     * Checks to see if the specified project uses ADF Model Binding enablers
     * @param p the provided project
     * @return true if the project uses the Binding Filter, otherwise false
     */
    static boolean projectUsesDatabinding(Project p) throws MigrationException
    {
        WebApp wa = FacesMigrationUtils.getWebApp(FacesMigrationUtils.getWebAppNode(p));
        if (wa == null)
        {
            return false;
        }
        // Only the presence of the binding filter name matters; its value is not used.
        String name = ADFDatabindingUtils.getADFBindingFilterName(wa);
        if (name != null)
        {
            return true;
        }
        return false;
    }

    static Node getNode(Project p, String s)
    {
        try
        {
            // The index query may return several nodes; only one whose short label equals s
            // exactly is returned, and the first such match wins.
            List nodes = MigrationManager.findNodes(p, s);

            for (Iterator i = nodes.iterator(); i.hasNext(); )
            {
                Node n = (Node)i.next();
                if (s.equals(n.getShortLabel()))
                {
                    return n;
                }
            }

            return null;
        }
        catch (QueryFailedException qfe)
        {
            // Index failures are logged at INFO and treated as "not found", so callers see null in
            // both cases.
            MigrationManager.getInstance().log(Level.INFO,
                    "Error encountered while searching for the WebAppNode: " + qfe.getMessage());
            return null;
        }
    }

    static WebAppNode getWebAppNode(Project p) throws MigrationException
    {
        // Returns null when no web.xml node exists or the node found is not a WebAppNode.
        Node n = FacesMigrationUtils.getNode(p, "web.xml");
        if (n instanceof WebAppNode)
        {
            return (WebAppNode)n;
        }
        return null;
    }

    static String getWebAppNs(XmlModel model)
    {
        Document rDoc = model.getDocument();
        Element rElem = rDoc.getDocumentElement();
        return rElem.getNamespaceURI();
    }

    /**
     * Returns null for a null node, and also when reading the WebApp fails, after logging the
     * failure at INFO.
     */
    static WebApp getWebApp(WebAppNode wan) throws MigrationException
    {
        try
        {
            if (wan == null)
            {
                return null;
            }
            return wan.getWebApp();
        }
        catch (IOException ioe)
        {
            MigrationManager.getInstance().log(Level.INFO,
            "Error encountered while searching for the WebApp: " + ioe.getMessage());
            return null;
        }
    }

    static boolean isMatchingFilterName(org.w3c.dom.Node parentNode,
                                         String         filterName)
    {
        // Only the first child is examined, so the filter name must be the element's leading text
        // node.
        org.w3c.dom.Node fc = parentNode.getFirstChild();
        if (fc != null)
        {
            String content = DomUtils.getTextNodeValue(fc);
            if(filterName.equals(content))
            {
                return true;
            }
        }
        return false;
    }

    static String getProjectVersion(Project p)
    {
        HashStructure phs = MigrationUtils.getProjectHashStructure(p,
                                                                   new String[] {FacesMigrationUtils.COMP_VERSIONS_KEY});
        ProjectVersion projVersion = new ProjectVersion(phs);

        // Returns null when the component-versions structure records no current version.
        if (projVersion.getCurrentVersion() != null)
        {
            return projVersion.getCurrentVersion().toString();
        }
        return null;
    }

    static boolean supportsMigrationContext(Project p)
    {
      // The project qualifies if either the ADF Faces tag library URI or the ADF Faces Runtime
      // library is present.
      return FacesMigrationUtils.isADFFacesTaglibUriPresent(p) || FacesMigrationUtils.isADFFacesRuntimeJarPresent(p);
    }

    /**
     * Tests if the ADF Faces taglib URI is present in the Project HashStructure
     * @param phs containing the affected project properties
     * @return true if the URI is present, false otherwise
     */
    static boolean isADFFacesTaglibUriPresentInProjectHash(HashStructure phs)
    {
        if (phs != null)
        {
            if (phs.containsKey(FacesMigrationUtils.PROJECT_TAG_LIB_KEY))
            {
                HashStructure ptlhs =
                    phs.getHashStructure(FacesMigrationUtils.PROJECT_TAG_LIB_KEY);
                if (ptlhs.containsKey(FacesMigrationUtils.LIBRARIES_KEY))
                {
                    HashStructure lhs =
                        ptlhs.getHashStructure(FacesMigrationUtils.LIBRARIES_KEY);
                    Set lhsks = lhs.keySet();
                    for (Iterator it = lhsks.iterator(); it.hasNext(); )
                    {
                        HashStructure tlhs =
                            lhs.getHashStructure((String)it.next());
                        if (FacesMigrationUtils.ADF_FACES_NS.equals(tlhs.getString("URI")))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Tests if the ADF Faces Runtime JAR is present in the Project HashStructure
     * @param phs containing the affected project properties
     * @return true if the JAR is present, false otherwise
     */
    static boolean isADFFacesRuntimeJarPresentInProjectHash(HashStructure phs)
    {
        if (phs != null)
        {
            if (phs.containsKey(FacesMigrationUtils.JPROJECT_LIB_KEY))
            {
                HashStructure jplhs =
                    phs.getHashStructure(FacesMigrationUtils.JPROJECT_LIB_KEY);
                if (jplhs.containsKey(FacesMigrationUtils.LIBRARY_REFERENCES_KEY))
                {
                    ListStructure lrls =
                      jplhs.getListStructure(FacesMigrationUtils.LIBRARY_REFERENCES_KEY);
                    // Iteration holds the list's iterator lock so the references cannot change
                    // while they are scanned.
                    synchronized(lrls.iteratorLock())
                    {
                    for (Iterator it = lrls.iterator(); it.hasNext(); )
                    {
                        HashStructure libhs =
                            (HashStructure) it.next();
                        if (FacesMigrationUtils.ADF_FACES_RT_LIB_NAME.equals(libhs.getString("id")))
                        {
                            return true;
                        }
                    }
                    }
                }
            }
        }
        return false;
    }
    
    
    static boolean isADFFacesTaglibUriPresent(Project p)
    {
        List<JspLibrary> jspLibList = JspLibraryUtils.getTagLibraries(p);
        for(JspLibrary jspLib : jspLibList)
        {
          if (FacesMigrationUtils.ADF_FACES_NS.equals(jspLib.getURI()))
          {
              return true;
          }
        }
        return false;
    }

    /**
     * The key does not depend on the project argument; every project maps to the same key.
     */
    static String getMigrateToTrinidadKey(Project project)
    {
        StringBuilder buf = new StringBuilder();
        buf.append(FacesMigrator.class.getName());
        buf.append(":");
        buf.append("MIGRATE_TO_TRINIDAD");
        return buf.toString();
    }

    static boolean isADFFacesRuntimeJarPresent(Project p)
    {
      JProjectLibraries jLibs = JProjectLibraries.getInstance(p);
      JLibrary[] libs = jLibs.getLibraries();
      for (int i = 0; i < libs.length; i++)
      {
        if (FacesMigrationUtils.ADF_FACES_RT_LIB_NAME.equals(libs[i].getID()))
        {
          return true;
        }
      }
      return false;
    }
    
    /**
     * Copies required skin files from jar to user's public_html\skins\suede\ directory.
     * 
     * 
     * @param context MigrationContext
     * @return true, if skin files were copied successfully; otherwise false 
     */
    static boolean copySkinFiles(MigrationContext context)
    {
        boolean copied = false;
        try
        {
            File jar = _findJar();
            if(jar != null && jar.exists()) 
            {
                // The jar is closed in the finally block even when copying an entry fails part way
                // through.
                JarFile jf = new JarFile(jar);
                try
                {
                    Enumeration <? extends JarEntry> entries = jf.entries();
                    // The filter is built once per call, but the trinidad-skins check inside it
                    // queries the project index each time it is applied.
                    Filter <String> f = _getFilter(context.getProject());
                    
                    while(entries.hasMoreElements())
                    {
                        JarEntry je = entries.nextElement();
                        if(f.matches(je.getName()))
                        {
                            _copySkinFiles(jf, je, context.getProject());
                        }
                    }
                    // Set only after every matching entry was processed; any IOException,
                    // including one from a single entry, leaves the result false and is not
                    // logged.
                    copied = true;
                }
                finally
                {
                    jf.close();
                }
            }
        }
        catch(MalformedURLException mue)
        {
        }
        catch(IOException ioe)
        {
        }
        return copied;
    }
    

    /**
     * Returns an instance of a filter which will be used to filter
     * required skin files from the jar.
     * 
     * 
     * @param p desired Project
     * @return Filter instance satisfying above condition
     */
    private static Filter<String> _getFilter(final Project p)
    {
        return new Filter<String>()
        {
            public boolean matches(String name)
            {
                //The trinidad-skins file is only copied when the project has no
                //adf-faces-skins file.
                if(name.endsWith(TRINIDAD_SKINS_FILE_NAME))
                {
                    // getNode matches on the short label, so any node named adf-faces-skins.xml in
                    // the project counts, wherever it sits.
                    Node adfFacesSkinsFile = getNode(p, ADF_FACES_SKIN_FILE_NAME);
                    return (adfFacesSkinsFile == null)? true : false;
                }
                else if(name.endsWith(SUEDE_SKIN_FILE))
                {
                    return true;
                }
                else if(_isImagesDirFile(name))
                {
                    return true;
                }
                return false;
            }
        };
    }
    
    /**
     * Gets reference to the suedeSkinJar file.
     * 
     * 
     * @return the suedeSkinJar file
     */
    private static File _findJar()
    {
        String relativePath = "adfv" + File.separator + "skins" + File.separator + "suedeSkin.jar";
        // getOracleHomeDirectory is concatenated directly with the relative path, so it must
        // already end with a separator for the path to resolve under the Oracle home.
        return new File(Ide.getOracleHomeDirectory() + relativePath);
    }
    
    
    /**
     * Copies given jar file entry from the given jarfile into the given project's
     * public_html\skins\suede folder, or its WEB-INF folder for the trinidad-skins file.
     * 
     * 
     * @throws IOException 
     * @throws FileNotFoundException 
     */
    private static void _copySkinFiles(JarFile jf, JarEntry je, Project p) throws IOException,
                                                                                  FileNotFoundException
    {
        // All three directories are created before each entry is written; when any of them cannot
        // be created the entry is skipped silently rather than failing the copy.
        if(_createRequiredDirectoriesIfNeeded(p))
        {
            InputStream jis = null;
            FileOutputStream fos = null;
            try
            {
                jis = jf.getInputStream(je);
                fos = new FileOutputStream(_getToPath(je, p));
                
                // Copies in 4096-byte chunks, writing only the bytes actually read on each pass
                // until read returns -1 at end of stream.
                byte [] buffer = new byte[4096];
                int bytesRead = 0;
                while((bytesRead = jis.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, bytesRead);
                }
            }
            finally
            {
                if(jis != null)
                {
                    jis.close();
                }
                if(fos != null)
                {
                    fos.close();
                }
            }
        }
    }
    
    
    /**
     * Returns the path where this jar entry should be copied in the user's project directory.
     * 
     * 
     * @return  the path where this jar entry should be copied in the user's project
     * @throws MalformedURLException 
     */
    private static String _getToPath(JarEntry je, Project p) throws MalformedURLException
    {
        String name = je.getName();
        String projectPath = _getProjectPath(p);
        String suedeSkinDirPath = _getSuedeSkinDirPath(_getSkinsDirPath(projectPath));
        String toPath = null;
        if(name.endsWith(SUEDE_SKIN_FILE))
        {
            toPath = suedeSkinDirPath + _getFileName(name);
        }
        else if(name.endsWith(TRINIDAD_SKINS_FILE_NAME))
        {
            toPath = _getWEBINFDir(projectPath) + _getFileName(name);
        }
        else if(_isImagesDirFile(name))
        {
            toPath = suedeSkinDirPath + IMAGES_DIR + File.separator + _getFileName(name);
        }
        // toPath stays null if the entry matches none of the three kinds; the filter only passes
        // entries of these kinds, so callers going through copySkinFiles never reach that case.
        return URLFileSystem.getPlatformPathName(new URL(toPath));
    }
    
    /**
     * Returns just the file name of the file represented by the given relative path without the parent directory,
     * e.g. returns baz.txt from skins/suede/baz.txt.
     * 
     * 
     * @param name relative path of the file whose name is desired
     * @return file name
     */
    private static String _getFileName(String name)
    {
        // A null name yields an empty file name rather than an exception.
        if(name == null)
        {
            return "";
        }
        
        // Jar entry names always use '/', regardless of platform, so File.separator is not used
        // here.
        int begin = name.lastIndexOf("/");
        
        if(begin < 0)
        {
            return name;
        }
        
        return name.substring(begin + 1);
    }
    
    /**
     * Checks if the given entry is a file inside an 'images' directory.
     * 
     * 
     * @param name jar entry name
     * @return true, if the given entry is a file inside an 'images' directory, otherwise false
     */
    private static boolean _isImagesDirFile(String name)
    {
        if(name == null)
        {
            return false;
        }
        
        int end = name.lastIndexOf("/");
        
        // A trailing '/' marks a directory entry, which is never copied; a name with no '/' gives
        // end -1 and falls through to begin < 0 below.
        if(end == name.length() - 1) //index of the last character,i.e. '/'
        {
            return false;
        }
        
        // Worked example: for "skins/suede/images/a.gif", end is 18 and begin is 12, so the
        // substring [12,18) is "images". A directory merely ending in "images", such as
        // "myimages/", also matches.
        int begin = end - IMAGES_DIR.length(); // start of "images" before the last '/'
        if(begin >= 0)
        {
            return name.substring(begin, end).equals(IMAGES_DIR);
        }
        
        return false;
    }
    
    /**
     * Creates if needed the skins\suede\images directory inside the given project's public_html directory.
     * 
     * 
     * @param p desired project
     * @return true, if all the directories exist or were created, otherwise false
     */
    private static boolean _createRequiredDirectoriesIfNeeded(Project p)
    {
        boolean created = false;
        try
        {
            String projectPath = _getProjectPath(p);
            URL skinsUrl = new URL(_getSkinsDirPath(projectPath));
            if(_createDir(skinsUrl))
            {
                // skinsUrl already ends with a separator, so the suede directory path is appended
                // directly to it.
                URL suedeUrl = new URL(_getSuedeSkinDirPath(skinsUrl.toString()));
                if(_createDir(suedeUrl))
                {
                    URL imagesUrl = new URL(suedeUrl.toString() + File.separator + IMAGES_DIR + File.separator); 
                    if(_createDir(imagesUrl))
                    {
                        created = true;
                    }
                }
            }
        }
        catch(MalformedURLException mue)
        {
        }
        return created;
    }
    
    /**
     * Get the web-inf directory inside the given project's public_html directory.
     * 
     * 
     * @param projectDir project directory
     * @return WEB-INF directory located inside public_html directory
     */
    private static String _getWEBINFDir(String projectDir)
    {
        return projectDir + File.separator + PUBLIC_HTML_DIR + File.separator + "WEB-INF" + File.separator;
    }
    
    /**
     * Get the skins directory inside the public_html directory.
     * 
     * 
     * @param projectDir project directory
     * @return skins directory located inside public_html directory
     */
    private static String _getSkinsDirPath(String projectDir)
    {
        return projectDir + File.separator + PUBLIC_HTML_DIR + File.separator + SKINS_DIR + File.separator;
    }
   
    /**
     * Get suede directory inside the skins directory.
     * 
     * @param skinsDir skins directory
     * @return the suede directory inside the skins directory.
     */
    private static String _getSuedeSkinDirPath(String skinsDir)
    {
        return skinsDir + SUEDE_SKIN_NAME + File.separator;
    }

    /**
     * Creates the given directory if it does not already exist.
     * 
     * 
     * @param url the directory which needs to be created if it does not already exists.
     * @return true, if the directory was created, or if it already exists, otherwise false
     */
    private static boolean _createDir(URL url)
    {
        // Directories are created one level at a time by the caller, so mkdir only needs the
        // parent to exist already.
        return URLFileSystem.exists(url) ? true : URLFileSystem.mkdir(url);
    }

    /**
     * Returns the absolute path of the given project.
     * 
     * 
     * @param p desired project
     * @return  absolute path of the given project
     */
    private static String _getProjectPath(Project p)
    {
        String path = p.getURL().toString();
        // Drops the last path segment, the project file name, leaving the project's directory URL
        // without a trailing '/'. For "file:/work/app/app.jpr" this gives "file:/work/app".
        return path.substring(0, path.lastIndexOf("/"));
    }
}

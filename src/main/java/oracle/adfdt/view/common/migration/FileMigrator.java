package oracle.adfdt.view.common.migration;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import oracle.adfdt.view.common.migration.utils.SetupUtils;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;

/**
 * Provides the ability to perform migration on the given file.
 * 
 * The purpose of this class as opposed to simply using MigrationRule objects for
 * migration is to defer the gathering of MigrationRule objects until the migrating time.
 *
 */
public abstract class FileMigrator
{
  //--------------------------- Constructor and methods ---------------------------
  /**
   * Creates a FileMigrator with the given file and owning Migrator which
   * will called back when it migrating file.
   * @param migrator the migrator
   * @param node the file to migrate
   */
  public FileMigrator(Migrator migrator, Node node)
  {
    this.migrator = migrator;
    this.node = node;
  }
 
  /**
   * Performs the necessary logic to gather the rules
   * @exception MigrationException if an error encounters while collecting
   * the rules
   */
  public final void collectRules() throws MigrationException
  {
    // Rules are collected only when the file can be checked out; otherwise the whole file is
    // refused with an exception, so collectRulesImpl never runs on a node that could not be made
    // writable.
    if (_canMigrate())
    {
      collectRulesImpl();
    }
    else
    {
      throw new MigrationException("Node " + node + " " +
                                 "is read only and couldn't be checked out,"  + " " +
                                 "so the XMLEF Migration Framework will not proceed " + 
                                 "with its migration");
    }
  }
  
  /**
   *  Returns true if the FileMigrator has rules that will cause this file to be saved
   * @return <code>true</code> if there are rules to apply
   */
  public final boolean hasRules()
  {
    return(hasRulesImpl());
  }
  /**
   * Applies the rules to the given file.
   * @exception MigrationException if an error encounters while files are migrated
   */
  public final void migrateFile() throws MigrationException
  {
    // The rename runs only after migrateFileImpl returns normally; if migration throws, the file
    // keeps its old name.
    migrateFileImpl();
    renameFile();
  }

//--------------------------- Protected methods ---------------------------
  protected abstract void collectRulesImpl() throws MigrationException;

  /**
   * Returns the file.
   * @return Node
   */
  protected final Node getFile()
  {
    return node;
  }

  /**
   * Returns the owning migrator.
   * @return Migrator
   */
  protected final Migrator getMigrator()
  {
    return migrator;
  }

  protected abstract void migrateFileImpl() throws MigrationException;

  /**
   * The default implementation of this method makes an attempt to
   * rename the file returning by <code>getNewName()</code>. If by
   * the time this method is invoked, getNewName returns <code>null</code>,
   * then no rename attempt will be made. Also, if the attempt fails
   * no exception is thrown, but the log file does indicate a message
   * saying rename attempt has failed.
   * 
   * @exception MigrationException if an error encounters while rename operation
   * is performed. The default implementation does not throw this exception.
   */
  protected final void renameFile() throws MigrationException
  {
    // getNewName is read at rename time, after migration, so a subclass may decide the new name
    // from what the migration found. A null name means no rename.
    String newName = getNewName();
    if (newName != null)
    {
      try
      {
        URL oldUrl = node.getURL();
        String path = oldUrl.toString();
        // Only the last path segment, the file's name, is replaced.
        path = path.substring(0, path.lastIndexOf('/') + 1) + newName;
        URL newUrl = new URL(path);
        boolean exists = URLFileSystem.exists(newUrl);
        // An existing target is deleted first; exists stays true only when that delete fails,
        // which skips the rename and logs instead.
        if (exists)
        {
          // file does exist, so try to delete it
          exists = !URLFileSystem.delete(newUrl);
        }
        if (!exists)
        {
          // A failed rename is only logged at INFO level, so migrateFile still completes normally
          // for the caller.
          if (!URLFileSystem.renameTo(oldUrl, newUrl))
          {
            MigrationManager.getInstance()
                            .log(Level.INFO, "Could not rename file: " + node + " " +
                                 "to" + " " + newName);
          }
        }
        else
        {
          MigrationManager.getInstance()
                            .log(Level.INFO, "Could not rename file: " + node + " " +
                                 "to" + " " + newName + "\n." + " " +    
                                 "File" + " " + newUrl + " " + 
                                 "already exists and couldn't be deleted.");
        }

      }
      catch (MalformedURLException mue)
      {
        MigrationManager.getInstance()
                        .log(Level.INFO, "Could not rename file: " + node + " " + "to" +
                             " " + newName + ":" +
                             " " + mue.getMessage());
      }
    }
  }
  
  /**
   * Calls <code>getNewNameImpl()</code> to return the name of the file.
   * @return String
   */
  protected final String getNewName()
  {
    return getNewNameImpl();
  }
  
  /**
   * The default implementation of this method returns <code>null</code>.
   * This implies that no renaming of the file will occur. Client
   * should have sparingly and only if it needed to use this method.
   * The name returned here should include the ".ext" already.
   * @return String the new name of the file without the "path".
   */
  protected String getNewNameImpl()
  {
    return null;
  }

  
  /**
   * By default, this method returns <code>false</code>.
   * @return boolean <code>true</code> if this FileMigrator will have rules
   * false if not
   */
  protected boolean hasRulesImpl()
  {
    return false;
  }
  
//--------------------------- Private methods ---------------------------
  private boolean _canMigrate()
  {
    // Checking out is attempted here, so calling collectRules may change the source-control state
    // of the file.
    return SetupUtils.canCheckOutIdeNode(node);
  }

//--------------------------- Instance variables ---------------------------
  private final Node node;
  private final Migrator migrator;
}

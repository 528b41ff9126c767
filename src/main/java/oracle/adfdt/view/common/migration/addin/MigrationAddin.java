/*
 * Plugs migration support into the IDE when the add-in is initialized. It first adds a migration
 * helper to the project node migrator, and then registers a faces migrator with the migration
 * manager.
 */
package oracle.adfdt.view.common.migration.addin;

import oracle.adfdt.view.common.migration.MigrationManager;
import oracle.adfdtinternal.view.common.migration.wizards.MigrationHelper;
import oracle.adfdtinternal.view.faces.migration.FacesMigrator;
import oracle.ide.Addin;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.ProjectMigrator;

public class MigrationAddin implements Addin {
  
  public MigrationAddin() {}
  
  public void initialize() {
    _frameworkInitialization();
    _clientInitialization();
  }
  
  private void _frameworkInitialization() {
    // register the helpers interested in handling migration of one 
    // format to another
    NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME)
                .addHelper(MigrationHelper.createMigrationHelper());
  }
  
  private void _clientInitialization() {

    // register the FacesMigrator with the migration manager
    manager.registerMigrator(FacesMigrator.createFacesMigrator());
  }
    
  /**
   * Fetched when the add-in object is constructed, so it is already set when initialize registers
   * the migrator.
   */
  private final MigrationManager manager = MigrationManager.getInstance();
  
}

/*
 * Migrator for the ADF Faces config XML file; XmlFileMigrator does the work and this class
 * supplies trinidad-config.xml as the new file name. Instances come only from the static factory.
 */
package oracle.adfdtinternal.view.faces.migration;

import oracle.adfdt.view.common.migration.Migrator;
import oracle.adfdt.view.common.migration.XmlFileMigrator;
import oracle.ide.model.Node;

public class ADFFacesConfigFileMigrator extends XmlFileMigrator {

  public static ADFFacesConfigFileMigrator createADFFacesConfigFileMigrator(Migrator migrator, Node node) {

    return new ADFFacesConfigFileMigrator(migrator, node);
  }

  private ADFFacesConfigFileMigrator(Migrator migrator, Node node) {
    super(migrator, node);

  }

  protected String getNewNameImpl() {
    return "trinidad-config.xml";
  }
}

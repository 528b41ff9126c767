package oracle.adfdtinternal.view.faces.migration;

import oracle.adfdt.view.common.migration.Migrator;
import oracle.adfdt.view.common.migration.XmlFileMigrator;
import oracle.ide.model.Node;

/**
 * Migrates the config file under the new file name trinidad-config.xml.
 */
public class ADFFacesConfigFileMigrator extends XmlFileMigrator {

  public static ADFFacesConfigFileMigrator createADFFacesConfigFileMigrator(Migrator mInstance, Node node) {

    return new ADFFacesConfigFileMigrator(mInstance, node);
  }

  private ADFFacesConfigFileMigrator(Migrator mInstance, Node node) {
    super(mInstance, node);

  }

  protected String getNewNameImpl() {
    return "trinidad-config.xml";
  }
}

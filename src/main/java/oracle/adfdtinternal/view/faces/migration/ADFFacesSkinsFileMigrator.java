/*
 * Migrator for the ADF Faces skins XML file; XmlFileMigrator does the work and this subclass only
 * names the result trinidad-skins.xml. Instances come only from the static factory, since the
 * constructor is private.
 */
package oracle.adfdtinternal.view.faces.migration;

import oracle.adfdt.view.common.migration.Migrator;
import oracle.adfdt.view.common.migration.XmlFileMigrator;
import oracle.ide.model.Node;

public class ADFFacesSkinsFileMigrator extends XmlFileMigrator {

  public static ADFFacesSkinsFileMigrator createADFFacesSkinsFileMigrator(Migrator migrator,
                                                                          Node node) {
    return new ADFFacesSkinsFileMigrator(migrator, node);
  }

  private ADFFacesSkinsFileMigrator(Migrator migrator, Node node) {
    super(migrator, node);

  }

  protected String getNewNameImpl() {
    return "trinidad-skins.xml";
  }
}

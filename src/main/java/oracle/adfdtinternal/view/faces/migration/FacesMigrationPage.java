/*
 * Wizard page with a single checkbox that chooses whether ADF Faces view files are migrated to
 * Trinidad. The choice is kept in the migrate field, which starts true. It is written under a
 * per-project key into the MigrationContext's traversable context at construction and on each
 * checkbox change, and into the wizard's data context on exit. getResults reports the same choice
 * as summary text. A label below the checkbox shows localized explanation text followed by the
 * Trinidad site address.
 */
package oracle.adfdtinternal.view.faces.migration;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import oracle.adfdt.view.common.migration.MigrationContext;
import oracle.adfdtinternal.view.faces.migration.resource.FacesMigrationResource;
import oracle.ide.migration.MigrationPanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class FacesMigrationPage extends MigrationPanel {

  public FacesMigrationPage(MigrationContext context) {
    this.context = context;    
    // Stores the default true before any user input, so the key holds a value even if the checkbox
    // is never touched.
    context.getContext().findAndReplace(FacesMigrationUtils.getMigrateToTrinidadKey(context.getProject())
    , migrate);   
    _init();
  }

  public MigrationPanel.ResultData getResults(TraversableContext dataContext) {
        String result = "ADF Faces 10.1.3 Migration ";
        String resultDetails = "Migrate ADF Faces 10.1.3 view files to Trinidad";
        // With the box unchecked the details read "Don't Migrate ADF Faces 10.1.3 view files to
        // Trinidad".
        if (!migrate) {
          resultDetails = "Don't " + resultDetails;
        }
        return new MigrationPanel.ResultData(result, resultDetails);
    }


  public void onExit(TraversableContext dataContext)
                      throws TraversalException {
        // The exit value goes into the data context passed in here, while the listener writes to
        // the stored MigrationContext's own context.
        dataContext.findAndReplace(FacesMigrationUtils.getMigrateToTrinidadKey(context.getProject()), migrate);
  }

  private void _init() {
    setHelpID(facesMigrationPageHelpId);
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    ResourceUtils.resButton(migrateToTrinidad, FacesMigrationResource.getResource("WIZARD_PAGE_TITLE"));
    migrateToTrinidad.addItemListener(this.new FacesItemListener());
    // The listener is attached before this call, so selecting a box that starts unchecked fires
    // it; it then stores true again under the project key.
    migrateToTrinidad.setSelected(migrate);
    add(migrateToTrinidad, gbc);
    // The label reuses the same constraints and the same grid cell, now with a bottom-left anchor
    // and horizontal fill.
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    
    add(migrateToTrinidadText, gbc);
  }

  /**
   * Builds HTML so the JLabel shows two paragraphs separated by a blank line, ending with the site
   * address and a period.
   */
  private String _getText(){
    String text1 =
        FacesMigrationResource.getResource("WIZARD_PAGE_TEXT_1");
    String text2 =
        FacesMigrationResource.getResource("WIZARD_PAGE_TEXT_2");
    StringBuilder content = new StringBuilder();
    content.append("<html>");
    content.append(text1);
    content.append("<br>");
    content.append("<br>");
    content.append(text2);
    content.append(" ");
    content.append("http://myfaces.apache.org/trinidad/index.html");
    content.append(".");
    content.append("</html>");
    return content.toString();

  }

  private final String facesMigrationPageHelpId = "f1_migtrinidad_html";
  private final MigrationContext context;
  private final JCheckBox migrateToTrinidad = new JCheckBox();
  /**
   * Field initializers run before the constructor body, so _getText must not rely on context,
   * which is still unset at that point.
   */
  private final JLabel migrateToTrinidadText = new JLabel(_getText(), javax.swing.SwingConstants.LEFT);
  private boolean migrate = true;

  private class FacesItemListener implements java.awt.event.ItemListener {

      public void itemStateChanged(ItemEvent e) {
          // Mirrors the checkbox state into migrate and publishes it at once under the project's
          // key, so the stored value follows every change of the box.
          if (e.getStateChange() == ItemEvent.SELECTED) {
              FacesMigrationPage.this.migrate = true;
          } else {
              FacesMigrationPage.this.migrate = false;
          }
          FacesMigrationPage.this.context.getContext().findAndReplace(FacesMigrationUtils.getMigrateToTrinidadKey(FacesMigrationPage.this.context.getProject())
          , FacesMigrationPage.this.migrate);
      }
      
  }
}

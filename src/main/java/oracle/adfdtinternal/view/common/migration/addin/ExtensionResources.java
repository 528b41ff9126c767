/*
 * Supplies the extension's display name and owner through a list resource bundle, whose values are
 * looked up by the two key constants.
 */
package oracle.adfdtinternal.view.common.migration.addin;

import java.util.ListResourceBundle;

/**
 * Base (English) bundle of the extension's name and owner.
 */
public class ExtensionResources extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each key must equal one of the constants below, since callers fetch values only through those
   * constants.
   */
  static final Object[][] contents = {
      {"EXTENSION_NAME", "ADF Faces Design Time Migration"},
      {"EXTENSION_OWNER", "Alex Sample"}
  };

  public static final String EXTENSION_NAME = "EXTENSION_NAME";
  public static final String EXTENSION_OWNER = "EXTENSION_OWNER";

}

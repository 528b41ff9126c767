/*
 * Japanese resource bundle that maps the extension name and owner keys to localized strings; the
 * two String constants repeat those keys for callers.
 */
package oracle.adfdtinternal.view.common.migration.addin;

import java.util.ListResourceBundle;

public class ExtensionResources_ja extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }
  
  static final Object[][] contents = {
      {"EXTENSION_NAME", "ADF Facesデザインタイムの移行"},
      {"EXTENSION_OWNER", "Alex Sample"}
  };
  
  public static final String EXTENSION_NAME = "EXTENSION_NAME";
  public static final String EXTENSION_OWNER = "EXTENSION_OWNER";

}

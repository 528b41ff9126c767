package oracle.adfdtinternal.view.faces.migration.resource;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class FacesMigrationBundle extends ListResourceBundle
{
 /**
  * This method returns a <code>ResourceBundle</code>.
  * If the instance has not yet been defined a new one is created.
  * @return the bundle
  */
  public static final ResourceBundle getBundle()
  {
    // The lazy initialisation is unsynchronized, so concurrent first calls may each load the
    // bundle. Once set, the instance is cached and later locale changes are not picked up.
    if (instance == null)
    {
      instance = ResourceBundle.getBundle("oracle.adfdtinternal.view.faces.migration.resource.FacesMigrationBundle");
    }
    
    return instance;
  }
 
 /**
  * This method returns the text associated with the
  * key passed in as a parameter.
  */
  public static String get(String key)
  {
    // Throws MissingResourceException for an unknown key.
    return getBundle().getString(key);
  }
 
 /**
  * Alias method for get
  */
  public static String res(String key)
  {
    return get(key);
  }
  public static String format(String key, Object... arguments)
  {
    // The arguments fill MessageFormat placeholders such as {0}. A single quote in the text has to
    // be doubled to appear.
    return MessageFormat.format(get(key), arguments);
  }

  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * The keys here must stay in step with the constants below and with the localized subclasses.
   */
  static final Object[][] contents = 
  {{"WIZARD_PAGE_TEXT_1",
  "The ADF Faces component set in 10.1.3.x is now a thriving open source" +
  " project managed by the Apache MyFaces. All updates to the ADF Faces " +
  "10.1.3 are now delivered to the Trinidad project. To take advantage of " +
  "any enhancements now available through the Apache MyFaces Trinidad " +
  "project you can migrate your existing project at this time."},
  
  {"WIZARD_PAGE_TEXT_2",
  "For more information on the MyFaces Trinidad project, visit the project homepage at"},
  
  {"WIZARD_PAGE_TITLE", 
  "&Migrate to Trinidad"}};

  public static final String WIZARD_PAGE_TEXT_1 = "WIZARD_PAGE_TEXT_1";
  public static final String WIZARD_PAGE_TEXT_2 = "WIZARD_PAGE_TEXT_2";
  public static final String WIZARD_PAGE_TITLE = "WIZARD_PAGE_TITLE";
  
  private static ResourceBundle  instance;
}

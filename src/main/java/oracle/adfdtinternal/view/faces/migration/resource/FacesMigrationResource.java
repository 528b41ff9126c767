package oracle.adfdtinternal.view.faces.migration.resource;

import java.util.ResourceBundle;

public class FacesMigrationResource
{
  /**
   * This is the resource bundle location used internally when
   * returning text to the user.
   */
  private final static String _RESOURCE = "oracle.adfdtinternal.view.faces.migration.resource.FacesMigrationBundle";

  /** 
   * This method returns the text associated with the key passed in
   * as a parameter.
   */ 
  public static String getResource(String key)
  {
    ResourceBundle rb = null;
    String msg = null;

    try
    {
      // Failures are returned as "##...##" marker strings instead of being thrown. Callers cannot
      // tell these apart from real text except by that pattern.
      rb = ResourceBundle.getBundle(_RESOURCE);
    }
    catch (Exception e)
    {
      // bundle not found
      return "##Bundle "+_RESOURCE+" not found##";
    }

    try
    {
      msg = rb.getString(key);
    }
    catch (Exception e)
    {
      // key not found
      return "##key "+key+" not found##";
    }

    return msg;
  }

}

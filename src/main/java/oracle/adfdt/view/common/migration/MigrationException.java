package oracle.adfdt.view.common.migration;

/**
 * Raised by migrators, file migrators and rules when a migration step can't be done. The framework
 * reports the file it was raised for as not migrated, with this message.
 */
public class MigrationException extends Exception
{
  /**
   * The message is the text reported for the file.
   */
  public MigrationException(String message)
  {
    super(message);
  }
}

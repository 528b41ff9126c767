/*
 * English bundle that inherits every entry from FacesMigrationBundle unchanged.
 */
package oracle.adfdtinternal.view.faces.migration.resource;

 public class FacesMigrationBundle_en extends FacesMigrationBundle
{
}

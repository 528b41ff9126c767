/*
 * English bundle with no entries of its own, so every lookup falls through to ExtensionResources.
 */
package oracle.adfdtinternal.view.common.migration.addin;

public class ExtensionResources_en extends ExtensionResources
{
}

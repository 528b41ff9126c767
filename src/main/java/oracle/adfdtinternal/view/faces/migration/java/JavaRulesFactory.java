/*
 * A singleton that builds Java migration rules from a string identifier. Only JAVA_RENAME_RULE is
 * recognized, and any other identifier returns null.
 */
package oracle.adfdtinternal.view.faces.migration.java;

import oracle.adfdt.view.common.migration.rule.MigrationRule;

public final class JavaRulesFactory
{
  private static final String extension = "oracle.adfdtinternal.view.faces.migration.java";
  /**
   * The prefix is joined with no separator, so the identifier ends "...javaJAVA_RENAME_RULE".
   */
  public static final String JAVA_RENAME_RULE = extension + "JAVA_RENAME_RULE";

  public MigrationRule getRule(String identifier)
  {
    // A null identifier throws NullPointerException here.
    if(identifier.equals(JAVA_RENAME_RULE))
      return new JavaRenameRule();
    else
      return null;
    
  }
  
  /////////////////////////////////////
  // Singleton instance
  public static JavaRulesFactory getInstance()
  {
    return factory;
  }

  private static final JavaRulesFactory factory = new JavaRulesFactory();

}

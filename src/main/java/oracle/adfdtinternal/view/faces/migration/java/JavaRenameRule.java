/*
 * A migration rule that renames a parsed Java source element. runImpl reads the element and the
 * new name from its parameter object and requires both to be set. The name is set only when the
 * element implements SourceHasName. Any other element is left unchanged without an error.
 */
package oracle.adfdtinternal.view.faces.migration.java;

import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceHasName;

public class JavaRenameRule extends MigrationRule<JavaRenameRule.JavaRenameRuleParam>
{
  public static class JavaRenameRuleParam extends JavaRuleParam
  {
    public void setName(String newName)
    {
      this.newName = newName;
    }
    
    public String getName()
    {
      return newName;
    }
    
    private String newName;
  }

  @Override
  protected void runImpl()
  {
    JavaRenameRuleParam param = getParam();
    SourceElement element = param.getElement();
    String newName = param.getName();
    
    // This check runs before the type test, so a missing value fails even for elements that could
    // not be renamed.
    if(element == null || newName == null)
    {
      throw new IllegalStateException("element or newName cannot be null");
    }

    if(element instanceof SourceHasName)
    {
      SourceHasName srcName = (SourceHasName)element;
      srcName.setName(newName);
    }
  }
}

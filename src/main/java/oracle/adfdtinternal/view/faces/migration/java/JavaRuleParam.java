/*
 * Holds the parsed source element that a Java migration rule acts on. Subclasses add rule-specific
 * values.
 */
package oracle.adfdtinternal.view.faces.migration.java;

import oracle.javatools.parser.java.v2.model.SourceElement;

public class JavaRuleParam
{
  public void setElement(SourceElement element)
  {
    this.element = element;
  }
  
  public SourceElement getElement()
  {
    return element;
  }
  private SourceElement element;

}

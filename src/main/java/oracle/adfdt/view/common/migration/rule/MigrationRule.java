/*
 * Base for one migration step that holds a single parameter of type T; run checks that parameter
 * before calling the subclass's runImpl.
 */
package oracle.adfdt.view.common.migration.rule;

import oracle.adfdt.view.common.migration.MigrationException;

/**
 * Each MigrationRule is granted access to the complete RuleParam
 * object.  <p>
 *
 * @see RuleParam
 */
public abstract class MigrationRule<T> {
  
  public MigrationRule() {
  }
  
  public MigrationRule(T param) {
    this.param = param;
  }
  
    public void setParam(T param) {
      this.param = param;
    }
    
    public T getParam() {
      return param;
    }
    
    /**
     * A rule made with the no-argument constructor needs setParam first, or run throws
     * IllegalStateException.
     */
    public final void run() throws MigrationException{
      if ( getParam() == null ) {
        throw new IllegalStateException("param cannot be null");
      }
      runImpl();
    }
    
    protected abstract void runImpl() throws MigrationException;
    
    private T param;
}

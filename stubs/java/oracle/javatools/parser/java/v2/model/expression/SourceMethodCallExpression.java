// Stand-in for the IDE's Java source model: a method call.
package oracle.javatools.parser.java.v2.model.expression;

public interface SourceMethodCallExpression extends SourceExpression
{
  /** The receiver of the call, or null when it has none. */
  SourceExpression getLhsOperand();
}

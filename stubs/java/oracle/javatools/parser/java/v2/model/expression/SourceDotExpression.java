// Stand-in for the IDE's Java source model: a dotted name such as a.b.C; its first child is the
// left part (a.b).
package oracle.javatools.parser.java.v2.model.expression;

public interface SourceDotExpression extends SourceExpression
{
}

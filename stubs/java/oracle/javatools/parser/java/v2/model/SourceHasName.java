// Stand-in for the IDE's Java source model: an element that carries a name which can be replaced.
package oracle.javatools.parser.java.v2.model;

public interface SourceHasName extends SourceElement
{
  String getName();

  /** Replaces the name in the source when the file's transaction is committed. */
  void setName(String name);
}

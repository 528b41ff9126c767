// Stand-in for the IDE's Java source model: one syntax element of a parsed source file.
package oracle.javatools.parser.java.v2.model;

import java.util.List;

public interface SourceElement
{
  /** 14 an import, 27 a class or interface type as written, 53 a method call; others are other kinds. */
  int getSymbolKind();

  /** The child elements, in source order. */
  List getChildren();

  /** The element's source text. */
  String getText();
}

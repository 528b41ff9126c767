// Stand-in for the IDE's Java source model: a parsed source file, the root of its elements.
package oracle.javatools.parser.java.v2.model;

import oracle.javatools.parser.java.v2.write.SourceTransaction;

public interface SourceFile extends SourceElement
{
  SourceTransaction beginTransaction();
}

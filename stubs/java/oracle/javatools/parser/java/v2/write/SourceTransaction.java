// Stand-in for the IDE's Java source model: the edits made to a source file since the transaction
// began; committing writes them to the file.
package oracle.javatools.parser.java.v2.write;

public interface SourceTransaction
{
  void commit();
}

// Stand-in for the IDE's Addin type: what the IDE calls when it loads an extension.
package oracle.ide;

public interface Addin
{
  void initialize();
}

// Stand-in for the IDE's Traversable: a page of a wizard, told when the user leaves it.
package oracle.ide.panels;

public interface Traversable
{
  void onExit(TraversableContext context) throws TraversalException;
}

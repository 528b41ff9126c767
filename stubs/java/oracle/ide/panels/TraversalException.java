// Stand-in for the IDE's TraversalException: a wizard page refuses to be left.
package oracle.ide.panels;

public class TraversalException extends Exception
{
}

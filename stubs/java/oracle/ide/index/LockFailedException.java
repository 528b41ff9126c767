// Stand-in for the IDE's index exception: the index could not be locked.
package oracle.ide.index;

public class LockFailedException extends Exception
{
}

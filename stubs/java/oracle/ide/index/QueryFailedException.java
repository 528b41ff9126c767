// Stand-in for the IDE's index exception: a query of the index failed.
package oracle.ide.index;

public class QueryFailedException extends Exception
{
  public QueryFailedException(Throwable cause)
  {
    super(cause.getMessage(), cause);
  }
}

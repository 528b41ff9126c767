// Stand-in for the IDE's Pair of two values.
package oracle.javatools.util;

public class Pair<F, S>
{
  public Pair(F first, S second)
  {
    this.first = first;
    this.second = second;
  }

  public F getFirst()
  {
    return first;
  }

  public S getSecond()
  {
    return second;
  }

  private final F first;
  private final S second;
}

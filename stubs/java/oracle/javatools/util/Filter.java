// Stand-in for the IDE's Filter: tells whether an object is accepted.
package oracle.javatools.util;

public interface Filter<T>
{
  boolean matches(T t);
}

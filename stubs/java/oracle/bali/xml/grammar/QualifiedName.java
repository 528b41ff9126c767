// Stand-in for the IDE's QualifiedName: a namespace and a local name. Two names are equal when
// their namespaces and local names are; the prefix plays no part.
package oracle.bali.xml.grammar;

import java.util.Objects;

public final class QualifiedName
{
  public static QualifiedName getQualifiedName(String namespace, String name)
  {
    return new QualifiedName(namespace, name);
  }

  public static QualifiedName getQualifiedName(String namespace, String name, String prefix)
  {
    return new QualifiedName(namespace, name);
  }

  private QualifiedName(String namespace, String name)
  {
    this.namespace = namespace;
    this.name = name;
  }

  public String getNamespace()
  {
    return namespace;
  }

  public String getName()
  {
    return name;
  }

  public boolean equals(Object o)
  {
    return o instanceof QualifiedName && Objects.equals(namespace, ((QualifiedName)o).namespace) &&
           Objects.equals(name, ((QualifiedName)o).name);
  }

  public int hashCode()
  {
    return Objects.hash(namespace, name);
  }

  private final String namespace;
  private final String name;
}

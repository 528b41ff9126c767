// Stand-in for the IDE's JavaSourceNode: a Java source file. Its content is the file itself;
// JavaManager's transactions write it.
package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Node;

public class JavaSourceNode extends Node
{
  public JavaSourceNode(URL url)
  {
    super(url);
  }
}

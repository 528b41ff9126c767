// Stand-in for the IDE's Workspace node (a .jws file).
package oracle.ide.model;

import java.net.URL;

public class Workspace extends Node
{
  public Workspace(URL url)
  {
    super(url);
  }
}

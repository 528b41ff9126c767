// Stand-in for the IDE's ProjectVersion: the version a project file was saved with, read from its
// component-versions entry.
package oracle.ide.model;

import oracle.javatools.data.HashStructure;

public class ProjectVersion
{
  public ProjectVersion(HashStructure projectHash)
  {
    this.projectHash = projectHash;
  }

  /** The version the project was saved with, or null when the file records none. */
  public Object getCurrentVersion()
  {
    if (projectHash == null)
    {
      return null;
    }
    HashStructure versions = projectHash.getHashStructure("component-versions");
    return versions == null ? null : versions.getString(Project.class.getName());
  }

  private final HashStructure projectHash;
}

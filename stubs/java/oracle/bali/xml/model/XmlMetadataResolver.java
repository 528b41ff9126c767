// Stand-in for the IDE's XmlMetadataResolver, which answers questions about tags from their
// metadata. No tag metadata can be had here, so models have none.
package oracle.bali.xml.model;

public interface XmlMetadataResolver
{
}

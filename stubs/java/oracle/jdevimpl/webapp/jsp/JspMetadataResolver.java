// Stand-in for the IDE's JspMetadataResolver, which answers questions about JSP tags from their
// metadata. No tag metadata can be had here, so no model has one.
package oracle.jdevimpl.webapp.jsp;

import oracle.bali.xml.model.XmlMetadataResolver;

import org.w3c.dom.Node;

public abstract class JspMetadataResolver implements XmlMetadataResolver
{
  public abstract boolean isFacesEditableValueHolder(Node node);
}

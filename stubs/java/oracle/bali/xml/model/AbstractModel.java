// Stand-in for the IDE's AbstractModel: the model of a document, as transactions see it.
package oracle.bali.xml.model;

import org.w3c.dom.Document;

public abstract class AbstractModel
{
  public abstract Document getDocument();

  public abstract XmlContext getContext();
}

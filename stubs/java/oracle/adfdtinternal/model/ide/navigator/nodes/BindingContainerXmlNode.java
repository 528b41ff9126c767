// Stand-in for the IDE's BindingContainerXmlNode: an ADF page definition (*PageDef.xml).
package oracle.adfdtinternal.model.ide.navigator.nodes;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;

public class BindingContainerXmlNode extends XMLSourceNode
{
  public BindingContainerXmlNode(URL url)
  {
    super(url);
  }
}

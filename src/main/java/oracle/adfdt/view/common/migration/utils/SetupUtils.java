package oracle.adfdt.view.common.migration.utils;

import java.net.URL;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.ide.vcs.VCSManager;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class SetupUtils {
  //prevent instantiation
  private SetupUtils() {
  }
  
  public static QualifiedName getQName(final Node node) {
    return QualifiedName.getQualifiedName(node.getNamespaceURI(), node.getLocalName(), node.getLocalName());    
  }
  
  public static String getNodeAsText(final Node node) {
    String text = null;
    if (DomUtils.isElement(node)) {
      text = DomUtils.nodeToText(node);
      // Escapes every hyphen of a run of two or more so the element text can sit inside an XML
      // comment, where a double hyphen would end or break the comment.
      text = text.replaceAll("-(?=-)|(?<=-)-", "\\\\-");
      // Hash marks are escaped as well.
      text = text.replace("#", "\\#");
      
      
    } else if (DomUtils.isAttribute(node)) {
      String value = node.getNodeValue();
      value = value.replaceAll("-(?=-)|(?<=-)-", "\\\\-");
      value = value.replace("#", "\\#");
      // An attribute renders as name="value"; hyphen runs and '#' in the value are escaped as for
      // an element, and embedded quotes are left as they are.
      text = new StringBuilder().append(node.getNodeName()).append("=").append("\"").append(value).append("\"").toString();
    }
    // Null for any node that is neither an element nor an attribute.
    return text;
  }
  
  /**
   * Elements get their comment just after themselves; attributes cannot hold a comment, so it goes
   * before the owning element. Returns null for other node kinds.
   */
  public static DomPosition getCommentPosition(final Node node) {
    if (DomUtils.isElement(node)) {
      return DomPositionFactory.after(node);
    } else if (DomUtils.isAttribute(node)) {
      final Element owner = ((Attr) node).getOwnerElement();
      return DomPositionFactory.before(owner);
    } else {
      return null;
    }
  }
  
  public static boolean canCheckOutIdeNode(final oracle.ide.model.Node node) {
    
    // Writable nodes need no checkout, so only read-only nodes consult version control.
    if (node.isReadOnly()) {
      final VCSManager vcsManager = VCSManager.getVCSManager();
        if (vcsManager.canCheckOut(node.getURL())) {
           return true;
        } else {
          return false;
        }
      }
      
      return true;
  }
  
  /**
   * Returns true with no action for writable nodes; read-only nodes are checked out only when
   * version control reports that it can check them out.
   */
  public static boolean checkOutIdeNode(final oracle.ide.model.Node node) {
      if (node.isReadOnly()) {
          if (!canCheckOutIdeNode(node)) {
              return false;
          } else  {
              return VCSManager.getVCSManager().checkOut(new URL[] {node.getURL()});
          }
      } else {
        return true;    
      }
  }
}

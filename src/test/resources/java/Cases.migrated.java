/*
 * The expected output of migrating Cases.java. Names that have Trinidad counterparts are replaced.
 * The whitespace, the comment, the string literal, and the customizable and portlet event types
 * stay as they were.
 */
package sample.view;

import java.util.List;
import org.apache.myfaces.trinidad.component.core.input.CoreInputDate;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.component.core.layout.*;
import oracle.adf.view.faces.component.customizable.PanelCustomizable;
import oracle.adf.view.faces.event.PortletActionEvent;
import org.apache.myfaces.trinidad.webapp.TrinidadFilter;

/* Keeps oracle.adf.view.faces in comments and "oracle.adf.view.faces" in strings. */
public class Cases	extends org.apache.myfaces.trinidad.component.core.nav.CoreCommandNavigationItem
    implements java.io.Serializable {
  private CorePanelTabbed  tabs;
	private List<CoreInputDate> dates;
  private org.apache.myfaces.trinidad.component.core.output.CoreSpacer spacer = new org.apache.myfaces.trinidad.component.core.output.CoreSpacer();
  private PanelCustomizable panel;
  private oracle.adf.view.faces.component.customizable.ShowDetailFrame frame;
  private TrinidadLogger log;
  private TrinidadFilter filter;

  public void refresh(Object o) {
    // AdfFacesContext maps to RequestContext in both its simple and its qualified form.
    RequestContext ctx = RequestContext.getCurrentInstance();
    org.apache.myfaces.trinidad.context.RequestContext.getCurrentInstance().addPartialTarget((CoreInputDate) o);
    org.apache.myfaces.trinidad.context.RequestContext.getCurrentInstance().agent.toString();
    String s = "oracle.adf.view.faces";
  }
}

/*
 * Input for the Java source migration, matched against Cases.migrated.java. ADF Faces types appear
 * by import, wildcard import, full name, cast and generic argument, with tabs mixed into the
 * whitespace.
 */
package sample.view;

import java.util.List;
import oracle.adf.view.faces.component.core.input.CoreSelectInputDate;
import oracle.adf.view.faces.context.AdfFacesContext;
import oracle.adf.view.faces.component.core.layout.*;
import oracle.adf.view.faces.component.customizable.PanelCustomizable;
import oracle.adf.view.faces.event.PortletActionEvent;
import oracle.adf.view.faces.webapp.AdfFacesFilter;

/* Keeps oracle.adf.view.faces in comments and "oracle.adf.view.faces" in strings. */
public class Cases	extends oracle.adf.view.faces.component.core.nav.CoreCommandMenuItem
    implements java.io.Serializable {
  private CoreShowOneTab  tabs;
	private List<CoreSelectInputDate> dates;
  private oracle.adf.view.faces.component.core.output.CoreObjectSpacer spacer = new oracle.adf.view.faces.component.core.output.CoreObjectSpacer();
  private PanelCustomizable panel;
  private oracle.adf.view.faces.component.customizable.ShowDetailFrame frame;
  /**
   * ADFLogger has no import here, yet the expected output still renames it.
   */
  private ADFLogger log;
  private AdfFacesFilter filter;

  public void refresh(Object o) {
    AdfFacesContext ctx = AdfFacesContext.getCurrentInstance();
    // This is a fully qualified call with a cast in its argument, and both the qualified name and
    // the cast type change.
    oracle.adf.view.faces.context.AdfFacesContext.getCurrentInstance().addPartialTarget((CoreSelectInputDate) o);
    oracle.adf.view.faces.context.AdfFacesContext.getCurrentInstance().agent.toString();
    String s = "oracle.adf.view.faces";
  }
}

package sample.view;

import oracle.adf.view.faces.component.core.input.CoreSelectInputDate;
import oracle.adf.view.faces.context.AdfFacesContext;

/**
 * SampleMigrationTest expects this file among the migrated ones.
 */
public class Backing
{
  private CoreSelectInputDate hiredate;

  public void refresh()
  {
    // Redraws the date field on the next partial page response.
    AdfFacesContext.getCurrentInstance().addPartialTarget(hiredate);
  }
}

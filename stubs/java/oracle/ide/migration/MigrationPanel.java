// Stand-in for the IDE's MigrationPanel: a page of the migration wizard, whose results the wizard
// shows on its summary.
package oracle.ide.migration;

import javax.swing.JPanel;

import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;

public abstract class MigrationPanel extends JPanel implements Traversable
{
  public abstract ResultData getResults(TraversableContext context);

  public void setHelpID(String helpID)
  {
    putClientProperty(HELP_ID, helpID);
  }

  public static final String HELP_ID = "helpID";

  /** One line of the wizard's summary. */
  public static class ResultData
  {
    public ResultData(String title, String details)
    {
      this.title = title;
      this.details = details;
    }

    public String getTitle()
    {
      return title;
    }

    public String getDetails()
    {
      return details;
    }

    private final String title;
    private final String details;
  }
}

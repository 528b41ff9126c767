// Stand-in for the IDE's NonValidatingTransactionTask: runs an edit of a model's document as one
// transaction, and marks the document's node changed.
package oracle.bali.xml.model.task;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;

public abstract class NonValidatingTransactionTask
{
  public void run(AbstractModel model)
  {
    try
    {
      runThrowingXCE(model);
    }
    catch (XmlCommitException xce)
    {
      Logger.getLogger(NonValidatingTransactionTask.class.getName())
            .log(Level.INFO, getTransactionNameWithoutModelAccess() + ": " + xce.getMessage(), xce);
    }
  }

  public void runThrowingXCE(AbstractModel model) throws XmlCommitException
  {
    if (requiresTask(model))
    {
      // This stub calls performTask directly, with no transaction or undo, unlike the IDE's task,
      // which commits the edit as one transaction.
      performTask(model);
      ((JDevXmlContext)model.getContext()).getIdeDocument().markDirty(true);
    }
  }

  protected boolean requiresTask(AbstractModel model)
  {
    return true;
  }

  protected abstract String getTransactionNameWithoutModelAccess();

  protected abstract void performTask(AbstractModel model) throws XmlCommitException;
}

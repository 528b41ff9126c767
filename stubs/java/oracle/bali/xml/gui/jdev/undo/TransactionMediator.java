// Stand-in for the IDE's TransactionMediator: hands out transaction tokens.
package oracle.bali.xml.gui.jdev.undo;

import oracle.bali.xml.share.TransactionToken;

public class TransactionMediator
{
  public static TransactionMediator getInstance()
  {
    return mediator;
  }

  public TransactionToken createToken()
  {
    return new TransactionToken();
  }

  private static final TransactionMediator mediator = new TransactionMediator();
}

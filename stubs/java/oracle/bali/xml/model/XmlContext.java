// Stand-in for the IDE's XmlContext: a document's model and the transaction its edits belong to.
package oracle.bali.xml.model;

import oracle.bali.xml.share.TransactionToken;

public abstract class XmlContext
{
  public abstract XmlModel getModel();

  public Object getTransactionToken()
  {
    return transactionToken;
  }

  public void setTransactionToken(TransactionToken transactionToken)
  {
    this.transactionToken = transactionToken;
  }

  private TransactionToken transactionToken;
}

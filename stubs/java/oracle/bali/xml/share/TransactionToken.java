// Stand-in for the IDE's TransactionToken: ties the edits of several documents into one undoable
// transaction.
package oracle.bali.xml.share;

public class TransactionToken
{
}

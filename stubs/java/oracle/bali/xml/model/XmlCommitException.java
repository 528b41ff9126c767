// Stand-in for the IDE's XmlCommitException: a change to a document could not be committed.
package oracle.bali.xml.model;

public class XmlCommitException extends Exception
{
}

// Stand-in for the IDE's BaseElementObject: an object of the ADF model over an element of a page
// definition. Nothing here reads the element, so it holds none.
package oracle.adfdt.model.objects;

public class BaseElementObject
{
}

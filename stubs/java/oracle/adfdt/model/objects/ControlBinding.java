// Stand-in for the IDE's ControlBinding: a control binding of a page definition.
package oracle.adfdt.model.objects;

public class ControlBinding extends BaseElementObject
{
}

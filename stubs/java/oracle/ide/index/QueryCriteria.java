// Stand-in for the IDE's index query criteria. This index answers every file of the project, so
// the criteria are kept but not needed to select anything.
package oracle.ide.index;

import java.util.HashMap;

public class QueryCriteria extends HashMap<String, String>
{
}

// Stand-in for the IDE's ADFDatabindingUtils.
package oracle.adfdt.view.rich.binding.util;

import java.util.Iterator;

import oracle.adfdt.model.objects.ControlBinding;
import oracle.jdeveloper.xml.j2ee.war.Filter;
import oracle.jdeveloper.xml.j2ee.war.WebApp;

public final class ADFDatabindingUtils
{
  public static final String ADF_BINDING_FILTER_CLASS = "oracle.adf.model.servlet.ADFBindingFilter";

  /** The name of the web.xml filter whose class is the ADF binding filter, or null. */
  public static String getADFBindingFilterName(WebApp webApp)
  {
    for (Iterator it = webApp.getFilters().iterator(); it.hasNext(); )
    {
      Filter f = (Filter)it.next();
      if (ADF_BINDING_FILTER_CLASS.equals(f.getFilterClass()))
      {
        return f.getFilterName();
      }
    }
    return null;
  }

  /** The Java type of the binding's value. Data-control types can't be had here: unknown (null). */
  public static String getJavaType(ControlBinding binding)
  {
    return null;
  }

  private ADFDatabindingUtils()
  {
  }
}

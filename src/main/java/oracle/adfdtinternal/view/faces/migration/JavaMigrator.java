/*
 * Rewrites references to ADF Faces classes in one Java source file so that they point at Trinidad.
 * migrateFileImpl walks the parsed SourceFile depth first, and addRules queues rename rules for
 * class names, type references and method-call receivers. All queued rules run only after the
 * walk, inside a single source transaction that is then committed, so the tree is not edited while
 * it is being walked. Package prefixes are rewritten from ADF_PACKAGE to TRIN_PACKAGE, simple
 * class names are mapped through TAG_CLASS_MAP, and names containing an EXCEPTION_LIST fragment
 * keep their package.
 */
package oracle.adfdtinternal.view.faces.migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.adfdt.view.common.migration.FileMigrator;
import oracle.adfdt.view.common.migration.MigrationException;
import oracle.adfdt.view.common.migration.Migrator;
import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdtinternal.view.faces.migration.java.JavaRenameRule;
import oracle.adfdtinternal.view.faces.migration.java.JavaRulesFactory;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.java.JavaManager;

public class JavaMigrator 
  extends FileMigrator
{  
  /**
   * Maps an old simple class name to its new one and is consulted after any package rewrite.
   * CoreShowOneAccordion and CoreShowManyAccordion both map to CorePanelAccordion.
   */
  private static final HashMap TAG_CLASS_MAP = new HashMap();
  private static final ArrayList<String> EXCEPTION_LIST;
  static
  {    
    TAG_CLASS_MAP.put("CoreNavigationLevel",          "CoreNavigationPane");
    TAG_CLASS_MAP.put("CoreNavigationPath",           "CoreBreadCrumbs");
    TAG_CLASS_MAP.put("CoreCommandMenuItem",          "CoreCommandNavigationItem");
    TAG_CLASS_MAP.put("CoreObjectIcon",               "CoreIcon");
    TAG_CLASS_MAP.put("CoreObjectImage",              "CoreImage");
    TAG_CLASS_MAP.put("CoreObjectLegend",             "CoreLegend");
    TAG_CLASS_MAP.put("CoreObjectMedia",              "CoreMedia");
    TAG_CLASS_MAP.put("CoreObjectSeparator",          "CoreSeparator");
    TAG_CLASS_MAP.put("CoreObjectSpacer",             "CoreSpacer");    
    TAG_CLASS_MAP.put("CorePanelBorder",              "CorePanelBorderLayout");
    TAG_CLASS_MAP.put("CorePanelForm",                "CorePanelFormLayout");
    TAG_CLASS_MAP.put("CorePanelGroup",               "CorePanelGroupLayout");
    TAG_CLASS_MAP.put("CorePanelHorizontal",          "CorePanelHorizontalLayout");
    TAG_CLASS_MAP.put("CoreProcessTrain",             "CoreTrain");
    TAG_CLASS_MAP.put("CoreSelectInputColor",         "CoreInputColor");
    TAG_CLASS_MAP.put("CoreSelectInputDate",          "CoreInputDate");
    TAG_CLASS_MAP.put("CoreSelectInputText",          "CoreInputListOfValues");
    TAG_CLASS_MAP.put("CoreShowOneAccordion",         "CorePanelAccordion");
    TAG_CLASS_MAP.put("CoreShowManyAccordion",        "CorePanelAccordion");
    TAG_CLASS_MAP.put("CoreShowOneChoice",            "CorePanelChoice");
    TAG_CLASS_MAP.put("CoreShowOneRadio",             "CorePanelRadio");
    TAG_CLASS_MAP.put("CoreShowOneTab",               "CorePanelTabbed");
    
    // Some rules around classes that have changed prefixes but are not JSF tags
    TAG_CLASS_MAP.put("AdfFacesContext",              "RequestContext");
    TAG_CLASS_MAP.put("AdfFacesFilter",               "TrinidadFilter");
    TAG_CLASS_MAP.put("ADFLogger",                    "TrinidadLogger");
    TAG_CLASS_MAP.put("ADFLogRecord",                 "TrinidadLogRecord");

    // These are substrings, not full names: any name or dot-expression text that contains one of
    // them keeps its oracle.adf.view.faces package.
    EXCEPTION_LIST = new ArrayList<String>();
    EXCEPTION_LIST.add("component.customizable.PanelCustomizable");
    EXCEPTION_LIST.add("component.customizable.ShowDetailFrame");
    EXCEPTION_LIST.add("component.portlet.PortletBase");
    EXCEPTION_LIST.add("component.portlet.PortletParamInputHidden");
    EXCEPTION_LIST.add("component.portlet.PortletUIConstants");
    EXCEPTION_LIST.add("event.PortletActionEvent");
    EXCEPTION_LIST.add("event.PortletActionListener");
    EXCEPTION_LIST.add("event.PortletModeChangeEvent");
    EXCEPTION_LIST.add("event.PortletWindowStateChangeEvent");
  }
  
  private static final String ADF_PACKAGE = "oracle.adf.view.faces";
  private static final String TRIN_PACKAGE = "org.apache.myfaces.trinidad";
  
  private final JavaManager manager;
  /**
   * Rules run in the order they were added, which is the order of the depth-first walk.
   */
  private final List rules = new ArrayList();

  public JavaMigrator(Project project, Migrator migrator, Node file)
  {
    super(migrator, file);
    
    manager = JavaManager.getInstance(project);
  }

  @Override
  protected void collectRulesImpl()
  {
  }

  @Override
  protected void migrateFileImpl()
    throws MigrationException
  {
    SourceFile file = manager.getSourceFile(getFile().getURL());

    migrateChildren(file);

    // With no rules, no transaction is opened and the file is left unchanged.
    if(!rules.isEmpty())
    {
      SourceTransaction t = file.beginTransaction();
      Iterator itr_r = rules.iterator();
      while(itr_r.hasNext())
      {
        MigrationRule rule = (MigrationRule)itr_r.next();
        rule.run();       
      }
      t.commit();
    }
  }

  /**
   * A parent is visited before its children, so rules for an outer element come before rules for
   * elements nested in it.
   */
  protected void migrateChildren(SourceElement element)
  {
    for(Iterator itr_c = element.getChildren().iterator(); itr_c.hasNext(); )
    {
      SourceElement child = (SourceElement)itr_c.next();
      addRules(child);
      migrateChildren(child);
    }
  }
  
  /**
   * Adds rename rules for the given element if it refers to ADF Faces classes
   * @param element SourceElement
   */
  protected void addRules(SourceElement element)
  {
    // Kinds 14 and 27 are cast to SourceHasName and kind 53 to SourceMethodCallExpression; every
    // other kind adds no rule.
    switch(element.getSymbolKind())
    { 
      // Process named classes and type identifiers
      case 14:
      case 27:
        SourceHasName srcName = (SourceHasName) element;
        _addRule(srcName);
        break;

      // Look for method calls
      case 53:
        SourceMethodCallExpression srcMethod = (SourceMethodCallExpression)element;
        SourceExpression lhs = srcMethod.getLhsOperand();
        // Only a receiver that has a name is handled. If it is also a dot expression, both the
        // whole-name rule and the per-segment dot rule are queued for it.
        if (lhs != null && lhs instanceof SourceHasName)
        {
          if (lhs instanceof SourceHasName)
            _addRule((SourceHasName) lhs);
          if (lhs instanceof SourceDotExpression)
            _addRule((SourceDotExpression) lhs);
        }
        break;
        
      // skip if none of the above match
      default:
        break;
    }
  }
   
   /**
    * Walks down first children while they are dot expressions, looking for one whose text is
    * exactly oracle.adf.view.faces. It returns that node, or null if the chain of dot expressions
    * ends first. For example, text oracle.adf.view.faces.context.AdfFacesContext yields the node
    * with text oracle.adf.view.faces, if the first-child chain reaches it.
    */
   private SourceDotExpression _getADFDotExpr (SourceDotExpression srcDot)
   {
     String text = srcDot.getText();
     if (text.equals(ADF_PACKAGE))
    {
      return srcDot;
    }
    else
    {
      SourceElement firstChild = (SourceElement)srcDot.getChildren().get(0);      
      if (firstChild instanceof SourceDotExpression)
      {
        return _getADFDotExpr((SourceDotExpression)firstChild);
      }
       return null;
    }  
  }
  
  // Adds migration rules for renaming the prefix of the SourceDotExpression
  private void _addRule (SourceDotExpression srcDot)
  {
    String text = srcDot.getText();
    // contains is a substring test, so the package may sit anywhere in the text; exception names
    // are left alone.
    if (text.contains(ADF_PACKAGE) && !_isException(text))
    {
       SourceElement element = _getADFDotExpr(srcDot);
       // No rules when the package sits behind a method call in the chain; that call is met on
       // its own.
       if (element == null)
       {
         return;
       }
       // The found node and the next three first-child levels below it are renamed to trinidad,
       // myfaces, apache and org. This pairs the segments of oracle.adf.view.faces, read from the
       // right, with those of org.apache.myfaces.trinidad. The code assumes the chain under the
       // node is at least three first children deep.
       MigrationRule rule = 
            JavaRulesFactory.getInstance().getRule(JavaRulesFactory.JAVA_RENAME_RULE);
      JavaRenameRule.JavaRenameRuleParam param = new JavaRenameRule.JavaRenameRuleParam();
      param.setElement(element);
      param.setName("trinidad");
      rule.setParam(param);
      this.rules.add(rule);
      
      //Child element 1
      element = (SourceElement)element.getChildren().get(0);
      rule = 
            JavaRulesFactory.getInstance().getRule(JavaRulesFactory.JAVA_RENAME_RULE);
      param = new JavaRenameRule.JavaRenameRuleParam();
      param.setElement(element);
      param.setName("myfaces");
      rule.setParam(param);
      this.rules.add(rule);
      
      //Child element 2
      element = (SourceElement)element.getChildren().get(0);
      rule = 
            JavaRulesFactory.getInstance().getRule(JavaRulesFactory.JAVA_RENAME_RULE);
      param = new JavaRenameRule.JavaRenameRuleParam();
      param.setElement(element);
      param.setName("apache");
      rule.setParam(param);
      this.rules.add(rule);
      
      //Child element 3
      element = (SourceElement)element.getChildren().get(0);
      rule = 
            JavaRulesFactory.getInstance().getRule(JavaRulesFactory.JAVA_RENAME_RULE);
      param = new JavaRenameRule.JavaRenameRuleParam();
      param.setElement(element);
      param.setName("org");
      rule.setParam(param);
      this.rules.add(rule);
    }
    
  }
  
  // Adds migration rules for renaming the text of SourceHasName components
  private void _addRule(SourceHasName srcName)
  {
    String name = srcName.getName();
    
    if (name != null)
    {
      // Flag to indicate if a rule needs to be created for the SourceHasName object
      boolean bRule = false;
      
      // Store the name of the Class, without the package names
      String className = "";

      // Get the full name and change the adf packages to trin
      if (name.contains(ADF_PACKAGE) && !_isException(name))
      {
        // Example: oracle.adf.view.faces.component.core.layout.CorePanelGroup becomes
        // org.apache.myfaces.trinidad.component.core.layout.CorePanelGroup, and className is
        // CorePanelGroup, the text after the last dot.
        name = name.replace(ADF_PACKAGE, TRIN_PACKAGE);
        className = name.substring(name.lastIndexOf(".") + 1);
        bRule = true;
      }
      // Only get the name if the name does not contain the package
      else
      {
        // Here className is the whole name, so only an undotted name equal to a map key, such as
        // CoreObjectIcon, gets renamed; a dotted name finds no key.
        className = name;
      }
      
      // Determine if the class needs to be renamed. 
      if (TAG_CLASS_MAP.containsKey(className))
      {        
        // Continuing the example, CorePanelGroup maps to CorePanelGroupLayout, and a bare
        // AdfFacesContext becomes RequestContext. replace swaps every occurrence of the class name
        // in the string.
        name = name.replace(className, (String)TAG_CLASS_MAP.get(className));
        bRule = true;
      }
      
      // If the rule is required to be created
      if (bRule)
      {
        // One rule is queued per element, and it sets the element's name to the fully rewritten
        // name.
        MigrationRule rule = 
              JavaRulesFactory.getInstance().getRule(JavaRulesFactory.JAVA_RENAME_RULE);
        JavaRenameRule.JavaRenameRuleParam param = new JavaRenameRule.JavaRenameRuleParam();
        param.setElement(srcName);
        param.setName(name);
        rule.setParam(param);
        this.rules.add(rule);            
      }
    }
  }
  
  /**
   * Tests if the adf tag is listed as an exception tag
   */
  private boolean _isException(String declaration)
  {
    // Returns true when the text contains any listed fragment; for example,
    // oracle.adf.view.faces.event.PortletActionEvent contains event.PortletActionEvent.
    for (String exception : EXCEPTION_LIST)
    {
      if (declaration.contains(exception))
        return true;
    }
    
    return false;
  }
}

/*
 * Japanese bundle that supplies the same three wizard keys as the base bundle. It extends
 * ListResourceBundle directly, so it inherits none of the base class's static get, res or format
 * helpers. ResourceBundle finds it by name and locale.
 */
package oracle.adfdtinternal.view.faces.migration.resource;

import java.util.ListResourceBundle;

public class FacesMigrationBundle_ja extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }
  
  static final Object[][] contents = {{"WIZARD_PAGE_TEXT_1", 
  "10.1.3.xで設定されたADF Facesコンポーネントは、現在成長を遂げているApache " +
  "MyFacesで管理されるオープン・ソース・プロジェクトです。ADF Faces 10.1.3の更新はすべて、" +
  "トリニダード・プロジェクトに配信されています。現在Apache MyFacesトリニダード・プロジェクトで" +
  "使用可能な拡張機能を利用するには、この時点で既存のプロジェクトを移行できます。"},
  
  {"WIZARD_PAGE_TEXT_2", 
  "MyFacesトリニダード・プロジェクトの詳細は、次のURLにあるプロジェクトのホーム" +
  "ページにアクセスしてください"},
  
  {"WIZARD_PAGE_TITLE", 
  "トリニダードに移行(&M)"}};
  
  /**
   * These constants must match the keys in contents and in the base bundle. Otherwise lookups for
   * this locale fall back to the parent bundle or fail.
   */
  public static final String WIZARD_PAGE_TEXT_1 = "WIZARD_PAGE_TEXT_1";
  public static final String WIZARD_PAGE_TEXT_2 = "WIZARD_PAGE_TEXT_2";
  public static final String WIZARD_PAGE_TITLE = "WIZARD_PAGE_TITLE";

}

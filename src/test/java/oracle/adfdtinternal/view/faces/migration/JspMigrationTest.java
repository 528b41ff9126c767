/*
 * Migrates one copy of the sample project, with overlaid menus and bindings pages and a page
 * definition, once before all tests. It stores the saved text of those files in static fields.
 * Most tests only read that text, or browse.jspx from the sample itself, and assert on exact
 * substrings, so expected fragments must match the saved attribute order, indentation and comment
 * escaping. Two helpers parse saved pages with a namespace-aware DOM parser to check structure and
 * namespaces. One test also migrates a second copy of the sample in its own folder.
 */
package oracle.adfdtinternal.view.faces.migration;

import static oracle.adfdtinternal.view.faces.migration.MigrationRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class JspMigrationTest
{
  /**
   * The run happens once for the class, which is why the temporary folder and the stored texts are
   * static.
   */
  @BeforeAll
  static void migrate() throws Exception
  {
    // Overlays come in pairs: a test resource name, then the path it replaces inside the project
    // copy.
    MigrationRun.run(MigrationRun.sample(dir, "jsp/menus.jspx", "public_html/menus.jspx", "jsp/bindings.jspx",
                                         "public_html/bindings.jspx", "jsp/bindingsPageDef.xml",
                                         "src/sample/view/pageDefs/bindingsPageDef.xml"));
    menus = read(dir.resolve("public_html/menus.jspx"));
    bindings = read(dir.resolve("public_html/bindings.jspx"));
    pageDef = read(dir.resolve("src/sample/view/pageDefs/bindingsPageDef.xml"));
  }

  @Test
  void replacesTheAdfFacesNamespaceDeclarations() throws Exception
  {
    // After migration the root of menus declares only the f, jsp and Trinidad tr prefixes.
    assertTrue(menus.contains("<jsp:root version=\"2.0\" xmlns:f=\"http://java.sun.com/jsf/core\" " +
                              "xmlns:jsp=\"http://java.sun.com/JSP/Page\" xmlns:tr=\"http://myfaces.apache.org/trinidad\">"), menus);
    // browse.jspx is the sample's own page, untouched by overlays; its HTML tag library maps to
    // trh and no af prefix is left.
    String browse = read(dir.resolve("public_html/browse.jspx"));
    assertTrue(browse.contains("xmlns:trh=\"http://myfaces.apache.org/trinidad/html\""), browse);
    assertFalse(browse.contains("xmlns:af"), browse);
  }

  /**
   * Each renamed tag is checked with its whole start tag, so a wrong attribute order or a leftover
   * attribute fails the match.
   */
  @Test
  void renamesTags() throws Exception
  {
    assertTrue(menus.contains("<tr:navigationPane hint=\"bar\" level=\"1\">"), menus);
    assertTrue(menus.contains("<tr:navigationPane hint=\"buttons\">"), menus);
    assertTrue(menus.contains("<tr:commandNavigationItem destination=\"two.jspx\" text=\"Two\"/>"), menus);
    assertTrue(menus.contains("<tr:panelTabbed position=\"above\">\n        <tr:showDetailItem text=\"Tab\">\n" +
                              "          <tr:inputText label=\"X\" value=\"#{backing.x}\">"), menus);
    // The validator and attribute children must stay next to each other.
    assertTrue(menus.contains("<f:validator validatorId=\"v\"/>\n            <f:attribute name=\"a\" value=\"b\"/>"), menus);
    assertTrue(menus.contains("<tr:spacer height=\"10\" width=\"10\"/>"), menus);
    assertTrue(read(dir.resolve("public_html/browse.jspx")).contains("<trh:head title=\"Employees\"/>"));
  }

  @Test
  void removesRenamesAndRewritesAttributes() throws Exception
  {
    assertTrue(menus.contains(TODO + "attribute from the node below since it does not exist in Trinidad anymore\n" +
                              "longDesc=\"x\"-->\n          <tr:commandNavigationItem destination"), menus);
    // Hyphens inside the commented-out attribute value are escaped so the comment stays well
    // formed.
    assertTrue(menus.contains("\ntip=\"\\-\\-\\- pick one \\-\\-\\-\"-->\n          <tr:selectOneChoice"), menus);
    assertTrue(menus.contains("\nchromeType=\"compact\"-->\n    <tr:panelPage>"), menus);
    assertTrue(menus.contains("<tr:convertNumber messageDetailConvertNumber=\"bad number\"/>"), menus);
    assertTrue(read(dir.resolve("public_html/browse.jspx")).contains("<tr:outputText value=\"#{requestContext.postback}\"/>"));
    assertTrue(menus.contains("<f:facet name=\"navigation1\">") && menus.contains("<f:facet name=\"navigationGlobal\">"), menus);
    assertTrue(menus.contains("<f:facet name=\"navigation2\">\n        <tr:navigationPane hint=\"list\"/>\n      </f:facet>\n" +
                              "      <f:facet name=\"navigation3\">"), menus);
  }

  /**
   * Elements that are removed become comments; for a cache tag the children are lifted into its
   * parent first, and the comment follows them.
   */
  @Test
  void commentsOutRemovedElements()
  {
    assertTrue(menus.contains("<tr:outputText value=\"cached one\"/>\n      <tr:outputText value=\"cached two\"/>\n" +
                              "      <!--ADF Cache has been removed because it is not certified on Trinidad.\n" +
                              "The contents of ADF Cache tag are now children of the deleted tag's parent.\n" +
                              "<afc:cache duration=\"60\"/>-->"), menus);
    assertTrue(menus.contains("because it's not supported as a child of navigationPane in Trinidad.\n" +
                              "<af:objectSpacer width=\"5\"/>-->"), menus);
    assertTrue(menus.contains(TODO + "node and its contents since it does not exist in Trinidad anymore\n" +
                              "<f:facet name=\"brandingApp\">"), menus);
    assertTrue(menus.contains("<tr:panelPageHeader>\n        <!--" + TODO +
                              "node and its contents since it does not exist in Trinidad anymore\n<f:facet name=\"menu2\">"), menus);
    // The commented-out region keeps its af prefix, and '#' in its expression is escaped.
    assertTrue(bindings.contains("<af:region regionType=\"sample.region\" value=\"\\#{bindings.Region1.regionModel}\"/>-->"), bindings);
    // Page definition entries that go with removed elements are commented out with no label.
    assertTrue(pageDef.contains("<!--<region RegionUsage=\"sample.region\" id=\"Region1\"/>-->"), pageDef);
    assertTrue(pageDef.contains("<!--<attributeValues IterBinding=\"CustomersIterator\" id=\"CustomerId\"/>-->"), pageDef);
  }

  /**
   * A panelPage title becomes branding text, and its messages and actions move to become its first
   * children.
   */
  @Test
  void movesThePanelPageTitleMessagesAndActions() throws Exception
  {
    assertTrue(menus.contains("<f:facet name=\"branding\">\n        <tr:panelGroupLayout layout=\"horizontal\">\n" +
                              "          <tr:outputText value=\"Brand\"/>\n          <tr:outputText value=\"Menus\"/>"), menus);
    assertTrue(read(dir.resolve("public_html/browse.jspx")).contains("<f:facet name=\"branding\">\n" +
                                                                     "              <tr:outputText value=\"Employees\"/>"));
    // Each non-facet child is recorded as its local name followed by its text attribute, so a
    // messages element with no text reads "messages" and a commandButton with text Save reads
    // "commandButtonSave".
    List<String> children = new ArrayList<String>();
    for (Node n = _parse("public_html/menus.jspx").getElementsByTagNameNS(TR, "panelPage").item(0).getFirstChild();
         n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && !"facet".equals(n.getLocalName()))
      {
        children.add(n.getLocalName() + ((Element)n).getAttribute("text"));
      }
    }
    assertEquals("messages", children.get(0));
    assertEquals("commandButtonSave", children.get(1));
    assertFalse(menus.contains("title="), menus);
    // the untitled panelPage gets no branding text, and its messages facet holds nothing to move
    assertEquals(1, menus.split("<f:facet name=\"branding\">", -1).length - 1, menus);
    assertFalse(menus.contains("<f:facet name=\"messages\">"), menus);
  }

  /**
   * Table selection becomes a rowSelection attribute plus buttons in an actions facet, and page
   * definition values are rewritten to match.
   */
  @Test
  void turnsTableSelectionIntoRowSelectionAndActions() throws Exception
  {
    assertTrue(bindings.contains("<tr:table rowSelection=\"multiple\""), bindings);
    assertTrue(bindings.contains("<f:facet name=\"actions\">\n          <tr:panelGroupLayout layout=\"horizontal\">\n" +
                                 "            <tr:commandButton actionListener=\"#{bindings.RemoveEmp.execute}\" " +
                                 "disabled=\"#{bindings.Emps.rowKeyStr}\" text=\"Remove\"/>\n" +
                                 "            <tr:commandButton action=\"#{bindings.Emps.Ename}\" shortDesc=\"#{row.Unknown}\" text=\"Show\"/>\n" +
                                 "            <tr:commandButton text=\"Refresh\"/>"), bindings);
    assertFalse(bindings.contains("selection\"") || bindings.contains("tableSelect"), bindings);
    assertTrue(read(dir.resolve("public_html/browse.jspx")).contains("<tr:table rowSelection=\"single\""));
    assertTrue(pageDef.contains("NDValue=\"#{bindings.Emps.rowKeyStr}\"") && pageDef.contains("NDValue=\"${bindings.Emps.Ename}\"") &&
               pageDef.contains("NDValue=\"#{row.Other}\""), pageDef);
    assertTrue(bindings.contains("<tr:setActionListener from=\"#{bindings.CategoryTree.rowKeyStr}\"") &&
               pageDef.contains("NDValue=\"${bindings.CategoryTree.rowKeyStr}\""), bindings);
  }

  /**
   * Checks that selection state becomes selectedRowKeys only on a table bound to bindings, while a
   * backing-bean one is commented out; a second copy of the sample, with its web.xml replaced by
   * the web23 resource, has none kept.
   */
  @Test
  void keepsSelectionStateOnlyForBoundTablesOfProjectsUsingBindings(@TempDir Path other) throws Exception
  {
    assertTrue(bindings.contains("<tr:table rowSelection=\"multiple\" selectedRowKeys=\"#{bindings.Emps.state}\""), bindings);
    assertTrue(bindings.contains("selectionState=\"\\#{backing.state}\"-->\n      <tr:table value=\"#{backing.rows}\" var=\"r\"/>"), bindings);

    MigrationRun.run(MigrationRun.sample(other, "xml/web23.xml", "public_html/WEB-INF/web.xml"));
    String browse = read(other.resolve("public_html/browse.jspx"));
    assertTrue(browse.contains("selectionState=\"\\#{bindings.EmpView1.collectionModel.selectedRow}\"-->"), browse);
    assertFalse(browse.contains("selectedRowKeys"), browse);
  }

  /**
   * The ord domain converter is added as a child of the bound inputFile, pointing at the same
   * binding.
   */
  @Test
  void addsTheOrdDomainConverterToABoundInputFile() throws Exception
  {
    Element converter = (Element)_parse("public_html/bindings.jspx").getElementsByTagNameNS(
      "http://xmlns.oracle.com/adf/faces/databinding", "convertOrdDomain").item(0);
    assertEquals("inputFile", converter.getParentNode().getLocalName());
    assertEquals("#{bindings.Photo}", converter.getAttribute("bindingRef"));
  }

  /**
   * No element of a saved page may stay in an ADF Faces namespace, with the databinding namespace
   * as the one exception.
   */
  @Test
  void savedPagesParseWithNoAdfFacesElementLeft() throws Exception
  {
    for (String page : new String[] { "public_html/menus.jspx", "public_html/bindings.jspx", "public_html/browse.jspx" })
    {
      Document doc = _parse(page);
      for (int i = 0; i < doc.getElementsByTagName("*").getLength(); i++)
      {
        String ns = doc.getElementsByTagName("*").item(i).getNamespaceURI();
        assertFalse(ns.startsWith("http://xmlns.oracle.com/adf/faces") && !ns.endsWith("/databinding"), page + ": " + ns);
      }
    }
  }

  /**
   * Namespace awareness is needed for getLocalName and getNamespaceURI to give results.
   */
  private static Document _parse(String page) throws Exception
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(dir.resolve(page).toFile());
  }

  private static final String TR = "http://myfaces.apache.org/trinidad";
  /**
   * Label prefix shared by the comments that removed attributes and elements get.
   */
  private static final String TODO = "TODO: Migrator from ADF Faces 10.1.3 to Trinidad removed the following ";
  /**
   * JUnit fills this static folder before the BeforeAll method runs.
   */
  @TempDir
  static Path dir;
  private static String menus;
  private static String bindings;
  private static String pageDef;
}

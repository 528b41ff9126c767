/*
 * Checks the shared migration manager singleton: rule lookup for a param it does not know, batched
 * saving of dirty files, a file migrator's rename onto an existing file, and the run order of
 * rules whose DOM nodes name other nodes to wait for or to run after. All tests go through
 * MigrationManager.getInstance(), so the save test ends by calling migrate() to leave no queued
 * files behind. Files are created in a per-test temporary folder and opened through NodeFactory,
 * whose dirty flags and labels the assertions read.
 */
package oracle.adfdt.view.common.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import oracle.adfdt.view.common.migration.rule.MigrationRule;
import oracle.adfdt.view.common.migration.rule.RuleParam;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.panels.TraversableContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigrationManagerTest
{
  /**
   * A bare RuleParam matches no registered rule, so getRule must throw rather than return null,
   * with this exact message.
   */
  @Test
  void getRuleRefusesAnUnknownParam()
  {
    IllegalArgumentException e =
      assertThrows(IllegalArgumentException.class, () -> MigrationManager.getInstance().getRule(new RuleParam()));
    assertEquals("Unrecognized param", e.getMessage());
  }

  /**
   * Traced: calls 1 to 51 queue files and save nothing, so all 52 stay dirty, and call 52 saves
   * every queued file together with the one it is given.
   */
  @Test
  void saveIfNeededHoldsFilesUntilMoreThanFiftyAreQueued(@TempDir Path dir) throws Exception
  {
    List<Node> nodes = new ArrayList<Node>();
    // Fifty-two files give 51 calls that must not save and one call that must.
    for (int i = 0; i < 52; i++)
    {
      Node n = NodeFactory.findOrCreate(dir.resolve("f" + i + ".txt").toUri().toURL());
      // Marking each node dirty lets isDirty show whether saveIfNeeded has saved it yet.
      n.markDirty(true);
      nodes.add(n);
    }
    try
    {
      for (int i = 0; i < 51; i++)
      {
        MigrationManager.getInstance().saveIfNeeded(nodes.get(i));
      }
      // Node 51 has not been passed in yet, so it is dirty anyway; the check covers the 51 queued
      // nodes.
      assertTrue(nodes.stream().allMatch(Node::isDirty));
      MigrationManager.getInstance().saveIfNeeded(nodes.get(51));
      assertFalse(nodes.stream().anyMatch(Node::isDirty));
    }
    finally
    {
      // a run ends by clearing the queue and the save mode
      MigrationManager.getInstance().migrate();
    }
  }

  /**
   * The target name already holds other content; after migrateFile the old file is gone, the new
   * name holds the old bytes, and the node's label follows the new name.
   */
  @Test
  void renameReplacesAnExistingFile(@TempDir Path dir) throws Exception
  {
    Path old = dir.resolve("old.xml");
    Files.write(old, "old".getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("new.xml"), "existing".getBytes(StandardCharsets.UTF_8));
    Node node = NodeFactory.findOrCreate(old.toUri().toURL());
    // Only getNewNameImpl does anything here, so migrateFile does just the rename; the migrator
    // argument is null.
    new FileMigrator(null, node)
    {
      protected void collectRulesImpl()
      {
      }

      protected void migrateFileImpl()
      {
      }

      protected String getNewNameImpl()
      {
        return "new.xml";
      }
    }.migrateFile();
    assertFalse(Files.exists(old));
    assertEquals("old", new String(Files.readAllBytes(dir.resolve("new.xml")), StandardCharsets.UTF_8));
    assertEquals("new.xml", node.getShortLabel());
  }

  /**
   * Document order is r, b, a, but b waits for a, so the expected record is r, then a, then b, and
   * b appears once, not a second time when the walk reaches it.
   */
  @Test
  void aNodeRunByAPrecedingNodeRunsOnce(@TempDir Path dir) throws Exception
  {
    // A minimal project file, so NodeFactory opens it as a Project and the cast holds.
    Files.write(dir.resolve("T.jpr"), "<jpr:project xmlns:jpr=\"http://xmlns.oracle.com/ide/project\"/>".getBytes(StandardCharsets.UTF_8));
    // b comes before a in the file, the reverse of the order the rules must run in.
    Files.write(dir.resolve("order.xml"), "<r><b/><a/></r>".getBytes(StandardCharsets.UTF_8));
    final Project project = (Project)NodeFactory.findOrCreate(dir.resolve("T.jpr").toUri().toURL());
    final List<String> runs = new ArrayList<String>();
    // b's rules wait for a's, and a lists b to run after it
    final RulesFactory factory = new RulesFactory()
    {
      // Every element gets one rule, which records the element's name when it runs.
      protected List<MigrationRule> getRulesImpl(final org.w3c.dom.Node n)
      {
        List<MigrationRule> l = new ArrayList<MigrationRule>();
        l.add(new MigrationRule<RuleParam>(new RuleParam())
        {
          protected void runImpl()
          {
            runs.add(n.getNodeName());
          }
        });
        return l;
      }

      protected List<org.w3c.dom.Node> getPrecedingExecutingNodesImpl(org.w3c.dom.Node n)
      {
        // For b the next sibling is a; null for any other node means it waits for nothing.
        return "b".equals(n.getNodeName()) ? List.of(n.getNextSibling()) : null;
      }

      protected List<org.w3c.dom.Node> getFollowingExecutingNodesImpl(org.w3c.dom.Node n)
      {
        // For a the previous sibling is b; null for any other node means nothing follows it.
        return "a".equals(n.getNodeName()) ? List.of(n.getPreviousSibling()) : null;
      }
    };
    // The migrator is registered on the singleton; supportsMigrationContext limits it to this
    // test's project.
    MigrationManager.getInstance().registerMigrator(new Migrator()
    {
      public String getShortDescription()
      {
        return getId();
      }

      public String getName()
      {
        return getId();
      }

      public String getId()
      {
        return "order";
      }

      public RulesFactory getRulesFactory(Node file)
      {
        return factory;
      }

      public boolean supportsMigrationContext(MigrationContext context)
      {
        return context.getProject() == project;
      }

      public boolean needToMigrate(MigrationContext context)
      {
        return true;
      }

      protected List<JPanel> getPagesImpl(MigrationContext context)
      {
        return null;
      }

      protected FileMigrator getFileMigratorImpl(MigrationContext context, Node node)
      {
        // Only order.xml gets an XML file migrator; every other node of the project gets null.
        return node.getShortLabel().equals("order.xml") ? XmlFileMigrator.createXmlFileMigrator(this, node) : null;
      }
    });
    // Builds the context for the project and asks for its migrators before migrate runs them.
    MigrationManager.getInstance().getMigrators(MigrationManager.getInstance().getContext(project, new TraversableContext()));
    MigrationManager.getInstance().migrate();
    // the host's Save All, while the folder is there
    NodeFactory.saveAll();
    // r names no other node and runs first, a runs next, and b runs once, after a.
    assertEquals(List.of("r", "a", "b"), runs);
  }
}

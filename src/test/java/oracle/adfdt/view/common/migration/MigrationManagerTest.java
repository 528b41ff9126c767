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

import oracle.adfdt.view.common.migration.rule.RuleParam;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigrationManagerTest
{
  @Test
  void getRuleRefusesAnUnknownParam()
  {
    IllegalArgumentException e =
      assertThrows(IllegalArgumentException.class, () -> MigrationManager.getInstance().getRule(new RuleParam()));
    assertEquals("Unrecognized param", e.getMessage());
  }

  @Test
  void saveIfNeededHoldsFilesUntilMoreThanFiftyAreQueued(@TempDir Path dir) throws Exception
  {
    List<Node> nodes = new ArrayList<Node>();
    for (int i = 0; i < 52; i++)
    {
      Node n = NodeFactory.findOrCreate(dir.resolve("f" + i + ".txt").toUri().toURL());
      n.markDirty(true);
      nodes.add(n);
    }
    try
    {
      for (int i = 0; i < 51; i++)
      {
        MigrationManager.getInstance().saveIfNeeded(nodes.get(i));
      }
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

  @Test
  void renameReplacesAnExistingFile(@TempDir Path dir) throws Exception
  {
    Path old = dir.resolve("old.xml");
    Files.write(old, "old".getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("new.xml"), "existing".getBytes(StandardCharsets.UTF_8));
    Node node = NodeFactory.findOrCreate(old.toUri().toURL());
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
}

/*
 * Builds a host configuration part by part through its own classes and checks what comes back: the
 * text it prints, the order of its children, its clone, its include boxes, field values set twice
 * or left blank, parsed text that validation must reject, and the tree-model events raised as
 * parts are attached and detached below a partition set. build() attaches parts out of the order
 * in which they print, so the tests show that the configuration keeps an order of its own. TEXT is
 * exactly what build() must print, and the two change together.
 */
package com.hp.wrm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.wrm.config.fields.CPUShares;
import com.hp.wrm.config.fields.PrimaryHost;
import com.hp.wrm.parsers.PartitionConfigurationParser;

import java.util.Arrays;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * A host's configuration built through its own classes: its text, its clone,
 * its validation and its tree.
 */
public class WLMConfigurationTest {
  /** The text of the configuration build() makes. */
  public static final String TEXT = "version = 0;\n"
      + "primary_host = hostA : 9691;\n\n"
      + "prm {\n"
      + "\tgroups = OTHERS : 1,\n\t\tOracle : 2,\n\t\tps1 : PSET : LCPU = ON;\n\n"
      + "\tdisks = Oracle : dg_1 100;\n\n"
      + "\tgmincpu = _IDLE_ : 0,\n\t\tOracle : 10;\n"
      + "\n"
      + "\tprocmap = Oracle : /usr/bin/pidof ora,\n\t\tOTHERS : /bin/x a,b;\n"
      + "}\n\n"
      + "slo u1 {\n\tpri = 1;\n\tentity = PRM group Oracle;\n\tgoal = usage _CPU 50 75;\n}\n\n"
      + "tune resp {\n\tcntl_kp = 0.1;\n\tcoll_argv = /opt/wlm/bin/wlmrcvdc /x;\n}\n\n"
      + "tune resp u1 {\n\tcntl_margin = 0.2;\n}\n\n"
      + "tune {\n\twlm_interval = 30;\n}";

  /**
   * Builds a configuration with global settings, groups (_IDLE_ among them),
   * process maps, a usage SLO, two metric tunes and a global tunable, its
   * parts attached out of their order.
   */
  public static WLMConfiguration build() throws Exception {
    // Each wlm.add() attaches one part; after build() the tests expect five children.
    WLMConfiguration wlm = new WLMConfiguration();
    wlm.getHostname().setValue("hostA");

    wlm.getGlobalTunable().getWLMInterval().setValue("30");
    // Attached first, the global tunable is still expected last, at index 4, and its tune block
    // ends TEXT.
    wlm.add(wlm.getGlobalTunable());

    PRMConfig prm = wlm.getPRMConfig();
    WorkloadGroupAssortment groups = prm.getWorkloadGroups();
    groups.add(fss("OTHERS", "1"));
    PSETGroupConfig idle = new PSETGroupConfig();
    idle.getGroupName().setValue("_IDLE_");
    idle.getGroupMincpu().setValue("0");
    // _IDLE_ shows in TEXT only in the gmincpu line, not among the groups.
    groups.add(idle);
    FSSGroupConfig oracle = fss("Oracle", "2");
    oracle.getDiskRecords().setValue("dg_1 100");
    oracle.getGroupMincpu().setValue("10");
    groups.add(oracle);
    PSETGroupConfig pset = new PSETGroupConfig();
    pset.getGroupName().setValue("ps1");
    // ps1 has no group ID and prints as ps1 : PSET : LCPU = ON.
    pset.getLCPU().setValue("ON");
    groups.add(pset);
    prm.getProcmaps().add(procmap("Oracle", "/usr/bin/pidof ora"));
    prm.getProcmaps().add(procmap("OTHERS", "/bin/x a,b"));
    // Procmaps are attached before the groups, yet TEXT prints them last in the prm block.
    prm.add(prm.getProcmaps());
    prm.add(groups);
    wlm.add(prm);

    UsageSLOConfig slo = new UsageSLOConfig();
    slo.setName("u1");
    slo.getPriority().setValue("1");
    slo.getEntity().setValue("PRM group Oracle");
    slo.getUsageGoal().setValue("usage _CPU 50 75");
    wlm.getServiceLevels().add(slo);
    wlm.add(wlm.getServiceLevels());

    CollectorMetricConfig resp = new CollectorMetricConfig();
    resp.setName("resp");
    resp.getControlKP().setValue("0.1");
    resp.getCollectorArgs().setValue("/opt/wlm/bin/wlmrcvdc /x");
    wlm.getMetrics().add(resp);
    SLOMetricConfig sloMetric = new SLOMetricConfig();
    sloMetric.setName("resp");
    // The associated SLO gives this metric its own block, tune resp u1, after the plain tune resp
    // block.
    sloMetric.setAssociatedSLO("u1");
    sloMetric.getControlMargin().setValue("0.2");
    wlm.getMetrics().add(sloMetric);
    wlm.add(wlm.getMetrics());

    GlobalSettings globals = wlm.getGlobalSettings();
    globals.getParserVersion().setValue("0");
    globals.getPrimaryHost().setValue("hostA : 9691");
    // Attached last, the global settings are expected at index 0, and their lines open TEXT.
    wlm.add(globals);
    return wlm;
  }

  private static FSSGroupConfig fss(String name, String gid) throws Exception {
    FSSGroupConfig group = new FSSGroupConfig();
    group.getGroupName().setValue(name);
    group.getGroupID().setValue(gid);
    return group;
  }

  private static ProcmapConfig procmap(String group, String finder) throws Exception {
    ProcmapConfig procmap = new ProcmapConfig();
    procmap.getWorkloadGroup().setValue(group);
    procmap.getPidFinder().setValue(finder);
    return procmap;
  }

  @Test
  public void givesItsTextAndKeepsItsPartsInOrder() throws Exception {
    WLMConfiguration wlm = build();
    assertEquals(TEXT, wlm.getConfig());
    assertEquals("hostA", wlm.toString());
    assertSame(wlm.getGlobalSettings(), wlm.getChildAt(0));
    assertSame(wlm.getPRMConfig(), wlm.getChildAt(1));
    assertSame(wlm.getGlobalTunable(), wlm.getChildAt(4));
  }

  @Test
  public void boxesAttachAndDetachParts() {
    WLMConfiguration wlm = new WLMConfiguration();
    // getCheckBox() makes boxes without a listener, and the parent's panel owns them, so the panel
    // is built before any click.
    wlm.getConfigComponent();
    wlm.getGlobalTunable().getCheckBox().doClick();
    wlm.getGlobalSettings().getCheckBox().doClick();
    assertSame(wlm.getGlobalSettings(), wlm.getChildAt(0));
    // The tunable was ticked first, yet the settings take index 0: a ticked part goes to its own
    // place, not to the end.
    assertSame(wlm.getGlobalTunable(), wlm.getChildAt(1));
    wlm.getGlobalSettings().getCheckBox().doClick();
    assertEquals(1, wlm.getChildCount());
  }

  @Test
  public void cloneStaysWholeAfterTheOriginalIsDestroyed() throws Exception {
    WLMConfiguration wlm = build();
    WLMConfiguration clone = (WLMConfiguration)wlm.clone();
    // The clone must still print TEXT and hold five children once the original is destroyed.
    wlm.destroy();
    assertEquals(TEXT, clone.getConfig());
    assertEquals("hostA", clone.toString());
    assertEquals(5, clone.getChildCount());
  }

  @Test
  public void reEditedValuesLoseTheirOldParts() throws Exception {
    CPUShares shares = new CPUShares();
    shares.setValue("5 more per metric m plus 2");
    shares.setValue("5 total");
    // The second value replaces the per-metric and plus parts of the first; 5 comes back as 5.0.
    assertEquals("5.0 total", shares.getValue());
    PrimaryHost primary = new PrimaryHost();
    primary.setValue("hostA : 9691");
    primary.setValue("hostB");
    // The port of the first value must not outlive a value that has none.
    assertEquals("hostB", primary.getValue());
  }

  @Test
  public void blankTextLeavesAFieldUnset() throws Exception {
    FSSGroupConfig group = fss("Oracle", "2");
    group.getDiskRecords().setValue("dg_1 100");
    group.getDiskRecords().setValue(" ");
    assertFalse(group.getDiskRecords().getDisks().hasMoreElements());
    group.getGroupMincpu().setValue("");
    UsageSLOConfig slo = new UsageSLOConfig();
    slo.getEntity().setValue(" ");
    CollectorMetricConfig metric = new CollectorMetricConfig();
    metric.getControlKP().setValue("");
    // Blank or empty text, whether it follows a value or not, leaves every one of these fields
    // unset.
    assertFalse(group.getDiskRecords().isValueSet() || group.getGroupMincpu().isValueSet()
        || slo.getEntity().isValueSet() || metric.getControlKP().isValueSet());
  }

  @Test
  public void aPartitionRowKeepsItsPassword() throws Exception {
    PartitionDefinition partition = new PartitionDefinition();
    partition.getHostname().setValue("hostA");
    partition.getLogin().setValue("root");
    partition.getPassword().setValue("secret");
    // A row from getDataVector() fed back to the constructor must carry the password too.
    assertEquals("secret", new PartitionDefinition(partition.getDataVector()).getPassword().getValue());
  }

  @Test
  public void utilityReserveAloneMakesTheArbiterConfigured() throws Exception {
    PartitionManagerConfiguration arbiter = new PartitionManagerConfiguration();
    arbiter.getUtilityReserve().setValue("10");
    assertTrue(arbiter.isConfigured());
  }

  @Test
  public void validationRejectsMissingGroups() throws Exception {
    assertRejected("prm {\n\tprocmap = db : /bin/x;\n}",
        "There are no workload groups defined.");
    // Here a group exists, so the rejection comes from the procmap naming db, which is not one of
    // the groups.
    assertRejected("prm {\n\tgroups = A : 2;\n\n\tprocmap = db : /bin/x;\n}",
        "workload group 'db' does not exist.");
  }

  private static void assertRejected(String text, String message) {
    WLMConfiguration wlm = (WLMConfiguration)PartitionConfigurationParser.readConfig(
        "WLMCONF_CHECK", text);
    // The text must parse without errors, so any rejection comes from validateConfig().
    assertEquals("", wlm.getErrors());
    try {
      wlm.validateConfig();
      // fail() throws an AssertionError, not an Exception, so the catch below lets it through and
      // the test fails.
      fail("accepted " + text);
    } catch (Exception ex) {
      assertEquals(message, ex.getMessage());
    }
  }

  @Test
  public void treeModelHearsChangesBelowTheRoot() throws Exception {
    PartitionSetConfiguration set = new PartitionSetConfiguration();
    DefaultTreeModel model = new DefaultTreeModel(set);
    // Reports climb to the set as the root; without its model they would be dropped there.
    set.setTreeModel(model);
    final StringBuffer events = new StringBuffer();
    model.addTreeModelListener(new TreeModelListener() {
      public void treeNodesChanged(TreeModelEvent e) {
        record("changed", e);
      }
      public void treeNodesInserted(TreeModelEvent e) {
        record("inserted", e);
      }
      public void treeNodesRemoved(TreeModelEvent e) {
        record("removed", e);
      }
      public void treeStructureChanged(TreeModelEvent e) {
        record("structure", e);
      }
      private void record(String kind, TreeModelEvent e) {
        // Nodes are logged by their toString(), so the expected lines show names such as h and
        // PRM.
        events.append(kind + " " + Arrays.toString(e.getPath()) + " "
            + Arrays.toString(e.getChildIndices()) + " " + Arrays.toString(e.getChildren()) + "\n");
      }
    });
    WLMConfiguration wlm = new WLMConfiguration();
    wlm.getHostname().setValue("h");
    set.addConfiguration(wlm);
    wlm.add(wlm.getPRMConfig());
    wlm.getPRMConfig().add(wlm.getPRMConfig().getUsers());
    // The metrics were never attached, so remove() ignores them and nothing is logged.
    wlm.remove(wlm.getMetrics());
    // Adding a user is heard as two changes of Users, not as an insertion below it.
    wlm.getPRMConfig().getUsers().add(new UserConfig());
    // Removing PRM is heard first as Users removed from PRM, then as PRM removed from h.
    wlm.remove(wlm.getPRMConfig());

    assertEquals("inserted [Partition Set] [0] [h]\n"
        + "inserted [Partition Set, h] [0] [PRM]\n"
        + "inserted [Partition Set, h, PRM] [0] [Users]\n"
        + "changed [Partition Set, h, PRM] [0] [Users]\n"
        + "changed [Partition Set, h, PRM] [0] [Users]\n"
        + "removed [Partition Set, h, PRM] [0] [Users]\n"
        + "removed [Partition Set, h] [0] [PRM]\n", events.toString());
  }
}

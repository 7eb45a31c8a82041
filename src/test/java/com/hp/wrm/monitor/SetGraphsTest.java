/*
 * Builds the set's panes and graphs from a cluster filled by hand, shows each in a frame and
 * inspects the JFreeChart datasets behind them. sample adds one point per data kind at a second
 * offset from a fixed base time. update pushes cluster data into the series and lets queued
 * event-thread work finish before plot and keys read names and counts back. Panes are built and
 * changed on the event thread, and messageWhile captures the modal notice raised when a host has
 * no data. Each test destroys what it built, and most check that no listeners remain on the live
 * series.
 */
package com.hp.wrm.monitor;

import static com.hp.wrm.monitor.Components.click;
import static com.hp.wrm.monitor.Components.find;
import static com.hp.wrm.monitor.Components.listeners;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.config.ServiceLevelConfig;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.data.MetricData;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.data.PerformanceSLOData;
import com.hp.wrm.data.SystemData;
import com.hp.wrm.data.UsageSLOData;
import com.hp.wrm.data.WLMData;
import com.hp.wrm.data.WorkloadGroupData;
import com.hp.wrm.parsers.PartitionConfigurationParser;
import com.jrefinery.data.BasicTimeSeries;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Test;

/**
 * The host, custom, service-level and workload-group graphs of a set, fed from a cluster of samples of
 * host h1 configured by stubs/host/sample.wlm.
 */
public class SetGraphsTest {

    /**
     * A new cluster per test, since JUnit creates a fresh instance for every test method.
     */
    private PartitionSetDataCluster cluster = new PartitionSetDataCluster(20);
    private JFrame frame;

    @After
    public void closeFrame() throws Exception {
        EventQueue.invokeAndWait(() -> {
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    private static WLMConfiguration config() throws Exception {
        return config("h1");
    }

    /**
     * Parses sample.wlm as a WLMCONF_GET reply and renames its host, so one file serves any host
     * name.
     */
    private static WLMConfiguration config(String host) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/host/sample.wlm")), "UTF-8");
        WLMConfiguration config = (WLMConfiguration) PartitionConfigurationParser.readConfig("WLMCONF_GET", text);
        config.getHostname().setValue(host);
        return config;
    }

    private void add(WLMData data, int second) {
        // Base time 1000000000000 ms plus the offset: second 3 gives 1000000003000, so samples are
        // one second apart.
        data.setTime(new Date(1000000000000L + second * 1000L));
        cluster.add("h1", data);
    }

    /** One sample of h1: its cores, groups, service levels and metrics. */
    /** A set of hosts h1 and h2 where only h1 has a sample, seen in plain mode. */
    private PartitionSetConfiguration twoHostsWithDataForTheFirst() throws Exception {
        // h2 is configured but never sampled, so selecting it finds no data.
        PartitionSetConfiguration set = new PartitionSetConfiguration();
        set.addConfiguration(config("h1"));
        set.addConfiguration(config("h2"));
        sample(0, false);
        System.setProperty(WLMPreferences.SECURE_PROP, "0");
        return set;
    }

    /**
     * Per call: 4 cores and CPU used 1 + second; three groups with entitlement 100, 101 and 102
     * and usage 50 + second; sales_resp at 2; resp_time at 1 + second; batch_usage bounds 50 and
     * 75. usageMetric also adds _CPU_batch at 60.
     */
    private void sample(int second, boolean usageMetric) {
        SystemData system = new SystemData("h1");
        system.setCPUCount(4);
        system.setCPUUsed(1f + second);
        add(system, second);
        String[] groups = {"OTHERS", "sales", "batch"};
        for (int i = 0; i < groups.length; i++) {
            WorkloadGroupData group = new WorkloadGroupData(groups[i]);
            group.setCPUEntitlement(100f + i);
            group.setCPUUsage(50f + second);
            add(group, second);
        }
        PerformanceSLOData resp = new PerformanceSLOData("sales_resp");
        resp.setPerformanceValue(2f);
        add(resp, second);
        MetricData respTime = new MetricData("resp_time");
        respTime.setValue(1f + second);
        add(respTime, second);
        UsageSLOData usage = new UsageSLOData("batch_usage");
        usage.setLowUsage(50f);
        usage.setHighUsage(75f);
        add(usage, second);
        if (usageMetric) {
            MetricData cpu = new MetricData("_CPU_batch");
            cpu.setValue(60f);
            add(cpu, second);
        }
    }

    /**
     * Each empty invokeAndWait returns only after the tasks queued before it have run, so two
     * calls also let tasks queued by those tasks finish before the charts are read.
     */
    private void update() throws Exception {
        cluster.updateAllSeries();
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * The frame is kept in the field so closeFrame disposes it after the test.
     */
    private void show(Component component) throws Exception {
        EventQueue.invokeAndWait(() -> {
            frame = new JFrame("SetGraphsTest");
            frame.getContentPane().add(component);
            frame.setSize(600, 500);
            frame.setVisible(true);
        });
    }

    /**
     * The ChartPanel is expected to be the graph's first child.
     */
    private static XYPlot plot(WLMGraphPanel graph) {
        return ((ChartPanel) graph.getComponent(0)).getChart().getXYPlot();
    }

    /**
     * Lists each series as key and item count, e.g. "sales_resp goal 2" for two points,
     * comma-separated in dataset order.
     */
    private static String keys(WLMGraphPanel graph) {
        XYDataset lines = plot(graph).getDataset();
        StringBuffer keys = new StringBuffer();
        for (int i = 0; i < lines.getSeriesCount(); i++) {
            keys.append(i == 0 ? "" : ", ").append(lines.getSeriesKey(i)).append(" ").append(lines.getItemCount(i));
        }
        return keys.toString();
    }

    /** Runs a selection on the event thread; a timer reads and closes the modal message it shows. */
    private static String messageWhile(Runnable selection) throws Exception {
        String[] message = new String[1];
        // A Swing Timer fires on the event thread, which keeps dispatching while the modal dialog
        // is up, so it can read and close the message and let the selection return.
        Timer closer = new Timer(200, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isVisible()
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    message[0] = (String) ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
                    window.dispose();
                }
            }
        });
        closer.start();
        try {
            // Returns only after the selection and any modal dialog it opened have finished.
            EventQueue.invokeAndWait(selection);
        } finally {
            // Stopped in finally so a failing selection leaves no timer firing during later tests.
            closer.stop();
        }
        // null if no message was shown during the selection.
        return message[0];
    }

    @Test
    public void customGraphWindowsCopiesAndLeavesTheLiveSeriesWhole() throws Exception {
        for (int second = 0; second < 5; second++) {
            sample(second, false);
        }
        BasicTimeSeries cores = cluster.getCPUCountSeries("h1");
        BasicTimeSeries used = cluster.getCPUUsedSeries("h1");
        Hashtable seriesAndPoints = new Hashtable();
        seriesAndPoints.put(cores, new Integer(0));
        seriesAndPoints.put(used, new Integer(3));
        // cores maps to 0 and used to 3; the asserts expect 0 to graph the live series and 3 to
        // graph a three-point copy.
        CustomGraph graph = new CustomGraph(seriesAndPoints);
        show(graph);
        XYDataset lines = plot(graph).getDataset();
        assertEquals(2, lines.getSeriesCount());
        // Series order in the dataset is not fixed, so the live line is found by its key.
        int live = lines.getSeriesKey(0).equals("h1 cores") ? 0 : 1;
        // assertSame shows the cores line is the cluster's own series object, not a copy.
        assertSame(cores, ((org.jfree.data.time.TimeSeriesCollection) lines).getSeries(live));
        assertEquals(5, lines.getItemCount(live));
        assertEquals(3, lines.getItemCount(1 - live));

        sample(5, false);
        update();
        // After a sixth sample the live line grows to 6 while the copy stays at 3 and moves on:
        // its point at index 2 is now CPU used 1 + 5 = 6.
        assertEquals(6, lines.getItemCount(live));
        assertEquals(3, lines.getItemCount(1 - live));
        assertEquals(6, lines.getYValue(1 - live, 2), 0.001);

        EventQueue.invokeAndWait(() -> graph.destroy());
        // destroy must leave all six points in both cluster series and remove every listener the
        // graph added.
        assertEquals(6, cores.getItemCount());
        assertEquals(6, used.getItemCount());
        assertEquals(0, listeners(cores));
        assertEquals(0, listeners(used));
    }

    @Test
    public void serviceLevelGraphsAMetricGoalAndAUsageGoal() throws Exception {
        WLMConfiguration config = config();
        ServiceLevelConfig resp = (ServiceLevelConfig) config.getServiceLevels().getElement(0);
        ServiceLevelConfig usage = (ServiceLevelConfig) config.getServiceLevels().getElement(1);
        for (int second = 0; second < 4; second++) {
            sample(second, false);
        }
        // With 2 passed last, the graph keeps only the newest two of the four samples.
        ServiceLevelGraph metricGraph = new ServiceLevelGraph(resp, config, cluster, 2);
        assertEquals("resp_time", plot(metricGraph).getRangeAxis().getLabel());
        assertEquals("sales_resp goal 2, resp_time Metric 2", keys(metricGraph));
        // Series 1 is resp_time; point 1 is the newest sample, second 3, so 1 + 3 = 4.
        assertEquals(4, plot(metricGraph).getDataset().getYValue(1, 1), 0.001);

        // The usage metric comes later; the whole-history graph picks it up then.
        ServiceLevelGraph usageGraph = new ServiceLevelGraph(usage, config, cluster, 0);
        show(usageGraph);
        assertEquals("% CPU", plot(usageGraph).getRangeAxis().getLabel());
        // The 0 passed to this graph yields all four points of each bound.
        assertEquals("batch_usage low usage 4, batch_usage high usage 4", keys(usageGraph));
        sample(4, true);
        update();
        // Once _CPU_batch appears, the graph adds its line with one point while both bounds grow
        // to five.
        assertEquals("batch_usage low usage 5, batch_usage high usage 5, _CPU_batch Metric 1", keys(usageGraph));

        EventQueue.invokeAndWait(() -> {
            metricGraph.destroy();
            usageGraph.destroy();
        });
        assertEquals(0, listeners(cluster.getCPUCountSeries("h1")));
        // Destroying the graphs must leave the cluster's own goal series with all five points.
        assertEquals(5, cluster.getServiceLevelGoalSeries("h1", "sales_resp").getItemCount());
    }

    @Test
    public void serviceLevelPaneTellsOfDataNotYetThereAndDropsTheOldGraph() throws Exception {
        PartitionSetConfiguration set = twoHostsWithDataForTheFirst();
        ServiceLevelPane[] pane = new ServiceLevelPane[1];
        EventQueue.invokeAndWait(() -> pane[0] = new ServiceLevelPane(set, cluster, new WLMPreferences(null)));
        show(pane[0]);
        // The tree sits in a scroll pane, the second child of the Box that forms the split pane's
        // top.
        JTree tree = (JTree) ((JScrollPane) ((Box) pane[0].getTopComponent()).getComponent(1)).getViewport().getView();
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // Selects the first service level of h1, which has data, so the bottom becomes a
        // ServiceLevelGraph.
        EventQueue.invokeAndWait(() -> tree.setSelectionPath(
            new TreePath(new Object[] {root, root.getChildAt(0), root.getChildAt(0).getChildAt(0)})));
        ServiceLevelGraph graph = (ServiceLevelGraph) pane[0].getBottomComponent();

        // Switching to h2's service level must give the notice, replace the old graph, and empty
        // and unhook it from the series.
        String message = messageWhile(() -> tree.setSelectionPath(
            new TreePath(new Object[] {root, root.getChildAt(1), root.getChildAt(1).getChildAt(0)})));
        assertTrue(message, message.startsWith("The requested data is currently being retrieved."));
        assertTrue(!(pane[0].getBottomComponent() instanceof WLMGraphPanel));
        assertEquals(0, graph.getComponentCount());
        assertEquals(0, listeners(cluster.getCPUCountSeries("h1")));
        EventQueue.invokeAndWait(() -> pane[0].destroy());
    }

    @Test
    public void hostPaneTellsOfAnAddedHostWithoutDataAndGraphsAgain() throws Exception {
        PartitionSetConfiguration set = twoHostsWithDataForTheFirst();
        HostPane[] pane = new HostPane[1];
        EventQueue.invokeAndWait(() -> pane[0] = new HostPane(set, cluster, new WLMPreferences(null)));
        show(pane[0]);
        JList hosts = (JList) find(pane[0], JList.class, null);
        // Index 0 is h1, which has a sample, so a HostGraph is shown.
        EventQueue.invokeAndWait(() -> hosts.setSelectedIndex(0));
        assertTrue(pane[0].getBottomComponent() instanceof HostGraph);

        // Adding h2 to the selection gives the notice and puts back the pane's opening component.
        String message = messageWhile(() -> hosts.addSelectionInterval(1, 1));
        assertTrue(message, message.startsWith("The requested data is currently being retrieved."));
        assertSame(pane[0].getOpeningComponent(), pane[0].getBottomComponent());
        // Selecting h1 alone graphs it again, so the pane recovers after the notice.
        EventQueue.invokeAndWait(() -> hosts.setSelectedIndex(0));
        assertTrue(pane[0].getBottomComponent() instanceof HostGraph);
        EventQueue.invokeAndWait(() -> pane[0].destroy());
    }

    @Test
    public void customPaneDrawsTheWindowOrTheWholeHistory() throws Exception {
        WLMConfiguration config = config();
        // The window length comes from this interval, not from the sample times, which are one
        // second apart here.
        config.getGlobalTunable().getWLMInterval().setValue("300");
        PartitionSetConfiguration set = new PartitionSetConfiguration();
        set.addConfiguration(config);
        for (int second = 0; second < 5; second++) {
            sample(second, false);
        }
        System.setProperty(WLMPreferences.SECURE_PROP, "0");
        WLMPreferences prefs = new WLMPreferences(null);
        CustomPane[] pane = new CustomPane[1];
        EventQueue.invokeAndWait(() -> {
            pane[0] = new CustomPane(set, cluster, prefs);
            // Pressed on the event thread right after construction, before the pane is shown.
            click(pane[0], "Update view");
        });
        show(pane[0]);
        JTree tree = (JTree) find(pane[0], JTree.class, null);
        // Walks depth first to the node whose user object is h1's CPU-used series; nextElement
        // throws if no node matches.
        Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
        while (node.getUserObject() != cluster.getCPUUsedSeries("h1")) {
            node = (DefaultMutableTreeNode) nodes.nextElement();
        }
        TreePath used = new TreePath(node.getPath());
        EventQueue.invokeAndWait(() -> tree.setSelectionPath(used));
        // Ten minutes at a 300 second interval.
        assertEquals(2, plot((WLMGraphPanel) pane[0].getBottomComponent()).getDataset().getItemCount(0));

        EventQueue.invokeAndWait(() -> {
            // Choosing All and applying switches the open graph to the whole history, so all five
            // points appear.
            click(prefs, "All");
            click(prefs, "Apply");
        });
        assertEquals(5, plot((WLMGraphPanel) pane[0].getBottomComponent()).getDataset().getItemCount(0));
        EventQueue.invokeAndWait(() -> pane[0].destroy());
    }

    @Test
    public void workloadGroupPaneGraphsTwoGroupsAndItsPopupTogglesALine() throws Exception {
        WLMConfiguration config = config();
        PartitionSetConfiguration set = new PartitionSetConfiguration();
        set.addConfiguration(config);
        // Two samples, so each group line has two points.
        sample(0, false);
        sample(1, false);
        System.setProperty(WLMPreferences.SECURE_PROP, "0");
        WorkloadGroupPane[] pane = new WorkloadGroupPane[1];
        EventQueue.invokeAndWait(() -> pane[0] = new WorkloadGroupPane(set, cluster, new WLMPreferences(null)));
        show(pane[0]);
        JTree tree = (JTree) ((JScrollPane) ((Box) pane[0].getTopComponent()).getComponent(1)).getViewport().getView();
        TreeNode host = ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
        assertEquals("h1", host.toString());
        // Groups keep the order in which the samples added them.
        assertEquals("OTHERS, sales, batch", host.getChildAt(0) + ", " + host.getChildAt(1) + ", " + host.getChildAt(2));
        // Selects sales and batch together so one graph shows both groups.
        EventQueue.invokeAndWait(() -> tree.setSelectionPaths(new TreePath[] {
            new TreePath(new Object[] {tree.getModel().getRoot(), host, host.getChildAt(1)}),
            new TreePath(new Object[] {tree.getModel().getRoot(), host, host.getChildAt(2)})}));

        WorkloadGroupGraph graph = (WorkloadGroupGraph) pane[0].getBottomComponent();
        assertEquals("% CPU", plot(graph).getRangeAxis().getLabel());
        String lines = keys(graph);
        assertTrue(lines, lines.contains("sales CPU Shares 2") && lines.contains("batch CPU Usage 2"));
        // Two groups with a shares line and a usage line each give four series.
        assertEquals(4, plot(graph).getDataset().getSeriesCount());
        ChartPanel chart = (ChartPanel) graph.getComponent(0);
        // The third popup item, held as mincpu, adds one line per group, so four becomes six.
        AbstractButton mincpu = (AbstractButton) chart.getPopupMenu().getComponent(2);
        EventQueue.invokeAndWait(() -> mincpu.doClick());
        assertEquals(6, plot(graph).getDataset().getSeriesCount());

        // A new window gets a menu of its own, seeded from the pane's, and absolute units.
        config.getGlobalTunable().getAbsoluteCPUUnits().setBooleanValue(true);
        // Undocking happens after absolute units are set, so the new window's axis reads "CPU
        // units".
        EventQueue.invokeAndWait(() -> pane[0].undockButton.doClick());
        // frameGraphHash maps each undocked frame to its graph; its only key is the new window.
        JFrame window = (JFrame) pane[0].frameGraphHash.keys().nextElement();
        WorkloadGroupGraph undocked = (WorkloadGroupGraph) pane[0].frameGraphHash.get(window);
        assertEquals("CPU units", plot(undocked).getRangeAxis().getLabel());
        assertEquals(6, plot(undocked).getDataset().getSeriesCount());
        // The second press toggles only the docked graph back to four lines; the undocked graph
        // keeps six, because its menu is separate.
        EventQueue.invokeAndWait(() -> mincpu.doClick());
        assertEquals(4, plot(graph).getDataset().getSeriesCount());
        assertEquals(6, plot(undocked).getDataset().getSeriesCount());

        EventQueue.invokeAndWait(() -> pane[0].destroy());
        // destroy must also close the undocked window, leaving it no longer displayable.
        assertTrue(!window.isDisplayable());
    }
}

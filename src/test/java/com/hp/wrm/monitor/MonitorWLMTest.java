package com.hp.wrm.monitor;

import static com.hp.wrm.monitor.Components.click;
import static com.hp.wrm.monitor.Components.clickAndWait;
import static com.hp.wrm.monitor.Components.clickLater;
import static com.hp.wrm.monitor.Components.find;
import static com.hp.wrm.monitor.Components.findWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.parsers.PartitionConfigurationParser;
import com.hp.wrm.utils.WLMException;
import com.jrefinery.data.BasicTimeSeries;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import stubs.host.WLMHostStandIn;

public class MonitorWLMTest {

    /**
     * One sample with a sys line, one group, a goal SLO, a usage SLO with low and high bounds and
     * one metric; the third test reads it for host h1.
     */
    private static final String BLOCK = "<sample time=\"1797000000\">\n"
        + "<sys name=\"localhost\" cpus=\"4\" cpuuse=\"1.5\" interval=\"5\" hmincpu=\"0\" hmaxcpu=\"400\"/>\n"
        + "<grp name=\"OTHERS\" id=\"1\" cpuent=\"150.0\" cpuuse=\"90.0\" mement=\"0.0\" memuse=\"0.0\" on=\"1\""
        + " gmincpu=\"10.0\" gmaxcpu=\"400.0\"/>\n"
        + "<slo name=\"resp\" pri=\"1\" bar=\"0.0\" ask=\"150.0\" got=\"150.0\" fail=\"0\" on=\"1\" clip=\"0\" goal=\"2.0\"/>\n"
        + "<slo name=\"util\" pri=\"2\" bar=\"0.0\" ask=\"100.0\" got=\"90.0\" fail=\"0\" on=\"1\" clip=\"0\""
        + " low=\"50.0\" high=\"75.0\"/>\n"
        + "<met name=\"resp_time\" val=\"1.7\" age=\"0\" pid=\"4242\"/>\n"
        + "</sample>\n";

    /**
     * Held in fields so cleanUp can release them even when a test fails midway.
     */
    private JFrame frame;
    private WLMHostStandIn host;

    @After
    public void cleanUp() throws Exception {
        // Clears the timeout set by the first test so it does not carry over to later tests in the
        // same JVM.
        System.clearProperty("com.hp.wrm.timeout");
        if (host != null) {
            host.stop();
        }
        if (frame != null) {
            EventQueue.invokeAndWait(() -> frame.dispose());
        }
    }

    @Test
    public void addDialogRefusesAnEmptyTableThenMonitorsTheHostLogsItsFailureAndRemoveEndsIt() throws Exception {
        System.setProperty(WLMPreferences.SECURE_PROP, "0");
        // A poll that the stop cuts off before the host's reply then fails within a second, and
        // the next poll tells of the communication error well within waitFor's 15 s.
        System.setProperty("com.hp.wrm.timeout", "1");
        host = WLMHostStandIn.start("--port", "0", "--root", Files.createTempDirectory("wlm").toString(),
            "--wlm", "stubs/host/sample.wlm", "--quiet");
        DefaultListModel model = new DefaultListModel();
        // A one-element array lets the event-thread lambda hand the monitor back to the test
        // thread.
        MonitorWLM[] monitor = new MonitorWLM[1];
        EventQueue.invokeAndWait(() -> {
            frame = new JFrame("Monitor");
            monitor[0] = new MonitorWLM(frame, model, new WLMPreferences(frame),
                new OnlineHelpUtility(frame.getContentPane(), "WLM_mongui_help"));
            frame.getContentPane().add(monitor[0]);
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
        // clickLater, because Add opens a modal dialog that the test thread must find while it is
        // open.
        clickLater(monitor[0], "Add");
        AddPartitionSetDialog dialog = (AddPartitionSetDialog) findWindow(null, AddPartitionSetDialog.class);

        // OK with an empty host table is refused with a message box owned by the dialog.
        clickLater(dialog, "OK");
        // Polls until one of the dialog's owned windows is showing and contains a JOptionPane,
        // then returns that pane.
        JOptionPane refusal = (JOptionPane) waitFor(() -> {
            for (Window window : dialog.getOwnedWindows()) {
                if (window.isShowing()) {
                    return find((Container) window, JOptionPane.class, null);
                }
            }
            return null;
        });
        assertEquals("Enter at least one host, and press Add to put it in the table.", refusal.getMessage());
        // Disposing the refusal lets the dialog take the field edits and the presses that follow,
        // all in one event-thread task so their order holds.
        EventQueue.invokeAndWait(() -> {
            SwingUtilities.getWindowAncestor(refusal).dispose();
            dialog.hostnameField.setText("localhost");
            dialog.portField.setText(String.valueOf(host.getPort()));
            dialog.loginField.setText("root");
            dialog.passwordField.setText("secret");
            click(dialog, "Add");
            click(dialog, "OK");
        });

        assertEquals(1, model.size());
        PartitionSetMonitor set = (PartitionSetMonitor) model.get(0);
        assertEquals("localhost", set.toString());
        assertEquals(1, set.getPartitionSet().getPartitionCount());
        WLMConfiguration config = set.getPartitionSet().getPartition(0);
        assertEquals(5, config.getGlobalTunable().getWLMInterval().getIntegerValue());
        assertTrue(config.getPRMConfig().getWorkloadGroups().getGroup("sales") != null);

        // host is cleared after stopping so cleanUp does not stop it a second time.
        host.stop();
        host = null;
        JTextArea log = (JTextArea) find(monitor[0], JTextArea.class, null);
        // Waits for the error line, prefixed with the host name in brackets, to reach the log
        // area.
        waitFor(() -> log.getText().contains("[localhost] (WLM GUI) A communication error") ? log : null);

        clickAndWait(monitor[0], "Remove");
        assertEquals(0, model.size());
        // Returns null while a thread named after the host is still alive, so waitFor keeps
        // polling until that thread has ended.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
            .anyMatch(t -> t.getName().equals("WLM data localhost")) ? null : log);
    }

    @Test
    public void theHostsOwnSampleBlockFillsTheSeriesOfItsConfiguration() throws Exception {
        System.setProperty(WLMPreferences.SECURE_PROP, "0");
        host = WLMHostStandIn.start("--port", "0", "--root", Files.createTempDirectory("wlm").toString(),
            "--wlm", "stubs/host/sample.wlm", "--quiet");
        PartitionSetDataCluster cluster = new PartitionSetDataCluster(10);
        assertEquals(5, PartitionSetMonitor.readSample(cluster, "localhost", PartitionConfigurationParser.getReply(
            "localhost", host.getPort(), "root", "secret", "WLM_DATA", null)));

        assertEquals(Runtime.getRuntime().availableProcessors(), value(cluster.getCPUCountSeries("localhost")), 0);
        assertEquals(20.0, value(cluster.getAbsoluteMinCPUSeries("localhost", "sales")), 0.001);
        assertEquals(2.0, value(cluster.getServiceLevelGoalSeries("localhost", "sales_resp")), 0.001);
        // A usage goal's high bound gets its own series, keyed by the SLO name plus " high".
        assertEquals(75.0, value(cluster.getServiceLevelGoalSeries("localhost", "batch_usage high")), 0.001);
        assertEquals(1, cluster.getMetricValueSeries("localhost", "resp_time").getItemCount());
        assertEquals(1, cluster.getMetricValueSeries("localhost", "_CPU_batch").getItemCount());
    }

    @Test
    public void aSampleBlockFillsTheHostsSeriesAndAnErrorReplyIsAFailure() throws Exception {
        PartitionSetDataCluster cluster = new PartitionSetDataCluster(10);
        assertEquals(5, PartitionSetMonitor.readSample(cluster, "h1", BLOCK));

        BasicTimeSeries usage = cluster.getHostUsageSeries("h1");
        // The sample time is in seconds: 1797000000 becomes 1797000000000 ms, the first
        // millisecond of the period.
        assertEquals(1797000000000L, usage.getDataPair(0).getPeriod().getFirstMillisecond());
        assertEquals(150.0, value(usage), 0.001);
        assertEquals(400.0, value(cluster.getHostMaxcpuSeries("h1")), 0.001);
        assertEquals(150.0, value(cluster.getCPUEntitlementSeries("h1", "OTHERS")), 0.001);
        assertEquals(10.0, value(cluster.getAbsoluteMinCPUSeries("h1", "OTHERS")), 0.001);
        assertEquals(2.0, value(cluster.getServiceLevelGoalSeries("h1", "resp")), 0.001);
        // The low and high bounds of the util SLO land in two separate series, keyed with " low"
        // and " high".
        assertEquals(50.0, value(cluster.getServiceLevelGoalSeries("h1", "util low")), 0.001);
        assertEquals(75.0, value(cluster.getServiceLevelGoalSeries("h1", "util high")), 0.001);
        assertEquals(1.7, value(cluster.getMetricValueSeries("h1", "resp_time")), 0.001);

        // An ERROR: reply must raise WLMException with the prefix and trailing newline stripped
        // from the message.
        try {
            PartitionSetMonitor.readSample(cluster, "h2", "ERROR: WLM is not running.\n");
            fail("an ERROR: reply was read as a sample");
        } catch (WLMException e) {
            assertEquals("WLM is not running.", e.getMessage());
        }
        // The failed read leaves no series for h2, so the lookup gives null.
        assertNull(cluster.getCPUCountSeries("h2"));
    }

    /**
     * Value of the newest point; the series needs at least one item, or index -1 is requested.
     */
    private static double value(BasicTimeSeries series) {
        return series.getDataPair(series.getItemCount() - 1).getValue().doubleValue();
    }

    /**
     * A null result means "not yet", so waitFor keeps polling.
     */
    private interface Probe {
        Object get() throws Exception;
    }

    /**
     * 300 tries 50 ms apart give the 15 s named in the failure, plus probe time; an exception from
     * the probe ends the wait at once.
     */
    private static Object waitFor(Probe probe) throws Exception {
        for (int tries = 0; tries < 300; tries++) {
            Object found = probe.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited 15 s in vain");
    }
}

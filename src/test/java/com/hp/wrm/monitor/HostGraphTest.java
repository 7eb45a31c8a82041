/*
 * Shows a HostGraph over a PartitionSetDataCluster in a frame and checks its lines. The tests
 * cover which series are drawn, how many points, the range axis and the coloured pixels actually
 * painted. They also cover redraws after updateAllSeries(), lines toggled from the popup menu,
 * listeners removed by destroy(), and the refusal of a host without data. Swing work runs on the
 * event thread through invokeAndWait, and the frame is disposed of after each test.
 */
package com.hp.wrm.monitor;

import static com.hp.wrm.monitor.Components.listeners;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.data.SystemData;
import com.hp.wrm.utils.WLMException;
import com.jrefinery.data.BasicTimeSeries;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Test;

public class HostGraphTest {

    /**
     * Each test gets a fresh cluster, holding up to 20 points per series.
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

    /**
     * One host sample, a given number of seconds after a fixed base, with hmincpu 50 and hmaxcpu
     * 300.
     */
    private void sample(int second, int cores, float coresUsed) {
        SystemData data = new SystemData("h1");
        data.setTime(new Date(1000000000000L + second * 1000L));
        data.setCPUCount(cores);
        data.setCPUUsed(coresUsed);
        data.setHostMincpu(50);
        data.setHostMaxcpu(300);
        cluster.add("h1", data);
    }

    private HostGraph show(int points, ResourceGraphPopupMenu menu) throws Exception {
        Hashtable hostsAndPoints = new Hashtable();
        // The number of points to draw for h1; 0 draws the whole history, as the second test
        // shows.
        hostsAndPoints.put("h1", new Integer(points));
        HostGraph[] graph = new HostGraph[1];
        // The constructor's WLMException cannot leave the lambda, so it is carried out in this
        // array and rethrown on the test thread.
        WLMException[] error = new WLMException[1];
        EventQueue.invokeAndWait(() -> {
            try {
                graph[0] = new HostGraph(hostsAndPoints, cluster, menu);
                frame = new JFrame("HostGraph");
                frame.getContentPane().add(graph[0]);
                frame.setSize(600, 400);
                frame.setVisible(true);
            } catch (WLMException ex) {
                error[0] = ex;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        return graph[0];
    }

    private static ChartPanel panel(HostGraph graph) {
        return (ChartPanel) graph.getComponent(0);
    }

    private static XYDataset lines(HostGraph graph) {
        return panel(graph).getChart().getXYPlot().getDataset();
    }

    private static double rangeMax(HostGraph graph) {
        return panel(graph).getChart().getXYPlot().getRangeAxis().getUpperBound();
    }

    /**
     * Paints the graph and counts the pixels inside the plot's data area whose strongest channel is
     * the one of a line colour (lines are antialiased, so they are tints of it).
     */
    private static int pixels(HostGraph graph, Color color) throws Exception {
        int[] target = {color.getRed(), color.getGreen(), color.getBlue()};
        // Picks the strongest channel of the line colour: blue gives 2, red gives 0, and (0, 128,
        // 0) gives 1.
        int channel = target[0] > target[1] ? (target[0] > target[2] ? 0 : 2) : (target[1] > target[2] ? 1 : 2);
        int[] count = {0};
        EventQueue.invokeAndWait(() -> {
            ChartPanel panel = panel(graph);
            BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(),
                                                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            panel.paint(g);
            g.dispose();
            Rectangle area = panel.getScreenDataArea().getBounds();
            // The data area is widened by 2 pixels and clipped to the image, so lines on its
            // border still count.
            area.grow(2, 2);
            area = area.intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
            for (int x = area.x; x < area.x + area.width; x++) {
                for (int y = area.y; y < area.y + area.height; y++) {
                    Color c = new Color(image.getRGB(x, y));
                    int[] rgb = {c.getRed(), c.getGreen(), c.getBlue()};
                    // A pixel counts when its channel leads both others by more than 40: pure blue
                    // (0, 0, 255) leads by 255, while a grey leads by 0.
                    if (rgb[channel] - Math.max(rgb[(channel + 1) % 3], rgb[(channel + 2) % 3]) > 40) {
                        count[0]++;
                    }
                }
            }
        });
        return count[0];
    }

    /**
     * Two empty tasks run, so that work queued while the first one ran has also finished before
     * the checks.
     */
    private static void flushEvents() throws Exception {
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
    }

    private static void toggle(ResourceGraphPopupMenu menu, int item) throws Exception {
        // Items are picked by position in the menu; item 2 toggles the hmincpu line.
        EventQueue.invokeAndWait(() -> ((AbstractButton) menu.getComponent(item)).doClick());
    }

    @Test
    public void drawsTheLastPointsRedrawsOnUpdateAndTogglesLines() throws Exception {
        for (int second = 0; second < 5; second++) {
            // Five samples with 4 cores and 1 to 5 used; the graph takes the last 3.
            sample(second, 4, 1.0f + second);
        }
        ResourceGraphPopupMenu menu = new ResourceGraphPopupMenu();
        HostGraph graph = show(3, menu);
        XYDataset lines = lines(graph);
        assertEquals(2, lines.getSeriesCount());
        assertEquals("h1 CPU shares", lines.getSeriesKey(0));
        assertEquals("h1 CPU usage", lines.getSeriesKey(1));
        assertEquals(3, lines.getItemCount(1));
        // 4 cores give a top of 400 on the range axis.
        assertEquals(400, rangeMax(graph), 0);
        assertTrue(pixels(graph, Color.blue) > 50);
        assertTrue(pixels(graph, Color.red) > 50);

        sample(5, 8, 7.5f);
        cluster.updateAllSeries();
        flushEvents();
        assertEquals(3, lines.getItemCount(1));
        // The new sample moves the window: there are still 3 points, the last 7.5 used shows as
        // 750, and 8 cores lift the range to 800.
        assertEquals(750, lines.getYValue(1, 2), 0.001);
        assertEquals(800, rangeMax(graph), 0);

        toggle(menu, 2);
        assertEquals(3, lines.getSeriesCount());
        assertEquals("h1 hmincpu", lines.getSeriesKey(2));
        // The hmincpu line is painted in (0, 128, 0).
        assertTrue(pixels(graph, new Color(0, 128, 0)) > 50);
        toggle(menu, 2);
        assertEquals(2, lines.getSeriesCount());
    }

    @Test
    public void wholeHistoryGraphFollowsTheSeriesAndDestroyUnhooksIt() throws Exception {
        sample(0, 2, 1f);
        // All four options are on, so there are four lines from the start; 0 points follows the
        // whole history, which grows to 2 items below.
        ResourceGraphPopupMenu menu = new ResourceGraphPopupMenu(true, true, true, true);
        HostGraph graph = show(0, menu);
        XYDataset lines = lines(graph);
        assertEquals(4, lines.getSeriesCount());
        int[] changes = {0};
        panel(graph).getChart().addChangeListener(e -> changes[0]++);

        sample(1, 2, 1.5f);
        cluster.updateAllSeries();
        flushEvents();
        assertEquals(2, lines.getItemCount(0));
        // The chart must have redrawn after the update.
        assertTrue(changes[0] > 0);

        EventQueue.invokeAndWait(() -> graph.destroy());
        // After destroy(), none of these five host series may keep a listener.
        BasicTimeSeries[] series = {cluster.getCPUCountSeries("h1"), cluster.getHostEntitlementSeries("h1"),
            cluster.getHostUsageSeries("h1"), cluster.getHostMincpuSeries("h1"), cluster.getHostMaxcpuSeries("h1")};
        for (int i = 0; i < series.length; i++) {
            assertEquals(series[i].toString(), 0, listeners(series[i]));
        }
        // The menu outlives the graph; a toggle must reach no destroyed graph.
        toggle(menu, 0);
    }

    @Test
    public void hostWithoutDataIsRefusedAndHostWithoutCoresIsDrawn() throws Exception {
        try {
            // There is no sample for h1 yet, so the graph is refused with the retrieving message.
            show(0, new ResourceGraphPopupMenu());
            assertTrue("no WLMException", false);
        } catch (WLMException ex) {
            assertTrue(ex.getMessage().startsWith("The requested data is currently being retrieved."));
        }

        sample(0, 0, 0f);
        HostGraph graph = show(0, new ResourceGraphPopupMenu());
        assertEquals(2, lines(graph).getSeriesCount());
        // A host reporting 0 cores is still drawn, with a range above 0.
        assertTrue(rangeMax(graph) > 0);
    }
}

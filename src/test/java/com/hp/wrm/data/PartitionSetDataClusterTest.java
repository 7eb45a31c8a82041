/*
 * Feeds system and workload-group samples into a PartitionSetDataCluster and checks the series it
 * keeps per host and per group. The tests cover the names and last values of those series, and
 * that additions raise no change event until updateAllSeries(). They also cover the cap on item
 * count, copies of the last points, and that destroy() empties every series.
 */
package com.hp.wrm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jrefinery.data.BasicTimeSeries;

import java.awt.EventQueue;
import java.util.Date;

import org.junit.Test;

public class PartitionSetDataClusterTest {

    /**
     * Each sample is a given number of seconds after a fixed base time, so successive seconds give
     * distinct points.
     */
    static SystemData system(int second, int cores, float coresUsed) {
        SystemData data = new SystemData("h1");
        data.setTime(new Date(1000000000000L + second * 1000L));
        data.setCPUCount(cores);
        data.setCPUUsed(coresUsed);
        data.setHostMincpu(10);
        data.setHostMaxcpu(90);
        return data;
    }

    static double value(BasicTimeSeries series, int index) {
        return series.getDataPair(index).getValue().doubleValue();
    }

    private static void assertSeries(String name, double last, BasicTimeSeries series) {
        assertEquals(name, series.toString());
        assertEquals(last, value(series, series.getItemCount() - 1), 0.001);
    }

    @Test
    public void samplesFillTheHostAndGroupSeriesSilentlyUntilUpdate() throws Exception {
        PartitionSetDataCluster cluster = new PartitionSetDataCluster(10);
        // 4 cores with 2.5 used give 400 CPU shares and 250 CPU usage: the host series hold cores
        // times 100.
        cluster.add("h1", system(0, 4, 2.5f));
        WorkloadGroupData group = new WorkloadGroupData("g1");
        group.setTime(new Date(1000000000000L));
        group.setCPUEntitlement(150f);
        group.setCPUUsage(120f);
        group.setAbsoluteMinCPU(5f);
        group.setAbsoluteMaxCPU(50f);
        cluster.add("h1", group);

        assertSeries("h1 cores", 4, cluster.getCPUCountSeries("h1"));
        assertSeries("h1 cores used", 2.5, cluster.getCPUUsedSeries("h1"));
        assertSeries("h1 CPU shares", 400, cluster.getHostEntitlementSeries("h1"));
        assertSeries("h1 CPU usage", 250, cluster.getHostUsageSeries("h1"));
        // Group series are named by the group, with Shares and Usage capitalised, unlike the
        // host's.
        assertSeries("g1 CPU Shares", 150, cluster.getCPUEntitlementSeries("h1", "g1"));
        assertSeries("g1 CPU Usage", 120, cluster.getCPUUsageSeries("h1", "g1"));
        assertSeries("g1 gmincpu", 5, cluster.getAbsoluteMinCPUSeries("h1", "g1"));
        assertSeries("g1 gmaxcpu", 50, cluster.getAbsoluteMaxCPUSeries("h1", "g1"));

        final int[] events = {0};
        cluster.getCPUCountSeries("h1").addChangeListener(e -> events[0]++);
        cluster.add("h1", system(1, 4, 3f));
        // add() alone tells no listener.
        assertEquals(0, events[0]);
        cluster.updateAllSeries();
        // Draining the event queue lets the notification arrive before the count is checked.
        EventQueue.invokeAndWait(() -> { });
        assertEquals(1, events[0]);
    }

    @Test
    public void seriesAreCappedAndCopiesTakeTheLastPoints() {
        PartitionSetDataCluster cluster = new PartitionSetDataCluster(5);
        for (int second = 0; second < 8; second++) {
            // Eight samples with 1 to 8 cores, under a cap of 5, leave the last five, from 4 to 8.
            cluster.add("h1", system(second, second + 1, 0f));
        }
        BasicTimeSeries cores = cluster.getCPUCountSeries("h1");
        assertEquals(5, cores.getItemCount());
        assertEquals(4, value(cores, 0), 0);

        // copySeries takes the last n points: 3 gives 6, 7 and 8; 9 gives all five; 0 gives the
        // series itself.
        BasicTimeSeries last = PartitionSetDataCluster.copySeries(cores, 3);
        assertEquals(3, last.getItemCount());
        assertEquals(6, value(last, 0), 0);
        assertEquals(8, value(last, 2), 0);
        assertEquals(5, PartitionSetDataCluster.copySeries(cores, 9).getItemCount());
        assertSame(cores, PartitionSetDataCluster.copySeries(cores, 0));

        // Lowering the cap trims series already filled, and destroy() clears them.
        cluster.setMaximumItemCount(2);
        assertEquals(2, cores.getItemCount());
        cluster.destroy();
        assertEquals(0, cores.getItemCount());
        assertEquals(0, PartitionSetDataCluster.copySeries(cores, 3).getItemCount());
    }

    @Test
    public void aHostWithOnlyGroupDataIsCappedAndDestroyed() {
        PartitionSetDataCluster cluster = new PartitionSetDataCluster(5);
        for (int second = 0; second < 3; second++) {
            WorkloadGroupData group = new WorkloadGroupData("g1");
            group.setTime(new Date(1000000000000L + second * 1000L));
            cluster.add("h1", group);
        }
        BasicTimeSeries usage = cluster.getCPUUsageSeries("h1", "g1");
        cluster.setMaximumItemCount(2);
        assertEquals(2, usage.getItemCount());
        cluster.destroy();
        assertEquals(0, usage.getItemCount());
    }
}

/*
 * Plots CPU time series for chosen workload groups on one or more hosts in a JFreeChart XY plot.
 * hostsGroupsPoints maps each host name to a table of group name to an Integer point count. The
 * constructor registers this graph on each host's CPU-count series. populateSeriesCollection then
 * fills the plotted collection with copies of the entitlement, usage, min and max series that the
 * popup menu selects, each copied with the group's point count. Popup actions and series change
 * events rebuild the plot, and in absolute mode the y axis is rescaled from the largest CPU count.
 * destroy detaches every listener and nulls the fields, after which the instance cannot be used.
 */
package com.hp.wrm.monitor;

import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.utils.WLMException;
import com.jrefinery.chart.Axis;
import com.jrefinery.chart.ChartPanel;
import com.jrefinery.chart.HorizontalDateAxis;
import com.jrefinery.chart.JFreeChart;
import com.jrefinery.chart.StandardLegend;
import com.jrefinery.chart.StandardXYItemRenderer;
import com.jrefinery.chart.VerticalNumberAxis;
import com.jrefinery.chart.XYPlot;
import com.jrefinery.data.BasicTimeSeries;
import com.jrefinery.data.SeriesChangeEvent;
import com.jrefinery.data.SeriesChangeListener;
import com.jrefinery.data.TimeSeriesCollection;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class WorkloadGroupGraph extends WLMGraphPanel
        implements SeriesChangeListener {

    private PartitionSetDataCluster dataCluster;
    private TimeSeriesCollection seriesCollection;
    private JFreeChart groupChart;
    private ChartPanel chartPanel;
    private XYPlot cpuPlot;
    private ResourceGraphPopupMenu popupMenu;
    private ActionListener popupListener;
    private Hashtable hostsGroupsPoints;
    private StandardXYItemRenderer renderer;
    /**
     * True only when every group's point count is 0 or less; for example, groups {A:0, B:30} make
     * it false.
     */
    private boolean displayAll;
    /**
     * When true the axis reads "CPU units" and is rescaled from getRangeMax; otherwise it reads "%
     * CPU" and keeps the fixed 0 to 100 range.
     */
    private boolean absoluteMode;

    public WorkloadGroupGraph(Hashtable hostsGroupsPoints,
            PartitionSetDataCluster dataCluster,
            ResourceGraphPopupMenu popup,
            boolean absoluteMode)
            throws WLMException {
        this.hostsGroupsPoints = hostsGroupsPoints;
        this.dataCluster = dataCluster;
        seriesCollection = new TimeSeriesCollection();
        displayAll = true;
        this.absoluteMode = absoluteMode;
        String axisLabel = null;
        if (this.absoluteMode) {
            axisLabel = new String("CPU units");
        }
        else {
            axisLabel = new String("% CPU");
        }
        HorizontalDateAxis domainAxis = new HorizontalDateAxis();
        VerticalNumberAxis rangeAxis =
                new VerticalNumberAxis(axisLabel, Axis.DEFAULT_AXIS_LABEL_FONT,
                                 0.0, 100.0);
        renderer = new StandardXYItemRenderer();
        renderer.setToolTipGenerator(new WLMToolTipGenerator());
        cpuPlot =
                new XYPlot(seriesCollection, domainAxis, rangeAxis,
                           new Insets(2, 2, 2, 10),
                           null,
                           null,
                           1.0f,
                           null,
                           null,
                           1.0f,
                           renderer);
        // The plot takes series paints in this order, so the entitlement, usage, min, max order of
        // each group in populateSeriesCollection decides which colour each line gets.
        Paint colors[] = {Color.blue,
                Color.red,
                new Color(0, 128, 0),
                new Color(0, 0, 128),
                Color.orange,
                Color.magenta,
                Color.cyan,
                Color.pink};
        cpuPlot.setSeriesPaint(colors);
        groupChart = new JFreeChart(cpuPlot);
        groupChart.setBackgroundPaint(null);
        groupChart.setBackgroundImage(null);
        groupChart.setLegend(new StandardLegend(groupChart));
        // Any popup menu action rebuilds the plotted series, so toggling a line's checkbox shows
        // or hides it.
        popupListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                populateSeriesCollection();
            }
        };
        popupMenu = popup;
        popupMenu.addActionListener(popupListener);
        chartPanel = new ChartPanel(groupChart);
        chartPanel.setPopupMenu(popupMenu);
        for (Enumeration e = this.hostsGroupsPoints.keys();
                e.hasMoreElements();) {
            String current = (String) e.nextElement();
            BasicTimeSeries theSeries =
                    dataCluster.getCPUCountSeries(current);
            // A missing CPU-count series means this host's data is not loaded yet. destroy runs
            // before the throw so the listeners already added on earlier hosts are removed. It
            // also clears the caller's hostsGroupsPoints tables.
            if (theSeries == null) {
                StringBuffer exMessage = new StringBuffer();
                exMessage.append("The requested data is currently being ");
                exMessage.append("retrieved.  Please make your selection ");
                exMessage.append("again.");
                destroy();
                throw new WLMException(exMessage.toString());
            }
            else {
                theSeries.addChangeListener(this);
            }
            if (displayAll) {
                Hashtable groups =
                        (Hashtable) this.hostsGroupsPoints.get(current);
                for (Enumeration i = groups.keys(); i.hasMoreElements();) {
                    if (((Integer) groups.get(
                            i.nextElement())).intValue() > 0) {
                        displayAll = false;
                    }
                }
            }
        }
        // Fills the plot once before the panel is shown, so the first paint already has data.
        populateSeriesCollection();
        add(chartPanel);
    }

    /**
     * Removes everything plotted, then adds up to four copied series per host and group, one for
     * each line the popup menu enables. A copy that comes back null marks the data as incomplete.
     */
    protected void populateSeriesCollection() {
        boolean dataComplete = true;
        BasicTimeSeries theSeries = null;
        while (seriesCollection.getSeriesCount() > 0) {
            theSeries = seriesCollection.getSeries(0);
            seriesCollection.removeSeries(0);
            // While a limited window is shown, each removed series also has its items 0 through
            // count-1 deleted before it is dropped.
            if (!displayAll) {
                theSeries.delete(0, theSeries.getItemCount() - 1);
            }
            theSeries = null;
        }
        for (Enumeration e = hostsGroupsPoints.keys(); e.hasMoreElements();) {
            String current = (String) e.nextElement();
            Hashtable groups = (Hashtable) hostsGroupsPoints.get(current);
            for (Enumeration i = groups.keys(); i.hasMoreElements();) {
                String groupName = (String) i.nextElement();
                int points = ((Integer) groups.get(groupName)).intValue();
                if (popupMenu.showCPUEntitlementLine()) {
                    theSeries =
                            PartitionSetDataCluster.copySeries(dataCluster.getCPUEntitlementSeries(current,
                    groupName),
                    points);
                    if (theSeries != null) {
                        seriesCollection.addSeries(theSeries);
                    }
                    else {
                        // A missing series is skipped rather than fatal. The message below is
                        // shown once per call, after all the series that do exist have been added.
                        dataComplete = false;
                    }
                    theSeries = null;
                }
                if (popupMenu.showCPUUsageLine()) {
                    theSeries =
                            PartitionSetDataCluster.copySeries(dataCluster.getCPUUsageSeries(current,
                    groupName), points);
                    if (theSeries != null) {
                        seriesCollection.addSeries(theSeries);
                    }
                    else {
                        dataComplete = false;
                    }
                    theSeries = null;
                }
                if (popupMenu.showMincpuLine()) {
                    theSeries =
                            PartitionSetDataCluster.copySeries(dataCluster.getAbsoluteMinCPUSeries(
                            current,
                    groupName),
                    points);
                    if (theSeries != null) {
                        seriesCollection.addSeries(theSeries);
                    }
                    else {
                        dataComplete = false;
                    }
                    theSeries = null;
                }
                if (popupMenu.showMaxcpuLine()) {
                    theSeries =
                            PartitionSetDataCluster.copySeries(dataCluster.getAbsoluteMaxCPUSeries(
                            current,
                    groupName),
                    points);
                    if (theSeries != null) {
                        seriesCollection.addSeries(theSeries);
                    }
                    else {
                        dataComplete = false;
                    }
                    theSeries = null;
                }
            }
        }
        if (absoluteMode) {
            // Rescales from the largest CPU count each rebuild; relative mode keeps its fixed 0 to
            // 100 axis.
            cpuPlot.getRangeAxis().setRange(0.0, getRangeMax());
        }
        // A fresh legend is attached so it lists the series just added, not the removed ones.
        groupChart.setLegend(new StandardLegend(groupChart));
        if (!dataComplete) {
            String message =
                    new String("Complete data was not available " +
                    "for the selection.  Please make a selection again.");
            // Because seriesChanged also calls this method, the message can come back on each data
            // change while data stays missing.
            JOptionPane.showMessageDialog(this,
                    message,
                    "Message",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Unhooks renderer, plot, chart and dataset from each other, then removes this graph as a
     * listener from every host's CPU-count series. It also empties the caller's hostsGroupsPoints
     * tables in place.
     */
    public void destroy() {
        super.destroy();
        // Break all of the connections between the components
        // in this graph.
        chartPanel.setChart(null);
        groupChart.setLegend(null);
        renderer.removePropertyChangeListener(cpuPlot);
        renderer.setPlot(null);
        renderer.setToolTipGenerator(null);
        renderer = null;
        cpuPlot.removeChangeListener(groupChart);
        seriesCollection.removeChangeListener(cpuPlot);
        cpuPlot.setDataset(null);
        cpuPlot.setRenderer(null);
        // The series are removed only after the plot's dataset is detached, so removing them does
        // not redraw the chart.
        while (seriesCollection.getSeriesCount() > 0) {
            seriesCollection.removeSeries(0);
        }
        String current = null;
        BasicTimeSeries theSeries = null;
        for (Enumeration e = hostsGroupsPoints.keys(); e.hasMoreElements();) {
            current = (String) e.nextElement();
            theSeries = dataCluster.getCPUCountSeries(current);
            if (theSeries != null) {
                theSeries.removeChangeListener(this);
            }
        }
        for (Enumeration e = hostsGroupsPoints.keys(); e.hasMoreElements();) {
            current = (String) e.nextElement();
            ((Hashtable) hostsGroupsPoints.get(current)).clear();
        }
        hostsGroupsPoints.clear();
        // The popup listener is removed so later menu actions no longer call
        // populateSeriesCollection on a destroyed graph.
        popupMenu.removeActionListener(popupListener);
        // Set the variables to null.
        current = null;
        theSeries = null;
        chartPanel = null;
        groupChart = null;
        cpuPlot = null;
        seriesCollection = null;
        hostsGroupsPoints = null;
        dataCluster = null;
        popupListener = null;
        popupMenu = null;
    }

    /**
     * For each host and group, copies the host's CPU-count series with the group's point count and
     * takes its maximum. The largest maximum times 100 is the axis top: for example, a maximum
     * count of 4 gives 400.0, and an empty map gives 0.0.
     */
    private double getRangeMax() {
        double total = 0.0;
        double currentTotal;
        for (Enumeration e = hostsGroupsPoints.keys(); e.hasMoreElements();) {
            String current = (String) e.nextElement();
            Hashtable groups = (Hashtable) hostsGroupsPoints.get(current);
            for (Enumeration i = groups.keys(); i.hasMoreElements();) {
                String groupName = (String) i.nextElement();
                int points = ((Integer) groups.get(groupName)).intValue();
                BasicTimeSeries count =
                        PartitionSetDataCluster.copySeries(dataCluster.getCPUCountSeries(current),
                        points);
                if (count != null) {
                    currentTotal = PartitionSetDataCluster.getTimeSeriesMaxValue(
                            count);
                    if (currentTotal > total) {
                        total = currentTotal;
                    }
                }
                count = null;
            }
        }
        return total * 100.0;
    }

    /**
     * Runs for every change on a registered CPU-count series. The collection is rebuilt only while
     * a limited window is shown. The cpuPlot null check keeps absolute-mode rescaling from
     * touching a graph that destroy has cleared.
     */
    public synchronized void seriesChanged(SeriesChangeEvent sce) {
        double rangeMax = 0.0;
        if (!displayAll) {
            populateSeriesCollection();
        }
        if (absoluteMode && cpuPlot != null) {
            rangeMax = getRangeMax();
            // The axis range is reset only when the computed maximum differs from the current one.
            if (rangeMax != cpuPlot.getRangeAxis().getMaximumAxisValue()) {
                cpuPlot.getRangeAxis().setRange(0.0, rangeMax);
            }
        }
    }
}

/*
 * Stand-in for com.jrefinery.chart.JFreeChart of the old charting API, handing on to
 * org.jfree.chart.JFreeChart.
 */
package com.jrefinery.chart;

import org.jfree.chart.plot.Plot;
import org.jfree.chart.title.LegendTitle;

/**
 * A chart of one plot with at most one legend.
 */
public class JFreeChart extends org.jfree.chart.JFreeChart {

    /**
     * @param plot the plot
     */
    public JFreeChart(Plot plot) {
        super(plot);
    }

    /**
     * Puts a legend in the place of the chart's legend.
     * @param legend the new legend, or null for none
     */
    public void setLegend(LegendTitle legend) {
        while (getLegend() != null) {
            removeLegend();
        }
        if (legend != null) {
            addLegend(legend);
        }
    }
}

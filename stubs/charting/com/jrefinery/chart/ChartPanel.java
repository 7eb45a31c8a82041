/*
 * Stand-in for com.jrefinery.chart.ChartPanel of the old charting API, handing on to
 * org.jfree.chart.ChartPanel.
 */
package com.jrefinery.chart;

/**
 * A Swing panel that shows a chart.
 */
public class ChartPanel extends org.jfree.chart.ChartPanel {

    /**
     * @param chart the chart shown
     */
    public ChartPanel(org.jfree.chart.JFreeChart chart) {
        super(chart);
    }
}

/*
 * Stand-in for com.jrefinery.chart.HorizontalDateAxis of the old charting API, handing on to
 * org.jfree.chart.axis.DateAxis.
 */
package com.jrefinery.chart;

import org.jfree.chart.axis.DateAxis;

/**
 * A time axis along the bottom of a plot.
 */
public class HorizontalDateAxis extends DateAxis {

    /** An axis without a label. */
    public HorizontalDateAxis() {
        super();
    }
}

/*
 * Stand-in for com.jrefinery.chart.Axis of the old charting API: only the constant the program
 * reads, taken from org.jfree.chart.axis.Axis.
 */
package com.jrefinery.chart;

import java.awt.Font;

/**
 * Constants of chart axes.
 */
public final class Axis {

    /** The font of axis labels. */
    public static final Font DEFAULT_AXIS_LABEL_FONT = org.jfree.chart.axis.Axis.DEFAULT_AXIS_LABEL_FONT;

    /** No instances. */
    private Axis() {
    }
}

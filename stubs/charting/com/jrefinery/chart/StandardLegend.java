/*
 * Stand-in for com.jrefinery.chart.StandardLegend of the old charting API, handing on to
 * org.jfree.chart.title.LegendTitle.
 */
package com.jrefinery.chart;

import java.awt.Color;

import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;

/**
 * A framed legend of a chart's series, below the plot.
 */
public class StandardLegend extends org.jfree.chart.title.LegendTitle {

    /**
     * @param chart the chart whose plot's series it lists
     */
    public StandardLegend(org.jfree.chart.JFreeChart chart) {
        super(chart.getPlot());
        setMargin(new RectangleInsets(1.0, 1.0, 1.0, 1.0));
        setFrame(new BlockBorder());
        setBackgroundPaint(Color.white);
        setPosition(RectangleEdge.BOTTOM);
    }
}

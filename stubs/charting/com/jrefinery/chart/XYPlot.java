/*
 * Stand-in for com.jrefinery.chart.XYPlot of the old charting API, handing on to
 * org.jfree.chart.plot.XYPlot.
 */
package com.jrefinery.chart;

import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.xy.XYDataset;

/**
 * A plot of x/y data. Its series colours cycle through the table set by
 * {@link #setSeriesPaint(Paint[])}.
 */
public class XYPlot extends org.jfree.chart.plot.XYPlot {

    private Paint[] seriesPaint;

    /**
     * @param data the data
     * @param domainAxis the x axis
     * @param rangeAxis the y axis
     * @param insets the space around the plot
     * @param backgroundPaint the background, or null for none
     * @param backgroundImage the background image, or null
     * @param backgroundAlpha the alpha of the background
     * @param outlineStroke the outline, or null for none
     * @param outlinePaint the paint of the outline, or null
     * @param foregroundAlpha the alpha of the data
     * @param renderer the renderer of the data
     */
    public XYPlot(XYDataset data, ValueAxis domainAxis, VerticalNumberAxis rangeAxis,
                  Insets insets, Paint backgroundPaint, Image backgroundImage,
                  float backgroundAlpha, Stroke outlineStroke, Paint outlinePaint,
                  float foregroundAlpha, XYItemRenderer renderer) {
        super(data, domainAxis, rangeAxis, renderer);
        setInsets(new RectangleInsets(insets.top, insets.left, insets.bottom, insets.right));
        setBackgroundPaint(backgroundPaint);
        setBackgroundImage(backgroundImage);
        setBackgroundAlpha(backgroundAlpha);
        setOutlineStroke(outlineStroke);
        setOutlinePaint(outlinePaint);
        setForegroundAlpha(foregroundAlpha);
    }

    /**
     * @return the y axis
     */
    public VerticalNumberAxis getRangeAxis() {
        return (VerticalNumberAxis) super.getRangeAxis();
    }

    /**
     * Sets the colours of the series; series i gets paints[i % paints.length].
     * @param paints the colours
     */
    public void setSeriesPaint(Paint[] paints) {
        seriesPaint = paints;
        fireChangeEvent();
    }

    /**
     * @param series the index of a series
     * @return its colour from the table, or null if no table is set
     */
    public Paint getSeriesPaint(int series) {
        if (seriesPaint == null) {
            return null;
        }
        return seriesPaint[series % seriesPaint.length];
    }
}

/*
 * Stand-in for com.jrefinery.chart.StandardXYItemRenderer of the old charting API, handing on to
 * org.jfree.chart.renderer.xy.StandardXYItemRenderer.
 */
package com.jrefinery.chart;

import java.awt.Paint;

import org.jfree.chart.event.RendererChangeListener;
import org.jfree.chart.labels.XYToolTipGenerator;

/**
 * Draws x/y data as lines, in the colours of its plot's series table.
 */
public class StandardXYItemRenderer extends org.jfree.chart.renderer.xy.StandardXYItemRenderer {

    /** A renderer that draws lines. */
    public StandardXYItemRenderer() {
        super();
    }

    /**
     * @param generator the tool tip generator of all items, or null for none
     */
    public void setToolTipGenerator(XYToolTipGenerator generator) {
        setDefaultToolTipGenerator(generator);
    }

    /**
     * Stops telling a listener (such as the plot) of the renderer's changes.
     * @param listener the listener
     */
    public void removePropertyChangeListener(RendererChangeListener listener) {
        removeChangeListener(listener);
    }

    /**
     * @param series the index of a series
     * @return the colour the plot's table gives it, else the renderer's own
     */
    public Paint lookupSeriesPaint(int series) {
        if (getPlot() instanceof XYPlot) {
            Paint paint = ((XYPlot) getPlot()).getSeriesPaint(series);
            if (paint != null) {
                return paint;
            }
        }
        return super.lookupSeriesPaint(series);
    }
}

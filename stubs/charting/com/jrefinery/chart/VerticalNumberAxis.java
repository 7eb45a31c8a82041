/*
 * Stand-in for com.jrefinery.chart.VerticalNumberAxis of the old charting API, handing on to
 * org.jfree.chart.axis.NumberAxis.
 */
package com.jrefinery.chart;

import java.awt.Font;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.Range;

/**
 * A value axis along the side of a plot.
 */
public class VerticalNumberAxis extends NumberAxis {

    /**
     * An axis that fits its range to the data, taking in zero, and starts at min to max.
     * @param label the label
     * @param labelFont the font of the label
     * @param min the lower end of the starting range
     * @param max the upper end of the starting range
     */
    public VerticalNumberAxis(String label, Font labelFont, double min, double max) {
        super(label);
        setLabelFont(labelFont);
        setAutoRangeIncludesZero(true);
        setDefaultAutoRange(new Range(min, max));
        setRange(min, max);
        setAutoRange(true);
    }

    /**
     * @return the upper end of the range shown
     */
    public double getMaximumAxisValue() {
        return getUpperBound();
    }

    /**
     * Shows a fixed range; an empty one (upper not above lower) is widened to lower to lower + 1.
     * @param lower the lower end
     * @param upper the upper end
     */
    public void setRange(double lower, double upper) {
        if (upper <= lower) {
            upper = lower + 1.0;
        }
        super.setRange(lower, upper);
    }
}

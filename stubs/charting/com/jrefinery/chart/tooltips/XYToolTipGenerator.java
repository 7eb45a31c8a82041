/*
 * Stand-in for com.jrefinery.chart.tooltips.XYToolTipGenerator of the old charting API. It
 * extends org.jfree.chart.labels.XYToolTipGenerator, so a generator goes straight onto a renderer.
 */
package com.jrefinery.chart.tooltips;

import com.jrefinery.data.XYDataset;

/**
 * Gives the tool tip of an item of an x/y chart.
 */
public interface XYToolTipGenerator extends org.jfree.chart.labels.XYToolTipGenerator {

    /**
     * @param dataset the data
     * @param series the index of the series
     * @param item the index of the item
     * @return the tool tip text
     */
    String generateToolTip(XYDataset dataset, int series, int item);

    /**
     * Hands a data set of the charting library on to the old form.
     * @param dataset the data
     * @param series the index of the series
     * @param item the index of the item
     * @return the tool tip text
     */
    default String generateToolTip(org.jfree.data.xy.XYDataset dataset, int series, int item) {
        return generateToolTip(XYDataset.adapt(dataset), series, item);
    }
}

/*
 * Stand-in for com.jrefinery.data.XYDataset of the old charting API, read through an adapter
 * over org.jfree.data.xy.XYDataset (whose x and y values are doubles, not Numbers).
 */
package com.jrefinery.data;

/**
 * Series of x and y values, as a tool tip generator reads them.
 */
public interface XYDataset {

    /**
     * @param series the index of the series
     * @return the name of the series
     */
    String getSeriesName(int series);

    /**
     * @param series the index of the series
     * @param item the index of the item
     * @return the x value
     */
    Number getXValue(int series, int item);

    /**
     * @param series the index of the series
     * @param item the index of the item
     * @return the y value, or null
     */
    Number getYValue(int series, int item);

    /**
     * Gives a view of a data set of the charting library.
     * @param dataset the data set
     * @return the view
     */
    static XYDataset adapt(final org.jfree.data.xy.XYDataset dataset) {
        return new XYDataset() {
            public String getSeriesName(int series) {
                return String.valueOf(dataset.getSeriesKey(series));
            }

            public Number getXValue(int series, int item) {
                return dataset.getX(series, item);
            }

            public Number getYValue(int series, int item) {
                return dataset.getY(series, item);
            }
        };
    }
}

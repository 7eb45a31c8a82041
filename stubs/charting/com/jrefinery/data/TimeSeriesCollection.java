/*
 * Stand-in for com.jrefinery.data.TimeSeriesCollection of the old charting API, handing on to
 * org.jfree.data.time.TimeSeriesCollection.
 */
package com.jrefinery.data;

/**
 * The series a plot draws.
 */
public class TimeSeriesCollection extends org.jfree.data.time.TimeSeriesCollection {

    /** An empty collection. */
    public TimeSeriesCollection() {
        super();
    }

    /**
     * @param index the index of the series
     * @return the series
     */
    public BasicTimeSeries getSeries(int index) {
        return (BasicTimeSeries) super.getSeries(index);
    }
}

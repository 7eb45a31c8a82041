/*
 * Stand-in for com.jrefinery.data.Series of the old charting API. An interface here, because
 * BasicTimeSeries must extend org.jfree.data.time.TimeSeries.
 */
package com.jrefinery.data;

/**
 * A series of data that tells listeners of its changes.
 */
public interface Series {

    /**
     * Turns notification of changes on or off.
     * @param notify true to tell listeners of each change
     */
    void setNotify(boolean notify);

    /** Tells the listeners that the series changed. */
    void fireSeriesChanged();

    /**
     * @return the number of items
     */
    int getItemCount();
}

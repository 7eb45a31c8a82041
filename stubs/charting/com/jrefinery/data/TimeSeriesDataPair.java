/*
 * Stand-in for com.jrefinery.data.TimeSeriesDataPair of the old charting API, handing on to
 * org.jfree.data.time.TimeSeriesDataItem.
 */
package com.jrefinery.data;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * A period and its value, as BasicTimeSeries.getDataPair gives it.
 */
public class TimeSeriesDataPair extends TimeSeriesDataItem {

    /**
     * @param period the period
     * @param value the value
     */
    public TimeSeriesDataPair(RegularTimePeriod period, Number value) {
        super(period, value);
    }
}

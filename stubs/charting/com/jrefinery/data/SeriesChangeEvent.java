/*
 * Stand-in for com.jrefinery.data.SeriesChangeEvent of the old charting API, handing on to
 * org.jfree.data.general.SeriesChangeEvent.
 */
package com.jrefinery.data;

/**
 * Tells that a series changed.
 */
public class SeriesChangeEvent extends org.jfree.data.general.SeriesChangeEvent {

    /**
     * @param source the series that changed
     */
    public SeriesChangeEvent(Object source) {
        super(source);
    }
}

/*
 * Stand-in for com.jrefinery.data.SeriesChangeListener of the old charting API. It extends
 * org.jfree.data.general.SeriesChangeListener, so a listener goes straight onto a series.
 */
package com.jrefinery.data;

/**
 * Hears of the changes of series.
 */
public interface SeriesChangeListener extends org.jfree.data.general.SeriesChangeListener {

    /**
     * Called when a series changed.
     * @param event the change
     */
    void seriesChanged(SeriesChangeEvent event);

    /**
     * Hands an event of the charting library on to {@link #seriesChanged(SeriesChangeEvent)}.
     * @param event the change
     */
    default void seriesChanged(org.jfree.data.general.SeriesChangeEvent event) {
        if (event instanceof SeriesChangeEvent) {
            seriesChanged((SeriesChangeEvent) event);
        } else {
            seriesChanged(new SeriesChangeEvent(event.getSource()));
        }
    }
}

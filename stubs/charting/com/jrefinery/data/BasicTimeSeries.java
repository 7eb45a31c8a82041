/*
 * Stand-in for com.jrefinery.data.BasicTimeSeries of the old charting API, handing on to
 * org.jfree.data.time.TimeSeries. Only the members the program calls are here.
 */
package com.jrefinery.data;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * A series of values in time periods. As in the old API, a series with notification off changes
 * silently, but an explicit call of {@link #fireSeriesChanged()} always tells the listeners.
 * Series compare by identity and print as their name.
 */
public class BasicTimeSeries extends TimeSeries implements Series {

    /** Set on a thread while one of this class's mutators runs; their own events obey the flag. */
    private static final ThreadLocal<Boolean> IN_MUTATOR = new ThreadLocal<Boolean>();

    /**
     * @param name the name of the series
     * @param timePeriodClass the class of the periods it holds
     */
    public BasicTimeSeries(String name, Class timePeriodClass) {
        super(name);
        this.timePeriodClass = timePeriodClass;
    }

    /** Marks this thread as inside a mutator and gives the previous mark. */
    private static Boolean enter() {
        Boolean previous = IN_MUTATOR.get();
        IN_MUTATOR.set(Boolean.TRUE);
        return previous;
    }

    /** Restores the mark that {@link #enter()} gave. */
    private static void leave(Boolean previous) {
        if (previous == null) {
            IN_MUTATOR.remove();
        } else {
            IN_MUTATOR.set(previous);
        }
    }

    /**
     * Tells the listeners that the series changed: always when called from outside, and only
     * while notification is on when a change of this series calls it.
     */
    public void fireSeriesChanged() {
        if (IN_MUTATOR.get() != null) {
            super.fireSeriesChanged();
        } else {
            notifyListeners(new SeriesChangeEvent(this));
        }
    }

    /**
     * Turns notification of changes on or off.
     * @param notify true to tell listeners of each change
     */
    public void setNotify(boolean notify) {
        Boolean previous = enter();
        try {
            super.setNotify(notify);
        } finally {
            leave(previous);
        }
    }

    /**
     * Caps the number of items; the oldest go first.
     * @param maximum the largest number of items kept
     */
    public void setMaximumItemCount(int maximum) {
        Boolean previous = enter();
        try {
            super.setMaximumItemCount(maximum);
        } finally {
            leave(previous);
        }
    }

    /**
     * Adds a value for a period, or replaces the value the period has.
     * @param period the period
     * @param value the value
     * @return the item replaced, or null
     */
    public TimeSeriesDataItem addOrUpdate(RegularTimePeriod period, Number value) {
        Boolean previous = enter();
        try {
            return super.addOrUpdate(period, value);
        } finally {
            leave(previous);
        }
    }

    /**
     * Deletes the items from start to end; an end before start deletes nothing.
     * @param start the index of the first item
     * @param end the index of the last item
     */
    public void delete(int start, int end) {
        if (end < start) {
            return;
        }
        Boolean previous = enter();
        try {
            super.delete(start, end);
        } finally {
            leave(previous);
        }
    }

    /**
     * Gives the item at an index.
     * @param index the index
     * @return a copy of the item
     */
    public TimeSeriesDataPair getDataPair(int index) {
        TimeSeriesDataItem item = getDataItem(index);
        return new TimeSeriesDataPair(item.getPeriod(), item.getValue());
    }

    /**
     * Copies the items from start to end into a new series of the same name and settings, without
     * listeners; an end before start gives an empty copy.
     * @param start the index of the first item
     * @param end the index of the last item
     * @return the copy
     */
    public BasicTimeSeries createCopy(int start, int end) {
        Boolean previous = enter();
        try {
            if (end < start) {
                BasicTimeSeries copy = (BasicTimeSeries) clone();
                copy.clear();
                return copy;
            }
            return (BasicTimeSeries) super.createCopy(start, end);
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex.toString());
        } finally {
            leave(previous);
        }
    }

    /**
     * Series are equal only to themselves.
     * @param other the object compared
     * @return true if it is this series
     */
    public boolean equals(Object other) {
        return this == other;
    }

    /**
     * @return the identity hash code
     */
    public int hashCode() {
        return System.identityHashCode(this);
    }

    /**
     * @return the name of the series
     */
    public String toString() {
        return String.valueOf(getKey());
    }
}

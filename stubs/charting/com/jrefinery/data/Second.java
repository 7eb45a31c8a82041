/*
 * Stand-in for com.jrefinery.data.Second of the old charting API, handing on to
 * org.jfree.data.time.Second.
 */
package com.jrefinery.data;

import java.util.Date;

/**
 * One second of time, the period of the program's series.
 */
public class Second extends org.jfree.data.time.Second {

    /**
     * @param time a time within the second, in the default time zone
     */
    public Second(Date time) {
        super(time);
    }
}

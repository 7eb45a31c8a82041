package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the global arbiter interval field.  Its value
 * should be an integer that is greater than or equal to 1.
 **********************************************************************/

public class Interval extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Global arbiter interval: integer >= 1";

    /***********************************************************************
     * Set up this Interval object.
     **********************************************************************/

    public Interval()
    {
        // Default 120 with a minimum of 1, so "0" is rejected.
        super(120, 1, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // This name begins the range error message.
        return "interval";
    }
}

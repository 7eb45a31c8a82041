package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the icod_filter_intervals field.  Its value
 * should be an integer that is greater than or equal to 1.
 **********************************************************************/

public class IcodFilterIntervals extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "iCOD filter intervals, integer >= 1";

    /***********************************************************************
     * Set up this IcodFilterIntervals object.
     **********************************************************************/

    public IcodFilterIntervals()
    {
        // The default 1 is also the minimum, so the default always lies in range and "0" is
        // rejected.
        super(1, 1, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // This name begins the range error message.
        return "icod_filter_intervals";
    }
}

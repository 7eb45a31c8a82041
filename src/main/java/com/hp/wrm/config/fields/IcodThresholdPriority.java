package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the icod_thresh_pri field.  If a value is
 * specified, it should be an integer that is greater than or equal to 1.
 **********************************************************************/

public class IcodThresholdPriority extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "iCOD threshold priority, integer >= 1";

    /***********************************************************************
     * Set up this IcodThresholdPriority object.
     **********************************************************************/

    public IcodThresholdPriority()
    {
        // Default and minimum are both 1, so "0" or "-3" fails validate with the range message.
        super(1, 1, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // This name begins that message.
        return "icod_thresh_pri";
    }
}

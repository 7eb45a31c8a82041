package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the maxcpu field.  Its value should be an
 * integer that is greater than or equal to the mincpu value.
 **********************************************************************/

public class Maxcpu extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "integer >=  <mincpu>";

    /***********************************************************************
     * Set up this Maxcpu object with the specified tooltip.
     **********************************************************************/

    public Maxcpu()
    {
        // Default 1, minimum 0. The mincpu comparison in the tooltip is not made here, so this
        // range alone accepts any non-negative int.
        super(1, 0, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // This name begins the range error message.
        return "maxcpu";
    }
}

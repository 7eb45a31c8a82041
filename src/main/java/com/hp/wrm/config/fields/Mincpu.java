package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the mincpu field.  Its value should be an
 * integer between zero and the maxcpu value, inclusive.
 **********************************************************************/

public class Mincpu extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "0 <= integer <= <maxcpu>";

    /***********************************************************************
     * Set up this Mincpu object with the specified tooltip.
     **********************************************************************/

    public Mincpu()
    {
        // Default 1 with range 0 to Integer.MAX_VALUE. The maxcpu bound in the tooltip is not
        // enforced by this class.
        super(1, 0, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // Name used in the range error message.
        return "mincpu";
    }
}

package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the hmaxcpu field.  If a value is specified,
 * it should be an integer that is greater than or equal to the hmincpu
 * value.
 **********************************************************************/

public class HostMaxcpu extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "<hmincpu> <= integer";

    /***********************************************************************
     * Set up this HostMaxcpu object with the specified tooltip.
     **********************************************************************/

    public HostMaxcpu()
    {
        // The default -1 is below the accepted minimum of 0. Defaults are stored without a range
        // check, so typed text can never produce this value.
        super(-1, 0, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // Used as the first word of the range error message.
        return "hmaxcpu";
    }
}

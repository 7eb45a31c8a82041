package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the hmincpu field.  If a value is specified,
 * it should be an integer that is greater than or equal to zero and
 * less than or equal to the hmaxcpu value.
 **********************************************************************/

public class HostMincpu extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "0 <= integer <= <hmaxcpu>";

    /***********************************************************************
     * Set up this HostMincpu object with the specified tooltip.
     **********************************************************************/

    public HostMincpu()
    {
        // The range is 0 to Integer.MAX_VALUE. The hmaxcpu bound named in the tooltip is not
        // checked by this class.
        super(0, 0, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // Appears at the start of range error messages.
        return "hmincpu";
    }
}

package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the utilitypri field.  If a value is
 * specified, it should be an integer that is greater than or equal
 * to 1.
 **********************************************************************/

public class UtilityPriority extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Utility activation priority, integer >= 1";

    /***********************************************************************
     * Set up this UtilityPriority object with the specified tooltip.
     **********************************************************************/

    public UtilityPriority()
    {
        // Default 2 with a minimum of 1, so "0" is rejected.
        super(2, 1, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // This name begins the range error message.
        return "utilitypri";
    }
}

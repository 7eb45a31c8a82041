package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the service level priority field.  If a value
 * is specified, it should be an integer that is greater than or equal
 * to 1.
 **********************************************************************/

public class Priority extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Service level priority, integer >= 1";

    /***********************************************************************
     * Set up this Priority object with the specified tooltip.
     **********************************************************************/

    public Priority()
    {
        // Default 2 with a minimum of 1, so "0" is rejected.
        super(2, 1, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // "pri" is the name shown in range error messages.
        return "pri";
    }

}

package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the global arbiter port field.
 **********************************************************************/

public class Port extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Global arbiter port";

    /***********************************************************************
     * Set up this Port object with the specified tooltip.
     **********************************************************************/

    public Port()
    {
        super(9691, 1, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return "port";
    }
}

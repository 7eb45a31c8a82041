package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the hweight field.  If a value is specified,
 * it should be an integer that is greater than or equal to 1.
 **********************************************************************/

public class HostWeight extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Host weight: integer >= 1";

    /***********************************************************************
     * Set up this HostWeight object with the specified tooltip.
     **********************************************************************/

    public HostWeight()
    {
        // The default 1 equals the minimum, so zero or negative text is rejected by
        // IntegerElement.validate.
        super(1, 1, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // Shown in the range message, e.g. "hweight must be an integer between 1 and 2147483647,
        // inclusive."
        return "hweight";
    }
}

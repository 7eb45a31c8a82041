package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the wlmpardstats_size_limit field, a file
 * size in megabytes between 0 and 2048.
 **********************************************************************/

public class ParStatsSizeLimit extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "File size in megabytes as an integer";

    /***********************************************************************
     * Set up this ParStatsSizeLimit object with the specified tooltip.
     **********************************************************************/

    public ParStatsSizeLimit()
    {
        // Accepts 0 through 2048 inclusive, so 2049 fails. The default is 0.
        super(0, 0, 2048, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // Shown as "wlmpardstats_size_limit must be an integer between 0 and 2048, inclusive."
        return "wlmpardstats_size_limit";
    }
}

package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the wlmdstats_size_limit field, a file size
 * in megabytes between 0 and 2048.
 **********************************************************************/

public class StatsSizeLimitConfig extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "File size in megabytes as an integer";

    /***********************************************************************
     * Set up this StatsSizeLimitConfig object.
     **********************************************************************/

    public StatsSizeLimitConfig()
    {
        // Accepts 0 through 2048 inclusive, with a default of 0.
        super(0, 0, 2048, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // Shown as "wlmdstats_size_limit must be an integer between 0 and 2048, inclusive."
        return "wlmdstats_size_limit";
    }
}

package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the wlm_interval field, a number of seconds
 * between 0 and 86400.
 **********************************************************************/

public class WLMIntervalConfig extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Number of seconds as an integer";

    /***********************************************************************
     * Set up this WLMIntervalConfig object with the specified tooltip.
     **********************************************************************/

    public WLMIntervalConfig()
    {
        // Default 60 seconds. The range is 0 to 86400 inclusive, and 86400 seconds is 24 hours.
        super(60, 0, 86400, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return "wlm_interval";
    }
}

package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the process ID finder field.
 **********************************************************************/

public class PidFinder extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Process ID finder";

    /***********************************************************************
     * Set up this PidFinder object with the specified tooltip.
     **********************************************************************/

    public PidFinder()
    {
        super(30, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return "PID finder";
    }
}

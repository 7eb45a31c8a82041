package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the hostname field.
 **********************************************************************/

public class Hostname extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "System hostname, including domain name";

    /***********************************************************************
     * Set up this Hostname object with the specified tooltip.
     **********************************************************************/

    public Hostname()
    {
        // 20 is the width of the text field. This class adds no validate override, so any string
        // the parent check accepts is stored.
        super(20, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // Display name for this field.
        return new String("Hostname");
    }
}

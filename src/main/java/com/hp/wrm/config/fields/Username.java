package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the username field.
 **********************************************************************/

public class Username extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Username";

    /***********************************************************************
     * Set up this Username object with the specified tooltip.
     **********************************************************************/

    public Username()
    {
        // 20 is the text field width. No validate override is added.
        super(20, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     *
     * @return A String representing this field's name
     **********************************************************************/

    public String toString()
    {
        // Display name for this field.
        return new String("username");
    }
}

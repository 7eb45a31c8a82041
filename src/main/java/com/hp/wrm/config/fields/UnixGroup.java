package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the "Unix group" field.
 **********************************************************************/

public class UnixGroup extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Unix group name";

    /***********************************************************************
     * Set up this UnixGroup object.
     **********************************************************************/

    public UnixGroup()
    {
        // 20 is the text field width. No validate override is added.
        super(20, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return new String("Unix group");
    }
}

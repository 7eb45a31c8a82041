package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the "initial group" field, which holds a
 * user's initial workload group.
 **********************************************************************/

public class InitialGroup extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "User's initial workload group";

    /***********************************************************************
     * Set up this InitialGroup object.
     **********************************************************************/

    public InitialGroup()
    {
        // 15 is the text field width. No extra check is added, so the group name is stored as the
        // parent check returns it.
        super(15, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return new String("initial group");
    }
}

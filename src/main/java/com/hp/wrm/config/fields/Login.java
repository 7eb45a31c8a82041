package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the system login field.
 **********************************************************************/

public class Login extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "System login";

    /***********************************************************************
     * Set up this Login object.
     **********************************************************************/

    public Login()
    {
        // 15 is the text field width. No validate override is added, so the login is stored as the
        // parent check returns it.
        super(15, tooltip);
    }

    /***********************************************************************
     * Return this field's name.
     *
     * @return A String representing this field's name
     **********************************************************************/

    public String toString()
    {
        return new String("Login");
    }
}

package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

/***********************************************************************
 * This class encapsulates the LCPU field.  Its value must be either ON
 * or OFF.
 **********************************************************************/

public class LCPU extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "LCPU state: ON|OFF";

    /***********************************************************************
     * Set up this LCPU object with the specified tooltip.
     **********************************************************************/

    public LCPU()
    {
        // 15 is the text field width.
        super(15, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return "LCPU";
    }

    /***********************************************************************
     * Verify that the specified value is appropriate for this field.
     * Return the value if it appears to be legal.
     *
     * @param value The value whose validity must be verified
     * @return The value if it is valid
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public String validate(String value)
        throws WLMConfigurationException
    {
        // The parent check runs first. A blank value then passes without being ON or OFF.
        super.validate(value);

	// Verify that the LCPU value is ON or OFF.
	if (!value.matches("\\s*") && !value.equals("ON") && !value.equals("OFF"))
	{
	    // The comparison is exact and case-sensitive, so "on", "Off" and " ON" are all rejected.
	    throw new WLMConfigurationException("The LCPU value must be ON" +
		" or OFF.");
	}
	// Returned as given, so blank input stays blank.
	return value;
    }
}

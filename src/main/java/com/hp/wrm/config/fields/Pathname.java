package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

/***********************************************************************
 * This class encapsulates the application pathname field.
 **********************************************************************/

public class Pathname extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Application pathname";

    /***********************************************************************
     * Set up this Pathname object with the specified tooltip.
     **********************************************************************/

    public Pathname()
    {
        // 20 is the text field width.
        super(20, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return new String("pathname");
    }

    /***********************************************************************
     * Verify that the specified value is appropriate for this field.
     * If the value appears to include a wildcard character, ensure that
     * it is enclosed in quotes.  Return the value if it appears to be
     * legal.
     *
     * @param value The value whose validity must be verified
     * @return The value if it is valid
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public String validate(String value)
        throws WLMConfigurationException
    {
        // The parent check runs first. Blank text contains no wildcard and passes.
        super.validate(value);

        // Check for the wildcard characters (*, ?, [, ]).
	if (value.matches(".*\\*.*") || value.matches(".*\\?.*") ||
	    value.matches(".*\\[.*") || value.matches(".*].*"))
	{
	    // Verify that the "value" string is enclosed in quotes.
	    if (!(value.startsWith("\"") && value.endsWith("\"")))		
	    {
		throw new WLMConfigurationException("The text must be enclosed" +
			" in quotes if a wildcard (*, ?, [, ]) is used.");
	    }
	}
	// Returned with its quotes kept.
	return value;
    }
}

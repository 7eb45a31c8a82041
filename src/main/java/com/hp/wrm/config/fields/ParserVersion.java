package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

/***********************************************************************
 * This class encapsulates the configuration file's version.
 **********************************************************************/

public class ParserVersion extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Parser version, only valid value is 0";

    /***********************************************************************
     * Set up this ParserVersion with the specified tooltip.
     **********************************************************************/

    public ParserVersion()
    {
        // Minimum and maximum are both 0, so only integers equal to 0 pass. Text such as "00" or
        // "+0" also parses to 0.
        super(0, 0, 0, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return "version";
    }

    /***********************************************************************
     * Verify that the specified value is appropriate for this field.
     * An empty or blank String is accepted.  Return the value if it
     * appears to be legal.
     *
     * @param value The value whose validity must be verified
     * @return The value if it is valid
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public String validate(String value)
        throws WLMConfigurationException
    {
	// Any failure from the range check, including one from the parent check, is replaced by one
	// fixed message. The original exception is dropped.
	try
        {
	    super.validate(value);
        }
	catch (WLMConfigurationException wce)
	{
	    throw new WLMConfigurationException("The only valid version" +
		" value is 0.");
	}
	// A blank value passes, as in IntegerElement.
	return value;
    }
}

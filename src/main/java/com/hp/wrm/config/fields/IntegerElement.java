package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

/***********************************************************************
 * This class includes common behavior for integer fields, which are 
 * integer values within a minimum and maximum range.
 **********************************************************************/

public abstract class IntegerElement extends FieldElement
{
    /** Integer value of this field */
    private int intValue;

    /** Minimum integer value for this field */
    private int minValue;

    /** Maximum integer value for this field */
    private int maxValue;

    /***********************************************************************
     * Create a new integer field with the default value set to the
     * specified defaultValue and create a tooltip description using
     * the tooltip value.  Set the minimum value to Integer.MIN_VALUE
     * and the maximum value to Integer.MAX_VALUE.
     *
     * @param defaultValue The default value to associate with this field
     * @param tooltip The tooltip value to describe this field
     **********************************************************************/

    public IntegerElement(int defaultValue, String tooltip)
    {
	// With no explicit bounds, every int value passes the range check.
	this(defaultValue, Integer.MIN_VALUE, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Create a new integer field with the default value set to the
     * specified defaultValue and create a tooltip description using
     * the tooltip value.  Set the minimum and maximum values according to
     * the specified values.
     *
     * @param defaultValue The default value to associate with this field
     * @param min The minimum acceptable value for this field
     * @param max The maximum acceptable value for this field
     * @param tooltip The tooltip value to describe this field
     **********************************************************************/

    public IntegerElement(int defaultValue, int min, int max, String tooltip)
    {
        // Every integer field gets a text field width of 10, whatever its range.
        super(10, tooltip);
	// The default is stored without a range check and does not mark the value as set; only
	// setIntegerValue does that.
	intValue = defaultValue;
	minValue = min;
	maxValue = max;
    }
    
    /***********************************************************************
     * Return the current value associated with this field, represented 
     * as an integer.
     *
     * @return the integer value associated with this field
     **********************************************************************/

    public int getIntegerValue()
    {
	return intValue;
    }

    /***********************************************************************
     * Set the field to be the specified intValue.  Indicate that the 
     * value has been set.
     *
     * @param intValue The value to associate with this field
     **********************************************************************/

    public void setIntegerValue(int intValue)
    {
	// No range check is made here, so a caller that bypasses setValue can store any int.
	this.intValue = intValue;
	valueSet = true;
    }

    /***********************************************************************
     * Return the current value associated with this field as an integer
     * represented in string format.
     *
     * @return the integer value associated with this field, expressed as
     *		a string
     **********************************************************************/

    public String getValue()
    {
	// Always yields digits, even when no value has been set, e.g. "120" for a fresh Interval.
	return String.valueOf(getIntegerValue());
    }

    /***********************************************************************
     * Set the field to be the specified value.  Indicate that the value
     * has been set, and perform validation to ensure that the value 
     * is acceptable.  Blank text leaves the field unset instead.
     *
     * @param value The value to associate with this field
     * @throws WLMConfigurationException if the value is not acceptable
     **********************************************************************/

    public void setValue(String value)
        throws WLMConfigurationException
    {
	// validate runs first, so bad text raises WLMConfigurationException before anything is stored.
	String validValue = validate(value);
	if (validValue.matches("\\s*"))
	    reset();
	else
	    setIntegerValue(Integer.parseInt(validValue));
    }

    /***********************************************************************
     * Verify that the specified value is appropriate for this field.
     * An empty or blank String is accepted.  Return the value if it 
     * appears to be legal.
     *
     * @param value The value whose validity must be verified
     * @return the value if it is valid
     * @throws WLMConfigurationException if the value is not acceptable
     **********************************************************************/

    public String validate(String value)
        throws WLMConfigurationException
    {
        // The parent check runs before the blank test below.
        super.validate(value);
	
	// An empty or all-whitespace string skips the range check and is returned unchanged.
	if (!value.matches("\\s*"))
	{
	    // For Interval this reads "interval must be an integer between 1 and 2147483647,
	    // inclusive."
	    String message = new String(toString() + " must be an integer" + 
		" between " + minValue + " and " + maxValue + ", inclusive.");
	    // Integer.parseInt does not trim, so " 5" fails here and gets the range message. Text
	    // beyond int range, such as "3000000000", fails the same way.
	    try
	    {
		// Verify that the value is an integer between minValue and
		// maxValue, inclusive
	        int number = Integer.parseInt(value);
	        // Both bounds are inclusive. For WLMIntervalConfig, 0 and 86400 pass and 86401 fails.
	        if (number < minValue || number > maxValue)
		{
		    throw new WLMConfigurationException(message);
		}
	    }
	    catch (NumberFormatException nfe)
	    {
		// The value entered was not an integer
		throw new WLMConfigurationException(message);
	    }
	}
	// The original string is returned untrimmed, not the parsed number.
	return value;
    }

}

package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

import java.util.regex.Pattern;

/***********************************************************************
 * This class encapsulates the usage goal.  The fields for the usage
 * goal are "usage _CPU [ low_util_bound [ high_util_bound ]]".
 **********************************************************************/

public class UsageGoal extends GoalElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "usage _CPU [ low_util_bound [ high_util_bound ]]";

    /** Minimum value for resource usage metrics */
    private int minUsage;

    /** Maximum value for resource usage metrics */
    private int maxUsage;

    /** Low utilization value for this goal */
    private int lowUsage;

    /** Boolean variable indicating if low_util_bound is set */
    private boolean lowUsageSet;

    /** High utilization value for this goal */
    private int highUsage;

    /** Boolean variable indicating if high_util_bound is set */
    private boolean highUsageSet;

    /***********************************************************************
     * Set up this UsageGoal object.
     **********************************************************************/

    public UsageGoal()
    {
	// Only the tooltip is passed up.
	super(tooltip);
        // The goal counts as set from the start
        valueSet = true;
        // validate treats these bounds as inclusive, so 0 to 100 is accepted.
        minUsage = 0;
        maxUsage = 100;
        // The defaults 50 and 75 are stored, but their flags are false, so getValue omits them
        // until they are set.
        lowUsage = 50;
        lowUsageSet = false;
        highUsage = 75;
        highUsageSet = false;
    }

    /***********************************************************************
     * Return the current value associated with this field in string format.
     *
     * @return The value associated with this field
     **********************************************************************/

    public String getValue()
    {
	// Output always starts with the keyword pair, so an untouched goal prints "usage _CPU".
	StringBuffer buffer = new StringBuffer("usage _CPU");
	
	if (lowUsageSet)
	{
	    buffer.append(" " + getLowUsage());
	}

	// Bounds are written by position. A high bound printed without a low one would read back as
	// the low bound.
	if (highUsageSet)
	{
	    buffer.append(" " + getHighUsage());
	}

	return buffer.toString();
    }

    /***********************************************************************
     * Set the field to be the specified string value.
     *
     * @param value The value to associate with this field
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public void setValue(String value)
        throws WLMConfigurationException
    {
	// validate runs first, so fields has 2 to 4 entries and any bounds are in-range integers.
	// "usage _CPU 20 80" gives four fields.
	String fields[] = Pattern.compile("\\s+").split(validate(value));

	// Flags are cleared before parsing. After "usage _CPU 20 80", a plain "usage _CPU" drops both
	// bounds from output, though the numbers stay stored.
	lowUsageSet = false;
	highUsageSet = false;

	// If a low_util_bound value is specified as part of the goal,
	// then fields[2] contains it.
	if (fields.length > 2)
        {
            try 
	    {
	        // validate has already accepted this text as an integer.
	        setLowUsage(Integer.parseInt(fields[2]));
            }
	    catch (NumberFormatException nfe) 
	    {
		throw new WLMConfigurationException("low_util_bound must be" +
		    " an integer between 0 and 100, inclusive");
	    }
	}

        // If a high_util_bound value is specified as part of the goal,
	// then fields[3] contains it.
	if (fields.length > 3)
        {
	    try 
	    {
	        // validate has already accepted this text and checked it is not below the low bound.
	        setHighUsage(Integer.parseInt(fields[3]));
	    }
	    catch (NumberFormatException nfe) 
	    {
		throw new WLMConfigurationException("high_util_bound must be" +
		    " an integer between 0 and 100, inclusive");
	    }
	}

        // Notify the goal that a value has been entered into it
        valueSet = true;
    }

    /***********************************************************************
     * Return this field's low_util_bound value.
     *
     * @return the usage goal's low usage bound
     **********************************************************************/

    public int getLowUsage()
    {
	return lowUsage;
    }

    /***********************************************************************
     * Set the usage goal's low_util_bound value.
     *
     * @param lowUsage the low_util_bound to associate with this GoalElement
     **********************************************************************/

    public void setLowUsage(int lowUsage)
    {
	this.lowUsage = lowUsage;
	lowUsageSet = true;
    }

    /***********************************************************************
     * Checks if the low usage is set.
     *
     * @return lowUsageSet
     **********************************************************************/

    public boolean isLowUsageSet()
    {
        return lowUsageSet;
    }

    /***********************************************************************
     * Return this field's high_util_bound value.
     *
     * @return the usage goal's high usage bound
     **********************************************************************/

    public int getHighUsage()
    {
	return highUsage;
    }

    /***********************************************************************
     * Set the GoalElement's high_util_bound value.
     *
     * @param highUsage the high_util_bound to associate with this GoalElement
     **********************************************************************/

    public void setHighUsage(int highUsage)
    {
	this.highUsage = highUsage;
	highUsageSet = true;
    }

    /***********************************************************************
     * Set the GoalElement's high_util_bound value without marking it
     * as set.
     *
     * @param highUsage the high_util_bound to associate with this GoalElement
     **********************************************************************/

    public void implyHighUsage(int highUsage)
    {
	// Stores the number without setting highUsageSet, so getValue leaves it out and isHighUsageSet
	// stays false.
	this.highUsage = highUsage;
    }

    /***********************************************************************
     * Checks if the high usage is set.
     *
     * @return highUsageSet
     **********************************************************************/

    public boolean isHighUsageSet()
    {
        return highUsageSet;
    }

    /***********************************************************************
     * Verify that the specified value is appropriate for this field.
     * Verify that the line follows the expected format and that the
     * utilization bound values are integers between 0 and 100, and that
     * if a high_util_bound is specified, it is greater than or equal to
     * the low value.  Return the value if it appears to be legal.
     *
     * @param value The value whose validity must be verified
     * @return The value if it is valid
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public String validate(String value)
        throws WLMConfigurationException
    {
        // The parent check runs before the format check.
        super.validate(value);
	
	// Leading whitespace yields an empty first field, which fails the keyword test. Trailing
	// whitespace is dropped.
	String fields[] = Pattern.compile("\\s+").split(value);

	// The user should enter a line with a "usage _CPU [ low_util_bound
	// [ high_util_bound ] ]" format, so there should be between two and
	// four fields in the string.  If the user enters something that is
	// not in this format, throw an exception.
	if (fields.length < 2 || fields.length > 4)
	{
	    // Thrown for too few or too many fields, e.g. "usage" or "usage _CPU 1 2 3".
	    throw new WLMConfigurationException("Usage goal format: usage" +
		" _CPU [ low_util_bound [ high_util_bound ]].");
	}

	// Verify that the first field is "usage" and the second field is
	// "_CPU".
	if (!fields[0].equals("usage") || !fields[1].equals("_CPU"))
	{
	    // Both keywords are case-sensitive and must appear in this order.
	    throw new WLMConfigurationException("Usage goal format: usage" +
		" _CPU [ low_util_bound [ high_util_bound ]].");
	}

	// If a low_util_bound value is specified as part of the goal,
	// fields[2] contains the value.
	if (fields.length > 2)
	{
	    // Always assigned before use, because a parse failure throws from the catch.
	    int lowNumber;

	    // Verify that the low_util_bound is an integer between minUsage
	    // and maxUsage, inclusive.
            try
	    {
		lowNumber = Integer.parseInt(fields[2]);
		// minUsage and maxUsage are inclusive, so 0 and 100 pass and 101 fails.
		if (lowNumber < minUsage || lowNumber > maxUsage)
	        {
		    // This WLMConfigurationException is not a NumberFormatException, so the catch below
		    // passes it on unchanged.
		    throw new WLMConfigurationException("low_util_bound must" +
		        " be an integer between 0 and 100, inclusive");
	        }
	    }
	    catch (NumberFormatException nfe)
	    {
		throw new WLMConfigurationException("low_util_bound must be" +
		    " an integer between 0 and 100, inclusive");
	    }

	    // If a high_util_bound value is specified as part of the goal,
	    // then fields[3] contains the value.  If it is specified, then
	    // make sure it is an integer between minUsage and maxUsage,
	    // inclusive.
            if (fields.length > 3)
            {
		try
	        {
	            int highNumber = Integer.parseInt(fields[3]);
		    // Checked against the same inclusive bounds as the low value.
		    if (highNumber < minUsage || highNumber > maxUsage)
 	            {
		        throw new WLMConfigurationException("high_util_bound" +
		            " must be an integer between 0 and 100, inclusive");
		    }
                    else if (lowNumber > highNumber)
	            {
		        // Equal bounds pass, so "usage _CPU 60 60" is accepted while "usage _CPU 80 60" is
		        // rejected.
		        throw new WLMConfigurationException("high_util_bound" +
		            " must be greater than or equal to low_util_bound.");
		    }
	        }
		catch (NumberFormatException nfe)
	        {
	    	    throw new WLMConfigurationException("high_util_bound must" +
		        " be an integer between 0 and 100, inclusive");
	        }
            }
	}
	// Returned unchanged so that setValue can split it again.
	return value;
    }

}

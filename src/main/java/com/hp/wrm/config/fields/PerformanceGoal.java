package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

import java.util.regex.Pattern;

/***********************************************************************
 * This class encapsulates the performance goal.  The fields for the
 * performance goal are "metric <metric_name> <relation>
 * <performance_value>".
 **********************************************************************/

public class PerformanceGoal extends GoalElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "metric <metric_name> { > | < } <value>";

    /** The resource's name */
    private String metricName;

    /** The resource's relation operator */
    private String metricRelation;

    /** The resource's value associated with the metric */
    private float performanceValue;

    /***********************************************************************
     * Set up this PerformanceGoal object.
     **********************************************************************/

    public PerformanceGoal()
    {
	// Only the tooltip is passed up. The name, relation and value start as null, null and 0.0.
	super(tooltip);
    }

    /***********************************************************************
     * Return the current value associated with this field in string format.
     *
     * @return The value associated with this field
     **********************************************************************/

    public String getValue()
    {
	// Before any setValue this prints "metric null null 0.0". A float always prints with a decimal
	// point, so 10 becomes "10.0".
	return new String("metric " + getMetricName() + " " + 
	    getMetricRelation() + " " + getPerformanceValue());
    }

    /***********************************************************************
     * Set the field to be the specified performance goal fields.
     *
     * @param value The value to associate with this field
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public void setValue(String value)
        throws WLMConfigurationException
    {
	// validate guarantees exactly four whitespace-separated fields, so indexes 1 to 3 exist. For
	// example, "metric resp_time < 2.5" splits into metric, resp_time, < and 2.5.
	String fields[] = Pattern.compile("\\s+").split(validate(value));

	// Only setMetricName marks the value as set; the relation and value setters do not.
	setMetricName(fields[1]);
	setMetricRelation(fields[2]);
	// validate has already shown this text parses as a float.
	setPerformanceValue(Float.parseFloat(fields[3]));
    }

    /***********************************************************************
     * Return this field's metric.
     *
     * @return the performance goal's metric
     **********************************************************************/

    public String getMetricName()
    {
	return metricName;
    }

    /***********************************************************************
     * Set the performance goal's metric.
     *
     * @param metricName the metric to associate with this GoalElement
     **********************************************************************/

    public void setMetricName(String metricName)
    {
	this.metricName = metricName;
	// Setting the name alone counts as setting the whole goal.
	valueSet = true;
    }

    /***********************************************************************
     * Return this field's metric relation.
     *
     * @return the performance goal's relation
     **********************************************************************/

    public String getMetricRelation()
    {
	return metricRelation;
    }

    /***********************************************************************
     * Set the performance goal's relation operator.
     *
     * @param metricRelation The metric relation operator to associate with
     * this GoalElement
     **********************************************************************/

    public void setMetricRelation(String metricRelation)
    {
	this.metricRelation = metricRelation;
    }

    /***********************************************************************
     * Return this field's performance value.
     *
     * @return the performance goal's value
     **********************************************************************/

    public float getPerformanceValue()
    {
	return performanceValue;
    }

    /***********************************************************************
     * Set the performance goal's threshold value.
     *
     * @param performanceValue The threshold value to associate with this
     * GoalElement
     **********************************************************************/

    public void setPerformanceValue(float performanceValue)
    {
	this.performanceValue = performanceValue;
    }

    /***********************************************************************
     * Verify that the specified value is appropriate for this field.
     * Verify that the line follows the expected format and verify that
     * a relation operator and performance value are included. Return
     * the value if it appears to be legal.
     *
     * @param value The value whose validity must be verified
     * @return The value if it is valid
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public String validate(String value)
        throws WLMConfigurationException
    {
	// Unlike the other validate methods here, this one calls no parent check. The split drops
	// trailing whitespace, but leading whitespace yields an empty first field, which then fails
	// the keyword test.
	String fields[] = Pattern.compile("\\s+").split(value);

	// The user should enter a line with a "metric <metric_name>"
	// format, so there should be four fields in the string:  a
	// "metric" keyword, the metric name, the relation operator,
	// and the performance value.
	if (fields.length != 4)
	{
	    // The count must be exactly four, so "metric a < 1 2" and "metric a <" both fail.
	    throw new WLMConfigurationException("Performance goal format:" +
		" metric <metric_name> { > | < } <value>.");
	}

	// Verify that the first field is the "metric" keyword.
	if (!fields[0].equals("metric"))
	{
	    // The test is case-sensitive, so "Metric" is rejected.
	    throw new WLMConfigurationException("Performance goal format:" +
		" metric <metric_name> { > | < } <value>.");
	}

	// Check the relation operator.
	if (!fields[2].equals(">") && !fields[2].equals("<"))
	{
	    // Only strict > or < is accepted; ">=" and "=" are rejected.
	    throw new WLMConfigurationException("Performance goal relation" +
		" operator must be either > or <.");
	}

	// Make sure that the 4th field is a floating-point number.
	try
	{
	    // Float.parseFloat also accepts forms such as "1e3", "NaN" and "2f".
	    Float.parseFloat(fields[3]);
	}
	catch (NumberFormatException nfe)
	{
	    throw new WLMConfigurationException("Performance goal value must" +
		" be a floating-point number.");
	}

	// Returned unchanged so that setValue can split it again.
	return value;
    }

}

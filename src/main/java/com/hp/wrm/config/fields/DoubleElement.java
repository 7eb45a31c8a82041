/*
 * Base for fields holding a double between a minimum and maximum, both inclusive. validate parses
 * the text and checks the range, setValue stores the parsed number or resets the field on blank
 * text, and getValue returns the stored value through String.valueOf.
 */
package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

/**
 * This abstract class implements a configuration field expecting
 * a floating-point value.
 */
public abstract class DoubleElement
	extends FieldElement {
	private double doubleValue;
	private double minValue;
	private double maxValue;

	public DoubleElement(double t, String tooltip) {
		// Negative Double.MAX_VALUE is used as the lower bound because Double.MIN_VALUE is the
		// smallest positive double, not the most negative one.
		this(t, -Double.MAX_VALUE, Double.MAX_VALUE, tooltip);
	}

	public DoubleElement(double t, double min, double max, String tooltip) {
		super(10, tooltip);
		// The starting value is not checked against the range and does not mark the field as set.
		doubleValue = t;
		minValue = min;
		maxValue = max;
	}

	public double getDoubleValue() {
		return doubleValue;
	}

	public void setDoubleValue(double i) {
		doubleValue = i;
		valueSet = true;
	}

	public String getValue() {
		return String.valueOf(getDoubleValue());
	}

	public void setValue(String s)
		throws WLMConfigurationException {
		// Blank text, which validate accepts, leaves the field unset.
		String validValue = validate(s);
		if (validValue.matches("\\s*")) {
			reset();
		} else {
			setDoubleValue(Double.parseDouble(validValue));
		}
	}

	public String validate(String s)
		throws WLMConfigurationException {
		super.validate(s);
		if (s.matches("\\s*")) {
			return s;
		}

		String mess = new String(toString() + " must be a value between "
			+ minValue + " and " + maxValue + ", inclusive.");
		// A value outside the range and text that is not a number both raise the same message;
		// with bounds 0 and 1, "1.5" and "abc" each fail.
		try {
			double d = Double.parseDouble(s);
			if ((d < minValue) || (d > maxValue)) {
				throw new WLMConfigurationException(mess);
			}
			return s;
		} catch (NumberFormatException nfe) {
			throw new WLMConfigurationException(mess);
		}
	}
}

/*
 * Parses and rebuilds the cpushares entry "<value> {more|total} [per metric <met> [plus
 * <offset>]]". validate checks the token layout first, then setValue splits the same text on
 * whitespace and takes the value, type, metric and offset from fixed token positions. getValue
 * writes them back in the same order, adding each optional part only when its flag is set.
 */
package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

import java.util.regex.Pattern;

/**
 * This field element class implements the cpushares
 * configuration entry.
 */
public class CPUShares
	extends FieldElement {
	private static String tooltip = "<value> { more | total } [ per metric <met> [ plus <offset>] ]";
	private float sharesValue;
	private String type;
	private String metricName;
	/**
	 * These flags, not null or zero checks, decide whether getValue writes the optional clauses.
	 */
	private boolean metricNameSet = false;
	private float offsetValue;
	private boolean offsetValueSet = false;

	public CPUShares() {
		super(30, tooltip);
	}

	/**
	 * Returns the identifier for this configuration entry.
	 */
	public String toString() {
		return new String("cpushares");
	}

	/**
	 * Returns the value for this configuration entry expressed
	 * as a string.
	 */
	public String getValue() {
		StringBuffer sb = new StringBuffer();

		// Appending a float writes it in Java float form, so an input of "50" comes back as
		// "50.0".
		sb.append(sharesValue);
		sb.append(" ");
		sb.append(type);

		if (metricNameSet) {
			sb.append(" per metric ");
			sb.append(getMetricName());
		}

		if (offsetValueSet) {
			sb.append(" ");
			sb.append("plus");
			sb.append(" ");
			sb.append(getOffsetValue());
		}

		return sb.toString();
	}

	public void setValue(String s)
		throws WLMConfigurationException {
		Pattern pattern = Pattern.compile("\\s+");
		String[] tokens = pattern.split(validate(s));

		setSharesValue(Float.parseFloat(tokens[0]));
		setType(tokens[1]);
		// The flags are cleared before parsing so that a shorter entry drops clauses left by an
		// earlier one.
		metricNameSet = false;
		offsetValueSet = false;

		// validate has already required tokens "per metric" at positions 2 and 3 whenever there
		// are more than two tokens, so the metric name is at index 4.
		if (tokens.length > 2) {
			setMetricName(tokens[4]);
		}

		// For "50 total per metric m plus 2" the seven tokens put "plus" at index 5 and the offset
		// 2 at index 6.
		if (tokens.length > 5) {
			setOffsetValue(Float.parseFloat(tokens[6]));
		}
	}

	public void setSharesValue(float f) {
		sharesValue = f;
		valueSet = true;
	}

	/**
	 * Unlike setSharesValue, this does not mark the field as set.
	 */
	public void setType(String s) {
		type = s;
	}

	public String getMetricName() {
		return metricName;
	}

	public void setMetricName(String s) {
		metricName = s;
		metricNameSet = true;
	}

	public boolean isMetricNameSet() {
		return metricNameSet;
	}

	public float getOffsetValue() {
		return offsetValue;
	}

	public void setOffsetValue(float s) {
		offsetValue = s;
		offsetValueSet = true;
	}

	public boolean isOffsetValueSet() {
		return offsetValueSet;
	}

	public String validate(String s)
		throws WLMConfigurationException {
		Pattern pattern = Pattern.compile("\\s+");
		String[] tokens = pattern.split(s);

		if (tokens.length < 2) {
			throw new WLMConfigurationException("cpushares format: <value> "
				+ "{ more | total } "
				+ "[ per metric <met> [plus <offset>]].");
		}

		try {
			Float.parseFloat(tokens[0]);
		} catch (NumberFormatException nfe) {
			throw new WLMConfigurationException("The cpushares value must be "
				+ "a floating-point number.");
		}

		if (!tokens[1].equals("more") && !tokens[1].equals("total")) {
			throw new WLMConfigurationException("The cpushares type must "
				+ "be either more or total.");
		}

		// Three or four tokens are rejected here, and so is any extra text not starting with "per
		// metric".
		if ((tokens.length > 2)
			&& ((tokens.length < 5) || (!tokens[2].equals("per")) || (!tokens[3]
				.equals("metric")))) {
			throw new WLMConfigurationException("cpushares format: <value> "
				+ "{ more | total } "
				+ "[ per metric <met> [plus <offset>]].");
		}

		if (tokens.length > 5) {
			// Six tokens or more than seven fail, so the only accepted lengths are 2, 5 and 7.
			if ((tokens.length != 7) || (!tokens[5].equals("plus"))) {
				throw new WLMConfigurationException("cpushares format: <value> "
					+ "{ more | total } "
					+ "[ per metric <met> [plus <offset>]].");
			}

			try {
				Float.parseFloat(tokens[6]);
			} catch (NumberFormatException nfe) {
				throw new WLMConfigurationException("The cpushares offset value "
					+ "must be a floating-point number.");
			}
		}
		return s;
	}
}

package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

/**
 * This class implements a configuration element that has either a
 * 1 or a 0 value.
 */
public abstract class BooleanElement
	extends FieldElement {
	private boolean booleanValue;
	private static String tooltip = "Off: 0, On: 1";

	public BooleanElement(boolean t) {
		super(10, tooltip);
		booleanValue = t;
	}

	public boolean getBooleanValue() {
		return booleanValue;
	}

	public void setBooleanValue(boolean b) {
		booleanValue = b;
		valueSet = true;
	}

	/**
	 * Sets the value without marking it as set, so it is not
	 * written out as an explicit entry.
	 */
	public void implyValue(boolean b) {
		booleanValue = b;
	}

	/**
	 * Writes 1 or 0, which validate and setValue accept back.
	 */
	public String getValue() {
		if (getBooleanValue() == true) {
			return new String("1");
		} else {
			return new String("0");
		}
	}

	public void setValue(String s)
		throws WLMConfigurationException {
		// Only "0" turns the switch off; validate has already rejected anything other than 0, 1 or
		// blank.
		if (validate(s).equals("0")) {
			setBooleanValue(false);
		} else {
			setBooleanValue(true);
		}
	}

	public String validate(String s)
		throws WLMConfigurationException {
		super.validate(s);
		// Blank passes here; a required field has already been rejected by super.validate.
		if (s.matches("\\s*")) {
			return s;
		}

		if (!s.equals("0") && !s.equals("1")) {
			throw new WLMConfigurationException(toString()
				+ " must be set to 0 or 1");
		} else {
			return s;
		}
	}
}

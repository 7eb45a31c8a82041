package com.hp.wrm.config.fields;

/**
 * This class implements the configuration entry for setting the
 * cntl_base_previous_req toggle switch.
 */
public class ControlBPRConfig
	extends BooleanElement {
	/**
	 * Starts on, but stays unset until a value is given.
	 */
	public ControlBPRConfig() {
		super(true);
	}

	public String toString() {
		return new String("cntl_base_previous_req");
	}
}

package com.hp.wrm.config.fields;

/**
 * This class implements the cntl_avg configuration entry.
 */
public class ControlAverage
	extends BooleanElement {
	/**
	 * Starts on, but stays unset until a value is given.
	 */
	public ControlAverage() {
		super(true);
	}

	public String toString() {
		return new String("cntl_avg");
	}
}

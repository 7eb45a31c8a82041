package com.hp.wrm.config.fields;

/**
 * This class implements the toggle switch for distribute_excess.
 */
public class DistributeExcessConfig
	extends BooleanElement {
	/**
	 * Starts off, and stays unset until a value is given.
	 */
	public DistributeExcessConfig() {
		super(false);
	}

	public String toString() {
		return new String("distribute_excess");
	}
}

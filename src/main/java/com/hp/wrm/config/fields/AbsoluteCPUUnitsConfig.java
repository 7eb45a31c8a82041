package com.hp.wrm.config.fields;

/**
 * This class provides a toggle switch for setting the
 * "absolute_cpu_units" entry in the configuration template.
 */
public class AbsoluteCPUUnitsConfig
	extends BooleanElement {
	/**
	 * Starts off, and stays unset until a value is given.
	 */
	public AbsoluteCPUUnitsConfig() {
		super(false);
	}

	public String toString() {
		return new String("absolute_cpu_units");
	}
}

package com.hp.wrm.config.fields;

/**
 * This class implements the configuration entry for cntl_convergence_rate.
 */
public class ControlCRConfig
	extends DoubleElement {
	private static String tooltip = "Floating-point value.";

	/**
	 * Default 1.0 with no bounds, so any finite value is accepted.
	 */
	public ControlCRConfig() {
		super(1, tooltip);
	}

	public String toString() {
		return new String("cntl_convergence_rate");
	}
}

package com.hp.wrm.config.fields;

/**
 * This class implements the configuration entry for cntl_kp.
 */
public class ControlKPConfig
	extends DoubleElement {
	private static String tooltip = "Floating-point value between 0 and "
		+ "1,000,000, inclusive";

	public ControlKPConfig() {
		// Default 1.0; both 0 and 1000000 themselves are accepted.
		super(1, 0, 1000000, tooltip);
	}

	public String toString() {
		return new String("cntl_kp");
	}
}

package com.hp.wrm.config.fields;

/**
 * This class implements the configuration entry for cntl_margin.
 */
public class ControlMarginConfig
	extends DoubleElement {
	private static String tooltip = "Floating-point value between 0 and 1, "
		+ "inclusive";

	public ControlMarginConfig() {
		// Default 0.1; 1 is accepted, but 1.01 is rejected.
		super(0.1, 0, 1, tooltip);
	}

	public String toString() {
		return new String("cntl_margin");
	}
}

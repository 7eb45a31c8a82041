package com.hp.wrm.config.fields;

/**
 * This class implements the configuration entry for cntl_smooth.
 */
public class ControlSmoothConfig
	extends DoubleElement {
	private static String tooltip = "Floating-point value between 0 and 0.999, "
		+ "inclusive";

	public ControlSmoothConfig() {
		// Default 0; 0.999 is the top, so 1 is rejected.
		super(0, 0, 0.999, tooltip);
	}

	public String toString() {
		return new String("cntl_smooth");
	}
}

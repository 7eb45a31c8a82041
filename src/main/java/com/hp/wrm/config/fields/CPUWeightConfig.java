package com.hp.wrm.config.fields;

/**
 * This class implements the cpu weight configuration entry.
 */
public class CPUWeightConfig
	extends IntegerElement {
	private static String tooltip = "CPU weight: integer >= 1";

	public CPUWeightConfig() {
		super(1, 1, Integer.MAX_VALUE, tooltip);
	}

	/**
	 * Also used as the field label and in validation messages.
	 */
	public String toString() {
		return new String("weight");
	}
}

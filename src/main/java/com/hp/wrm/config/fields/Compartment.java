package com.hp.wrm.config.fields;

/**
 * This class manages compartment configuration entries.
 */
public class Compartment
	extends StringElement {
	private static String tooltip = "Compartment name";

	public Compartment() {
		super(20, tooltip);
	}

	/**
	 * Also used as the field label and in validation messages.
	 */
	public String toString() {
		return new String("compartment");
	}
}

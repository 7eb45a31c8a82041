package com.hp.wrm.config.fields;

/**
 * This class implements a filename entry.
 */
public class Filename
	extends StringElement {
	private static String tooltip = "Filename";

	public Filename() {
		super(15, tooltip);
	}

	/**
	 * Also used as the field label and in validation messages.
	 */
	public String toString() {
		return new String("Filename");
	}
}

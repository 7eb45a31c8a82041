package com.hp.wrm.config.fields;

/**
 * This class implements the coll_argv configuration entry.
 */
public class CollectorArgsConfig
	extends StringElement {
	private static String tooltip = "Data collector and arguments";

	public CollectorArgsConfig() {
		super(30, tooltip);
	}

	/**
	 * Also used as the field label and in validation messages.
	 */
	public String toString() {
		return new String("coll_argv");
	}
}

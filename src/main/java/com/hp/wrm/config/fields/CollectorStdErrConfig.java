package com.hp.wrm.config.fields;

/**
 * This class implements the coll_stderr configuration entry.
 */
public class CollectorStdErrConfig
	extends StringElement {
	private static String tooltip = "Data collector standard error redirection file";

	public CollectorStdErrConfig() {
		super(20, tooltip);
	}

	/**
	 * Also used as the field label and in validation messages.
	 */
	public String toString() {
		return new String("coll_stderr");
	}
}

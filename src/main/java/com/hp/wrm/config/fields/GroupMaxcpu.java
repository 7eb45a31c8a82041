package com.hp.wrm.config.fields;

/**
 * This class implements the gmaxcpu configuration entry.
 */
public class GroupMaxcpu
	extends IntegerElement {
	private static String tooltip = "<gmincpu> <= integer";

	public GroupMaxcpu() {
		super(-1, 0, Integer.MAX_VALUE, tooltip);
	}

	/**
	 * Also used as the field label and in validation messages.
	 */
	public String toString() {
		return new String("gmaxcpu");
	}
}

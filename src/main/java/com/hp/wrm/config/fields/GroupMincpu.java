package com.hp.wrm.config.fields;

/**
 * This class implements the gmincpu configuration entry.
 */
public class GroupMincpu
	extends IntegerElement {
	private static String tooltip = "0 <= integer <= <gmaxcpu>";

	public GroupMincpu() {
		super(0, 0, Integer.MAX_VALUE, tooltip);
	}

	/**
	 * Also used as the field label and in validation messages.
	 */
	public String toString() {
		return new String("gmincpu");
	}
}

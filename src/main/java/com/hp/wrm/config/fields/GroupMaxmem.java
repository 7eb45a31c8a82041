package com.hp.wrm.config.fields;

/**
 * This class implements the gmaxmem configuration entry.
 */
public class GroupMaxmem
	extends IntegerElement {
	private static String tooltip = "<gminmem> <= integer";

	public GroupMaxmem() {
		super(0, 0, Integer.MAX_VALUE, tooltip);
	}

	/**
	 * Also used as the field label and in validation messages.
	 */
	public String toString() {
		return new String("gmaxmem");
	}
}

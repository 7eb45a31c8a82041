package com.hp.wrm.config.fields;

/**
 * This class implements the extended_shares toggle switch.
 */
public class ExtendedShares
	extends BooleanElement {
	public ExtendedShares() {
		// Starts off, and stays unset until a value is given.
		super(false);
	}

	public String toString() {
		return new String("extended_shares");
	}
}

/*
 * Integer field labelled Port; passes 9692, 0 and Integer.MAX_VALUE, with its tooltip, to
 * IntegerElement.
 */
package com.hp.wrm.config.fields;

/**
 * Comm port configuration entry.
 */
public class CommunicationsPort
	extends IntegerElement {
	private static String tooltip = "Communications port for remote host";

	public CommunicationsPort() {
		super(9692, 0, Integer.MAX_VALUE, tooltip);
	}

	public String toString() {
		return new String("Port");
	}
}

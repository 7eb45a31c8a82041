/*
 * Boolean toggle labelled Global arbiter, starting as false until set.
 */
package com.hp.wrm.config.fields;

/**
 * Global arbiter boolean field.
 */
public class GlobalArbiter
	extends BooleanElement {
	public GlobalArbiter() {
		super(false);
	}

	public String toString() {
		return new String("Global arbiter");
	}
}

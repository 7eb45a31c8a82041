package com.hp.wrm.config.fields;

/**
 * This class implements the configuration entry for exceptions.
 */
public class ExceptionExpression
	extends StringElement {
	private static String tooltip = "<exception_expression>";

	public ExceptionExpression() {
		super(30, tooltip);
	}

	public String toString() {
		// Also used as the field label and in validation messages.
		return new String("exception");
	}
}

package com.hp.wrm.config.fields;

/**
 * This class implements the configuration entry for conditions.
 */
public class ConditionExpression
	extends StringElement {
	private static String tooltip = "<condition_expression>";

	public ConditionExpression() {
		super(30, tooltip);
	}

	/**
	 * Also used as the field label and in validation messages.
	 */
	public String toString() {
		return new String("condition");
	}
}

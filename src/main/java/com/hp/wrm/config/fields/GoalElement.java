package com.hp.wrm.config.fields;

/**
 * This abstract class implements a goal entry.
 */
public abstract class GoalElement
	extends FieldElement {
	public GoalElement(String tooltip) {
		// Width 30 columns; every goal shares the label "goal".
		super(30, tooltip);
	}

	public String toString() {
		return new String("goal");
	}
}

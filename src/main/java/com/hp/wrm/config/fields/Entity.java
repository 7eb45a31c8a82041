/*
 * Parses an entity entry, which must read "PRM group <group_name>", into a type code and a group
 * name. validate checks the three-token layout, setValue stores the third token with the PRM_GROUP
 * type, and getValue puts the "PRM group" prefix back on for that type.
 */
package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

import java.util.regex.Pattern;

/**
 * This class handles entity configuration entries.
 */
public class Entity
	extends FieldElement {
	public static int PRM_GROUP = 0;

	private String entityValue;
	private int entityType;
	private static String tooltip = "PRM group <group_name>";

	public Entity() {
		super(15, tooltip);
	}

	public String toString() {
		return new String("entity");
	}

	public String getEntityValue() {
		return entityValue;
	}

	public int getEntityType() {
		return entityType;
	}

	public void setEntity(String s, int t) {
		entityType = t;
		entityValue = s;
		valueSet = true;
	}

	public String getValue() {
		// Any other type code returns the bare stored value without a prefix.
		if (entityType == PRM_GROUP) {
			return new String("PRM group " + entityValue);
		} else {
			return entityValue;
		}
	}

	public void setValue(String s)
		throws WLMConfigurationException {
		Pattern space = Pattern.compile("\\s+");
		// The text is trimmed before splitting so leading spaces do not create an empty first
		// token.
		String[] values = space.split(validate(s.trim()));
		// Blank text, which validate accepts, leaves the field unset.
		if (s.matches("\\s*")) {
			reset();
			return;
		}
		// For "PRM group g1" the tokens are "PRM", "group" and "g1", so index 2 holds the group
		// name.
		setEntity(values[2].trim(), PRM_GROUP);
	}

	public String validate(String s)
		throws WLMConfigurationException {
		super.validate(s);
		Pattern space = Pattern.compile("\\s+");
		String[] values = space.split(s.trim());

		// Blank text skips the format checks and passes unless the field is required.
		if (!s.matches("\\s*")) {
			if (values.length != 3) {
				throw new WLMConfigurationException("entity format: "
					+ "PRM group <group_name>.");
			}

			if ((!values[0].equals("PRM")) || (!values[1].equals("group"))) {
				throw new WLMConfigurationException("entity format: "
					+ "PRM group <group_name>.");
			}
		}

		return s;
	}
}

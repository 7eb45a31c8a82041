/*
 * Holds a user's alternate group names as an ordered list, filled either by splitting text on
 * whitespace in setValue or one at a time through addGroup. getValue joins them back with single
 * spaces, and both writers mark the field as set.
 */
package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * This class manages alternate groups.
 */
public class AlternateGroups
	extends FieldElement {
	private ArrayList altGroups = new ArrayList();
	private static String tooltip = "Users's alternate groups: alt_group1 "
		+ "[, ...]";

	public AlternateGroups() {
		super(20, tooltip);
	}

	/**
	 * Label for this field element.
	 */
	public String toString() {
		return new String("alternate groups");
	}

	/**
	 * Return a String representing these alternate groups.
	 */
	public String getValue() {
		// The first flag puts a space only between names, so "g1 g2" comes back as "g1 g2" with no
		// trailing space.
		boolean first = true;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < altGroups.size(); i++) {
			if (!first) {
				sb.append(" ");
			} else {
				first = false;
			}
			sb.append(altGroups.get(i));
		}

		return sb.toString();
	}

	public void setValue(String s)
		throws WLMConfigurationException {
		Pattern pattern = Pattern.compile("\\s+");
		String[] values = pattern.split(validate(s));
		// The old list is cleared only after validate has passed, so rejected text leaves the
		// earlier groups in place.
		altGroups.clear();
		for (int i = 0; i < values.length; i++) {
			altGroups.add(values[i]);
		}

		valueSet = true;
	}

	/**
	 * Add a group to the alternate groups list.
	 */
	public void addGroup(String group) {
		altGroups.add(group);
		valueSet = true;
	}

	public String[] getGroups() {
		String[] groups = new String[altGroups.size()];

		for (int i = 0; i < altGroups.size(); i++) {
			groups[i] = (String) altGroups.get(i);
		}

		return groups;
	}
}

package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * This class manages aliases.
 */
public class AlternateNames
	extends FieldElement {
	/**
	 * Names in entry order; setValue replaces the whole list, while addName appends to it.
	 */
	private ArrayList altNames = new ArrayList();
	private static String tooltip = "Applications's alternate names: "
		+ "alt_group1 [, ...]";

	public AlternateNames() {
		super(20, tooltip);
	}

	/**
	 * Label for this field element.
	 */
	public String toString() {
		return new String("alternate names");
	}

	/**
	 * Return a String representing these alternate names.
	 */
	public String getValue() {
		// The single-space join lets setValue split the text back into the same names.
		boolean first = true;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < altNames.size(); i++) {
			if (!first) {
				sb.append(" ");
			} else {
				first = false;
			}
			sb.append(altNames.get(i));
		}

		return sb.toString();
	}

	/**
	 * validate runs before the list is cleared, so a rejected value leaves the old names in place.
	 */
	public void setValue(String s)
		throws WLMConfigurationException {
		Pattern pattern = Pattern.compile("\\s+");
		String[] values = pattern.split(validate(s));
		altNames.clear();
		for (int i = 0; i < values.length; i++) {
			altNames.add(values[i]);
		}

		valueSet = true;
	}

	/**
	 * Add an alias name to the list.
	 */
	public void addName(String name) {
		altNames.add(name);
		valueSet = true;
	}

	public String[] getNames() {
		String[] names = new String[altNames.size()];

		for (int i = 0; i < altNames.size(); i++) {
			names[i] = (String) altNames.get(i);
		}

		return names;
	}

	/**
	 * This checks that if a string contains wl meta characters
	 * such as *, ?, or [...], it starts and ends with double quotes.
	 *
	 * @param input
	 *            String containing the application names
	 * @throws WLMConfigurationException
	 */
	public String validate(String input)
		throws WLMConfigurationException {
		// Rejects null, and blank input on a required field, before splitting.
		super.validate(input);
		Pattern pattern = Pattern.compile("\\s+");
		String[] appNames = pattern.split(input);

		// A list whose first name starts with a single quote is
		// accepted as is.
		if (appNames.length > 0 && appNames[0].startsWith("'")) {
			// The quoting check is then skipped for every name, not just the first.
			return input;
		}

		// Any name containing a wildcard character must start and
		// end with double quotes.
		for (int i = 0; i < appNames.length; i++) {
			// Each whitespace-separated token is checked whole: "a*" with its quotes passes, but
			// a* alone is rejected.
			if ((appNames[i].matches(".*\\*.*")
				|| appNames[i].matches(".*\\?.*")
				|| appNames[i].matches(".*\\[.*")
				|| appNames[i].matches(".*].*"))
				&& !(appNames[i].startsWith("\"") && appNames[i].endsWith("\""))) {
				throw new WLMConfigurationException("The text must be enclosed in "
					+ "quotes if a wildcard (*, ?, [, ]) is used.");
			}
		}

		return input;
	}
}

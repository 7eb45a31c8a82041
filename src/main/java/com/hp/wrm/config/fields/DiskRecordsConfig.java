/*
 * Keeps disk records as a table from volume name to integer shares, parsed from text such as "vg01
 * 10, vg02 20". validate checks each comma-separated record has exactly a name and an integer,
 * then setValue rebuilds the table from them. getValue writes the records back comma-separated in
 * the table's key enumeration order, which need not match the input order.
 */
package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * This class implements the disks configuration entry for
 * storage disk records: diskname shares.
 */
public class DiskRecordsConfig
	extends FieldElement {
	/**
	 * Volume names are keys, so a repeated name keeps only the shares of its last record.
	 */
	private Hashtable diskHash = new Hashtable();
	private static String tooltip = "Disk records: <volume> <shares> [, ...]";

	public DiskRecordsConfig() {
		super(20, tooltip);
	}

	public String toString() {
		return "disks";
	}

	public String getValue() {
		StringBuffer row = new StringBuffer();
		Enumeration k = diskHash.keys();

		while (k.hasMoreElements()) {
			String key = (String) k.nextElement();
			row.append(key + " " + diskHash.get(key));
			// Checking for a further key before appending keeps the separator off the end.
			if (k.hasMoreElements()) {
				row.append(", ");
			}
		}

		return row.toString();
	}

	public void setValue(String s)
		throws WLMConfigurationException {
		Pattern comma = Pattern.compile(",");
		Pattern space = Pattern.compile("\\s+");
		String[] values = comma.split(validate(s));

		// The table is cleared only after validate has accepted the text.
		diskHash.clear();
		// Blank text clears the records and leaves the field unset.
		if (s.matches("\\s*")) {
			reset();
			return;
		}

		// Add the items to the hashtable.
		for (int i = 0; i < values.length; i++) {
			// Each record is trimmed first so the space after a comma does not produce an empty
			// leading token.
			String[] entries = space.split(values[i].trim());
			diskHash.put(entries[0].trim(), new Integer(entries[1].trim()));
		}

		valueSet = true;
	}

	public Enumeration getDisks() {
		return diskHash.keys();
	}

	public Integer getShares(String s) {
		return (Integer) diskHash.get(s);
	}

	public void addDiskRecord(String s, Integer i) {
		diskHash.put(s, i);
		valueSet = true;
	}

	public String validate(String s)
		throws WLMConfigurationException {
		super.validate(s);
		if (s.matches("\\s*")) {
			return s;
		}

		Pattern comma = Pattern.compile(",");
		Pattern space = Pattern.compile("\\s+");
		String[] values = comma.split(s);

		// Assure that all entries are of the form <volgroup> <value>
		// where <value> is an integer.
		for (int i = 0; i < values.length; i++) {
			String[] entries = space.split(values[i].trim());
			// For "vg01 10 extra" there are three tokens and the "Only" message is thrown; "vg01"
			// alone gives one token and the "Both" message.
			if (entries.length != 2) {
				if (entries.length > 2) {
					throw new WLMConfigurationException("Only a volume group "
						+ "and shares are required.");
				} else {
					throw new WLMConfigurationException("Both a volume group "
						+ "and shares are required.");
				}
			}

			try {
				Integer.parseInt(entries[1]);
			} catch (NumberFormatException nfe) {
				throw new WLMConfigurationException("Disk shares must be "
					+ "an integer.");
			}
		}

		return s;
	}
}

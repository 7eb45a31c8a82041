package com.hp.wrm.config;

import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.Interval;
import com.hp.wrm.config.fields.ParStatsSizeLimit;
import com.hp.wrm.config.fields.Port;
import com.hp.wrm.config.fields.UtilityPriority;
import com.hp.wrm.config.fields.UtilityReserve;
import com.hp.wrm.utils.WLMConfigurationException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * The configuration of the Global Arbiter.  This class maintains fields
 * specifically for the manager.
 * <p>
 * The most important difference between a PartitionManagerConfiguration and
 * a PartitionConfiguration is the <code>isConfigured()</code> method that
 * returns true if the interval, port, statistics size limit, utility
 * priority or utility reserve threshold has a value.
 */
public class PartitionManagerConfiguration extends PartitionConfiguration {

	private Interval			interval;
	private Port				port;
	private ParStatsSizeLimit	parStatsSizeLimit;/* maximum partition statistic
												 size */
	private UtilityPriority		utilityPri;
	private UtilityReserve		utilityReserve;

	private ArrayList			fields;			/* storage of current, field values */
	private ArrayList			hostnames;		/* keeps the partition hostnames */

	/**
	 * default constructor that marks this as the global arbiter.
	 */
	public PartitionManagerConfiguration() {
		super();

		// clone() builds its copy through this constructor, so the copy is marked global arbiter
		// without copying the flag.
		getGlobalArbiter().setBooleanValue(true);

		interval = new Interval();
		port = new Port();
		parStatsSizeLimit = new ParStatsSizeLimit();
		utilityPri = new UtilityPriority();
		utilityReserve = new UtilityReserve();
		
		// These are kept apart from parFields, so they appear inside the "par {" block instead of
		// the upper panel, and they are committed in a second pass after the common fields.
		fields = new ArrayList();
		fields.add(interval);
		fields.add(port);
		fields.add(parStatsSizeLimit);
		fields.add(utilityPri);
		fields.add(utilityReserve);
		hostnames = new ArrayList();
	}

	/**
	 * returns a string representing this node
	 * @return <code>String</code> "Global Arbiter"
	 */
	public String toString() {
		return new String("Global Arbiter");
	}

	/**
	 * indicates whether or not this node has values set for the configuration
	 * @return true if the interval, port, statistics size limit, utility
	 * priority or utility reserve threshold is set, false otherwise
	 */
	public boolean isConfigured() {
		return (interval.isValueSet() || port.isValueSet() ||
			parStatsSizeLimit.isValueSet() || utilityPri.isValueSet() ||
			utilityReserve.isValueSet());
	}

	public boolean isGlobalArbiter() {
		return true;
	}

	public boolean isGlobalArbiterSet() {
		return true;
	}

	/**
	 * returns the interval field
	 * @return the interval field
	 */
	public Interval getInterval() {
		return interval;
	}

	/**
	 * returns the port field
	 * @return the port field
	 */
	public Port getPort() {
		return port;
	}

	/**
	 * returns the parStatsSizeLimit field
	 * @return the parStatsSizeLimit field
	 */
	public ParStatsSizeLimit getParStatsSizeLimit() {
		return parStatsSizeLimit;
	}

	/**
	 * returns the utilityPri field
	 * @return the utilityPri field
	 */
	public UtilityPriority getUtilityPriority() {
		return utilityPri;
	}

	/**
	 * returns the utilityReserve field
	 * @return the utilityReserve field
	 */
	public UtilityReserve getUtilityReserve() {
		return utilityReserve;
	}

	/**
	 * adds a hostname to managed by this Partition Manager
	 */
	public void addHostname(String hostname) {
		hostnames.add(hostname);
	}

	/**
	 * gets an list of hostnames managed by this Partition Manager
	 */
	public ArrayList getHostnames() {
		return hostnames;
	}

	/**
	 * calls super.commitFields, then commits the manager's own field values
	 * @exception WLMConfigurationException may be thrown when storing changes
	 */
	public void commitFields() throws WLMConfigurationException {

		/* remove pending, and store results to keep configuration
		 * changes to a minimum time window
		 */
		super.commitFields();

		String[] accept = new String[fields.size()];
		boolean[] change = new boolean[fields.size()];
		FieldElement field;
		
		/* possibly validate the parameters */
		for (int i = 0; i < fields.size(); i++) {

			change[i] = false;
			field = (FieldElement)fields.get(i);

			/* ask the field to validate itself */
			accept[i] = field.validate(field.getTextField().getText().trim());
			if (! (accept[i].matches("\\s*"))) {
				change[i] = true;
			}
		}

		/* make accepted changes */
		for (int i = 0; i < fields.size(); i++) {

			field = (FieldElement)fields.get(i);
			if (change[i]) {
				field.setValue(accept[i]);
			} else {
				field.reset();
			}
		}
		// Clears the valid flag and refreshes an open config frame. It is skipped if a setValue()
		// above throws.
		nodeWasUpdated(this);
	}

	/**
	 * generates and returns the configuration text
	 * @return the configuration text
	 */
	public String getConfig() {

		// Only set fields are written, in list order. With none set the result is "par {\n}". One
		// set field gives "par {\n\t<name> = <value>;\n}". Hostname, login and the other common
		// fields never appear here.
		StringBuffer config = new StringBuffer();

		config.append("par {");
		config.append("\n");
		for (int i = 0; i < fields.size(); i++) {
			FieldElement field = (FieldElement)fields.get(i);
			if (field.isValueSet()) {
				config.append("\t" + field.toString() + " = " +
					field.getValue() + ";\n");

			}
		}
		config.append("}");
		return config.toString();
	}

	/**
	 * returns the configuration component
	 * @return scroll pane holding the fields and the commit button
	 */
	public Component getConfigComponent() {

		// Built once. The commit button and listener created below are what destroy() releases.
		if (modifyScrollPane != null)
			return modifyScrollPane;

		// Same 25-pixel indent as the optional-field strut in the upper panel.
		int tab = 25;

		/* one row per field, aligned to the leading edge */
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.LINE_START;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0.0;

		JPanel panel = new JPanel();
		panel.setLayout(gridbag);

		/* opening of the par block */
		JLabel start = new JLabel("par {");
		gridbag.setConstraints(start, c);
		panel.add(start);

		FieldElement field;

		/* lay out the manager's configuration fields here */
		for (int i = 0; i < fields.size(); i++) {

			field = (FieldElement)fields.get(i);

			/* indent each field's configuration box */
			Box box = new Box(BoxLayout.X_AXIS);
			box.add(Box.createHorizontalStrut(tab));
			box.add(field.getConfigurationBox());

			gridbag.setConstraints(box, c);
			panel.add(box);
		}

		JLabel end = new JLabel("}");
		gridbag.setConstraints(end, c);
		panel.add(end);

		commitListener = new DefaultCommitListener(this);
		commitButton = new JButton("Commit changes");
		commitButton.addActionListener(commitListener);
		Box buttonBox = new Box(BoxLayout.X_AXIS);
		buttonBox.add(commitButton);

		Box fullBox = new Box(BoxLayout.Y_AXIS);
		fullBox.add(getUpperConfigComponent());
		fullBox.add(new JSeparator());
		fullBox.add(panel);
		fullBox.add(new JSeparator());
		fullBox.add(Box.createVerticalStrut(10));
		fullBox.add(buttonBox);
		fullBox.add(Box.createVerticalStrut(10));

		modifyScrollPane = new JScrollPane(fullBox);
		return modifyScrollPane;
	}

	/**
	 * returns the remote command used to validate this config
	 * @return <code>String</code>
	 */
	protected String getRemoteValidationCommand() {
		// Passed to PartitionConfigurationParser.parseConfig() by validateConfig() as the remote
		// check command.
		return new String("PARCONF_CHECK");
	}

	public Object clone() {

		// The hostnames list is not copied, so the clone starts with none.
		PartitionManagerConfiguration clone =
			new PartitionManagerConfiguration();
		super.copy(clone);
		interval.copy(clone.getInterval());
		port.copy(clone.getPort());
		parStatsSizeLimit.copy(clone.getParStatsSizeLimit());
		utilityPri.copy(clone.getUtilityPriority());
		utilityReserve.copy(clone.getUtilityReserve());
		return clone;
	}
}

/*
 * Holds one mapping from a Unix group to a workload group as two required fields, writes it as a
 * config line, and builds a Swing editor for it. The editor shows both fields and a commit button.
 * Committing validates every field first, then stores or resets each one and fires an update.
 * validateConfig checks that both values are present, and clone copies the field state into a
 * fresh instance.
 */
package com.hp.wrm.config;

import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.UnixGroup;
import com.hp.wrm.config.fields.WorkloadGroupNameConfig;
import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMGraphicsFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class UnixGroupConfig extends ConfigurationElement {
	
	/**
	 * Both fields are added to fields in the constructor with the Unix group first, and that order
	 * sets the editor's row order and the commit order.
	 */
	private UnixGroup unixGroup = new UnixGroup();
	private WorkloadGroupNameConfig group;
	
	public UnixGroupConfig() {
		
		super();
		
		unixGroup.setRequired(true);
		
		group = new WorkloadGroupNameConfig();
		group.setRequired(true);
				
		fields.add(unixGroup);
		fields.add(group);
	}
	
	public String toString() {
		
		return unixGroup.getValue();		
	}

	public UnixGroup getUnixGroup() {
		
			return unixGroup;		
	}

	public WorkloadGroupNameConfig getWorkloadGroup() {
		
			return group;		
	}

	public String getConfig() {
		
		// Produces "name : workload", for example "staff : grp_a"; if the workload group is unset,
		// the line ends after the separator as "staff : ".
		StringBuffer buffer = new StringBuffer(unixGroup.getValue());
		buffer.append(" : ");
		if(group.isValueSet()) {
			buffer.append(group.getValue());			
		}
		return buffer.toString();		
	}	

	public Component getDisplayComponent() {
		
		return null;		
	}	

	public Component getConfigComponent() {
		
		// The editor is built once and cached in modifyScrollPane, so later calls return the same
		// components with the user's typed text still in them.
		if(modifyScrollPane != null) return modifyScrollPane;

		GridBagLayout grid = new GridBagLayout();
		
		GridBagConstraints fieldConstraints = new GridBagConstraints();
		fieldConstraints.anchor = GridBagConstraints.LINE_START;
		fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fieldConstraints.weightx = 0;

		JPanel fieldPanel = new JPanel();
		fieldPanel.setLayout(grid);

		
		for (int fieldLoop = 0; fieldLoop < fields.size(); fieldLoop++) {

			FieldElement field = (FieldElement)fields.get(fieldLoop);

			Box fieldBox = new Box(BoxLayout.X_AXIS);

			if(field.isRequired()) {
				// A required field starts with a red block followed by a strut of INDENT minus the
				// block width, so its editor lines up at INDENT like an optional field's.
				fieldBox.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
				fieldBox.add(Box.createHorizontalStrut(INDENT - REQ_BLOCK_WIDTH));		
			} else {
				fieldBox.add(Box.createHorizontalStrut(INDENT));			
			}

			fieldBox.add(field.getConfigurationBox());
			grid.setConstraints(fieldBox, fieldConstraints);
			fieldPanel.add(fieldBox);
		}

		Box infoBox = new Box(BoxLayout.X_AXIS);
		infoBox.add(new JLabel("Edit the Unix group record:"));

		JPanel requiredPanel = new JPanel();
		requiredPanel.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
		requiredPanel.add(new JLabel("denotes a required field"));
		
		// The listener is bound to this element and attached to the commit button below.
		commitListener = new DefaultCommitListener(this);
		
		commitButton = new JButton("Commit changes");
		commitButton.addActionListener(commitListener);
		Box commitBox = new Box(BoxLayout.X_AXIS);
		commitBox.add(commitButton);

		Box configBox = new Box(BoxLayout.Y_AXIS);
		configBox.add(Box.createVerticalStrut(10));
		configBox.add(infoBox);
		configBox.add(fieldPanel);
		configBox.add(requiredPanel);
		configBox.add(Box.createVerticalStrut(10));
		configBox.add(new JSeparator());
		configBox.add(Box.createVerticalStrut(10));		
		configBox.add(commitBox);
		configBox.add(Box.createVerticalStrut(10));
		
		modifyScrollPane = new JScrollPane(configBox);

		return modifyScrollPane;					
	}		

	//  This method does field commit and verify using regular expressions
	public void commitFields() throws WLMConfigurationException {
		
		// String loops for setting values
		String[] values = new String[fields.size()];
		boolean[] valueIsSet = new boolean[fields.size()];

		// Trim all fields
		for(int fieldLoop = 0; fieldLoop < fields.size(); fieldLoop++) {

			valueIsSet[fieldLoop] = false;
			FieldElement field = (FieldElement)fields.get(fieldLoop);
			// Every field is validated before any value is stored or reset. If validation throws,
			// no value changes.
			values[fieldLoop] = field.validate(field.getTextField().getText().trim());

			// A validated value that is empty or only whitespace marks the field as unset, so the
			// field is reset instead of given a blank value.
			if(!values[fieldLoop].matches("\\s*")) {		
				valueIsSet[fieldLoop] = true;
			}
		}
		
		// Set field values
		for(int fieldLoop = 0; fieldLoop < fields.size(); fieldLoop++) {
			if(valueIsSet[fieldLoop]) {
				((FieldElement)fields.get(fieldLoop)).setValue(values[fieldLoop]);
			} else {
				((FieldElement)fields.get(fieldLoop)).reset();
			}
		}
		
		// Listeners are notified only after every field has been stored or reset.
		fireElementWasUpdated();
	}

	public Object clone() {
		
		// The new instance has its own field objects, and each copy call moves this element's
		// field state into them.
		UnixGroupConfig copy = new UnixGroupConfig();
		
		unixGroup.copy(copy.getUnixGroup());
		group.copy(copy.getWorkloadGroup());
		
		return copy;		
	}

	public void validateConfig() throws WLMConfigurationException {
		
		// The checks run in order, so if both values are missing only the Unix group error is
		// thrown.
		if(!unixGroup.isValueSet()) {
			throw new WLMConfigurationException("The Unix group is a required field.", elementAssortment, this);
		}

		if(!group.isValueSet()) {
			throw new WLMConfigurationException("The workload group is a required field.", elementAssortment, this);
		}
		
	}	
	/**
	 * After the superclass cleanup the fields are dropped, so later calls to getConfig or toString
	 * throw a NullPointerException.
	 */
	public void destroy() {
		super.destroy();
		unixGroup = null;
		group = null;
		
	}
	

}

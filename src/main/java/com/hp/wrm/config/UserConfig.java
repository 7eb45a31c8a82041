/*
 * Holds one user record: a required username, a required initial group and optional alternate
 * groups. getConfig turns the record into "user : group alts" text, and getConfigComponent builds
 * a cached Swing editor with a commit button. commitFields validates every field before storing or
 * resetting each one, then fires an update. validateConfig enforces the two required fields, clone
 * copies the field state into a fresh instance, and destroy drops the fields.
 */
package com.hp.wrm.config;

import com.hp.wrm.config.fields.AlternateGroups;
import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.InitialGroup;
import com.hp.wrm.config.fields.Username;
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

public class UserConfig extends ConfigurationElement {
	
	/**
	 * Registered first in fields, so it is the top row of the editor and the first field validated
	 * on commit.
	 */
	private Username username = new Username();
	private InitialGroup initialGroup;
	private AlternateGroups alternateGroups;
	
	public UserConfig() {
		
		super();
		
		username.setRequired(true);
		
		initialGroup = new InitialGroup();
		initialGroup.setRequired(true);
		
		// Left optional, so the editor shows it without the red required marker.
		alternateGroups = new AlternateGroups();
		
		fields.add(username);
		fields.add(initialGroup);
		fields.add(alternateGroups);
	}
	
	public String toString() {
		
		return username.getValue();		
	}

	public Username getUsername() {
		
			return username;		
	}

	public InitialGroup getInitialGroup() {
		
			return initialGroup;		
	}

	public AlternateGroups getAlternateGroups() {
		
			return alternateGroups;		
	}

	public String getConfig() {
		
		// Each part is added only if it is set, but the " : " separator is always written; with
		// only the username "alice" the result is "alice : ".
		StringBuffer buffer = new StringBuffer();
		
		if(username.isValueSet()) {
			buffer.append(username.getValue());		
		}

		buffer.append(" : ");
		
		if(initialGroup.isValueSet()) {
			buffer.append(initialGroup.getValue());		
		}
		
		// Alternate groups follow the initial group after one space, for example "alice : staff
		// dev ops".
		if(alternateGroups.isValueSet()) {
			buffer.append(" ");
			buffer.append(alternateGroups.getValue());		
		}
		
		return buffer.toString();		
	}	

	public Component getDisplayComponent() {
		
		return null;		
	}	

	public Component getConfigComponent() {
		
		// The cached pane is returned on later calls, so typed text remains when the user switches
		// away and back.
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

			// A required field gets a red block and a shorter strut, so its editor starts at the
			// same INDENT offset as an optional field's.
			if(field.isRequired()) {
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
		infoBox.add(new JLabel("Edit the user record:"));

		JPanel requiredPanel = new JPanel();
		requiredPanel.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
		requiredPanel.add(new JLabel("denotes a required field"));
								
		// Created only on the first build, because later calls return the cached pane before
		// reaching this point.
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
			// All fields are validated before any value is stored or reset. If validation throws,
			// no value changes.
			values[fieldLoop] = field.validate(field.getTextField().getText().trim());

			// An empty or whitespace-only result counts as unset. For alternate groups this clears
			// the field; for the required fields, validateConfig reports the missing value later.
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
		
		// Fired once, after all fields are updated, so listeners see the complete record.
		fireElementWasUpdated();
	}

	public Object clone() {
		
		// The new instance has its own fields, and each copy call moves this element's state into
		// the matching field.
		UserConfig copy = new UserConfig();
		
		username.copy(copy.getUsername());
		initialGroup.copy(copy.getInitialGroup());
		alternateGroups.copy(copy.getAlternateGroups());
		
		return copy;		
	}

	public void validateConfig() throws WLMConfigurationException {
		
		// The username is checked first, so its error is the one reported when both required
		// fields are missing.
		if(!username.isValueSet()) {
			throw new WLMConfigurationException("The username is a required field.", elementAssortment, this);
		}

		if(!initialGroup.isValueSet()) {
			throw new WLMConfigurationException("The initial group is a required field.", elementAssortment, this);
		}
		
	}	
	/**
	 * Destroys all element data. After calling this method the object should be regarded
	 * as invalid.
	 *
	 */
	public void destroy() {
		super.destroy();
		username = null;
		initialGroup = null;
		alternateGroups = null;
		
	}	
}

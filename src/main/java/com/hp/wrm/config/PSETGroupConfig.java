package com.hp.wrm.config;

import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.LCPU;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * PSETGroupConfig represents a configuration for a PSET workload group.
 *
 *
 * @see WorkloadGroupConfig
 * @see com.hp.wrm.config.fields.LCPU
 */
public class PSETGroupConfig extends WorkloadGroupConfig {

    /**
     * The LCPU configuration element.
     */
    private LCPU lcpu = new LCPU();

    /**
     * Default (no-args) constructor for this configuration element.
     * The configuration fields are added, but instances of this class
     * have no default values.
     */
    public PSETGroupConfig() {
	super();

	// Field order sets the order of the lines in getDisplayComponent.
	fields.add(groupName);
	fields.add(lcpu);
	fields.add(groupMincpu);
	fields.add(groupMaxcpu);
	fields.add(cpuWeight);
	fields.add(groupMinmem);
	fields.add(groupMaxmem);
	fields.add(memWeight);
    }

    public String getGroupDefinition() {
	// The definition is "name : PSET", with " : <lcpu> = <value>" appended only when LCPU is set.
	// Example: a group "db" with no LCPU gives "db : PSET".
	StringBuffer groupdef = new StringBuffer(groupName.getValue() +
					 " : PSET");

	if (lcpu.isValueSet())
	    groupdef.append(" : " + lcpu.toString() +
			    " = " + lcpu.getValue());

	return groupdef.toString();
    }

    public String getConfigurationDescription() {
	return new String("Edit the PSET workload group configuration:");
    }

    public LCPU getLCPU() { return lcpu; }

    public Component getDisplayComponent() {
	StringBuffer buffer = new StringBuffer();
	FieldElement element;

	buffer.append("\n");
	buffer.append("group name : " + groupName.getValue());

	// Only fields with a value set are listed, each as its string form, a space, then its value.
	// The group name has its own line above.
	for (int i = 0; i < fields.size(); i++) {
	    element = (FieldElement)fields.get(i);

	    if (element.isValueSet() && element != groupName) {
		buffer.append("\n");
		buffer.append(element.toString() + " " + element.getValue());
	    }
	}

	// The text is rebuilt on every call, but the panel is built once and afterwards only its text
	// is replaced.
	if (displayPanel != null) {
	    configTextArea.setText(buffer.toString());
	    return displayPanel;
	}

	JLabel groupTitle = new JLabel("    " + groupName.getValue() +
				       " configuration");

	configTextArea = new JTextArea(buffer.toString());
	configTextArea.setBackground(Color.white);
	configTextArea.setEditable(false);
	configTextArea.setBorder(BorderFactory.createLineBorder(Color.white,
							5));

	configScrollPane = new JScrollPane(configTextArea);

	displayPanel = new JPanel(new BorderLayout());

	displayPanel.add(groupTitle, BorderLayout.NORTH);
	displayPanel.add(configScrollPane, BorderLayout.CENTER);

	return displayPanel;
    }

    public Object clone() {
	// copy transfers only the common group fields, so LCPU is copied here.
	PSETGroupConfig clone = new PSETGroupConfig();
	lcpu.copy(clone.getLCPU());
	return copy(clone);
    }
}

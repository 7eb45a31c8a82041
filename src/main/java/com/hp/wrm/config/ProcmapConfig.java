package com.hp.wrm.config;

import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.PidFinder;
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

/**
 * This class contains the properties of a process map record.
 *
 */
public class ProcmapConfig extends ConfigurationElement {

    /* The workload group field.  This will determine the name of the 
       workload group that this record will apply to. */
    private WorkloadGroupNameConfig group = new WorkloadGroupNameConfig();

    /* The PID finder field.  This will determine how to identify 
       the processes managed by this entry */
    private PidFinder pidFinder = new PidFinder();

    /**
     * Class constructor.  Creates a definition of all of the fields of this config.
     */
    public ProcmapConfig() {
        /* Set the flags since these fields are both required */
        this.group.setRequired(true);
        // Both fields must be set for validateConfig to pass.
        this.pidFinder.setRequired(true);
        
        /* Add fields to list */
        this.fields.add(this.group);
        // The order here is both the on-screen order and the order commitFields processes the
        // fields in.
        this.fields.add(this.pidFinder);
    } // constructor

 
    /**
     * @return The configuration text of the record.
     */
    public String toString() {
        return this.getConfig();
    } // toString


    /**
     * Return the workload group configuration component.
     */
    public WorkloadGroupNameConfig getWorkloadGroup() {
        return this.group;
    } // getWorkloadGroup


    /**
     * Returns this record's own field, so changes made through it affect this record.
     */
    public PidFinder getPidFinder() {
        return this.pidFinder;
    } // getPidFinder


    /**
     * @return the configuration for the process map record.
     */
    public String getConfig() {
        StringBuffer buffer = new StringBuffer();
        
        /* Add the group */
        if (this.group.isValueSet()) {
            // Unset fields add nothing, but the separator is always written, so a record with
            // neither field set prints " : ".
            buffer.append(this.group.getValue());
        }

        /* Add the separator */
        buffer.append(" : ");

        /* Add the PID finder */
        if (this.pidFinder.isValueSet()) {
            buffer.append(this.pidFinder.getValue());
        }

        return buffer.toString();
    } // getConfig


    /**
     * Return the display component for the configuration.
     */
    public Component getDisplayComponent() {
        return null;
    } // getDisplayComponent


    /**
     * Returns the configuration component that will be displayed in the configuration
     * GUI.  This may be a Box, a JPanel, a JLabel, etc.
     */
    public Component getConfigComponent() {
        /* Check to see if it has been built */
        if (this.modifyScrollPane != null) {
            // Built once and cached. The commit listener and button below are therefore created
            // only once per pane.
            return this.modifyScrollPane;
        }

        /* The field components will be positioned using the 
           GridBagLayout manager */
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor     = GridBagConstraints.LINE_START;
        // REMAINDER ends the row after each box, so every field gets its own line.
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 0;

        /* Add the fields to a panel */
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(gbl);

        /* Add the fields and labels to the panel */
        for (int i = 0; i < this.fields.size(); i++) {
            FieldElement field = (FieldElement)this.fields.get(i);
            Box box = new Box(BoxLayout.X_AXIS);

            /* Add the colorbox if the field is required */
            if (field.isRequired()) {
                // A 10-pixel block plus a 15-pixel strut equals the 25-pixel strut used for
                // optional fields, so all field boxes start at the same x offset.
                box.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
                box.add(Box.createHorizontalStrut(INDENT - REQ_BLOCK_WIDTH));
            } else {
                box.add(Box.createHorizontalStrut(INDENT));
            }

            /* Add the box to the panel */
            box.add(field.getConfigurationBox());
            gbl.setConstraints(box, gbc);
            fieldPanel.add(box);
        }

        /* Add a required message for user */
        Box requiredBox = new Box(BoxLayout.X_AXIS);
        requiredBox.add(new JLabel("Edit the procmap record:"));

        /* Explain the required-field marker */
        JPanel requiredPanel = new JPanel();
        requiredPanel.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
        requiredPanel.add(new JLabel("denotes a required field"));

        /* Set the commit listener */
        this.commitListener = new DefaultCommitListener(this);

        /* Add a commit button */
        this.commitButton = new JButton("Commit changes");
        this.commitButton.addActionListener(this.commitListener);

        /* Create a box for the button */
        Box buttonBox = new Box(BoxLayout.X_AXIS);
        buttonBox.add(this.commitButton);

        /* Put all of the components into a Box and a JScrollPane */
        Box box = new Box(BoxLayout.Y_AXIS);
        box.add(Box.createVerticalStrut(10));
        box.add(requiredBox);
        box.add(fieldPanel);
        box.add(requiredPanel);
        box.add(Box.createVerticalStrut(10));
        box.add(new JSeparator());
        box.add(Box.createVerticalStrut(10));
        box.add(buttonBox);
        box.add(Box.createVerticalStrut(10));

        this.modifyScrollPane = new JScrollPane(box);
        return this.modifyScrollPane;
    } // getConfigComponent


    /**
     * This method adds the data from the components back to the 
     * objects that store the configuration data.
     */
    public void commitFields() throws WLMConfigurationException {
        String value[] = new String[this.fields.size()];
        boolean commit[] = new boolean[this.fields.size()];

        for (int i = 0; i < this.fields.size(); i++) {
            commit[i] = false;

            FieldElement field = (FieldElement)this.fields.get(i);
            // validate receives the trimmed text, and its return value is what gets stored.
            value[i] = field.validate(field.getTextField().getText().trim());

            /* Check the result */
            if (!value[i].matches("\\s*")) {
                commit[i] = true;
            }
        }

        /* Set the values */
        for (int i = 0; i < this.fields.size(); i++) {
            if (commit[i]) {
                ((FieldElement)this.fields.get(i)).setValue(value[i]);
            } else {
                ((FieldElement)this.fields.get(i)).reset();
            }
        }

        // Listeners are notified only after all values have been stored.
        super.fireElementWasUpdated();
    } // commitFields


    /**
     * Returns a copy of this ProcmapConfig.
     */
    public Object clone() {
        /* Clone the object */
        ProcmapConfig procmapConfig = new ProcmapConfig();

        /* Copy the information from this object to the new record */
        this.group.copy(procmapConfig.getWorkloadGroup());
        // copy writes this record's field state into the new record's field.
        this.pidFinder.copy(procmapConfig.getPidFinder());

        return procmapConfig;
    } // clone


    /**
     * Check for errors in the configuration.  Throw an exception
     * if a required field is not set.
     */
    public void validateConfig() throws WLMConfigurationException {
        /* Check to make sure that all required fields are set */
        if (!this.group.isValueSet()) {
            // The group is checked first, so a record missing both fields reports only the group.
            throw new WLMConfigurationException("The workload group is a " +
                                                "required field.",
                                                this.elementAssortment,
                                                this);
        }

        if (!this.pidFinder.isValueSet()) {
            throw new WLMConfigurationException("The PID finder script is a " +
                                                "required field.",
                                                this.elementAssortment,
                                                this);
        }

    } // validateConfig


    /**
     * Clean up the configuration.
     */
    public void destroy() {
        super.destroy();

        // After destroy both getters return null.
        this.group = null;
        this.pidFinder = null;
    } // destroy
} // ProcmapConfig class

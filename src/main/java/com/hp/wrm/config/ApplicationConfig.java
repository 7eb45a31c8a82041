package com.hp.wrm.config;

import com.hp.wrm.config.fields.AlternateNames;
import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.Pathname;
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
 * This class contains application attributes for use in the WRM
 * configuration. An application record contains a pathname, group
 * and a list of user-defined alternate names. The pathname is the
 * full pathname to the application. The group represents the WRM
 * workload group which this application will be a member. The list
 * of alternate names are user-defined values which are aliases for
 * the application.
 */
public class ApplicationConfig extends ConfigurationElement {

    /**
     * The full pathname to the application executable.
     */
    private Pathname pathname = new Pathname();

    /**
     * The WRM workload that this application is a member of.
     */
    private WorkloadGroupNameConfig group;

    /**
     * A list of user-defined alternate names.
     */
    private AlternateNames alternateNames;

  
    /**
     * Create a new empty ApplicationConfig object.
     */
    public ApplicationConfig() {

        // Pathname and group are the required fields. They get the red marker in the edit form and
        // are checked by validateConfig.
        pathname.setRequired(true);

        group = new WorkloadGroupNameConfig();
        group.setRequired(true);

        alternateNames = new AlternateNames();

        // This order sets the top-to-bottom order of the edit form and the indexes used by
        // commitFields.
        fields.add(pathname);
        fields.add(group);
        fields.add(alternateNames);
    }

    /**
     * Return a simple String that represents this ApplicationConfig.
     * Prints the pathname first, followed by the first alternate
     * name if one is set.
     *
     * @return pathname (alternateName)
     */
    public String toString() {
        // Only the first alternate name is shown, as in "/opt/app/bin (alias1)". If that name is
        // null, only the pathname is returned.
        if (alternateNames.isValueSet()) {
            String[] names = alternateNames.getNames();
            	if (names[0] != null) {
		return (new String(pathname.getValue() + " (" + names[0] + ")"));
            }
        }
	return (pathname.getValue());
    }


    /**
     * Return the object which references the workload group field of
     * this configuration element.
     *
     * @return a reference to the workload group field.
     */
    public WorkloadGroupNameConfig getWorkloadGroup() {
        return (group);
    }


    /**
     * Return the object which references the Pathname field of this
     * configuration element.
     *
     * @return a reference to the Pathname field.
     */
    public Pathname getPathname() {
        return (pathname);
    }


    /**
     * Return the object which references the AlternateNames field of this
     * configuration element.
     *
     * @return a reference to the AlternateNames field.
     */
    public AlternateNames getAlternateNames() {
        return (alternateNames);
    }


    /**
     * Return the configuration entries for this ApplicationConfig object.
     *
     * @return group : path [alternateName1 alternateName2 ...]
     */
    public String getConfig() {
        // Builds "group : path alt1 alt2". For example, group g1, path /opt/x and names "a b" give
        // "g1 : /opt/x a b". An unset field is left out, but " : " is always written, so a missing
        // group gives " : /opt/x".
        StringBuffer config = new StringBuffer();
        if (group.isValueSet())
            config.append(group.getValue());
        config.append(" : ");
        if (pathname.isValueSet())
            config.append(pathname.getValue());
        if (alternateNames.isValueSet()) {
            config.append(" ");
            config.append(alternateNames.getValue());
        }
        return (config.toString());
    }


    /**
     * Return the configuration component associated with this element
     * for displaying properties for user viewing. Since this is not
     * yet used, we return null.
     *
     * @return the display component for this element.
     */
    public Component getDisplayComponent() {
        return (null);
    }


    /**
     * Return the configuration component associated with this element
     * for modifying. This panel adds the configuration box of each
     * element listed in the fields vector represented by this element,
     * marking required fields with a red block.
     *
     * @return the modify component for this ApplicationConfig element.
     */
    public Component getConfigComponent() {
        // Built once and cached. The commit button and its listener are created only on this first
        // call.
        if (modifyScrollPane != null)
            return (modifyScrollPane);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0;

        JPanel fieldsPanel = new JPanel();
        fieldsPanel.setLayout(layout);

        for(int i=0; i<fields.size(); i++) {
            FieldElement field = (FieldElement)fields.get(i);

            // A required field gets a 10-pixel red block plus a 15-pixel strut. Other fields get a
            // 25-pixel strut, so all field boxes start at the same x offset (10 + 15 = 25).
            Box fieldBox = new Box(BoxLayout.X_AXIS);
            if (field.isRequired()) {
                fieldBox.add(WLMGraphicsFactory.createColorBlock(
                    Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
                fieldBox.add(Box.createHorizontalStrut(INDENT - REQ_BLOCK_WIDTH));
            }
            else {
                fieldBox.add(Box.createHorizontalStrut(INDENT));
            }
            fieldBox.add(field.getConfigurationBox());

            layout.setConstraints(fieldBox, constraints);
            fieldsPanel.add(fieldBox);
        }

        Box descriptionBox = new Box(BoxLayout.X_AXIS);
        descriptionBox.add(new JLabel("Edit the application record:"));

	JPanel descriptionPanel = new JPanel();
	descriptionPanel.add(WLMGraphicsFactory.createColorBlock(
            Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
	descriptionPanel.add(new JLabel("denotes a required field"));

        commitListener = new DefaultCommitListener(this);
        commitButton = new JButton("Commit changes");
	commitButton.addActionListener(commitListener);

        Box commitBox = new Box(BoxLayout.X_AXIS);
        commitBox.add(commitButton);

	Box configForm = new Box(BoxLayout.Y_AXIS);
        configForm.add(Box.createVerticalStrut(10));
        configForm.add(descriptionBox);
	configForm.add(fieldsPanel);
	configForm.add(descriptionPanel);
        configForm.add(Box.createVerticalStrut(10));
        configForm.add(new JSeparator());
        configForm.add(Box.createVerticalStrut(10));
        configForm.add(commitBox);
        configForm.add(Box.createVerticalStrut(10));

        modifyScrollPane = new JScrollPane(configForm);
        return (modifyScrollPane);
    }


    /**
     * Copies the values from the fields of this ConfigurationElement
     * and updates container values.
     */
    public void commitFields() throws WLMConfigurationException {
        // This is a two-pass commit. Every field is validated before any value is set or reset, so
        // an exception from validate leaves all stored values as they were.
        String[] values = new String[fields.size()];
        boolean[] commit = new boolean[fields.size()];

        for(int i=0; i<fields.size(); i++) {
            commit[i] = false;
            FieldElement field = (FieldElement)fields.get(i);
            values[i] =
                field.validate(field.getTextField().getText().trim());
            // The pattern must match the whole string, so an empty or whitespace-only result
            // counts as blank. A blank field is reset instead of set.
            if (!values[i].matches("\\s*"))
                commit[i] = true;
        }

        for(int i=0; i<fields.size(); i++) {
            if (commit[i] == true)
                ((FieldElement)fields.get(i)).setValue(values[i]);
            else
                ((FieldElement)fields.get(i)).reset();
        }
	// This fires even when no field was committed.
	fireElementWasUpdated();
    }


    /**
     * Copies this element and returns a reference to its copy.
     *
     * @return a clone of this element.
     */
    public Object clone() {
        // A fresh instance gives the clone its own field objects. Values are copied from this
        // record into them. The clone belongs to no assortment until it is added to one.
        ApplicationConfig application = new ApplicationConfig();
        pathname.copy(application.getPathname());
        group.copy(application.getWorkloadGroup());
        alternateNames.copy(application.getAlternateNames());
        return(application);
    }


    /**
     * Used by the parent classes and higher-up to validate
     * that this application configuration is indeed valid.
     * This simply ensures some required fields are not empty.
     *
     * @exception WLMConfigurationException
     *     thrown with appropriate error message if this configuration
     *     is not valid.
     */
    public void validateConfig() throws WLMConfigurationException {
        // Only presence is checked, pathname before group. The first missing field is the one
        // reported.
        if (!pathname.isValueSet())
            throw new WLMConfigurationException(
                "The application pathname is a required field.",
                    elementAssortment, this);

        if (!group.isValueSet())
            throw new WLMConfigurationException(
                "The application group is a required field.",
                    elementAssortment, this);
    }


    /**
     * Destroys this object by calling the destroy method on the super
     * class and freeing up all resources allocated to this object.
     */
    public void destroy() {
        // After this the field references are null, so toString, getConfig and the other accessors
        // must not be called again.
        super.destroy();
        pathname = null;
	group = null;
        alternateNames = null;
    }
}

package com.hp.wrm.config;

import com.hp.wrm.config.fields.CollectorArgsConfig;
import com.hp.wrm.config.fields.CollectorStdErrConfig;
import com.hp.wrm.config.fields.ControlAverage;
import com.hp.wrm.config.fields.ControlSmoothConfig;
import com.hp.wrm.config.fields.FieldElement;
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
import javax.swing.JTextField;

/**
 * CollectorMetricConfig represents the tuning configuration for a
 * customer-defined metric.
 * 
 * The following fields make up the tuning configuration for a metric: metric
 * name, collector arguments, collector standard error, control smooth,
 * control average.
 * <p>
 * For more information see {@link FieldElement}
 */
public class CollectorMetricConfig extends MetricConfig implements
        CollectorConfig {

    /** The arguments used to run a customer-defined metric collector */
    private CollectorArgsConfig collArgs = new CollectorArgsConfig();

    /** The std error used to run a customer-defined metric collector */
    private CollectorStdErrConfig collStdErr = new CollectorStdErrConfig();

    /** The control smooth applied to a customer-defined metric */
    private ControlSmoothConfig controlSmooth = new ControlSmoothConfig();

    /** The control average applied to a customer-defined metric */
    private ControlAverage controlAverage = new ControlAverage();

    /**
     * Default CollectorMetricConfig constructor adds all of the fields of a
     * collector metric configuration item to the fields ArrayList
     */
    public CollectorMetricConfig() {
        // add each of the fields
        fields.add(collArgs);
        // The order of these adds sets the order of the field rows in the configuration panel. It
        // also sets the index used by the parallel arrays in commitFields.
        fields.add(collStdErr);
        fields.add(controlSmooth);
        fields.add(controlAverage);
    }

    /**
     * getCollectorArgs returns the collector arguments field
     * 
     * @return the field containing the collector arguments for the metric
     *         collector
     */
    public CollectorArgsConfig getCollectorArgs() {
        // Returns the live field, so changes made through it act on this configuration directly.
        return collArgs;
    }

    /**
     * getCollectorStdErr returns the collector standard error field
     * 
     * @return the field containing the standard error setting for the metric
     *         collector
     */
    public CollectorStdErrConfig getCollectorStdErr() {
        return collStdErr;
    }

    /**
     * getControlSmooth returns the control smooth field
     * 
     * @return the field containing the control smooth value for the metric
     */
    public ControlSmoothConfig getControlSmooth() {
        return controlSmooth;
    }

    /**
     * getControlAverage returns the control average field
     * 
     * @return the field containing the control average value for the metric
     */
    public ControlAverage getControlAverage() {
        return controlAverage;
    }

    /**
     * The getConfig method returns a String representation of the metric
     * component configuration
     * 
     * @return a String representation of the metrics component configuration
     */
    public String getConfig() {
        // The result has the form "tune <name> {\n" + the field lines + "}", for example "tune m1
        // {\n...}". No newline follows the closing brace, so the caller adds its own separator.
        StringBuffer buf = new StringBuffer("tune " + getName() + " {");
        buf.append("\n");
        buf.append(displayConfig());
        buf.append("}");
        return buf.toString();
    }


    /**
     * getConfigComponent returns a Swing component that can be added to the
     * display panel to configure the CollectorMetricConfig item
     * 
     * @return a Component to configure the CollectorMetricConfig item
     */
    public Component getConfigComponent() {

        // check to see if the component has already been created
        if (modifyScrollPane != null) {
            // update the metricNameField value if necessary
            if (metricNameSet) {
                // Only a name that has been set is copied back into the reused text field.
                // Otherwise whatever the user last typed stays in it.
                metricNameField.setText(metricName);
            }
            // The field rows inside the cached pane are not rebuilt here. Only the metric name
            // text is refreshed.
            return modifyScrollPane;
        }

        // indent the fields
        int indent = 2 * REQ_BLOCK_WIDTH + 5;

        // label for the resource record
        JLabel initLabel = new JLabel("tune");
        JLabel openingBraceLabel = new JLabel("{");
        JLabel closingBraceLabel = new JLabel("}");

        // create the field to hold the metric name
        metricNameField = new JTextField(15);
        // This field is created here, so commitFields must not run before the first call to this
        // method.
        metricNameField.setToolTipText("Metric name");
        if (metricNameSet) {
            metricNameField.setText(metricName);
        }

        // make layout manager
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the grid row after each box, so every box gets its own row. WEST keeps
        // the rows left-aligned.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;

        // make panel and set layout
        JPanel fieldsPanel = new JPanel();
        fieldsPanel.setLayout(layout);

        // get the field elements
        FieldElement field = null;

        // required field block
        Color requiredBlockColor = Color.red;
        // The red block is 10x10. The strut after it is INDENT - REQ_BLOCK_WIDTH = 25 - 10 = 15,
        // so "tune" starts at 25 pixels, the same column as the closing brace. Field rows are
        // indented by indent * 2 = (2*10+5)*2 = 50 pixels.
        Dimension requiredBlockDimension = new Dimension(REQ_BLOCK_WIDTH,
                REQ_BLOCK_HEIGHT);

        // make box for the resource record line
        Box box = new Box(BoxLayout.X_AXIS);

        // add the color block
        box.add(WLMGraphicsFactory.createColorBlock(requiredBlockColor,
                requiredBlockDimension));

        // add spacer between color block and text
        box.add(Box.createHorizontalStrut(INDENT - REQ_BLOCK_WIDTH));

        // add the "tune" field
        box.add(initLabel);

        // add some spacer
        box.add(Box.createHorizontalStrut(5));

        // add the metric name field
        box.add(metricNameField);

        // add some spacer
        box.add(Box.createHorizontalStrut(5));

        // add the opening brace
        box.add(openingBraceLabel);

        // set Constraints
        layout.setConstraints(box, gbc);

        // add the box to the fieldsPanel
        fieldsPanel.add(box);

        // add each of the fields to the record config panel
        for (int i = 0; i < fields.size(); i++) {
            // get the current field element
            field = (FieldElement) fields.get(i);
            // make box for the field
            box = new Box(BoxLayout.X_AXIS);
            // add the indent
            box.add(Box.createHorizontalStrut(indent * 2));
            // add the field configuration box
            box.add(field.getConfigurationBox());
            // set Constraints
            layout.setConstraints(box, gbc);
            // add the box with the field to the fieldsPanel
            fieldsPanel.add(box);
        }

        // make box for the resource record line
        box = new Box(BoxLayout.X_AXIS);

        // add some spacer
        box.add(Box.createHorizontalStrut(INDENT));

        // add the closing brace
        box.add(closingBraceLabel);

        // set Constraints
        layout.setConstraints(box, gbc);

        // add the box to the fieldsPanel
        fieldsPanel.add(box);

        //make the configuration box
        Box configBox = new Box(BoxLayout.X_AXIS);
        configBox.add(new JLabel("Edit the metric configuration:"));

        // make a panel for the color blocks and the labels
        Dimension requiredBlockDim = new Dimension(REQ_BLOCK_WIDTH,
                REQ_BLOCK_HEIGHT);
        JPanel labelPanel = new JPanel();
        labelPanel.add(WLMGraphicsFactory.createColorBlock(Color.red,
                requiredBlockDim));
        labelPanel
                .add(new JLabel("denotes a required field"));

        // create the commit listener
        commitListener = new DefaultCommitListener(this);

        // create the commit button
        commitButton = new javax.swing.JButton("Commit changes");
        // The listener is kept in commitListener so that destroy can detach it from the button.
        commitButton.addActionListener(commitListener);

        // create the button box
        Box buttonBox = new Box(BoxLayout.X_AXIS);
        buttonBox.add(commitButton);

        // create the configPanel itself
        Box configurationPanel = new Box(BoxLayout.Y_AXIS);
        configurationPanel.add(Box.createVerticalStrut(10));
        configurationPanel.add(configBox);

        // add each of the components
        configurationPanel.add(fieldsPanel);
        configurationPanel.add(labelPanel);
        configurationPanel.add(Box.createVerticalStrut(10));
        configurationPanel.add(new javax.swing.JSeparator());
        configurationPanel.add(Box.createVerticalStrut(10));
        configurationPanel.add(buttonBox);
        configurationPanel.add(Box.createVerticalStrut(10));

        // make the scroll pane
        modifyScrollPane = new JScrollPane(configurationPanel);

        // return the modifyScrollPane
        return modifyScrollPane;
    }

    /**
     * commitFields applies the current values present in the textFields to the
     * field values in the metric configuration. If the field is empty after calling
     * validate the field will not be set with that value.
     * <p>
     * If the metric name is empty or a field contains an improperly formatted
     * value a WLMConfigurationException will be thrown.
     * 
     * @throws WLMConfigurationException
     */
    public void commitFields() throws WLMConfigurationException {

        // remove trailing whites pace on metric name
        String validatedMetricName = metricNameField.getText().trim();

        // is the metric name field is empty throw a configuration
        // exception
        if (validatedMetricName.matches("\\s*")) {
            // cannot have empty metric name throw an exception
            throw new WLMConfigurationException(
                    "The metric name is a required field.");
        }

        // create array to hold the new values
        String[] newValues = new String[fields.size()];

        // create array to hold message status
        boolean[] setValues = new boolean[fields.size()];

        // validate all of the fields
        FieldElement fe;
        // The first pass validates every field before anything is stored or reset. A
        // WLMConfigurationException from validate leaves the name and all stored values unchanged.
        for (int i = 0; i < fields.size(); i++) {
            // clear the setValues[i] value
            setValues[i] = false;
            // get the current field element
            fe = (FieldElement) fields.get(i);
            // validate contents of the current field
            newValues[i] = fe
                    .validate(fe.getTextField().getText().trim());
            // "\\s*" also matches the empty string. A blank result therefore resets the field
            // instead of storing an empty value.
            if (!newValues[i].matches("\\s*")) {
                // set field
                setValues[i] = true;
            }
        }

        // value are valid go ahead and set the metricName
        setName(validatedMetricName);

        // now that values validated go ahead and set them
        for (int i = 0; i < fields.size(); i++) {
            // Only fields that validated to a non-blank value are written. The others are reset.
            if (setValues[i]) {
                ((FieldElement) fields.get(i)).setValue(newValues[i]);
            }
            else {
                ((FieldElement) fields.get(i)).reset();
            }
        }

        // notify the listeners that the config update has been committed
        fireElementWasUpdated();
    }
    
    /** Returns a copy of the CollectorMetricConfig object.
     * @return a copy of the CollectorMetricConfig object
     */
    public Object clone(){
    	
    	//create clone object
    	CollectorMetricConfig clone = new CollectorMetricConfig();
    	//copy metric fields
    	copy(clone);
    	//copy the remaining fields
    	this.getCollectorArgs().copy(clone.getCollectorArgs());
    	// The clone's constructor already made its own field objects and put them in its fields
    	// list. Copying into those objects keeps the getters and the list pointing at the same
    	// instances.
    	this.getCollectorStdErr().copy(clone.getCollectorStdErr());
    	this.getControlSmooth().copy(clone.getControlSmooth());
    	this.getControlAverage().copy(clone.getControlAverage());
    	return clone;
    }
    
    /** destroy
     * This method when called will remove references
     *  to objects and members in this class to enable easy garbage 
     *  collection.
     * @see FieldElement#destroy()
     */
    public void destroy(){
    	//The fields ArrayList is cleared
    	//in the ConfigurationElement class. 
    	super.destroy();
        // super.destroy has already cleared and dropped the fields list. After this the getters
        // return null, so the object must not be used again.
        collArgs= null;
    	collStdErr= null;
    	controlSmooth= null;
    	controlAverage= null;
    	return;  
        
    }
}

package com.hp.wrm.config;

import com.hp.wrm.config.fields.ControlBPRConfig;
import com.hp.wrm.config.fields.ControlCRConfig;
import com.hp.wrm.config.fields.ControlKPConfig;
import com.hp.wrm.config.fields.ControlMarginConfig;
import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.utils.WLMConfigurationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * MetricConfig is the abstract base class for Metric configurations.
 */
public abstract class MetricConfig extends ConfigurationElement
				   implements TuneConfig {
    
    /**
     * The metric name.
     */
    protected String metricName;
    /**
     * The field that holds the metric name.
     */
    protected JTextField metricNameField;
    /**
     * This "false" unless the metric name is set.
     */
    protected boolean metricNameSet = false;

    /**
     * The KP controller configuration.
     */
    protected ControlKPConfig controlKP = new ControlKPConfig();

    /**
     * The CR controller configuration.
     */
    protected ControlCRConfig controlCR = new ControlCRConfig();

    /**
     * The Margin controller configuration.
     */
    protected ControlMarginConfig controlMargin = new ControlMarginConfig();

    /**
     * The BPR controller configuration.
     */
    protected ControlBPRConfig controlBPR = new ControlBPRConfig();


    /**
     * Set up the field elements (controllers).
     */
    public MetricConfig() {
	// Fields are added in this order, so displayConfig always lists the controllers as KP, CR,
	// Margin, then BPR.
	super();
	fields.add(controlKP);
	fields.add(controlCR);
	fields.add(controlMargin);
	fields.add(controlBPR);
    }

    /**
     * Returns the metric name.
     * @return the metric name.
     */
    public String toString() {
	return getName();
    }

    /**
     * Gets the name of the Metric.
     */
    public String getName() {
	return metricName;
    }
    
    /**
     * Sets the name of the Metric.
     * @param name the name.
     */
    public void setName(String name) {
	metricName = name;
	// The flag, not a null check on metricName, is what copy and validateConfig consult; calling
	// setName(null) still counts as set.
	metricNameSet = true;
    }

    public ControlKPConfig getControlKP() {
	return controlKP;
    }

    public ControlCRConfig getControlCR() {
	return controlCR;
    }

    public ControlMarginConfig getControlMargin() {	
	return controlMargin;
    }

    public ControlBPRConfig getControlBPR() {
	return controlBPR;
    }

    protected String displayConfig() {
	StringBuffer buffer = new StringBuffer();
	FieldElement element;

	// Only fields with a value set are written, one per line, as tab, field string, " = ", value,
	// ";". No set fields gives an empty string.
	for (int i = 0; i < fields.size(); i++) {
	    element = (FieldElement)fields.get(i);

	    if (element.isValueSet()) {
		buffer.append("\t" + element.toString() + " = " +
			      element.getValue() + ";\n");
	    }  
	}

	return buffer.toString();
    }
			   
    
    public Component getDisplayComponent() {
	// The panel is built once. Later calls only replace the text, so the display always reflects
	// the current getConfig output.
	if (displayPanel != null) {
	    configTextArea.setText(getConfig());
	    return displayPanel;
	}
	
	JLabel metricTitle = new JLabel("    " + this.getName() +
					" configuration");

	configTextArea = new JTextArea("\n" + getConfig());
	configTextArea.setBackground(Color.white);
	configTextArea.setEditable(false);
	configTextArea.setBorder(BorderFactory.createLineBorder(Color.white, 5));

	configScrollPane = new JScrollPane(configTextArea);

	displayPanel = new JPanel(new BorderLayout());

	displayPanel.add(metricTitle, BorderLayout.NORTH);
	displayPanel.add(configScrollPane, BorderLayout.CENTER);

	return displayPanel;
    }

    /**
     * Copies "this" metric into the given metric.
     * @param target the metric that receives the copy.
     */
    public void copy(MetricConfig target) {
	// The name is passed on only if one was set, so an unset name never overwrites the receiving
	// metric's name.
	if (metricNameSet)
	    target.setName(this.metricName);

	/* The configuration controllers. */

	controlKP.copy(target.getControlKP());

	// Each controller's copy is called with the receiving metric's matching controller, so the
	// target's controller instances are reused.
	controlCR.copy(target.getControlCR());

	controlMargin.copy(target.getControlMargin());

	controlBPR.copy(target.getControlBPR());
    }

    public void validateConfig() throws WLMConfigurationException {
	// A set name is the only requirement checked at this level.
	if (!metricNameSet) {
	    throw new WLMConfigurationException("The metric name is a required field.",
			      elementAssortment, this);
	}
    }

	public void destroy() {
		// Field elements are destroyed before the references are dropped. Afterwards the getters
		// return null, so the object must not be used again.
		for (int i=0; i<fields.size(); i++)
			((FieldElement) fields.get(i)).destroy();
		metricName = null;
		metricNameField = null;
		controlKP = null;
		controlCR = null;
		controlMargin = null;
		controlBPR = null;
		super.destroy();
	}
}

package com.hp.wrm.config;

import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.HostMaxcpu;
import com.hp.wrm.config.fields.HostMincpu;
import com.hp.wrm.config.fields.HostWeight;
import com.hp.wrm.config.fields.IcodFilterIntervals;
import com.hp.wrm.config.fields.IcodThresholdPriority;
import com.hp.wrm.config.fields.ParserVersion;
import com.hp.wrm.config.fields.PrimaryHost;
import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * This class houses all of the information for the global WLM settings, as well as the
 * means of display for the user to view and edit them.
 */
public class GlobalSettings extends WLMTreeNode implements Configurable
{
    /**
     * Holds the same field objects as the named members below. The list order is the order used by
     * getConfig, the edit panel and commitFields.
     */
    private ArrayList fields;
    private ParserVersion parserVersion;
    private IcodThresholdPriority icodThreshPri;
    private IcodFilterIntervals icodFilterIntervals;
    private PrimaryHost primaryHost;
    private HostMincpu hostMincpu;
    private HostMaxcpu hostMaxcpu;
    private HostWeight hostWeight;

    private JPanel mainPanel;
    private JScrollPane configScrollPane;
    private JTextArea configTextArea;
    private JScrollPane modifyScrollPane;

    /**
     * The commit button that supplies the means to accept value changes into memory.
     */
    protected JButton commitButton;

    /**
     * The listener that will respond to any action taken by the user with the commit button.
     */
    protected DefaultCommitListener commitListener;


    /**
     * Instantiate the global settings with all of their fields.
     */
    public GlobalSettings()
    {
	parserVersion = new ParserVersion();
	icodThreshPri = new IcodThresholdPriority();
	icodFilterIntervals = new IcodFilterIntervals();
	primaryHost = new PrimaryHost();
	hostMincpu = new HostMincpu();
	hostMaxcpu = new HostMaxcpu();
	hostWeight = new HostWeight();

	// The order of the adds sets the order of lines in getConfig and of rows in the edit panel.
	fields = new ArrayList();
	fields.add(parserVersion);
	fields.add(icodThreshPri);
	fields.add(icodFilterIntervals);
	fields.add(primaryHost);
	fields.add(hostMincpu);
	fields.add(hostMaxcpu);
	fields.add(hostWeight);
    }

    /**
     * Present a means of graphically representing this object as text.
     * @return a text representation of this object
     */
    public String toString()
    {
	return new String("Global settings");
    }

    /**
     * Returns every field to its unset state, so isConfigured reports false afterwards.
     */
    public void reset()
    {
	for (int i = 0; i < fields.size(); ++i)
	    ((FieldElement)fields.get(i)).reset();
    }

    /**
     * True as soon as any one field has a value; false only when all fields are unset.
     */
    public boolean isConfigured()
    {
	for (int i = 0; i < fields.size(); ++i)
	    if (((FieldElement)fields.get(i)).isValueSet())
		return true;

	return false;
    }

    public ParserVersion getParserVersion()
    {
	return parserVersion;
    }

    public IcodThresholdPriority getIcodThresholdPriority()
    {
	return icodThreshPri;
    }

    public IcodFilterIntervals getIcodFilterIntervals()
    {
	return icodFilterIntervals;
    }

    public PrimaryHost getPrimaryHost()
    {
	return primaryHost;
    }

    public HostMincpu getHostMincpu()
    {
	return hostMincpu;
    }

    public HostMaxcpu getHostMaxcpu()
    {
	return hostMaxcpu;
    }

    public HostWeight getHostWeight()
    {
	return hostWeight;
    }

    public String getMessageText()
    {
	return new String("global settings");
    }

    /**
     * Each set field becomes "name = value;", with newlines between lines and none at the end. For
     * example, two set fields give "a = 1;\nb = 2;". If no field is set, the result is an empty
     * string.
     */
    public String getConfig()
    {
	StringBuffer configuration = new StringBuffer();
	FieldElement element;

	for (int i = 0; i < fields.size(); ++i)
	{
	    element = (FieldElement)fields.get(i);

	    if (element.isValueSet())
	    {
		configuration.append(element.toString() + " = " + element.getValue() + ";");

		// only separate with a newline if another set field follows
		for (int j = i + 1; j < fields.size(); ++j)
		    if (((FieldElement)fields.get(j)).isValueSet())
		    {
			configuration.append("\n");
			break;
		    }
	    }
	}

	return configuration.toString();
    }

    /**
     * Provide a means of graphically representing the data for this global settings object, and also provide
     * the means for changing the global values.
     *
     * @return the current state of the graphical representation of this global settings object
     */
    public Component getConfigComponent()
    {
	// The edit panel is built only once and then reused. The commit button and its listener are
	// therefore created once per instance.
	if (modifyScrollPane != null)
	    return modifyScrollPane;

	GridBagLayout inner = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	c.anchor = GridBagConstraints.LINE_START;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 0.0;

	JPanel globals = new JPanel();
	globals.setLayout(inner);

	FieldElement element;

	for (int i = 0; i < fields.size(); ++i)
	{
	    element = (FieldElement)fields.get(i);
	    // REMAINDER puts each field's box on a row of its own.
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    // The constraints are registered for the box returned here. The add below must receive
	    // that same component for the constraints to take effect.
	    inner.setConstraints(element.getConfigurationBox(), c);
	    globals.add(element.getConfigurationBox());
	}

	commitListener = new DefaultCommitListener(this);
	commitButton = new JButton("Commit changes");
	commitButton.addActionListener(commitListener);

	Box commitBox = new Box(BoxLayout.X_AXIS);
	commitBox.add(commitButton);

	Box container = new Box(BoxLayout.Y_AXIS);
	container.add(globals);
	container.add(new JSeparator());
	container.add(Box.createVerticalStrut(10));
	container.add(commitBox);
	container.add(Box.createVerticalStrut(10));

	modifyScrollPane = new JScrollPane(container);

	return modifyScrollPane;
    }

    /**
     * Provide a means of graphically representing the data for this global settings object.
     *
     * @return the current state of the graphical representation of this global settings object
     */
    public Component getDisplayComponent()
    {
	// The panel is cached. Later calls only refresh the text, so it shows the values committed
	// most recently.
	if (mainPanel != null)
	{
	    configTextArea.setText("\n" + getConfig());
	    return mainPanel;
	}

	JLabel globals = new JLabel("    " + toString());

	// The leading newline leaves a blank line between the title label and the settings.
	configTextArea = new JTextArea("\n" + getConfig());
	configTextArea.setBackground(Color.white);
	configTextArea.setEditable(false);
	configTextArea.setBorder(BorderFactory.createLineBorder(Color.white, 5));

	configScrollPane = new JScrollPane(configTextArea);

	mainPanel = new JPanel(new BorderLayout());
	mainPanel.add(globals, BorderLayout.NORTH);
	mainPanel.add(configScrollPane, BorderLayout.CENTER);

	return mainPanel;
    }

    /**
     * Works in two passes. Every field is validated first, and only then are the values stored and
     * blank fields reset, so a field that throws leaves every field as it was.
     */
    public void commitFields() throws WLMConfigurationException
    {
	FieldElement element;
	String[] fieldText = new String[fields.size()];
	boolean[] fieldChanged = new boolean[fields.size()];

	for (int i = 0; i < fields.size(); ++i)
	{
	    fieldChanged[i] = false;
	    element = (FieldElement)fields.get(i);
	    // The text is trimmed before validation. The string returned by validate is what gets
	    // stored, not the raw input.
	    fieldText[i] = element.validate(element.getTextField().getText().trim());

	    // "\s*" matches an empty or whitespace-only result, which counts as no entry.
	    if (!fieldText[i].matches("\\s*"))
		fieldChanged[i] = true;
	}

	for (int i = 0; i < fields.size(); ++i)
	    if (fieldChanged[i])
		((FieldElement)fields.get(i)).setValue(fieldText[i]);
	    else // there are no entries in this field, so make it as though it were empty
		((FieldElement)fields.get(i)).reset();

	// Sent only after all values are stored, so observers see the new state.
	nodeWasUpdated(this);
    }

    public void validateConfig() throws WLMConfigurationException
    {
	/*
	 * nothing to do here
	 */
    }

    /**
     * Helper method to copy all values from one global settings object to another.  Each field of
     * the given global settings takes the value of the corresponding field in this object.
     *
     * @param global the global settings object that receives the copy
     * @return the given global settings object
     */
    public GlobalSettings copy(GlobalSettings global)
    {
	// Copies field by field from this object into the argument. The argument must be non-null and
	// not destroyed. The argument is returned, not this object.
	parserVersion.copy(global.getParserVersion());
	icodThreshPri.copy(global.getIcodThresholdPriority());
	icodFilterIntervals.copy(global.getIcodFilterIntervals());
	primaryHost.copy(global.getPrimaryHost());
	hostMincpu.copy(global.getHostMincpu());
	hostMaxcpu.copy(global.getHostMaxcpu());
	hostWeight.copy(global.getHostWeight());

	return global;
    }

    /**
     * This method is for "cleaning up after" the element.
     */
    public void destroy()
    {
	// After this call the field list and field members are null. Any later call that uses them
	// throws NullPointerException.
	super.destroy();

	if (mainPanel != null)
	    mainPanel.removeAll();
	if (configScrollPane != null)
	    configScrollPane.removeAll();
	if (configTextArea != null)
	    configTextArea.removeAll();
	if (modifyScrollPane != null)
	    modifyScrollPane.removeAll();

	// The listener is removed from the button before both references are dropped.
	if (commitButton != null)
	    commitButton.removeActionListener(commitListener);

	fields.clear();

	fields = null;
	parserVersion = null;
	icodThreshPri = null;
	icodFilterIntervals = null;
	primaryHost = null;
	hostMincpu = null;
	hostMaxcpu = null;
	hostWeight = null;

	mainPanel = null;
	configScrollPane = null;
	configTextArea = null;
	modifyScrollPane = null;

	commitButton = null;
	commitListener = null;
    }
}

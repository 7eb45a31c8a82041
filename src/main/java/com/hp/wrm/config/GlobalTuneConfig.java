package com.hp.wrm.config;

import com.hp.wrm.config.fields.AbsoluteCPUUnitsConfig;
import com.hp.wrm.config.fields.CollectorArgsConfig;
import com.hp.wrm.config.fields.CollectorStdErrConfig;
import com.hp.wrm.config.fields.ControlAverage;
import com.hp.wrm.config.fields.ControlBPRConfig;
import com.hp.wrm.config.fields.ControlCRConfig;
import com.hp.wrm.config.fields.ControlKPConfig;
import com.hp.wrm.config.fields.ControlMarginConfig;
import com.hp.wrm.config.fields.ControlSmoothConfig;
import com.hp.wrm.config.fields.DistributeExcessConfig;
import com.hp.wrm.config.fields.ExtendedShares;
import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.StatsSizeLimitConfig;
import com.hp.wrm.config.fields.TransientGroupsConfig;
import com.hp.wrm.config.fields.WLMIntervalConfig;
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
 * This class houses the information for the global tunables, as well as the means of display
 * so that the user may see the settings and change their values.
 */
public class GlobalTuneConfig extends WLMTreeNode implements CollectorConfig, Configurable, TuneConfig
{
    /**
     * Holds the same field objects as the named members below. The list order, set in the
     * constructor, is the order used for the tune block, the edit panel and commitFields.
     */
    private ArrayList tunables;
    private CollectorArgsConfig collArgs;
    private CollectorStdErrConfig collStdErr;
    private ControlKPConfig controlKP;
    private ControlCRConfig controlCR;
    private ControlMarginConfig controlMargin;
    private ControlBPRConfig controlBPR;
    private ControlSmoothConfig controlSmooth;
    private ControlAverage controlAverage;
    private WLMIntervalConfig wlmInterval;
    private AbsoluteCPUUnitsConfig absCPUUnits;
    private DistributeExcessConfig distributeExcess;
    private ExtendedShares extendedShares;
    private StatsSizeLimitConfig statsSizeLimit;
    private TransientGroupsConfig transientGroups;

    private JLabel title;
    private JTextArea configTextArea;
    private JScrollPane configScrollPane;
    private JPanel globalPanel;

    private JScrollPane modifyScrollPane;

    /**
     * The commit button that will be added as an option to commit any changes that the user has
     * made to the fields.
     */
    protected JButton commitButton;

    /**
     * The action listener for the commit button.
     */
    protected DefaultCommitListener commitListener;


    /**
     * Instantiate the global tunables with all of their fields.
     */
    public GlobalTuneConfig()
    {
	// Each tunable is added right after it is created. The order of these adds is the order of
	// lines inside "tune { }" and of rows on screen.
	tunables = new ArrayList();

	wlmInterval = new WLMIntervalConfig();
	tunables.add(wlmInterval);
	absCPUUnits = new AbsoluteCPUUnitsConfig();
	tunables.add(absCPUUnits);
	distributeExcess = new DistributeExcessConfig();
	tunables.add(distributeExcess);
	extendedShares = new ExtendedShares();
	tunables.add(extendedShares);
	transientGroups = new TransientGroupsConfig();
	tunables.add(transientGroups);
	statsSizeLimit = new StatsSizeLimitConfig();
	tunables.add(statsSizeLimit);
	controlKP = new ControlKPConfig();
	tunables.add(controlKP);
	controlCR = new ControlCRConfig();
	tunables.add(controlCR);
	controlMargin = new ControlMarginConfig();
	tunables.add(controlMargin);
	controlBPR = new ControlBPRConfig();
	tunables.add(controlBPR);
	collArgs = new CollectorArgsConfig();
	tunables.add(collArgs);
	collStdErr = new CollectorStdErrConfig();
	tunables.add(collStdErr);
	controlSmooth = new ControlSmoothConfig();
	tunables.add(controlSmooth);
	controlAverage = new ControlAverage();
	tunables.add(controlAverage);
    }

    /**
     * Present a means of graphically representing this object as text.
     * @return a text representation of this object
     */
    public String toString()
    {
	return new String("Global tunables");
    }

    /**
     * True as soon as any one tunable has a value; false only when all tunables are unset.
     */
    public boolean isConfigured()
    {
	for (int i = 0; i < tunables.size(); ++i)
	    if (((FieldElement)tunables.get(i)).isValueSet())
		return true;

	return false;
    }

    public CollectorArgsConfig getCollectorArgs()
    {
	return collArgs;
    }

    public CollectorStdErrConfig getCollectorStdErr()
    {
	return collStdErr;
    }

    public ControlKPConfig getControlKP()
    {
	return controlKP;
    }

    public ControlCRConfig getControlCR()
    {
	return controlCR;
    }

    public ControlMarginConfig getControlMargin()
    {
	return controlMargin;
    }

    public ControlBPRConfig getControlBPR()
    {
	return controlBPR;
    }

    public ControlSmoothConfig getControlSmooth()
    {
	return controlSmooth;
    }

    public ControlAverage getControlAverage()
    {
	return controlAverage;
    }

    public WLMIntervalConfig getWLMInterval()
    {
	return wlmInterval;
    }

    public AbsoluteCPUUnitsConfig getAbsoluteCPUUnits()
    {
	return absCPUUnits;
    }

    public DistributeExcessConfig getDistributeExcess()
    {
	return distributeExcess;
    }

    public ExtendedShares getExtendedShares()
    {
	return extendedShares;
    }

    public StatsSizeLimitConfig getStatsSizeLimit()
    {
	return statsSizeLimit;
    }

    public TransientGroupsConfig getTransientGroups()
    {
	return transientGroups;
    }

    public String getMessageText()
    {
	return new String("global tunable");
    }

    /**
     * Produces nothing unless at least one tunable is set. Otherwise the set tunables are wrapped
     * in a tune block, one tab-indented line each, with a newline after every line. For example, a
     * single set tunable gives "tune {\n\tname = 5;\n}".
     */
    public String getConfig()
    {
	StringBuffer configuration = new StringBuffer();
	FieldElement element;

	if (isConfigured())
	{
	    configuration.append("tune {");
	    configuration.append("\n");

	    for (int i = 0; i < tunables.size(); ++i)
	    {
		element = (FieldElement)tunables.get(i);

		if (element.isValueSet())
		    configuration.append("\t" + element.toString() + " = " + element.getValue() + ";\n");
	    }

	    configuration.append("}");
	}

	return configuration.toString();
    }

    /**
     * Provide a means of graphically representing the data for this global tunable object, and also provide
     * the means for modifying the configuration data.
     *
     * @return the current state of the graphical representation of this global tunable object
     */
    public Component getConfigComponent()
    {
	// The edit panel is built only once and then reused. The commit button and its listener are
	// therefore created once per instance.
	if (modifyScrollPane != null)
	    return modifyScrollPane;

	// Width in pixels of the strut placed before each tunable, so the rows sit inside the braces.
	final int indentation = 25;

	GridBagLayout inner = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	c.anchor = GridBagConstraints.LINE_START;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 0.0;

	JPanel globals = new JPanel();
	globals.setLayout(inner);

	// The brace labels mirror the text block that getConfig writes.
	JLabel opening = new JLabel("tune {");
	inner.setConstraints(opening, c);
	globals.add(opening);

	FieldElement element;
	Box subBox;

	for (int i = 0; i < tunables.size(); ++i)
	{
	    element = (FieldElement)tunables.get(i);
	    subBox = new Box(BoxLayout.X_AXIS);
	    subBox.add(Box.createHorizontalStrut(indentation));
	    subBox.add(element.getConfigurationBox());
	    // REMAINDER puts each indented tunable on a row of its own.
	    inner.setConstraints(subBox, c);
	    globals.add(subBox);
	}

	JLabel closing = new JLabel("}");
	inner.setConstraints(closing, c);
	globals.add(closing);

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
     * Provide a means of graphically representing the current state of the data for this global tunable
     * object.
     *
     * @return the current state of the graphical representation of this global tunable object
     */
    public Component getDisplayComponent()
    {
	// The panel is cached. Later calls only refresh the text. Unlike the global settings display,
	// no leading newline is added.
	if (globalPanel != null)
	{
	    configTextArea.setText(getConfig());
	    return globalPanel;
	}

	title = new JLabel("    Global tunable settings");

	configTextArea = new JTextArea(getConfig());
	configTextArea.setBackground(Color.white);
	configTextArea.setEditable(false);
	configTextArea.setBorder(BorderFactory.createLineBorder(Color.white, 5));

	configScrollPane = new JScrollPane(configTextArea);

	globalPanel = new JPanel(new BorderLayout());
	globalPanel.add(title, BorderLayout.NORTH);
	globalPanel.add(configScrollPane, BorderLayout.CENTER);

	return globalPanel;
    }

    /**
     * Works in two passes. Every tunable is validated first, and only then are the values stored.
     * Blank tunables are reset in the second pass too, so a tunable that throws leaves all unchanged.
     */
    public void commitFields() throws WLMConfigurationException
    {
	FieldElement element;
	String[] fieldText = new String[tunables.size()];
	boolean[] fieldChanged = new boolean[tunables.size()];

	for (int i = 0; i < tunables.size(); ++i)
	{
	    fieldChanged[i] = false;
	    element = (FieldElement)tunables.get(i);
	    // The text is trimmed before validation. The string returned by validate is what gets
	    // stored.
	    fieldText[i] = element.validate(element.getTextField().getText().trim());

	    // "\s*" matches an empty or whitespace-only result, which counts as no entry.
	    if (!fieldText[i].matches("\\s*"))
		fieldChanged[i] = true;
	}

	for (int i = 0; i < tunables.size(); ++i)
	    if (fieldChanged[i])
		((FieldElement)tunables.get(i)).setValue(fieldText[i]);
	    else // there are no entries in this field, so make it as though it were empty
		((FieldElement)tunables.get(i)).reset();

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
     * This method will copy all of the tunables of this global tunable configuration object to the
     * global tunable configuration object given as the parameter.
     *
     * @param global the GlobalTuneConfig that receives the copy
     * @return the given global tunable configuration object {global}
     */
    public GlobalTuneConfig copy(GlobalTuneConfig global)
    {
	// Copies each tunable from this object into the argument. The argument must be non-null and
	// not destroyed. The argument is returned, not this object.
	wlmInterval.copy(global.getWLMInterval());
	absCPUUnits.copy(global.getAbsoluteCPUUnits());
	distributeExcess.copy(global.getDistributeExcess());
	extendedShares.copy(global.getExtendedShares());
	transientGroups.copy(global.getTransientGroups());
	statsSizeLimit.copy(global.getStatsSizeLimit());
	controlKP.copy(global.getControlKP());
	controlCR.copy(global.getControlCR());
	controlMargin.copy(global.getControlMargin());
	controlBPR.copy(global.getControlBPR());
	collArgs.copy(global.getCollectorArgs());
	collStdErr.copy(global.getCollectorStdErr());
	controlSmooth.copy(global.getControlSmooth());
	controlAverage.copy(global.getControlAverage());

	return global;
    }

    /**
     * Reset this global tunable settings object to its unconfigured state by setting each tunable to its
     * unconfigured state also.
     */
    public void reset()
    {
	for (int i = 0; i < tunables.size(); ++i)
	    ((FieldElement)tunables.get(i)).reset();
    }

    /**
     * This method is for "cleaning up after" the element.
     */
    public void destroy()
    {
	// After this call the tunable list is null. Any later call that uses it throws
	// NullPointerException.
	super.destroy();

	if (globalPanel != null)
	    globalPanel.removeAll();
	if (configScrollPane != null)
	    configScrollPane.removeAll();
	if (configTextArea != null)
	    configTextArea.removeAll();
	if (modifyScrollPane != null)
	    modifyScrollPane.removeAll();

	// The listener is removed from the button before both references are dropped.
	if (commitButton != null)
	    commitButton.removeActionListener(commitListener);

	tunables.clear();

	title = null;
	globalPanel = null;
	configScrollPane = null;
	configTextArea = null;
	modifyScrollPane = null;

	commitButton = null;
	commitListener = null;

	tunables = null;
	collArgs = null;
	collStdErr = null;
	controlKP = null;
	controlCR = null;
	controlMargin = null;
	controlBPR = null;
	controlSmooth = null;
	controlAverage = null;
	wlmInterval = null;
	absCPUUnits = null;
	distributeExcess = null;
	statsSizeLimit = null;
	transientGroups = null;
    }
}

package com.hp.wrm.config;

import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.Filename;
import com.hp.wrm.parsers.PartitionConfigurationParser;
import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMGraphicsFactory;
import com.hp.wrm.utils.WLMTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * The lowest level class in the hierarchy that has a configuration definition
 * file.  In addition to the fields it inherits from PartitionDefinition, a
 * PartitionConfiguration object maintains a <code>filename</code> field, as well
 * as interface elements concerned with displaying and validating the
 * configuration.  In particular, the <code>validateConfig</code> method sends
 * the configuration to the remote host for checking.
 * <code>getConfig()</code> will generate the local text configuration from
 * this object's field values.
 * <p>
 * Subclasses of PartitionConfiguration must provide implementations for
 * <code>clone()</code> and <code>getRemoteValidationCommand()</code>.
 */
public abstract class PartitionConfiguration extends PartitionDefinition
	implements Cloneable, Configurable, Deployable {

	/* not in PartitionDefinition */
	private Box				upperBox;

	/* the fields */
	protected Filename		filename;			/* path of configuration file */

	private Box				deployBox;			/* only built for deployments */

	/* configuration display elements */
	protected JFrame		configFrame;		/* optional display frame */
	private JScrollPane		configScrollPane;	/* scroll pane for config */
	private JPanel			displayPanel;		/* for configuration */
	private JTextArea		configTextArea;		/* displays configuration */
	protected JButton		viewConfigButton;	/* displays the configuration */
	protected ActionListener viewConfigListener;/* "displays the configuration" */

	/* validation */
	private PartitionConfiguration	thisRef;	/* inner classes need a ref */
	private boolean			validConfig;		/* must re-validate if false */
	private ArrayList		configErrors;		/* lists configuration errors */
	private ArrayList		configWarnings;		/* lists configuration warnings */
	
	/* modification elements */
	protected JScrollPane	modifyScrollPane;	/* contains all modify components */
	protected JButton		commitButton;
	protected DefaultCommitListener	commitListener;

	/**
	 * default constructor
	 */
	public PartitionConfiguration() {
		super();
		// filename is appended after the four fields added by PartitionDefinition, so it is the
		// last row in the upper panel and the last field checked by validateConfig() and
		// commitFields().
		filename = new Filename();
		/* all configurations must have a filename */
		filename.setRequired(true);
		parFields.add(filename);

		// ViewConfigListener reads this to title the frame; destroy() clears it.
		thisRef = this;
		configErrors = new ArrayList();
		configWarnings = new ArrayList();
	}

	/**
	 * adds error text
	 * @param errorText error message describing reason for invalid configuration
	 */
	public void addError(String errorText) {
		configErrors.add(errorText);
	}

	/**
	 * gets all configuration errors found by validateConfig()
	 * @return configuration errors found by validateConfig()
	 */
	public String getErrors() {
		// Messages are joined with no separator, so each should carry its own line break. An empty
		// list gives "".
		StringBuffer error = new StringBuffer();
		
		/* concatenate all error messages */
		Iterator iter = configErrors.iterator();
		while (iter.hasNext()) {
			error.append((String)iter.next());
		}
		return error.toString();
	}

	/**
	 * indicates if validateConfig() found errors in this configuration
	 * @return true if errors were found, false otherwise
	 */
	public boolean hasErrors() {
		if (configErrors.size() <= 0)
			return false;
		return true;
	}

	/**
	 * adds warning text
	 * @param warningText warning message describing reason for invalid configuration
	 */
	public void addWarning(String warningText) {
		configWarnings.add(warningText);
	}

	/**
	 * gets all configuration warnings found by validateConfig()
	 * @return configuration warnings found by validateConfig()
	 */
	public String getWarnings() {
		StringBuffer warnings = new StringBuffer();
		
		/* concatenate all warning messages */
		Iterator iter = configWarnings.iterator();
		while (iter.hasNext()) {
			warnings.append((String)iter.next());
		}
		return warnings.toString();
	}

	/**
	 * indicates if validateConfig() found warnings in this configuration
	 * @return true if warnings were found, false otherwise
	 */
	public boolean hasWarnings() {
		if (configWarnings.size() <= 0)
			return false;
		return true;
	}

	/**
	 * gets the filename describing where this configuration's definition
	 * lives on the remote host
	 * @return the configuration filename
	 */
	public Filename getFilename() {
		return filename;
	}

	/**
	 * used by object destruction methods to tell contained objects
	 * that it's hara kiri time
	 */
	public void destroy() {
		// Each display element is built lazily, so any of them may still be null here.
		if (displayPanel != null)
			displayPanel.removeAll();
		if (configScrollPane != null)
			configScrollPane.removeAll();
		if (configTextArea != null)
			configTextArea.removeAll();
		if (upperBox != null)
			upperBox.removeAll();
		if (configFrame != null) {
			configFrame.removeAll();
			configFrame.dispose();
		}
		if (modifyScrollPane != null)
			modifyScrollPane.removeAll();
		if (deployBox != null)
			deployBox.removeAll();
		// commitButton and commitListener are created together in getConfigComponent(), so a
		// non-null button means the listener can be destroyed.
		if (commitButton != null) {
			commitButton.removeActionListener(commitListener);
			commitListener.destroy();
		}
		if (viewConfigButton != null)
			viewConfigButton.removeActionListener(viewConfigListener);
		configErrors.clear();
		configWarnings.clear();

		// After these are cleared, almost every method of this object throws NullPointerException,
		// so destroy() must be the last call made on it.
		filename = null;
		configErrors = null;
		configWarnings = null;
		configFrame = null;
		displayPanel = null;
		configScrollPane = null;
		configTextArea = null;
		deployBox = null;
		modifyScrollPane = null;
		upperBox = null;
		commitButton = null;
		commitListener = null;
		viewConfigButton = null;
		viewConfigListener = null;
		thisRef = null;
	}

	/**
	 * returns the elements required for basic configurations
	 * @return component for common partition configuration fields
	 */
	protected Component getUpperConfigComponent() {

		// Built once and cached. Fields added to parFields after the first call do not appear.
		if (upperBox != null)
			return upperBox;

		/* one row per field, aligned to the leading edge */
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.LINE_START;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0.0;

		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(gridbag);
		FieldElement field;

		/* lay out the common, configuration fields here */
		for (int i = 0; i < parFields.size(); i++) {

			field = (FieldElement)parFields.get(i);

			/* layout the label and text field horizontally in a box */
			Box box = new Box(BoxLayout.X_AXIS);
			// The 10-pixel block plus the 15-pixel strut equals the 25-pixel strut for optional
			// fields, so all labels line up.
			if (field.isRequired()) {
				box.add(WLMGraphicsFactory.createColorBlock(Color.red,
					new Dimension(10, 10)));
				box.add(Box.createHorizontalStrut(15));
			} else {
				box.add(Box.createHorizontalStrut(25));
			}

			box.add(field.getLabel());
			box.add(field.getTextField());

			gridbag.setConstraints(box, c);
			upperPanel.add(box);
		}

		/* indicate by color which fields are required
		 */
		JPanel colorLabel = new JPanel();
		colorLabel.add(WLMGraphicsFactory.createColorBlock(Color.red,
			new Dimension(10, 10)));
		colorLabel.add(new JLabel("denotes a required field"));

		/* put the fields and the color display explanation down vertically */
		upperBox = new Box(BoxLayout.Y_AXIS);
		upperBox.add(Box.createVerticalStrut(10));
		upperBox.add(upperPanel);
		upperBox.add(Box.createVerticalStrut(10));
		upperBox.add(colorLabel);
		upperBox.add(Box.createVerticalStrut(10));

		return upperBox;
	}
	
	/**
	 * returns the component that displays configuration values inside a
	 * JScrollPane, and caches the components for future use
	 * @return component This will contain the complete configuration text,
	 * as well as the scroll pane to handle screen estate
	 */
	public Component getDisplayComponent() {

		// The cached panel is reused, but its text is regenerated from getConfig() on every call.
		// The caret is moved to 0 so the view opens at the top.
		if (displayPanel != null) {
			configTextArea.setText(getConfig());
			configTextArea.setCaretPosition(0);
			return displayPanel;
		}

		/* need to create the view display component */
		configTextArea = new JTextArea(getConfig());
		configTextArea.setBackground(Color.white);
		configTextArea.setEditable(false);
		configTextArea.setMinimumSize(new Dimension(50, 50));
		configTextArea.setBorder(BorderFactory.createLineBorder(Color.white, 5));

		/* scroll pane handles disobedient long configurations */
		configScrollPane = new JScrollPane(configTextArea);
		configScrollPane.setMinimumSize(new Dimension(50, 50));
		configScrollPane.getVerticalScrollBar().setValue(0);

		displayPanel = new JPanel(new BorderLayout());
		displayPanel.add(configScrollPane);
		
		return displayPanel;
	}

	/**
	 * returns the deployment panel showing the partition fields and the
	 * configuration being deployed.
	 * @return component with the field values and the configuration text,
	 * built anew on each call.
	 */
	public Component getDeployComponent() {

		/* one row per field, aligned to the leading edge */
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.LINE_START;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0.0;

		JPanel fieldPanel = new JPanel();
		fieldPanel.setLayout(gridbag);
		FieldElement field;

		/* lay out the common, configuration fields here */
		for (int i = 0; i < parFields.size(); i++) {

			field = (FieldElement)parFields.get(i);

			/* layout the label and value horizontally in a box */
			Box box = new Box(BoxLayout.X_AXIS);
			box.add(new JLabel(field.getLabel().getText()));
			box.add(field.getValueLabel());

			gridbag.setConstraints(box, c);
			fieldPanel.add(box);
		}

		/* its own copy of the configuration text, as the frame may hold the display panel */
		JTextArea deployText = new JTextArea(getConfig());
		deployText.setEditable(false);
		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.add(new JScrollPane(deployText));

		/* put the fields and the configuration text down vertically */
		deployBox = new Box(BoxLayout.Y_AXIS);
		deployBox.add(Box.createVerticalStrut(10));
		deployBox.add(fieldPanel);
		deployBox.add(Box.createVerticalStrut(10));
		deployBox.add(new JSeparator());
		deployBox.add(Box.createVerticalStrut(10));
		deployBox.add(textPanel);

		return deployBox;
	}

	/**
	 * validates this configuration on the remote host by sending this to
	 * the methods outlined in <code>PartitionConfigurationParser</code>.
	 * An exception reveals the error, and warning, status of this
	 * configuration.
	 * @exception Exception with possible error or warning in configuration
	 */
	public void validateConfig() throws Exception {

		/* insure that all required parameters have been set */
		for (int i = 0; i < parFields.size(); i++) {
			// Stops at the first required field without a value, before the remote host is
			// contacted.
			FieldElement field = (FieldElement)parFields.get(i);
			if (field.isRequired()) {
				if (!field.isValueSet()) {
					StringBuffer error = new StringBuffer();
					error.append(field.toString());
					error.append(" is a required field.");
					throw new WLMConfigurationException(error.toString(), this);
				}
			}
		}

		/* validate the configuration on the remote host */
		PartitionConfiguration parconf =
			PartitionConfigurationParser.parseConfig(
			getHostname().getValue(),
			getCommunicationsPort().getIntegerValue(),
			getLogin().getValue(),
			getPassword().getValue(),
			getRemoteValidationCommand(),
			getConfig());

		/* if errors, raise exception and clean up */
		if (parconf.hasErrors()) {
			// This exception is built without the configuration argument used for missing required
			// fields.
			StringBuffer error = new StringBuffer();
			error.append(getHostname().getValue());
			error.append("'s configuration has errors:\n");
			error.append(parconf.getErrors());
			parconf.destroy();
			throw new WLMConfigurationException(error.toString());
		}

		/* passed basic check */
		setValid(true);

		/* if warnings, raise exception and clean up */
		if (parconf.hasWarnings()) {
			StringBuffer warning = new StringBuffer();
			warning.append(getHostname().getValue());
			warning.append("'s configuration is valid, but it has warnings:\n");
			warning.append(parconf.getWarnings());
			parconf.destroy();
			throw new WLMConfigurationException(warning.toString());
		}

		/* it worked! */
		parconf.destroy();
	}

	/**
	 * returns the remote command used to validate this config
	 * @return <code>String</code>
	 */
	protected abstract String getRemoteValidationCommand();

	/**
	 * accepts modifications to the hostname, communications port, login,
	 * password, and filename.  Subclasses call super.commitFields() before
	 * committing their own configuration fields
	 * @exception WLMConfigurationException if it receives an invalid input
	 */
	public void commitFields() throws WLMConfigurationException {

		/* remove pending, and store results to keep configuration
		 * changes to a minimum time window
		 */
		String[] accept = new String[parFields.size()];
		boolean[] change = new boolean[parFields.size()];
		FieldElement field;
		
		/* possibly validate the parameters */
		for (int i = 0; i < parFields.size(); i++) {

			change[i] = false;
			field = (FieldElement)parFields.get(i);

			/* ask the field to validate itself */
			accept[i] = field.validate(field.getTextField().getText().trim());
			// A blank result is reset in the second pass.
			if (! (accept[i].matches("\\s*"))) {
				change[i] = true;
			}
		}

		/* make accepted changes */
		for (int i = 0; i < parFields.size(); i++) {

			field = (FieldElement)parFields.get(i);
			if (change[i]) {
				field.setValue(accept[i]);
			} else {
				field.reset();
			}
		}
	}

	/**
	 * copies the common fields (hostname, communications port, login,
	 * password and filename) through each field's copy()
	 * @param config configuration object paired with this one
	 */
	protected void copy(PartitionConfiguration config) {
		// clone() calls this with the new object, so the values flow from this object into config.
		// globalArbiter is not copied here.
		hostname.copy(config.getHostname());
		comPort.copy(config.getCommunicationsPort());
		login.copy(config.getLogin());
		password.copy(config.getPassword());
		filename.copy(config.getFilename());
	}

	/**
	 * updates the configFrame if it is not null
	 */
	protected void updateConfigFrame() {

		// No-op until the view button has opened a frame. The same displayPanel is added again,
		// and its text is refreshed by getDisplayComponent().
		if (configFrame != null) {
			Container container = configFrame.getContentPane();
			container.add(getDisplayComponent());
			container.validate();
		}
	}
	
	/**
	 * invalidates this configuration object, forcing future validation.
	 * @param <code>WLMTreeNode node</code> new parent node
	 * @param <code>Object[] path</code> the path from the root to node
	 * @param <code>int index</code> the index of the inserted child
	 * @param <code>WLMTreeNode node</code> child inserted into node
	 */
	public void nodeWasInserted(WLMTreeNode node, Object[] path,
		int childIndex, WLMTreeNode child) {

		// Any change in the tree makes isValid() false until validateConfig() succeeds again.
		validConfig = false;
		updateConfigFrame();
		super.nodeWasInserted(node, path, childIndex, child);
	}

	/**
	 * invalidates this configuration object, forcing future validation.
	 * @param <code>WLMTreeNode node</code> old parent node
	 * @param <code>Object[] path</code> the path from the root to node
	 * @param <code>int index</code> the index of the removed child (into indices)
	 * @param <code>WLMTreeNode node</code> child removed from node
	 */
	public void nodeWasRemoved(WLMTreeNode node, Object[] path,
		int childIndex, WLMTreeNode child) {

		validConfig = false;
		updateConfigFrame();
		super.nodeWasRemoved(node, path, childIndex, child);
	}

	/**
	 * invalidates this configuration object, forcing future validation.
	 * @param <code>WLMTreeNode node</code> updated node
	 */
	public void nodeWasUpdated(WLMTreeNode node) {

		validConfig = false;
		updateConfigFrame();
		super.nodeWasUpdated(node);
	}

	/**
	 * sets if it knows if it is complete
	 * @param <code>boolean</code> true if partition configurations have
	 * not been modified since last validateConfig()
	 */
	public void setValid(boolean isValid) {
		validConfig = isValid;
	}

	/**
	 * indicates if it knows if it is complete
	 * @return <code>boolean</code> true if this configuration has passed
	 * validation and not been modified since
	 */
	public boolean isValid() {
		return validConfig;
	}

	public abstract Object clone();

	
	/**********************************
	INNER CLASSES:
	ViewConfigListener
	ViewConfigAdapter
	**********************************/

	/**
	 * displays a configuration
	 */
	class ViewConfigListener implements ActionListener {
		/**
		 * triggered by viewConfigButton.  This method changes or displays
		 * the configuration frame based on the presence of a configFrame
		 * @param <code>ActionEvent e</code> event that called for a configuration
		 * to be viewed.
		 */
		public void actionPerformed(ActionEvent e) {

			// Only one frame exists per configuration. A later click reloads its content and
			// brings it to the front.
			if (configFrame != null) {
				/* switch to this configuration */
				Container pane = configFrame.getContentPane();
				pane.removeAll();
				pane.add(getDisplayComponent());
				pane.validate();
				pane.repaint();
				configFrame.toFront();
			} else {
				/* create a new frame for this configuration */
				Dimension dim = new Dimension(400, 500);
				configFrame = new JFrame(thisRef.toString());
				configFrame.setSize(dim);
				configFrame.getContentPane().add(getDisplayComponent());

				/* display this window in the center of the screen */
				Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
				// Centres the 400x500 frame. On a 1280x1024 screen, x = 640 - 200 = 440 and y =
				// 512 - 250 = 262.
				int x = (int)(screenDim.getWidth() / 2.0 - dim.getWidth() / 2.0);
				int y = (int)(screenDim.getHeight() / 2.0 - dim.getHeight() / 2.0);
				configFrame.setLocation(x, y);

				configFrame.addWindowListener(new ViewConfigAdapter());
				configFrame.setVisible(true);
			}
		}
	}

	/**
	 * kills configFrame after it has been closed
	 */
	class ViewConfigAdapter extends WindowAdapter {

		/**
		 * sets the configFrame to null after it is closed
		 * @param <code>WindowEvent e</code> event causing the configFrame to be
		 * closed
		 */
		public void windowClosing(WindowEvent e) {
			// The check stops a closing frame from clearing a newer one. The closed frame is
			// disposed, and dropping the reference makes the next click build a fresh frame.
			if (e.getWindow() == configFrame)
				configFrame = null;
			e.getWindow().dispose();
			super.windowClosing(e);
		}
	}
}

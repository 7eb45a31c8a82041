package com.hp.wrm.config;

import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMTreeNode;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * The WLM configuration of one host.  Its parts are the global settings,
 * the prm block, the service-level objectives, the metric tunables and the
 * global tunables.  A part is a child in the tree while its box is ticked;
 * the getters return every part, attached or not.
 */
public class WLMConfiguration extends PartitionConfiguration {

	private GlobalSettings			globalSettings;
	private PRMConfig				prm;
	private ServiceLevelAssortment	serviceLevels;
	private MetricAssortment		metrics;
	private GlobalTuneConfig		globalTunable;

	private ArrayList				nodes;		/* the parts, in their fixed order */
	private ItemListener			checkBoxListener;

	/**
	 * default constructor; no part is attached yet
	 */
	public WLMConfiguration() {
		super();

		globalSettings = new GlobalSettings();
		prm = new PRMConfig();
		serviceLevels = new ServiceLevelAssortment();
		metrics = new MetricAssortment();
		globalTunable = new GlobalTuneConfig();

		// This order fixes the tree children, the checkbox rows, the order of the parts in
		// getConfig and the validation order.
		nodes = new ArrayList();
		nodes.add(globalSettings);
		nodes.add(prm);
		nodes.add(serviceLevels);
		nodes.add(metrics);
		nodes.add(globalTunable);
	}

	/**
	 * returns the hostname, which the monitor also uses as this host's key
	 * @return the hostname value
	 */
	public String toString() {
		return hostname.getValue();
	}

	/**
	 * returns the global settings, attached or not
	 * @return the global settings
	 */
	public GlobalSettings getGlobalSettings() {
		return globalSettings;
	}

	/**
	 * returns the prm block, attached or not
	 * @return the prm block
	 */
	public PRMConfig getPRMConfig() {
		return prm;
	}

	/**
	 * returns the service-level objectives, attached or not
	 * @return the service-level objectives
	 */
	public ServiceLevelAssortment getServiceLevels() {
		return serviceLevels;
	}

	/**
	 * returns the metrics, attached or not
	 * @return the metrics
	 */
	public MetricAssortment getMetrics() {
		return metrics;
	}

	/**
	 * returns the global tunables, attached or not
	 * @return the global tunables
	 */
	public GlobalTuneConfig getGlobalTunable() {
		return globalTunable;
	}

	/**
	 * attaches a part at its place in the fixed order
	 * @param node the part to attach
	 */
	public void add(WLMTreeNode node) {
		// The index counts the parts before this one in the fixed order that are attached.
		int addindex = 0;
		for (int i = 0; i < nodes.size() && nodes.get(i) != node; i++) {
			if (((WLMTreeNode)nodes.get(i)).getParent() == this)
				addindex++;
		}
		insert(node, addindex);
	}

	/**
	 * empties a part, unticks its box and detaches it
	 * @param node the part to remove
	 */
	public void remove(WLMTreeNode node) {
		if (node instanceof Assortment)
			((Assortment)node).removeAll();
		else if (node instanceof PRMConfig)
			((PRMConfig)node).reset();
		else if (node instanceof GlobalSettings)
			((GlobalSettings)node).reset();
		else if (node instanceof GlobalTuneConfig)
			((GlobalTuneConfig)node).reset();

		// The listener is detached while the box is unticked from code.
		if (checkBoxListener != null) {
			JCheckBox checkbox = node.getCheckBox();
			checkbox.removeItemListener(checkBoxListener);
			checkbox.setSelected(false);
			checkbox.addItemListener(checkBoxListener);
		}

		super.remove(node);
	}

	/**
	 * returns the number of data series the monitor keeps for this host
	 * @return six host series plus those of the groups, SLOs and metrics
	 */
	public int getDataSeriesCount() {
		// The six host series are cpu count, cpu used, entitlement, usage, mincpu and maxcpu.
		return 6 + prm.getWorkloadGroups().getDataSeriesCount() +
			serviceLevels.getDataSeriesCount() + metrics.getDataSeriesCount();
	}

	/**
	 * generates the configuration text: the text of each configured part,
	 * in the fixed order, joined with blank lines
	 * @return the configuration text, "" when nothing is configured
	 */
	public String getConfig() {
		StringBuffer config = new StringBuffer();

		for (int i = 0; i < nodes.size(); i++) {
			Configurable part = (Configurable)nodes.get(i);
			if (!part.isConfigured())
				continue;
			String text = part.getConfig();
			if (text.length() == 0)
				continue;
			if (config.length() > 0)
				config.append("\n\n");
			config.append(text);
		}
		return config.toString();
	}

	/**
	 * checks each configured part, then the required fields and the
	 * configuration on the remote host
	 * @exception Exception with the first error found
	 */
	public void validateConfig() throws Exception {
		for (int i = 0; i < nodes.size(); i++) {
			Configurable part = (Configurable)nodes.get(i);
			if (part.isConfigured())
				part.validateConfig();
		}
		super.validateConfig();
	}

	/**
	 * commits the host fields and reports the change
	 * @exception WLMConfigurationException if a value is rejected
	 */
	public void commitFields() throws WLMConfigurationException {
		super.commitFields();
		nodeWasUpdated(this);
	}

	/**
	 * returns the remote command used to validate this config
	 * @return <code>String</code> "WLMCONF_CHECK"
	 */
	protected String getRemoteValidationCommand() {
		return new String("WLMCONF_CHECK");
	}

	/**
	 * returns the configuration component: the host fields, a box for each
	 * part, the commit button and the view-configuration button
	 * @return scroll pane holding the component, built once
	 */
	public Component getConfigComponent() {

		if (modifyScrollPane != null)
			return modifyScrollPane;

		checkBoxListener = new CheckBoxListener();

		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new GridLayout(nodes.size(), 3, 10, 10));

		for (int i = 0; i < nodes.size(); i++) {
			WLMTreeNode node = (WLMTreeNode)nodes.get(i);

			// A configured part is attached, so its ticked box and the tree agree. The box is
			// set before the listener is attached.
			if (node.isConfigured() && node.getParent() != this)
				add(node);
			if (node.getParent() == this)
				node.getCheckBox().setSelected(true);
			node.getCheckBox().addItemListener(checkBoxListener);

			checkBoxPanel.add(Box.createHorizontalStrut(30));
			checkBoxPanel.add(new JLabel(node.toString()));
			checkBoxPanel.add(node.getCheckBox());
		}

		Box checkBoxFrame = new Box(BoxLayout.X_AXIS);
		checkBoxFrame.add(new JLabel("Select the boxes for the configuration elements:"));

		commitListener = new DefaultCommitListener(this);
		commitButton = new JButton("Commit changes");
		commitButton.addActionListener(commitListener);

		viewConfigListener = new ViewConfigListener();
		viewConfigButton = new JButton("View configuration");
		viewConfigButton.addActionListener(viewConfigListener);

		Box buttonBox = new Box(BoxLayout.X_AXIS);
		buttonBox.add(commitButton);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(viewConfigButton);

		Box fullBox = new Box(BoxLayout.Y_AXIS);
		fullBox.add(getUpperConfigComponent());
		fullBox.add(new JSeparator());
		fullBox.add(Box.createVerticalStrut(10));
		fullBox.add(checkBoxFrame);
		fullBox.add(Box.createVerticalStrut(10));
		fullBox.add(checkBoxPanel);
		fullBox.add(Box.createVerticalStrut(10));
		fullBox.add(new JSeparator());
		fullBox.add(Box.createVerticalStrut(10));
		fullBox.add(buttonBox);
		fullBox.add(Box.createVerticalStrut(10));

		modifyScrollPane = new JScrollPane(fullBox);
		return modifyScrollPane;
	}

	/**
	 * returns a deep copy: the host fields and every part, attached as in
	 * this configuration.  Errors, warnings and the valid flag are not copied.
	 * @return the copy
	 */
	public Object clone() {
		WLMConfiguration clone = new WLMConfiguration();
		copy(clone);
		globalSettings.copy(clone.getGlobalSettings());
		prm.copy(clone.getPRMConfig());
		serviceLevels.copy(clone.getServiceLevels());
		metrics.copy(clone.getMetrics());
		globalTunable.copy(clone.getGlobalTunable());

		for (int i = 0; i < nodes.size(); i++) {
			WLMTreeNode node = (WLMTreeNode)nodes.get(i);
			if (node.getParent() == this || node.isConfigured())
				clone.add((WLMTreeNode)clone.nodes.get(i));
		}
		return clone;
	}

	/**
	 * destroys every part, then this configuration; the parts stay attached
	 */
	public void destroy() {
		for (int i = 0; i < nodes.size(); i++) {
			WLMTreeNode node = (WLMTreeNode)nodes.get(i);
			if (checkBoxListener != null)
				node.getCheckBox().removeItemListener(checkBoxListener);
			node.destroy();
		}
		nodes.clear();
		nodes = null;
		globalSettings = null;
		prm = null;
		serviceLevels = null;
		metrics = null;
		globalTunable = null;
		checkBoxListener = null;
		super.destroy();
	}

	/**
	 * attaches the part whose box was ticked, or removes the part whose box
	 * was unticked, asking first if it is configured
	 */
	class CheckBoxListener implements ItemListener {
		/**
		 * adds or removes the part whose box changed
		 * @param event the change of a part's box
		 */
		public void itemStateChanged(ItemEvent event) {
			WLMTreeNode node = null;

			for (int i = 0; i < nodes.size(); i++) {
				if (event.getItemSelectable() == ((WLMTreeNode)nodes.get(i)).getCheckBox()) {
					node = (WLMTreeNode)nodes.get(i);
					break;
				}
			}
			if (node == null)
				return;

			if (node.getParent() == WLMConfiguration.this) {
				if (node.isConfigured()) {
					String message = "The " + node.getMessageText() +
						" element has been configured.  Are " +
						"you sure you want to remove it?";

					if (JOptionPane.showConfirmDialog(modifyScrollPane, message,
						"Remove element", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
						JCheckBox checkbox = node.getCheckBox();
						checkbox.removeItemListener(checkBoxListener);
						checkbox.setSelected(true);
						checkbox.addItemListener(checkBoxListener);
						return;
					}
				}
				remove(node);
			} else {
				add(node);
			}
		}
	}
}

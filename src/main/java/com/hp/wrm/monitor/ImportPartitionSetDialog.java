package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.config.WorkloadGroupAssortment;
import com.hp.wrm.config.WorkloadGroupConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
  * Dialog to handle the importing of PartitionSets.
  *
  *
  */
public class ImportPartitionSetDialog extends JDialog {

	private PartitionSetConfiguration parSetConfig;
	private Box mainBox;
	private JList parSetList;
	private JPanel buttonPanel;
	/**
	 * One listener serves both the Cancel button and the window close icon.
	 */
	private CloseCancelListener listener = new CloseCancelListener();

	/**
	  * Creates a new dialog to import a partition set
	  *
	  * @param parent Parent frame
	  * @param parSetListModel Server model, the list being displayed in the resource view
	  */
	public ImportPartitionSetDialog(Frame parent, DefaultListModel parSetListModel) {

		// The dialog is modal, so show() blocks until dispose(), and getPartitionSet can be read
		// right after it returns.
		super(parent, "Import partition set", true);
		JLabel label;
		int height = 250;
		int width = 250;

		label = new JLabel("Select a partition set to modify.", SwingConstants.CENTER);
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		p1.add(label);

		parSetList = new JList(parSetListModel);
		parSetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		Box b1 = new Box(BoxLayout.Y_AXIS);
		b1.add(Box.createVerticalStrut(10));
		b1.add(p1);
		b1.add(Box.createVerticalStrut(10));
		b1.add(new JSeparator(SwingConstants.HORIZONTAL));
		b1.add(Box.createVerticalStrut(10));

		JPanel p2 = new JPanel(new BorderLayout());
		p2.add(b1, BorderLayout.NORTH);
		p2.add(new JScrollPane(parSetList), BorderLayout.CENTER);

		mainBox = new Box(BoxLayout.Y_AXIS);
		mainBox.add(p2);
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(new JSeparator());
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(getButtonComponent());

		setSize(new Dimension(width,height));
		setResizable(false);
		getContentPane().add(mainBox);

		// listener to handle dialog closures
		addWindowListener(listener);

		setLocationRelativeTo(parent);
	}

	/**
	  * Creates the button panel
	  *
	  * @return Button panel
	  */
	private Component getButtonComponent() {
		if (buttonPanel != null) {
			return buttonPanel;
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(new OKButtonListener());

		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(listener);

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 25, 0));
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		return buttonPanel;
	}

	/**
	  * Gets the PartitionSet that was selected, null if canceled was pressed
	  *
	  * @return The selected partition set
	  */
	public PartitionSetConfiguration getPartitionSet() {
		PartitionSetConfiguration parSet = null;
		if (parSetConfig != null) {
			// This is one-shot: the held configuration is destroyed and cleared, so a second call
			// returns null until OK is pressed again.
			parSet = (PartitionSetConfiguration)parSetConfig.clone();
			parSetConfig.destroy();
			parSetConfig = null;
		}
		return parSet;
	}

	/**
	  * Clears the selections before showing the dialog
	  */
	public void show() {
		// The selection is cleared so that a reused dialog does not open with the previous choice
		// selected.
		parSetList.clearSelection();
		super.show();
	}

	/**
	  * Actions to perform when the user elects to select a partition
	  */
	class OKButtonListener implements ActionListener {

		/**
		  * Handle the button press.  Set up the data and then close the dialog.
		  *
		  * @param event The event that invoked this call.
		  */
		public void actionPerformed(ActionEvent event) {

			// Reset first, so that OK with nothing selected leaves getPartitionSet returning null,
			// the same as Cancel.
			parSetConfig = null;
			if (!parSetList.isSelectionEmpty()) {
				// The list model must hold PartitionSetMonitor entries, or this cast fails.
				PartitionSetMonitor monitor = (PartitionSetMonitor)parSetList.getSelectedValue();
				parSetConfig = (PartitionSetConfiguration)monitor.getPartitionSet().clone();

				// get rid of the _IDLE_ group
				Enumeration parIt = parSetConfig.getPartitions();
				while (parIt.hasMoreElements()) {
					WorkloadGroupAssortment groups =
						((WLMConfiguration)parIt.nextElement()).getPRMConfig().getWorkloadGroups();

					// only need to process configured PRM systems
					if (groups.isConfigured()) {
						WorkloadGroupConfig idle = groups.getGroup("_IDLE_");
						if (idle != null) {
							groups.remove(idle);
						}
					}
				}
			}
			dispose();
		}
	}

	/**
	  * Performs cleanup on the dialog in the event the user cancels the operation of closes the dialog
	  */
	class CloseCancelListener extends WindowAdapter implements ActionListener {

		/**
		  * Deal with the cancel button
		  *
		  * @param e Event that caused the call
		  */
		public void actionPerformed(ActionEvent e) {
			windowClosedOrCanceled();
		}

		/**
		  * Deals with the user closing the dialog from the upper right icons
		  *
		  * @param e Event that caused the call
		  */
		public void windowClosing(WindowEvent e) {
			windowClosedOrCanceled();
		}

		/**
		  * Both events basically do the same thing
		  */
		private void windowClosedOrCanceled() {
			// Cancelling discards any earlier OK choice, so getPartitionSet returns null.
			parSetConfig = null;
			dispose();
		}
	}
}

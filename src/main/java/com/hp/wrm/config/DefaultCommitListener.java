package com.hp.wrm.config;

import com.hp.wrm.utils.WLMConfigurationException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The listener of a "Commit changes" button: it commits the fields of its
 * configurable and shows a rejected value's message in an error dialog.
 */
public class DefaultCommitListener implements ActionListener {

	private Configurable configurable;	/* whose fields are committed */

	/**
	 * constructor
	 * @param configurable the part whose fields the button commits
	 */
	public DefaultCommitListener(Configurable configurable) {
		this.configurable = configurable;
	}

	/**
	 * commits the fields of the configurable
	 * @param e the button press
	 */
	public void actionPerformed(ActionEvent e) {
		if (configurable == null)
			return;
		try {
			configurable.commitFields();
		} catch (WLMConfigurationException wce) {
			Component parent = null;
			if (e.getSource() instanceof Component)
				parent = (Component)e.getSource();
			JOptionPane.showMessageDialog(parent, wce.getMessage(),
				"Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * drops the reference to the configurable
	 */
	public void destroy() {
		configurable = null;
	}
}

/*
 * Collects user entries, writes them as one users statement, shows them read-only in a text panel,
 * and adds new entries with generated names.
 */
package com.hp.wrm.config;

import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UserAssortment extends Assortment {

	private JTextArea configTextArea;
	private JPanel displayPanel;
	/**
	 * Supplies the default names user_1, user_2 and so on; it only increases, so a name is not
	 * reused after its user is removed.
	 */
	private int userCounter = 1;


	public String toString() {
		return new String("Users");
	}

	public String getConfig() {
		
		// Entries are joined by a comma and an indented new line, for example "\tusers = a :
		// g,\n\t\tb : h;"; with no elements the result is "\tusers = ;".
		StringBuffer buffer = new StringBuffer("\tusers = ");
		Enumeration elements = getElements();
		Object element = null;
		
		while(elements.hasMoreElements()) {
			element = elements.nextElement();
			if(element instanceof UserConfig) {
				buffer.append(((UserConfig)element).getConfig());
			}		
			if(elements.hasMoreElements()) {
				buffer.append(",\n\t\t");
			}

		}
		
		buffer.append(";");
		
		return buffer.toString();
	}

	public Component getDisplayComponent() {
		
		Enumeration elements = getElements();
		Object element = null;
		StringBuffer buffer = new StringBuffer();
		
		while(elements.hasMoreElements()) {
			element = elements.nextElement();
			
			if(element instanceof UserConfig) {
				// Each entry is preceded by a newline, so the displayed text starts with an empty
				// line.
				buffer.append("\n");
				buffer.append(((UserConfig)element).getConfig());
			}		
		}
		
		// After the first call the panel is reused and only its text is replaced, so the panel
		// shows the current entries.
		if(displayPanel != null) {
			configTextArea.setText(buffer.toString());
			return displayPanel;
		}
		
		JLabel label = new JLabel("  username: pri_group [alt_group1 alt_group2 ...]");
		configTextArea = new JTextArea(buffer.toString());
		configTextArea.setBackground(Color.white);
		configTextArea.setEditable(false);
		configTextArea.setBorder(BorderFactory.createLineBorder(Color.white, 5));
		JScrollPane pane = new JScrollPane(configTextArea);

		displayPanel = new JPanel(new BorderLayout());
		displayPanel.add(label, BorderLayout.NORTH);
		displayPanel.add(pane, BorderLayout.CENTER);
		
		return displayPanel;
	}

	protected String getAddButtonText() {
		return new String("Add user");
	}

	protected String getRemoveButtonText() {
		return new String("Remove user");
	}

	public String getMessageText() {
		return new String("users");
	}

	protected String getOpeningConfigText() {
		
		return new String("Add a new user or modify/remove an existing one.");
	}

	protected ActionListener getAddButtonListener() {

		return new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				UserConfig userConfig = new UserConfig();

				try {
					// The post-increment names the first new user user_1 and leaves the counter at
					// 2.
					userConfig.getUsername().setValue("user_" + userCounter++);
				} catch (WLMConfigurationException e) {
					String errorMessage = new String("Error: Could not create a new user.");
					
					JOptionPane.showMessageDialog(
						getConfigComponent(),
						errorMessage,
						"Error",
						JOptionPane.ERROR_MESSAGE);
						
					WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, e);
				}
				// The element is added to this assortment and then selected in the list, whether
				// or not setting its name succeeded.
				UserAssortment.this.add(userConfig);
				configurableList.setSelectedValue(userConfig, true);

			}
		};
	}
}

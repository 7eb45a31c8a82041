package com.hp.wrm.monitor;

import com.hp.wrm.utils.WLMException;
import com.hp.wrm.utils.WLMGraphicsFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**********************************************************************
 * The base of the dialogs in which the user enters the hosts of a 
 * partition set: the entry fields, the table of hosts and the button
 * rows. Subclasses lay out their own panel from the components built
 * here and supply the OK, help and close behaviour.
 **********************************************************************/
public abstract class CommonPartitionSetDialog extends JDialog
{
	/** The port used when a row leaves it blank. */
	public static final String DEFAULT_PORT = "9692";

	protected DefaultTableModel parSetModel;	// the hosts entered so far
	protected JTable parSetTable;				// shows parSetModel
	protected JTextField hostnameField;
	protected JTextField portField;
	protected JTextField loginField;
	protected JPasswordField passwordField;
	protected JCheckBox globalArbiterCheckBox;	// whether the host is the primary host
	protected OnlineHelpUtility helper;
	protected CommonPartitionSetDialog thisRef;
	protected Frame dialogOwner;

	/*******************************************************************
	 * Constructor. Creates the entry fields and a host table with the
	 * columns Hostname, Port, Login and Password.
	 * 
	 * @param title the title of the dialog
	 * @param owner the frame that owns the dialog
	 * @param help the help utility
	 ******************************************************************/
	public CommonPartitionSetDialog(String title, Frame owner, OnlineHelpUtility help)
	{
		super(owner, title, true);
		dialogOwner = owner;
		helper = help;
		thisRef = this;
		hostnameField = new JTextField(10);
		portField = new JTextField(5);
		loginField = new JTextField(10);
		passwordField = new JPasswordField(10);
		globalArbiterCheckBox = new JCheckBox();
		parSetModel = new DefaultTableModel();
		parSetModel.addColumn("Hostname");
		parSetModel.addColumn("Port");
		parSetModel.addColumn("Login");
		parSetModel.addColumn("Password");
		parSetTable = new JTable(parSetModel);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	} // END(constructor)

	/*******************************************************************
	 * @return the listener of the OK button
	 ******************************************************************/
	protected abstract ActionListener getOKButtonListener();

	/*******************************************************************
	 * @return the listener of the Help button
	 ******************************************************************/
	protected abstract ActionListener getHelpButtonListener();

	/*******************************************************************
	 * Called when the Cancel button is pressed or the dialog is closed.
	 ******************************************************************/
	protected abstract void windowClosedOrCanceled();

	/*******************************************************************
	 * @return the labelled entry fields; Hostname, Login and Password
	 * are marked as required
	 ******************************************************************/
	protected Component getFieldComponent()
	{
		JPanel panel = new JPanel(new GridLayout(2, 4, 5, 5));
		panel.add(getLabel("Hostname", true));
		panel.add(hostnameField);
		panel.add(getLabel("Port", false));
		panel.add(portField);
		panel.add(getLabel("Login", true));
		panel.add(loginField);
		panel.add(getLabel("Password", true));
		panel.add(passwordField);
		return panel;
	} // END(getFieldComponent)

	/*******************************************************************
	 * @return the "Primary host" label with its check box
	 ******************************************************************/
	protected Component getGlobalArbiterComponent()
	{
		Box box = new Box(BoxLayout.X_AXIS);
		box.add(new JLabel("Primary host", JLabel.LEFT));
		box.add(globalArbiterCheckBox);
		return box;
	} // END(getGlobalArbiterComponent)

	/*******************************************************************
	 * @return the note that explains the required-field marker
	 ******************************************************************/
	protected Component getRequiredComponent()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		panel.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(10, 10)));
		panel.add(new JLabel("denotes a required field"));
		return panel;
	} // END(getRequiredComponent)

	/*******************************************************************
	 * @return the Add button, which puts the fields in a new row of the
	 * table, and the Clear button, which empties the fields
	 ******************************************************************/
	protected Component getFieldButtonComponent()
	{
		JButton addButton = new JButton("Add");
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				String hostname = hostnameField.getText().trim();
				String login = loginField.getText().trim();
				String password = new String(passwordField.getPassword());
				if (hostname.length() == 0 || login.length() == 0 || password.length() == 0)
				{
					JOptionPane.showMessageDialog(thisRef, "The hostname, login and password are required fields.",
							getTitle(), JOptionPane.ERROR_MESSAGE);
					return;
				}
				String port = portField.getText().trim();
				ArrayList row = new ArrayList();
				row.add(hostname);
				row.add(port.length() == 0 ? DEFAULT_PORT : port);
				row.add(login);
				row.add(password);
				if (parSetModel.getColumnCount() > 4)
					row.add(Boolean.valueOf(globalArbiterCheckBox.isSelected()));
				parSetModel.addRow(row.toArray());
				clearFields();
			} // END(method)
		}); // END(anonymous class)
		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				clearFields();
			} // END(method)
		}); // END(anonymous class)
		return getButtonPanel(addButton, clearButton, null);
	} // END(getFieldButtonComponent)

	/*******************************************************************
	 * @return the Remove button, which removes the selected row
	 ******************************************************************/
	protected Component getTableButtonComponent()
	{
		JButton removeButton = new JButton("Remove");
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				int row = parSetTable.getSelectedRow();
				if (row >= 0)
				{
					if (parSetTable.isEditing())
						parSetTable.getCellEditor().cancelCellEditing();
					parSetModel.removeRow(row);
				}
			} // END(method)
		}); // END(anonymous class)
		return getButtonPanel(removeButton, null, null);
	} // END(getTableButtonComponent)

	/*******************************************************************
	 * @return the OK, Cancel and Help buttons
	 ******************************************************************/
	protected Component getMainButtonComponent()
	{
		JButton okButton = new JButton("OK");
		okButton.addActionListener(getOKButtonListener());
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				windowClosedOrCanceled();
			} // END(method)
		}); // END(anonymous class)
		JButton helpButton = new JButton("Help");
		helpButton.addActionListener(getHelpButtonListener());
		return getButtonPanel(okButton, cancelButton, helpButton);
	} // END(getMainButtonComponent)

	/*******************************************************************
	 * @return a listener that treats closing the window as Cancel
	 ******************************************************************/
	protected WindowListener getWindowButtonListener()
	{
		return new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				windowClosedOrCanceled();
			} // END(method)
		}; // END(anonymous class)
	} // END(getWindowButtonListener)

	/*******************************************************************
	 * Reads the rows of the table, in table order. Each row is a list
	 * of the hostname, the port (the default port when blank), the
	 * login, the password and, when the table has the column, whether
	 * the host is the primary host (a Boolean).
	 * 
	 * @return one list for each row of the table
	 * @throws WLMException when the table is empty, or a row lacks a
	 * hostname, login or password, or has a port that is not a number
	 ******************************************************************/
	protected ArrayList[] validateTableData() throws WLMException
	{
		if (parSetTable.isEditing())
			parSetTable.getCellEditor().stopCellEditing();
		int rows = parSetModel.getRowCount();
		if (rows == 0)
			throw new WLMException("Enter at least one host, and press Add to put it in the table.");
		ArrayList[] data = new ArrayList[rows];
		for (int i = 0; i < rows; i++)
		{
			data[i] = new ArrayList();
			for (int j = 0; j < 4; j++)
			{
				Object value = parSetModel.getValueAt(i, j);
				String text = (value == null) ? "" : value.toString().trim();
				if (text.length() == 0 && j != 1)
					throw new WLMException("The host in row " + (i + 1) + " needs a hostname, a login and a password.");
				data[i].add(j == 1 && text.length() == 0 ? DEFAULT_PORT : text);
			}
			try
			{
				Integer.parseInt(data[i].get(1).toString());
			}
			catch (NumberFormatException e)
			{
				throw new WLMException("The port of the host in row " + (i + 1) + " is not a number.");
			}
			Object primary = (parSetModel.getColumnCount() > 4) ? parSetModel.getValueAt(i, 4) : null;
			data[i].add(Boolean.valueOf(String.valueOf(primary)));
		}
		return data;
	} // END(validateTableData)

	// empties the entry fields
	private void clearFields()
	{
		hostnameField.setText(null);
		portField.setText(null);
		loginField.setText(null);
		passwordField.setText(null);
		globalArbiterCheckBox.setSelected(false);
	} // END(clearFields)

	// a label, marked as required when asked
	private Component getLabel(String text, boolean required)
	{
		Box box = new Box(BoxLayout.X_AXIS);
		if (required)
			box.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(10, 10)));
		box.add(Box.createHorizontalStrut(required ? 5 : 15));
		box.add(new JLabel(text));
		return box;
	} // END(getLabel)

	// a centred row of up to three buttons
	private Component getButtonPanel(JButton first, JButton second, JButton third)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		panel.add(first);
		if (second != null)
			panel.add(second);
		if (third != null)
			panel.add(third);
		return panel;
	} // END(getButtonPanel)

} // END(CommonPartitionSetDialog)

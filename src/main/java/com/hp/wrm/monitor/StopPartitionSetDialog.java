package com.hp.wrm.monitor;

import com.hp.wrm.utils.WLMException;
import com.hp.wrm.utils.WLMRemoteCommand;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**********************************************************************
 * A class for a dialog box containing all of the required input 
 * fields associated with stopping a partition set.
 **********************************************************************/
public class StopPartitionSetDialog extends CommonPartitionSetDialog
{
	private Box mainBox;		// the main container for all of the widgets

	/*******************************************************************
	 * Constructor.
	 * Populate the window with all of the required widgets for the 
	 * required functionality.
	 ******************************************************************/
	public StopPartitionSetDialog(Frame parent, OnlineHelpUtility help)
	{
		// The superclass supplies parSetModel, parSetTable, the entry fields, the button panels
		// and helper/thisRef/dialogOwner used below.
		super("Stop configuration", parent, help);
		int unitHeight = 20;
		// The dialog is fixed at 400 x 422 and not resizable, so every strut and component added
		// to mainBox must fit inside this height.
		int dialogHeight = 422;
		int dialogWidth = 400;
		
		// instructions label
		JLabel parLabel = new JLabel("Enter all the systems that are in a partition set.",
									 JLabel.CENTER);
		JPanel parPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0 ));
		parPanel.add(parLabel);
		
		// table of the systems in the partition set
		parSetModel = new DefaultTableModel();
		// Column order is a contract: the OK listener reads each row by index as 0 hostname, 1
		// port, 2 login, 3 password, 4 primary.
		parSetModel.addColumn("Hostname");
		parSetModel.addColumn("Port");
		parSetModel.addColumn("Login");
		parSetModel.addColumn("Password");
		parSetModel.addColumn("Primary host");
		parSetTable = new JTable(parSetModel);
		parSetTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Viewport is 380 x 50 (400 - 20 wide, 2 * 20 + 10 high), about two rows; more hosts
		// scroll.
		parSetTable.setPreferredScrollableViewportSize(new Dimension(dialogWidth - 20, unitHeight * 2 + 10));
		parSetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		parSetTable.setShowVerticalLines(false);
		parSetModel.addTableModelListener(parSetTable);
		
		// define a cell renderer for the password
		TableColumn column = parSetTable.getColumn("Password");
		column.setCellRenderer(
			  new TableCellRenderer()
			  {
				  public Component getTableCellRendererComponent(JTable table,
			                   Object value,
				               boolean isSelected,
				               boolean hasFocus,
				               int row,
				               int column)
				  {
					  // A fresh JPasswordField per paint keeps the stored password masked in the
					  // grid; a null cell shows empty.
					  JPasswordField comp = new JPasswordField();
					  if (value != null)
						  comp.setText(value.toString());
					  return comp;
				  }
			  });
		// The editor is also a password field so typing is masked; the cell keeps the field's text
		// as a String.
		column.setCellEditor(
			  new DefaultCellEditor(
			     new JPasswordField()));
		
		// add a cell renderer for the primary host
		column = parSetTable.getColumn("Primary host");
		column.setCellRenderer(
				  new TableCellRenderer()
				  {
					  public Component getTableCellRendererComponent(JTable table,
				                   Object value,
					               boolean isSelected,
					               boolean hasFocus,
					               int row,
					               int column)
					  {
						  // The box is ticked only when the cell's text is exactly "true"; null or
						  // anything else shows unticked.
						  JCheckBox comp = new JCheckBox();
						  if (value != null)
						  {
							  if (value.toString().equals("true"))
								  comp.setSelected(true);
						  }
						  return comp;
					  }
				  });
			column.setCellEditor(
				  new DefaultCellEditor(
				     new JCheckBox()));
		
		// add the widgets to the main container
		mainBox = new Box(BoxLayout.Y_AXIS);
		// Top to bottom: instructions, entry fields, global arbiter, required note, field buttons,
		// host table, table buttons, main buttons.
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(parPanel);
		
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(new JSeparator());
		mainBox.add(Box.createVerticalStrut(10));
		
		mainBox.add(getFieldComponent());
		
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(getGlobalArbiterComponent());
		
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(getRequiredComponent());
		
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(getFieldButtonComponent());
		
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(new JSeparator());
		mainBox.add(Box.createVerticalStrut(10));
		
		mainBox.add(new JScrollPane(parSetTable));
		
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(getTableButtonComponent());
		
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(new JSeparator());
		mainBox.add(Box.createVerticalStrut(10));
		
		mainBox.add(getMainButtonComponent());
		
		// tweak the appearance of the dialog box
		this.setSize(new Dimension(dialogWidth, dialogHeight));
		this.setResizable(false);
		this.getContentPane().add(mainBox);
		// The listener routes the window's close box to the superclass handling that ends in
		// windowClosedOrCanceled.
		this.addWindowListener(getWindowButtonListener());
		this.setLocationRelativeTo(parent);
		
	}
	
	/*******************************************************************
	 * Return a listener object for the help button, which will display
	 * the associated help page.
	 * 
	 * @return ActionListener
	 ******************************************************************/
	protected ActionListener getHelpButtonListener()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// "DeployStop" is the help topic key for this dialog.
				helper.displayHelp("DeployStop", thisRef);
			} // END(method)
		}; // END(anonymous class)
	} // END(getHelpButtonListener)
	
	/*******************************************************************
	 * Called when the cancel button is pressed or the dialog is closed;
	 * disposes of the dialog.
	 ******************************************************************/
	protected void windowClosedOrCanceled()
	{
		dispose();
	} // END(windowClosedOrCanceled)
	
	/*******************************************************************
	 * Constructs the script parameters to issue the appropriate 
	 * command to stop the configuration on the WLM server at the 
	 * specified host, and checks the output for errors.
	 * 
	 * @param server the host running the secure WLM service
	 * @param port the port the secure web server is running on
	 * @param login the username to login to WLM with
	 * @param password the password for the username to login to WLM with
	 * @param primary whether or not the server is a primary host
	 * 
	 * @throws WLMException
	 ******************************************************************/
	private void submitKillCommand(String server, int port, String login, String password, boolean primary)
	throws WLMException
	{
	    final String PAR_RUN_CMD = "PAR_RUN";
	    final String WLM_RUN_CMD = "WLM_RUN";
	    
	    String command;
	    // Primary hosts get PAR_RUN, all others WLM_RUN; both are sent with "-k".
	    if (primary)
	    	command = PAR_RUN_CMD;
	    else
	    	command = WLM_RUN_CMD;
		WLMRemoteCommand cmd = new WLMRemoteCommand(server, port, login, password, command, "-k");
		
		// read through the input to see if an error occurred
	    String line = null;
	    BufferedReader in = cmd.getBufferedReader();
	    boolean error = false;
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("An error occurred when the stop command was issued:\n");
	    buffer.append("\n");
	    try
	    {
		    // Any output at all counts as failure; only a command that prints nothing is treated
		    // as success.
		    while ((line = in.readLine()) != null)
		    {
		    	error = true;
		    	buffer.append(line);
		    	buffer.append("\n");
		    }
		    if (error)
			{
				// This is not an IOException, so it leaves with the collected output intact;
				// finally still runs.
				throw new WLMException(buffer.toString());
			}
	    }
	    catch (IOException e)
	    {
	    	// A read failure discards any output gathered so far and reports only a generic
	    	// message.
	    	buffer.delete(0, buffer.length());
			buffer.append("An error occurred while issuing the stop command.");
			throw new WLMException(buffer.toString());
	    }
	    finally
	    {
	    	// Runs on success, on reported output and on read failure, so the remote command is
	    	// always released.
	    	cmd.destroy();
	    }
	} // END(submitKillCommand)
	
	/*******************************************************************
	 * Return a listener object for the OK button, which will send off
	 * the kill command to the appropriate servers, and let the user 
	 * know whether or not the commands were issued correctly.
	 * 
	 * @return ActionListener
	 ******************************************************************/
	protected ActionListener getOKButtonListener()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
			    String hostname = null;
			    Integer port = new Integer(0);
			    String login = null;
			    String password = null;
			    String message = null;
			    String title = new String("Stop WLM");
		    
				try
				{
					// Hosts are stopped in table order; the first failure aborts the loop, leaving
					// earlier hosts stopped and later ones untried.
					ArrayList[] data = validateTableData();
					for(int i = 0; i < data.length; i++)
					{
						ArrayList row = data[i];
						hostname = row.get(0).toString();
						// Expects the port cell to hold an integer string.
						port = new Integer(row.get(1).toString());
						login = row.get(2).toString();
						password = row.get(3).toString();
						// Boolean.valueOf gives true only for "true" in any case; any other text
						// means a non-primary host.
						boolean primary = Boolean.valueOf(row.get(4).toString()).booleanValue();
						submitKillCommand(hostname, port.intValue(), login, password, primary);
					}	
					message = new String("The configurations were stopped.");
					JOptionPane.showMessageDialog(dialogOwner, message, title, JOptionPane.INFORMATION_MESSAGE);
					// Reached only when every host succeeded; on any failure the dialog stays open
					// with its entries.
					dispose();
				}
				catch(WLMException e)
				{
					JOptionPane.showMessageDialog(dialogOwner, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
				}
			} // END(method)
		}; // END(anonymous class)
	} // END(getOKButtonListener)
	
	/*******************************************************************
	 * Override the superclass show method, mainly to reset the widgets
	 * and set the proper defaults.
	 ******************************************************************/
	public void show()
	{
		// Each showing starts with empty entry fields and the arbiter box cleared; table rows are
		// left as they were.
		hostnameField.setText(null);
		portField.setText(null);
		loginField.setText(null);
		passwordField.setText(null);
		globalArbiterCheckBox.setSelected(false);
		super.show();
	} // END(show)
	
} // END(StopPartitionSetDialog)

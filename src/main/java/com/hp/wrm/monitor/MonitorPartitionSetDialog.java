package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionDefinition;
import com.hp.wrm.config.PartitionSetDefinition;
import com.hp.wrm.utils.WLMException;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

/**********************************************************************
 * The base of the dialog that adds a partition set to the Monitor tab.
 * On OK the hosts of the table become the partition definitions of a
 * partition set, which its MonitorWLM starts to monitor; Cancel or
 * closing the window disposes of the dialog.
 **********************************************************************/
public abstract class MonitorPartitionSetDialog extends CommonPartitionSetDialog
{
	protected MonitorWLM monitorWLM;	// receives the partition set on OK

	/*******************************************************************
	 * Constructor.
	 * 
	 * @param title the title of the dialog
	 * @param owner the frame that owns the dialog
	 * @param help the help utility
	 * @param monWLM the Monitor tab the partition set is added to
	 ******************************************************************/
	public MonitorPartitionSetDialog(String title, Frame owner, OnlineHelpUtility help, MonitorWLM monWLM)
	{
		super(title, owner, help);
		monitorWLM = monWLM;
	} // END(constructor)

	/*******************************************************************
	 * @return a listener that hands the hosts of the table to the
	 * MonitorWLM as a partition set and closes the dialog; a bad table
	 * or a host that cannot be read is shown and the dialog stays
	 ******************************************************************/
	protected ActionListener getOKButtonListener()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try
				{
					ArrayList[] rows = validateTableData();
					PartitionSetDefinition parSetDef = new PartitionSetDefinition();
					for (int i = 0; i < rows.length; i++)
						parSetDef.addDefinition(new PartitionDefinition(new Vector(rows[i])));
					monitorWLM.addPartitionSet(parSetDef);
					parSetModel.setRowCount(0);
					dispose();
				}
				catch (WLMException e)
				{
					JOptionPane.showMessageDialog(thisRef, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
				}
				finally
				{
					setCursor(Cursor.getDefaultCursor());
				}
			} // END(method)
		}; // END(anonymous class)
	} // END(getOKButtonListener)

	/*******************************************************************
	 * Disposes of the dialog; the rows of the table stay.
	 ******************************************************************/
	protected void windowClosedOrCanceled()
	{
		dispose();
	} // END(windowClosedOrCanceled)

} // END(MonitorPartitionSetDialog)

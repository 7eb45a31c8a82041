package com.hp.wrm.monitor;

import com.hp.wrm.utils.WLMObject;

import java.awt.BorderLayout;

import javax.swing.JPanel;

// a class for a graph panel
// subclasses implement specific types of graphs and configure the user view
public abstract class WLMGraphPanel extends JPanel
{
	public WLMGraphPanel()
	{
		// BorderLayout is provided for subclasses to place their chart.
		super(new BorderLayout());
	} // END constructor

	// fill the series collection with the model data
	protected abstract void populateSeriesCollection();
	
	/**		
	 * destroy the gui data structures manually
	 */
	public void destroy()
	{
		// Subclasses that override this should still call it so the child components are released.
		this.removeAll();
	} // END(destroy)
	
	// override the finalize method
	protected void finalize() throws Throwable
	{
		WLMObject.message(WLMObject.WLM_MSG_FINALIZE, getClass().getName());
		super.finalize();
	}
} // END class WLMGraphPanel

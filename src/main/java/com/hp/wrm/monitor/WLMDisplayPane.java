package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.utils.WLMException;
import com.hp.wrm.utils.WLMObject;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

// A class for the main display pane within each tab
public abstract class WLMDisplayPane extends JSplitPane 
									 implements WLMPreferencesChangeListener
{
	// fields
	protected PartitionSetConfiguration parSetConfig;
	protected PartitionSetDataCluster dataCluster;
	protected WLMPreferences preferences;
	
	protected JButton undockButton;
	private ActionListener undockListener;	
	
	/**
	 * Keys are undocked JFrames, values the WLMGraphPanel each one shows.
	 */
	protected Hashtable frameGraphHash;	// for table of graphs and windows
	protected JPanel openingPanel;	// panel for the splash screen
	protected JLabel openingLabel;	// label for the splash screen
	
	/**
	 * One shared instance, so removeWindowListener(adapter) can detach exactly what was added.
	 */
	private WindowAdapter adapter;	// for matching windows with graphs
	protected WLMDisplayPane thisRef;	// for calling from embedded classes
	
	/**
	 * Constructor.
	 */
	public WLMDisplayPane(PartitionSetConfiguration parSetConfig, PartitionSetDataCluster dataCluster, WLMPreferences preferences)
	{
		super(JSplitPane.VERTICAL_SPLIT);
		setDividerSize(10);
		
		this.parSetConfig = parSetConfig;
		this.dataCluster = dataCluster;
		this.preferences = preferences;
		
		frameGraphHash = new Hashtable();
		
		adapter = new GraphWindowAdapter();
		
		undockListener = new UndockButtonListener();
		undockButton = new JButton("New window");
		undockButton.addActionListener(undockListener);
		
		// Preferences now hold a reference to this pane; destroy must remove it.
		this.preferences.addChangeListener(this);
		thisRef = this;
	} // END constructor
	
	// generate the "opening" screen
	// for classes implementing this method, overall format should be the same and only
	// the actual text differs
	protected abstract JLabel getOpeningLabel();
	
	// return a new panel that will become the bottom component
	protected Component getOpeningComponent()
	{
		// if the panel already exists, just return it
		if(openingPanel != null) return openingPanel;
		else
		{
			// Built only on the first call and cached, so getOpeningLabel runs once per pane.
			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints cons = new GridBagConstraints();
			cons.weightx = 0.0;
			// REMAINDER puts each label on its own row.
			cons.gridwidth = GridBagConstraints.REMAINDER;
			openingPanel = new JPanel();
			openingPanel.setLayout(layout);
			
			JLabel openingLabel = getOpeningLabel();
			layout.setConstraints(openingLabel, cons);
			openingPanel.add(openingLabel);
			JLabel emptyLabel = new JLabel(" ");
			layout.setConstraints(emptyLabel, cons);
			openingPanel.add(emptyLabel);
			emptyLabel = new JLabel("The 'New window' button works only when a graph is being displayed.");
			layout.setConstraints(emptyLabel, cons);
			openingPanel.add(emptyLabel);
			
			return openingPanel;
		}
	} // END(getOpeningComponent)
	
	// create a new graph for the bottom component
	protected abstract WLMGraphPanel createNewGraph() throws WLMException;
	
	// create a new frame, using the passed graph as the content pane
	protected abstract JFrame createNewFrame(WLMGraphPanel graphPanel);
	
	// update the bottom component of this split pane based on a change
	// in preferences
	// if there is an exception, prompt the user
	protected void updateBottomComponent()
	{
		Component oldComponent = null;
		// Saved so that swapping the bottom component keeps the user's split; restored in finally.
		int dividerLocation = this.getDividerLocation();
		// first get the bottom component, since we need to destroy it later
		try
		{
			// Taken first so the old graph can be destroyed after its replacement is in place; the
			// cached opening panel is never destroyed.
			oldComponent = getBottomComponent();
			WLMGraphPanel graphPanel = createNewGraph();
			// A null graph means nothing to plot, so the opening screen is shown instead.
			if (graphPanel == null)
				setBottomComponent(getOpeningComponent());
			else
				setBottomComponent(graphPanel);
		}
		catch (WLMException e)
		{
			// A pane that clears its selection on failure has already replaced and destroyed
			// the old graph through a nested update.
			if (getBottomComponent() != oldComponent)
				oldComponent = null;
			JOptionPane.showMessageDialog(this,
					e.getMessage(),
					"Create new chart",
					JOptionPane.ERROR_MESSAGE);
			setBottomComponent(getOpeningComponent());
		}
		finally
		{
			// now destroy the old graph panel
			if (oldComponent != null && oldComponent instanceof WLMGraphPanel)
				((WLMGraphPanel)oldComponent).destroy();
			this.setDividerLocation(dividerLocation);
		}
	} // END(updateBottomComponent)
	
	// respond to changes in preferences
	public void preferencesChanged(WLMPreferencesChangeEvent evt)
	{
		// Every preference change rebuilds the bottom graph from scratch.
		updateBottomComponent();
	} // END(preferencesChanged)
	
	// override the finalize method
	protected void finalize() throws Throwable
	{
		WLMObject.message(WLMObject.WLM_MSG_FINALIZE, getClass().getName());
		super.finalize();
	}
	
	// deallocates all memory
	public void destroy()
	{
		// Call once only: the fields are nulled at the end, so a second call fails on preferences.
		preferences.removeChangeListener(this);
		undockButton.removeActionListener(undockListener);
		
		Enumeration frames = frameGraphHash.keys();
		JFrame frame;
		
		while(frames.hasMoreElements())
		{
			frame = (JFrame)frames.nextElement();
			WLMGraphPanel graphPanel = (WLMGraphPanel)frameGraphHash.get(frame);
			frameGraphHash.remove(frame);
			// Detach the shared adapter first so this frame's close handling no longer touches
			// frameGraphHash.
			frame.removeWindowListener(adapter);
			frame.removeAll();
			graphPanel.destroy();
			frame.dispose();
		}
		// The graph shown in the pane itself is released too.
		if (getBottomComponent() instanceof WLMGraphPanel)
			((WLMGraphPanel)getBottomComponent()).destroy();
		adapter = null;
		openingLabel = null;
		parSetConfig = null;
		dataCluster = null;
		preferences = null;
		undockButton = null;
		undockListener = null;
	} // END(destroy)
	
	//	a window closing adapter for removing graphs from the window/graph hash table
	class GraphWindowAdapter extends WindowAdapter
	{
		public void windowClosing(WindowEvent evt)
		{
			Window window = evt.getWindow();
			// Relies on every window carrying this adapter having an entry in frameGraphHash.
			window.removeWindowListener(adapter);
			window.removeAll();
			WLMGraphPanel graph = (WLMGraphPanel)frameGraphHash.get(window);
			frameGraphHash.remove(window);
			graph.destroy();
			window.dispose();
			super.windowClosing(evt);
		}
	} // END(GraphWindowAdapter)
	
	// when the undock button is clicked, display a new window with the bottom display pane graph
	class UndockButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{	
			try
			{
				WLMGraphPanel graphPanel = createNewGraph();
				// No graph means no window, matching the opening screen's note about the 'New
				// window' button.
				if (graphPanel == null) return;
				JFrame graphWindow = createNewFrame(graphPanel);
				// The entry is stored before the listener is added, so a close always finds its
				// graph.
				frameGraphHash.put(graphWindow, graphPanel);
				graphWindow.addWindowListener(adapter);
				graphWindow.setVisible(true);
			}
			catch (WLMException e)	// from creating the new graph
			{
				JOptionPane.showMessageDialog(thisRef,
						e.getMessage(),
						"Create new chart",
						JOptionPane.ERROR_MESSAGE);
			}
		} // END(actionPerformed)
	} // END(UndockButtonListener)
	
} // END class WLMDisplayPane

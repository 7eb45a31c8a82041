package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.config.fields.WLMIntervalConfig;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.utils.WLMException;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
  * Pane for graphing the hosts of a partition set
  *
  *
  */
public class HostPane extends WLMDisplayPane {

	private ListSelectionListener hostListener;

	private JList hostList;
	private DefaultListModel hostModel;
	private ResourceGraphPopupMenu popupMenu;

	/**
	  * Creates a new HostPane
	  *
	  * @param parSet The partition set whose data is being viewed
	  * @param dataCluster Series collection of partition set data being viewed
	  * @param preferences User preferences for how data is to be viewed
	  */
	public HostPane(PartitionSetConfiguration parSet,
									PartitionSetDataCluster dataCluster,
									WLMPreferences preferences) {
		super(parSet, dataCluster, preferences);

		popupMenu = new ResourceGraphPopupMenu();

		hostModel = new DefaultListModel();
		Enumeration hosts = parSet.getPartitions();
		while (hosts.hasMoreElements()) {
			hostModel.addElement(hosts.nextElement());
		}

		hostListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent lse) {
				updateBottomComponent();
			}
		};

		hostList = new JList(hostModel);
		hostList.addListSelectionListener(hostListener);

		Box box = new Box(BoxLayout.X_AXIS);
		box.add(undockButton);
		box.add(new JScrollPane(hostList));
		setTopComponent(box);

		setBottomComponent(getOpeningComponent());
		setDividerLocation(100);

	}

	/**
	  * Get the JLabel that opens the right side.
	  *
	  * @return JLabel instructing the user
	  */
	public JLabel getOpeningLabel() {
		if (openingLabel != null) {
			return openingLabel;
		}
		openingLabel = new JLabel("Select one or more hosts above.");
		return openingLabel;
	}

	/**
	  * Gets the array of hosts and the number of points to be displayed for
	  * all hosts that have been selected from the host list.
	  *
	  * @return A table of the hosts to be displayed and their numbers of points
	  */
	private Hashtable getHostsAndPoints() {

		Object [] selections = hostList.getSelectedValues();
		// An empty selection returns null, so the opening label is shown instead of a graph.
		if (selections.length < 1) {
			return null;
		}
		Hashtable hosts = new Hashtable();
		WLMConfiguration config;
		int historyToDisplay;
		for (int i = 0; i < selections.length; i++) {
			config = (WLMConfiguration)selections[i];
			WLMIntervalConfig interval = config.getGlobalTunable().getWLMInterval();
			historyToDisplay = 0;

			// 0 means the full history. Otherwise the count is seconds divided by the WLM
			// interval; for example, 600 seconds at a 60 second interval gives 10 points.
			if (!preferences.displayAllHistory()) {
				historyToDisplay = preferences.getDisplayHistoryInSeconds() / interval.getIntegerValue();
			}
			// The key is the configuration's toString(), which HostGraph uses as the hostname when
			// looking up series.
			hosts.put(selections[i].toString(), new Integer(historyToDisplay));
		}

		return hosts;
	}

	/**
	  * Update the panel underneath the chooser panel
	  */
	protected void updateBottomComponent() {

		HostGraph graph;
		Component oldPanel = null;
		// The divider position is saved because replacing the bottom component can move it. It is
		// restored in finally.
		int divider = getDividerLocation();

		try {
			oldPanel = getBottomComponent();

			graph = createHostGraph(popupMenu);
			if (graph == null) {

				setBottomComponent(getOpeningComponent());
			} else {

				setBottomComponent(graph);
			}

		} catch (WLMException wlme) {

			// Clearing the selection fires the list listener, which re-enters this method with an
			// empty selection; that nested update has already replaced and destroyed the old graph.
			hostList.clearSelection();
			if (getBottomComponent() != oldPanel) {
				oldPanel = null;
			}
			JOptionPane.showMessageDialog(this,
																		wlme.getMessage(),
																		"Create new chart",
																		JOptionPane.ERROR_MESSAGE);
			setBottomComponent(getOpeningComponent());
			hostList.clearSelection();
			return;

		} finally {

			// The old graph is destroyed in finally, after the bottom component has been replaced.
			// This happens whether the new graph was built or not, releasing its series and popup
			// listeners.
			if (oldPanel != null) {
				if (oldPanel instanceof HostGraph) {
					((HostGraph)oldPanel).destroy();
				}
			}
			setDividerLocation(divider);
		}
	}

	/**
	  * Creates a new host panel
	  *
	  * @param popupMenu User's selected display options
	  * @return The new host panel
	  */
	private HostGraph createHostGraph(ResourceGraphPopupMenu popupMenu)
																throws WLMException {

		Hashtable hostsAndPoints = getHostsAndPoints();
		if (hostsAndPoints == null) {
			return null;
		}

		return new HostGraph(hostsAndPoints, dataCluster, popupMenu);
	}

	/**
	  * Cleans up all objects created for the host pane in order that where will be
	  * nothing left to keep the garbage collector from freeing
	  */
	public void destroy() {
		hostModel.removeAllElements();
		hostList.removeListSelectionListener(hostListener);

		hostModel = null;
		hostList = null;

		hostListener = null;
		popupMenu = null;

		super.destroy();
	}

	/**
	  * Creates a new graph panel
	  *
	  * @return The new graph panel
	  */
	protected WLMGraphPanel createNewGraph() throws WLMException {
		// A detached graph gets its own popup menu seeded with the current line options, so
		// toggling lines in one window leaves the other alone.
		return createHostGraph(new ResourceGraphPopupMenu(popupMenu.showMincpuLine(),
																							popupMenu.showMaxcpuLine(),
																							popupMenu.showCPUEntitlementLine(),
																							popupMenu.showCPUUsageLine()));
	}

	/**
	  * Creates a new frame to hold the graph panel
	  *
	  * @param graph Graph panel to place in the frame
	  * @return The frame
	  */
	protected JFrame createNewFrame(WLMGraphPanel graph) {
		if (graph == null) {
			return null;
		}
		String title = new String(parSetConfig.toString() + " hosts " + preferences.getHistoryString());
		JFrame frame = new JFrame(title);
		frame.setSize(new Dimension(500,400));
		frame.getContentPane().add(graph);
		return frame;
	}
}

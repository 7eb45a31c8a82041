package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.config.WorkloadGroupConfig;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.utils.WLMException;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
  * Pane for graphing the workload groups of the hosts of a partition set
  *
  *
  */
public class WorkloadGroupPane extends WLMDisplayPane {

	private TreeSelectionListener groupListener;

	private JTree groupTree;
	private ResourceGraphPopupMenu popupMenu;

	/**
	  * Creates a new WorkloadGroupPane
	  *
	  * @param parSet The partition set whose data is being viewed
	  * @param dataCluster Series collection of partition set data being viewed
	  * @param preferences User preferences for how data is to be viewed
	  */
	public WorkloadGroupPane(PartitionSetConfiguration parSet,
													PartitionSetDataCluster dataCluster,
													WLMPreferences preferences) {
		super(parSet, dataCluster, preferences);

		popupMenu = new ResourceGraphPopupMenu();

		// one node per host, with its workload groups as children
		DefaultMutableTreeNode top = new DefaultMutableTreeNode();
		Enumeration hosts = parSet.getPartitions();
		while (hosts.hasMoreElements()) {
			WLMConfiguration config = (WLMConfiguration)hosts.nextElement();
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(config);
			top.add(node);
			Enumeration groups = config.getPRMConfig().getWorkloadGroups().getElements();
			while (groups.hasMoreElements()) {
				node.add(new DefaultMutableTreeNode(groups.nextElement()));
			}
		}

		groupListener = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent tse) {
				updateBottomComponent();
			}
		};

		groupTree = new JTree(new DefaultTreeModel(top));
		groupTree.setRootVisible(false);
		groupTree.addTreeSelectionListener(groupListener);

		Box box = new Box(BoxLayout.X_AXIS);
		box.add(undockButton);
		box.add(new JScrollPane(groupTree));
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
		openingLabel = new JLabel("Expand the tree of hosts above to select one or more workload groups.");
		return openingLabel;
	}

	/**
	  * Gets the hosts of the selected workload groups, each with its groups and the
	  * number of points to be displayed for them.
	  *
	  * @return Host names mapped to tables of group names and point counts, or null
	  *         when no group is selected
	  */
	private Hashtable getHostsGroupsPoints() {

		TreePath [] paths = groupTree.getSelectionPaths();
		if (paths == null) {
			return null;
		}
		Hashtable hosts = new Hashtable();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
			// Host nodes are skipped; only their groups are graphed.
			if (!(node.getUserObject() instanceof WorkloadGroupConfig)) {
				continue;
			}
			WLMConfiguration config =
						(WLMConfiguration)((DefaultMutableTreeNode)node.getParent()).getUserObject();
			int historyToDisplay = 0;
			if (!preferences.displayAllHistory()) {
				historyToDisplay = preferences.getDisplayHistoryInSeconds() /
								config.getGlobalTunable().getWLMInterval().getIntegerValue();
			}
			Hashtable groups = (Hashtable)hosts.get(config.toString());
			if (groups == null) {
				groups = new Hashtable();
				hosts.put(config.toString(), groups);
			}
			groups.put(node.getUserObject().toString(), new Integer(historyToDisplay));
		}
		if (hosts.isEmpty()) {
			return null;
		}
		return hosts;
	}

	/**
	  * Tells whether any host of the selected groups counts CPU in absolute units.
	  *
	  * @return true if a selected host has absolute_cpu_units set
	  */
	private boolean isAbsoluteMode(Hashtable hostsGroupsPoints) {
		Enumeration hosts = parSetConfig.getPartitions();
		while (hosts.hasMoreElements()) {
			WLMConfiguration config = (WLMConfiguration)hosts.nextElement();
			if (hostsGroupsPoints.containsKey(config.toString())
					&& config.getGlobalTunable().getAbsoluteCPUUnits().getBooleanValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	  * Update the panel underneath the chooser panel
	  */
	protected void updateBottomComponent() {

		WorkloadGroupGraph graph;
		Component oldPanel = null;
		boolean failed = false;
		int divider = getDividerLocation();

		try {
			oldPanel = getBottomComponent();

			graph = createGroupGraph(popupMenu);
			if (graph == null) {
				setBottomComponent(getOpeningComponent());
			} else {
				setBottomComponent(graph);
			}

		} catch (WLMException wlme) {

			failed = true;
			JOptionPane.showMessageDialog(this,
																		wlme.getMessage(),
																		"Create new chart",
																		JOptionPane.ERROR_MESSAGE);
			setBottomComponent(getOpeningComponent());

		} finally {

			// The old graph is destroyed after the bottom component has been replaced.
			if (oldPanel != null && oldPanel instanceof WorkloadGroupGraph) {
				((WorkloadGroupGraph)oldPanel).destroy();
			}
			setDividerLocation(divider);
		}
		// Cleared only after the old graph is gone, since clearing comes back here.
		if (failed) {
			groupTree.clearSelection();
		}
	}

	/**
	  * Creates a new workload-group graph
	  *
	  * @param popupMenu User's selected display options
	  * @return The new graph, or null when no group is selected
	  */
	private WorkloadGroupGraph createGroupGraph(ResourceGraphPopupMenu popupMenu)
																throws WLMException {

		Hashtable hostsGroupsPoints = getHostsGroupsPoints();
		if (hostsGroupsPoints == null) {
			return null;
		}

		return new WorkloadGroupGraph(hostsGroupsPoints, dataCluster, popupMenu,
																	isAbsoluteMode(hostsGroupsPoints));
	}

	/**
	  * Cleans up all objects created for the workload-group pane in order that where will be
	  * nothing left to keep the garbage collector from freeing
	  */
	public void destroy() {
		groupTree.removeTreeSelectionListener(groupListener);

		groupTree = null;
		groupListener = null;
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
		return createGroupGraph(new ResourceGraphPopupMenu(popupMenu.showMincpuLine(),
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
		String title = new String(parSetConfig.toString() + " workload groups " + preferences.getHistoryString());
		JFrame frame = new JFrame(title);
		frame.setSize(new Dimension(500,400));
		frame.getContentPane().add(graph);
		return frame;
	}
}

/*
 * Builds a split pane whose top holds an undock button beside a tree of partitions and their
 * service levels, and whose bottom starts with an opening label. Selecting a tree node calls the
 * inherited updateBottomComponent. createNewGraph and createNewFrame both read the current
 * selection through getSelectedWLMandSLO; a graph is built only when a service level under a
 * partition is selected. destroy detaches the listener and drops the tree before handing off to
 * the superclass.
 */
package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.config.ServiceLevelAssortment;
import com.hp.wrm.config.ServiceLevelConfig;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.utils.WLMException;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Display pane showing a tree of partitions and their service levels; the
 * selected SLO is graphed in the bottom component.
 */
public class ServiceLevelPane extends WLMDisplayPane
{
	/**
	 * The hidden root has no user object; its children hold WLMConfiguration objects and their
	 * children hold ServiceLevelConfig objects.
	 */
	private JTree sloTree;

	private TreeSelectionListener treeListener;

	public ServiceLevelPane(PartitionSetConfiguration config, PartitionSetDataCluster pDataCluster,
			WLMPreferences prefs)
	{
		super(config, pDataCluster, prefs);

		dataCluster = pDataCluster;

		// create a default tree model first
		DefaultMutableTreeNode top = new DefaultMutableTreeNode();
		DefaultTreeModel defaultTreeModel = new DefaultTreeModel(top);

		// one node per partition, with its service levels as children
		Enumeration list = config.getPartitions();
		// A partition whose getServiceLevels returns null still gets a node, but as a childless
		// leaf that can never yield a graph.
		while (list.hasMoreElements())
		{
			WLMConfiguration wlmConfig = (WLMConfiguration) list.nextElement();
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(wlmConfig);
			top.add(node);
			ServiceLevelAssortment sloAssortment = wlmConfig.getServiceLevels();
			if (sloAssortment != null)
			{
				Enumeration e = sloAssortment.getElements();
				while (e.hasMoreElements())
					node.add(new DefaultMutableTreeNode(e.nextElement()));
			}
		}

		// bind the tree listener
		treeListener = new TreeSelectionListener() {
			// This runs on every selection change, including the clearSelection call in
			// createNewGraph.
			public void valueChanged(TreeSelectionEvent e)
			{
				updateBottomComponent();
			}
		};

		// and build a JTree using the default model
		sloTree = new JTree(defaultTreeModel);
		sloTree.setRootVisible(false);
		sloTree.addTreeSelectionListener(treeListener);
		// Single selection means getSelectionPath names exactly the one node whose SLO is graphed.
		sloTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		Box centerBox = new Box(BoxLayout.X_AXIS);
		centerBox.add(undockButton);
		centerBox.add(new JScrollPane(sloTree));

		setDividerLocation(100);
		setTopComponent(centerBox);
		setBottomComponent(getOpeningComponent());

	}

	/**
	 * The label is built on first call and cached in the inherited openingLabel field.
	 */
	protected JLabel getOpeningLabel()
	{
		if (openingLabel != null)
			return openingLabel;
		openingLabel = new JLabel("Expand the tree of partitions above to select one SLO to be graphed.");
		return openingLabel;
	}

	/**
	 * Returns a two-element list holding the WLMConfiguration at index 0 and the
	 * ServiceLevelConfig at index 1. Callers cast by these positions. It returns null when nothing
	 * is selected, when a partition node is selected, or when the parent lacks a WLMConfiguration.
	 */
	private ArrayList getSelectedWLMandSLO()
	{
		ServiceLevelConfig sloConfig = null;
		WLMConfiguration wlmConfig = null;

		TreePath path = sloTree.getSelectionPath();
		if (path == null)
			return null;

		Object lastComponent = path.getLastPathComponent();

		if ((lastComponent != null) && lastComponent instanceof DefaultMutableTreeNode)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) lastComponent;
			Object userObject = node.getUserObject();
			if ((userObject != null) && userObject instanceof ServiceLevelConfig)
			{
				sloConfig = (ServiceLevelConfig) userObject;
				TreeNode pNode = node.getParent();
				if ((pNode != null) && pNode instanceof DefaultMutableTreeNode)
				{
					Object obj = ((DefaultMutableTreeNode) pNode).getUserObject();
					if ((obj != null) && obj instanceof WLMConfiguration)
						wlmConfig = (WLMConfiguration) obj;
				}
			}
		}

		if ((wlmConfig == null) || (sloConfig == null))
			return null;

		// pack the selection as an ArrayList
		ArrayList returnSet = new ArrayList();
		returnSet.add(wlmConfig);
		returnSet.add(sloConfig);

		return returnSet;
	}

	/**
	 * Release the dependencies
	 */
	public void destroy()
	{
		sloTree.removeAll();
		// The listener is removed before the field is nulled, so the tree keeps no reference back
		// to this pane.
		sloTree.removeTreeSelectionListener(treeListener);
		sloTree = null;
		treeListener = null;
		super.destroy();
	}

	protected WLMGraphPanel createNewGraph() throws WLMException
	{
		WLMConfiguration wlmConfig = null;
		ServiceLevelConfig sloConfig = null;

		ArrayList selection = getSelectedWLMandSLO();
		if (selection != null)
		{
			wlmConfig = (WLMConfiguration) selection.get(0);
			sloConfig = (ServiceLevelConfig) selection.get(1);
		}

		// Zero is kept when preferences ask for all history.
		int historyInIntervals = 0;

		if ((sloConfig != null) && (wlmConfig != null))
		{
			if (!preferences.displayAllHistory())
			{
				// Integer division truncates the result. For example, 600 seconds at a 60 second
				// interval gives 10 intervals, and 90 seconds gives 1. An interval of 0 throws
				// ArithmeticException.
				historyInIntervals = preferences.getDisplayHistoryInSeconds()
						/ wlmConfig.getGlobalTunable().getWLMInterval().getIntegerValue();
			}

			try
			{
				return new ServiceLevelGraph(sloConfig, wlmConfig, dataCluster, historyInIntervals);
			} catch (WLMException wle)
			{
				// Clearing the selection fires the listener again, and with nothing selected this
				// method then returns null.
				sloTree.clearSelection();
				throw wle;
			}
		}
		// Null means no service level is currently selected.
		return null;
	}

	protected JFrame createNewFrame(WLMGraphPanel newGraph)
	{
		if (newGraph == null)
			return null;

		// The selection is read again here, so the title matches whatever is selected at this
		// moment.
		ArrayList selection = getSelectedWLMandSLO();
		if (selection == null)
			return null;

		WLMConfiguration wlmConfig = (WLMConfiguration) selection.get(0);
		ServiceLevelConfig sloConfig = (ServiceLevelConfig) selection.get(1);

		// The title joins hostname, SLO name and history description, separated by single spaces.
		String title = new String(wlmConfig.getHostname().getValue() + " " + sloConfig.getName() + " "
				+ preferences.getHistoryString());

		JFrame graphFrame = new JFrame(title);
		graphFrame.setSize(new Dimension(500, 400));
		graphFrame.getContentPane().add(newGraph);
		return graphFrame;
	}

}

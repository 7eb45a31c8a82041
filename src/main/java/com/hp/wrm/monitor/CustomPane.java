package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.jrefinery.data.BasicTimeSeries;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
  * Custom graphing pane
  *
  *
  */
public class CustomPane extends WLMDisplayPane {

	private JTree seriesTree;
	private DefaultTreeModel seriesModel = new DefaultTreeModel(new DefaultMutableTreeNode());
	private JButton loadButton;

	/**
	  * Creates a new CustomPane
	  *
	  * @param parSetConfig Configuration of the partition set
	  * @param dataCluster Series collections holding the server's data
	  * @param preferences Preferences for how to display data series
	  */
	public CustomPane(PartitionSetConfiguration parSetConfig,
												PartitionSetDataCluster dataCluster,
												WLMPreferences preferences) {

		super(parSetConfig, dataCluster, preferences);

		seriesTree = new JTree(seriesModel);
		// With the root hidden, the visible top-level nodes are the ones getConfigurationForNode
		// matches against hostnames.
		seriesTree.setRootVisible(false);

		seriesTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent tse) {
				updateBottomComponent();
			}
		});

		loadButton = new JButton("Update view");
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The whole tree is replaced by what getAllSeries returns. The reload makes the
				// tree redisplay the new root, and then the graph is rebuilt for whatever
				// selection remains.
				seriesModel.setRoot(CustomPane.this.dataCluster.getAllSeries());
				seriesModel.reload();
				seriesTree.treeDidChange();

				updateBottomComponent();
			}
		});

		JPanel buttons = new JPanel();
		buttons.setLayout(new GridLayout(3, 1, 10, 10));

		buttons.add(Box.createVerticalStrut(10));
		buttons.add(loadButton);
		buttons.add(undockButton);

		JPanel button = new JPanel(new BorderLayout());
		button.add(buttons, BorderLayout.NORTH);

		JPanel top = new JPanel(new BorderLayout());
		top.add(button, BorderLayout.WEST);

		top.add(new JScrollPane(seriesTree), BorderLayout.CENTER);

		setTopComponent(top);
		setBottomComponent(getOpeningComponent());
		setDividerLocation(135);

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
		openingLabel = new JLabel("Select the 'Update view' button and then expand the " +
															"partition tree to select the items to be graphed.");
		return openingLabel;
	}

	/**
	  * Takes a tree node and finds the associated WLMConfiguration object
	  *
	  * @param series The node to check for
	  * @return The associated WLMConfiguration
	  */
	private WLMConfiguration getConfigurationForNode(DefaultMutableTreeNode series) {
		// Index 0 of the path is the hidden root, so index 1 is the top-level node under it. Its
		// label must equal a partition's hostname value, otherwise null is returned.
		TreeNode node = series.getPath()[1];
		WLMConfiguration config = null;
		if (node instanceof DefaultMutableTreeNode) {
			String hostNodeName = node.toString();

			Enumeration partitions = parSetConfig.getPartitions();
			while (partitions.hasMoreElements()) {
				config = (WLMConfiguration)partitions.nextElement();
				if (hostNodeName.equals(config.getHostname().getValue())) {
					return config;
				}
			}
		}
		return null;
	}

	/**
	  * Gets the JFC series and number of points to be displayed for all
	  * series that have been selected from the tree.
	  *
	  * @return A table of the series to be displayed and their numbers of points
	  */
	private Hashtable getSeriesAndPoints() {
		if (seriesTree == null) {
			return null;
		}
		TreePath [] paths = seriesTree.getSelectionPaths();
		if (paths == null) {
			return null;
		}

		Hashtable seriesAndPoints = new Hashtable();
		int totalPointsToDisplay;
		WLMConfiguration config;

		for (int i=0; i < paths.length; i++) {
			DefaultMutableTreeNode node =
									(DefaultMutableTreeNode)paths[i].getLastPathComponent();
			Object series = node.getUserObject();
			// Only nodes carrying a BasicTimeSeries are graphed, so selected grouping nodes are
			// skipped. The series object is the key, so one series selected twice yields one
			// entry.
			if (series != null && series instanceof BasicTimeSeries) {
				config = getConfigurationForNode(node);
				// 0 means the full history. Otherwise integer division gives the point count per
				// series; for example, 3600 seconds of history with a 30 second WLM interval gives
				// 120 points.
				totalPointsToDisplay = 0;
				if (!preferences.displayAllHistory()) {
					totalPointsToDisplay = preferences.getDisplayHistoryInSeconds() /
									config.getGlobalTunable().getWLMInterval().getIntegerValue();
				}
				seriesAndPoints.put(series, new Integer(totalPointsToDisplay));
			}
		}
		// Null rather than an empty table tells createNewGraph to build no graph.
		if (seriesAndPoints.isEmpty()) {
			return null;
		}
		return seriesAndPoints;
	}

	/**
	  * Cleans up all objects created for the custom pane in order that where will be
	  * nothing left to keep the garbage collector from freeing
	  */
	public void destroy() {
		seriesTree.removeAll();
		seriesTree = null;

		// The root must be read before setRoot(null) below, or the nodes could no longer be
		// reached for clearing.
		DefaultMutableTreeNode series =
									(DefaultMutableTreeNode)seriesModel.getRoot();
		DefaultMutableTreeNode temp;
		DefaultMutableTreeNode parent;
		seriesModel.setRoot(null);
		seriesModel = null;

		// destroy all leaves on the tree
		while (!series.isLeaf()) {
			parent = (DefaultMutableTreeNode)series.getParent();
			temp = (DefaultMutableTreeNode)series.getFirstChild();

			if (temp.isLeaf()) {
				temp.setUserObject(null);
				series.remove(temp);
				temp = null;

				// climb back up once this point on the tree has no children left
				if (series.isLeaf() && !series.isRoot()) {
					series = parent;
				}
			} else {
				// keep digging down the tree until we get to the bottom
				series = temp;
			}
		}
		series.setUserObject(null);
		series = null;

		loadButton = null;

		super.destroy();
	}

	/**
	  * Creates a new graph panel
	  *
	  * @return The new graph panel
	  */
	protected WLMGraphPanel createNewGraph() {
		Hashtable series = getSeriesAndPoints();
		if (series == null) {
			return null;
		}
		return new CustomGraph(series);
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
		String title = new String(parSetConfig.getName() + " custom graph " +preferences.getHistoryString());
		JFrame frame = new JFrame(title);
		frame.setSize(new Dimension(500,400));
		frame.getContentPane().add(graph);
		return frame;
	}

}

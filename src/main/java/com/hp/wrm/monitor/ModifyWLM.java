package com.hp.wrm.monitor;

import com.hp.wrm.config.Configurable;
import com.hp.wrm.config.PartitionSetConfiguration;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Modify tab: creates, imports and edits the configurations of a partition set.
 */
public class ModifyWLM extends JPanel {

    private JFrame mainFrame;
    private DefaultListModel partitionSetListModel;
    private OnlineHelpUtility helper;
    private PartitionSetConfiguration partitionSet;

    /* The set as a tree, and the selected node's config component beside it */
    private JTree tree;
    private JSplitPane splitPane;
    private JLabel openingLabel;
    private ImportPartitionSetDialog importDialog;

    /**
     * @param mainFrame the main window
     * @param partitionSetListModel the monitored sets, which can be imported
     * @param helper the help utility
     */
    public ModifyWLM(JFrame mainFrame, DefaultListModel partitionSetListModel,
            OnlineHelpUtility helper) {
        super(new BorderLayout());
        this.mainFrame = mainFrame;
        this.partitionSetListModel = partitionSetListModel;
        this.helper = helper;

        JButton newButton = new JButton("New");
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPartitionSet(new PartitionSetConfiguration());
            }
        });

        JButton importButton = new JButton("Import");
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // One dialog is reused; its show() clears the previous choice.
                if (importDialog == null) {
                    importDialog = new ImportPartitionSetDialog(ModifyWLM.this.mainFrame,
                            ModifyWLM.this.partitionSetListModel);
                }
                importDialog.show();
                PartitionSetConfiguration imported = importDialog.getPartitionSet();
                // Cancel gives null and leaves the set being edited as it is.
                if (imported != null) {
                    setPartitionSet(imported);
                }
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        buttonPanel.add(newButton);
        buttonPanel.add(importButton);

        tree = new JTree(new DefaultTreeModel(null));
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                showSelectedNode();
            }
        });

        openingLabel = new JLabel("Press New or Import to edit a partition set.",
                SwingConstants.CENTER);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), openingLabel);
        splitPane.setDividerLocation(230);

        add(buttonPanel, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * @return the partition set being edited, or null when none is
     */
    public PartitionSetConfiguration getPartitionSet() {
        return partitionSet;
    }

    /**
     * Shows a set in the tree in place of the one being edited, which is destroyed.
     *
     * @param parSet the set to edit
     */
    private void setPartitionSet(PartitionSetConfiguration parSet) {
        PartitionSetConfiguration oldSet = partitionSet;
        partitionSet = parSet;

        DefaultTreeModel treeModel = new DefaultTreeModel(parSet);
        // Added before the tree's own listener, so it runs after the tree has the new child and
        // opens its parent.
        treeModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e) {
                tree.expandPath(e.getTreePath());
            }
            public void treeNodesChanged(TreeModelEvent e) {}
            public void treeNodesRemoved(TreeModelEvent e) {}
            public void treeStructureChanged(TreeModelEvent e) {}
        });
        parSet.setTreeModel(treeModel);
        // The new model clears the selection, so the old set's component leaves the view before
        // the old set is destroyed.
        tree.setModel(treeModel);
        if (oldSet != null) {
            oldSet.destroy();
        }

        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        tree.setSelectionRow(0);
    }

    /**
     * Puts the selected node's config component beside the tree.
     */
    private void showSelectedNode() {
        int dividerLocation = splitPane.getDividerLocation();
        Object node = tree.getLastSelectedPathComponent();
        if (node instanceof Configurable) {
            splitPane.setRightComponent(((Configurable)node).getConfigComponent());
        } else {
            splitPane.setRightComponent(openingLabel);
        }
        splitPane.setDividerLocation(dividerLocation);
    }
}

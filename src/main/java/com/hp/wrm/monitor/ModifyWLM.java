package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetConfiguration;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The Modify tab: creates, imports and edits the configurations of a partition set.
 */
public class ModifyWLM extends JPanel {

    private JFrame mainFrame;
    private DefaultListModel partitionSetListModel;
    private OnlineHelpUtility helper;
    private PartitionSetConfiguration partitionSet;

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
    }

    /**
     * @return the partition set being edited, or null when none is
     */
    public PartitionSetConfiguration getPartitionSet() {
        return partitionSet;
    }
}

package com.hp.wrm.monitor;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The Monitor tab: the partition sets being monitored and their graphs.
 */
public class MonitorWLM extends JPanel {

    private JFrame mainFrame;
    private DefaultListModel partitionSetListModel;
    private WLMPreferences preferences;
    private OnlineHelpUtility helper;

    /**
     * @param mainFrame the main window
     * @param partitionSetListModel the monitored sets, shared with the Modify tab
     * @param preferences the preferences the graphs follow
     * @param helper the help utility
     */
    public MonitorWLM(JFrame mainFrame, DefaultListModel partitionSetListModel,
            WLMPreferences preferences, OnlineHelpUtility helper) {
        super(new BorderLayout());
        this.mainFrame = mainFrame;
        this.partitionSetListModel = partitionSetListModel;
        this.preferences = preferences;
        this.helper = helper;
    }
}

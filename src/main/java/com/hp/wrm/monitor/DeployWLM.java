package com.hp.wrm.monitor;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The Deploy tab: validates, saves, activates and stops the configurations of the partition set
 * edited in the Modify tab.
 */
public class DeployWLM extends JPanel {

    private JFrame mainFrame;
    private ModifyWLM modifyPane;
    private OnlineHelpUtility helper;

    /**
     * @param mainFrame the main window
     * @param modifyPane the Modify tab, which holds the set being edited
     * @param helper the help utility
     */
    public DeployWLM(JFrame mainFrame, ModifyWLM modifyPane, OnlineHelpUtility helper) {
        super(new BorderLayout());
        this.mainFrame = mainFrame;
        this.modifyPane = modifyPane;
        this.helper = helper;
    }
}

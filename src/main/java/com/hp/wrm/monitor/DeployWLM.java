package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionConfiguration;
import com.hp.wrm.config.PartitionManagerConfiguration;
import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.utils.WLMException;
import com.hp.wrm.utils.WLMRemoteCommand;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The Deploy tab: validates, saves, activates and stops the configurations of the partition set
 * edited in the Modify tab.
 */
public class DeployWLM extends JPanel {

    private JFrame mainFrame;
    private ModifyWLM modifyPane;
    private OnlineHelpUtility helper;

    /* one tab per configuration of the set, the global arbiter first */
    private JTabbedPane configTabs = new JTabbedPane(JTabbedPane.TOP);

    /* the dialogs are built on first use and reused */
    private ActivateOptionsDialog activateDialog;
    private StopPartitionSetDialog stopDialog;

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

        JButton validateButton = new JButton("Validate");
        validateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { validateSet(); }
        });
        JButton activateButton = new JButton("Activate");
        activateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (activateDialog == null) {
                    activateDialog = new ActivateOptionsDialog(DeployWLM.this.mainFrame,
                        DeployWLM.this, DeployWLM.this.helper);
                }
                // the dialog drops its set after each OK or cancel
                activateDialog.setPartitionSet(DeployWLM.this.modifyPane.getPartitionSet());
                activateDialog.show();
            }
        });
        JButton stopButton = new JButton("Stop");
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (stopDialog == null) {
                    stopDialog = new StopPartitionSetDialog(DeployWLM.this.mainFrame,
                        DeployWLM.this.helper);
                }
                stopDialog.show();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        buttonPanel.add(validateButton);
        buttonPanel.add(activateButton);
        buttonPanel.add(stopButton);

        add(configTabs, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        // the set is read again each time the tab comes into view
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
                    refresh();
                }
            }
        });
    }

    /**
     * Saves a configuration on its host: WLMCONF_SAVE, or PARCONF_SAVE for the global arbiter,
     * with the file name on the first line and the configuration text after it.
     *
     * @param config the configuration to save
     * @throws WLMException with the host's reply when the save failed
     */
    public void saveConfiguration(PartitionConfiguration config) throws WLMException {

        String command = (config instanceof PartitionManagerConfiguration) ? "PARCONF_SAVE" : "WLMCONF_SAVE";
        submit(config, command, config.getFilename().getValue() + "\n" + config.getConfig(), "save");
    }

    /**
     * Activates a saved configuration on its host: WLM_RUN, or PAR_RUN for the global arbiter,
     * with the options followed by "-a" and the file name.
     *
     * @param config the configuration to activate
     * @param options the daemon arguments
     * @throws WLMException with the host's reply when the activation failed
     */
    public void activateConfiguration(PartitionConfiguration config, String options) throws WLMException {

        String command = (config instanceof PartitionManagerConfiguration) ? "PAR_RUN" : "WLM_RUN";
        submit(config, command, options + " -a " + config.getFilename().getValue(), "activate");
    }

    // sends one command to the configuration's host; any reply is the error
    private void submit(PartitionConfiguration config, String command, String preview, String what)
        throws WLMException {

        WLMRemoteCommand cmd = new WLMRemoteCommand(config.getHostname().getValue(),
            config.getCommunicationsPort().getIntegerValue(), config.getLogin().getValue(),
            config.getPassword().getValue(), command, preview);
        String line = null;
        BufferedReader in = cmd.getBufferedReader();
        boolean error = false;
        StringBuffer buffer = new StringBuffer();
        buffer.append("An error occurred when the " + what + " command was issued on "
            + config.getHostname().getValue() + ":\n\n");
        try {
            while ((line = in.readLine()) != null) {
                error = true;
                buffer.append(line).append("\n");
            }
            if (error) {
                throw new WLMException(buffer.toString());
            }
        } catch (IOException e) {
            throw new WLMException("An error occurred while issuing the " + what + " command.");
        } finally {
            cmd.destroy();
        }
    }

    // shows each configuration of the edited set, the global arbiter first
    private void refresh() {

        configTabs.removeAll();
        PartitionSetConfiguration parSet = modifyPane.getPartitionSet();
        if (parSet == null) { return; }
        if (parSet.hasPartitionManager()) { addTab(parSet.getPartitionManager()); }
        Enumeration partitions = parSet.getPartitions();
        while (partitions.hasMoreElements()) {
            addTab((PartitionConfiguration)partitions.nextElement());
        }
    }

    private void addTab(PartitionConfiguration config) {

        configTabs.addTab(config.toString(), config.getDeployComponent());
    }

    // validates the edited set and shows the result
    private void validateSet() {

        String title = "Validate configuration";
        PartitionSetConfiguration parSet = modifyPane.getPartitionSet();
        if (parSet == null) {
            JOptionPane.showMessageDialog(mainFrame, "There are no configurations to validate.",
                title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            parSet.validateConfig();
            JOptionPane.showMessageDialog(mainFrame, "The configurations are valid.", title,
                JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            // the first configuration with errors or warnings stops the validation
            JOptionPane.showMessageDialog(mainFrame, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        }
    }
}

package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetDefinition;
import com.hp.wrm.utils.PartitionMessageEvent;
import com.hp.wrm.utils.PartitionMessageListener;
import com.hp.wrm.utils.WLMException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Monitor tab: the partition sets being monitored and their graphs.
 */
public class MonitorWLM extends JPanel implements PartitionMessageListener {

    private JFrame mainFrame;
    private DefaultListModel partitionSetListModel;
    private WLMPreferences preferences;
    private OnlineHelpUtility helper;

    private JList partitionSetList;
    private AddPartitionSetDialog addDialog;     // built at the first Add and reused
    private JPanel displayPanel;                 // shows the selected set's panes
    private JTextArea messageLog;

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

        partitionSetList = new JList(partitionSetListModel);
        partitionSetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        partitionSetList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                showSelectedSet();
            }
        });

        JButton addButton = new JButton("Add");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (addDialog == null) {
                    addDialog = new AddPartitionSetDialog(MonitorWLM.this.mainFrame, MonitorWLM.this.helper,
                        MonitorWLM.this);
                }
                addDialog.show();
            }
        });
        JButton removeButton = new JButton("Remove");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PartitionSetMonitor monitor = (PartitionSetMonitor)partitionSetList.getSelectedValue();
                if (monitor != null) {
                    MonitorWLM.this.partitionSetListModel.removeElement(monitor);
                    monitor.destroy();
                }
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        JPanel setPanel = new JPanel(new BorderLayout(0, 5));
        setPanel.setBorder(BorderFactory.createTitledBorder("Partition sets"));
        setPanel.add(new JScrollPane(partitionSetList), BorderLayout.CENTER);
        setPanel.add(buttonPanel, BorderLayout.SOUTH);

        displayPanel = new JPanel(new BorderLayout());
        JSplitPane topPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, setPanel, displayPanel);
        topPane.setDividerLocation(180);

        messageLog = new JTextArea(5, 40);
        messageLog.setEditable(false);
        JScrollPane logPane = new JScrollPane(messageLog);
        logPane.setBorder(BorderFactory.createTitledBorder("Messages"));

        JSplitPane mainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPane, logPane);
        mainPane.setResizeWeight(1.0);
        add(mainPane, BorderLayout.CENTER);
    }

    /**
     * Starts monitoring a partition set and selects it in the list.
     *
     * @param parSetDef the hosts of the set
     * @throws WLMException when a host cannot be reached or has no active configuration
     */
    public void addPartitionSet(PartitionSetDefinition parSetDef) throws WLMException {
        PartitionSetMonitor monitor = new PartitionSetMonitor(parSetDef, preferences);
        monitor.addMessageListener(this);
        monitor.start();
        partitionSetListModel.addElement(monitor);
        partitionSetList.setSelectedValue(monitor, true);
    }

    /**
     * Appends the message, with its time and host, to the message log on the event thread.
     *
     * @param evt the message of a host
     */
    public void newMessageReceived(PartitionMessageEvent evt) {
        final String text = PartitionMessageEvent.createNewMessage(evt.getHostname(), evt.getMessage());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                messageLog.append(text + "\n");
            }
        });
    }

    // shows the panes of the selected set, or nothing
    private void showSelectedSet() {
        displayPanel.removeAll();
        Object selected = partitionSetList.getSelectedValue();
        if (selected != null) {
            displayPanel.add(((PartitionSetMonitor)selected).getDisplayComponent(), BorderLayout.CENTER);
        }
        displayPanel.revalidate();
        displayPanel.repaint();
    }
}

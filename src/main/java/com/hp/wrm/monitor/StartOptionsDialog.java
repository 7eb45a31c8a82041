package com.hp.wrm.monitor;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The modal base of the dialogs that take the wlm and wlmpard daemon arguments before a
 * configuration is started: the check boxes of the arguments and the OK, Cancel and Help
 * buttons. Subclasses say which daemons take part and what OK does.
 */
public abstract class StartOptionsDialog extends JDialog {

    protected Frame dialogOwner;
    protected OnlineHelpUtility helper;

    protected JCheckBox wlmLogCheckBox = new JCheckBox("Log (-l)");
    protected JCheckBox wlmAllLogCheckBox = new JCheckBox("all");
    protected JCheckBox wlmSloLogCheckBox = new JCheckBox("slo");
    protected JCheckBox wlmMetricLogCheckBox = new JCheckBox("metric");
    protected JCheckBox wlmGroupLogCheckBox = new JCheckBox("group");
    protected JCheckBox wlmHostLogCheckBox = new JCheckBox("host");
    protected JCheckBox wlmPassiveCheckBox = new JCheckBox("Passive mode (-p)");
    protected JCheckBox wlmAuditCheckBox = new JCheckBox("Audit data (-t)");
    protected JCheckBox arbiterPassiveCheckBox = new JCheckBox("Passive mode (-p)");
    protected JCheckBox arbiterAuditCheckBox = new JCheckBox("Audit data (-t)");

    /** The log kinds, in the order of their names in the -l list. */
    private JCheckBox[] logKindBoxes = {wlmAllLogCheckBox, wlmSloLogCheckBox,
        wlmMetricLogCheckBox, wlmGroupLogCheckBox, wlmHostLogCheckBox};

    /**
     * Builds the whole dialog.
     *
     * @param title the title of the dialog
     * @param owner the owner of the dialog
     * @param help the help utility
     */
    public StartOptionsDialog(String title, Frame owner, OnlineHelpUtility help) {

        super(owner, title, true);
        dialogOwner = owner;
        helper = help;

        JPanel logKinds = new JPanel(new GridLayout(1, logKindBoxes.length));
        for (int i = 0; i < logKindBoxes.length; i++) { logKinds.add(logKindBoxes[i]); }
        // the log kinds mean something only with -l
        wlmLogCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) { enableLogKinds(); }
        });

        JPanel wlmBox = new JPanel(new GridLayout(0, 1));
        wlmBox.setBorder(BorderFactory.createTitledBorder("WLM arguments"));
        wlmBox.add(wlmLogCheckBox);
        wlmBox.add(logKinds);
        wlmBox.add(wlmPassiveCheckBox);
        wlmBox.add(wlmAuditCheckBox);

        JPanel arbiterBox = new JPanel(new GridLayout(0, 1));
        arbiterBox.setBorder(BorderFactory.createTitledBorder("Global arbiter arguments"));
        arbiterBox.add(arbiterPassiveCheckBox);
        arbiterBox.add(arbiterAuditCheckBox);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(getOKButtonListener());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { windowClosedOrCanceled(); }
        });
        JButton helpButton = new JButton("Help");
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helper.displayHelp("DeployActivate", StartOptionsDialog.this);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        Box mainBox = new Box(BoxLayout.Y_AXIS);
        mainBox.add(wlmBox);
        mainBox.add(Box.createVerticalStrut(10));
        mainBox.add(arbiterBox);
        mainBox.add(Box.createVerticalStrut(10));
        mainBox.add(buttonPanel);
        getContentPane().add(mainBox);

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { windowClosedOrCanceled(); }
        });
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * @return whether the set to start has a global arbiter configuration
     */
    protected abstract boolean hasPartitionManagerConfiguration();

    /**
     * @return whether the set to start has at least one WLM configuration
     */
    protected abstract boolean hasPartitionConfiguration();

    /**
     * Called when the Cancel button is pressed or the dialog is closed.
     */
    protected abstract void windowClosedOrCanceled();

    /**
     * @return the listener of the OK button
     */
    protected abstract ActionListener getOKButtonListener();

    /**
     * Enables the WLM boxes only for a set with WLM configurations and the global arbiter boxes
     * only for a set with a global arbiter configuration, then shows the dialog.
     */
    public void show() {

        boolean wlm = hasPartitionConfiguration();
        wlmLogCheckBox.setEnabled(wlm);
        wlmPassiveCheckBox.setEnabled(wlm);
        wlmAuditCheckBox.setEnabled(wlm);
        enableLogKinds();
        boolean arbiter = hasPartitionManagerConfiguration();
        arbiterPassiveCheckBox.setEnabled(arbiter);
        arbiterAuditCheckBox.setEnabled(arbiter);
        super.show();
    }

    /**
     * @return the wlmd arguments of the ticked WLM boxes, e.g. "-l slo,metric -p"
     */
    public String getWLMOptions() {

        StringBuffer sb = new StringBuffer();
        if (wlmLogCheckBox.isSelected()) {
            sb.append("-l ");
            String separator = "";
            for (int i = 0; i < logKindBoxes.length; i++) {
                if (logKindBoxes[i].isSelected()) {
                    sb.append(separator).append(logKindBoxes[i].getText());
                    separator = ",";
                }
            }
        }
        return appendFlags(sb, wlmPassiveCheckBox, wlmAuditCheckBox);
    }

    /**
     * @return the wlmpard arguments of the ticked global arbiter boxes, e.g. "-p -t"
     */
    public String getArbiterOptions() {

        return appendFlags(new StringBuffer(), arbiterPassiveCheckBox, arbiterAuditCheckBox);
    }

    // adds -p and -t for the ticked passive and audit boxes
    private String appendFlags(StringBuffer sb, JCheckBox passive, JCheckBox audit) {

        if (passive.isSelected()) { sb.append(sb.length() > 0 ? " -p" : "-p"); }
        if (audit.isSelected()) { sb.append(sb.length() > 0 ? " -t" : "-t"); }
        return sb.toString();
    }

    // the log kinds are enabled while -l is enabled and ticked
    private void enableLogKinds() {

        boolean on = wlmLogCheckBox.isEnabled() && wlmLogCheckBox.isSelected();
        for (int i = 0; i < logKindBoxes.length; i++) { logKindBoxes[i].setEnabled(on); }
    }
}

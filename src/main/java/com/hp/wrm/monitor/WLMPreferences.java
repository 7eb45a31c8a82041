/*
 * Runs a non-modal Preferences dialog with a "Graph view" tab, which chooses either the whole
 * history or a recent window of hours and minutes, and a "Connections" tab, which holds a
 * secure-communications checkbox and a connection timeout. OK and Apply both call setPreferences.
 * It checks the typed text, keeps the time window in fields, and writes the secure flag and the
 * timeout as system properties. When that succeeds, listeners added through addChangeListener are
 * told, and OK also disposes the dialog. Cancel and closing the window put the controls back from
 * those fields and properties, then dispose. Callers read the applied window through
 * displayAllHistory, getDisplayHistoryInSeconds and getHistoryString.
 */
package com.hp.wrm.monitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

public class WLMPreferences extends JDialog {

    /**
     * Key of the system property that holds the secure-communications choice as "1" or "0".
     * Everywhere it is read here, an unset property counts as "1".
     */
    public static String SECURE_PROP = "com.hp.wrm.secure";
    private Box mainBox;
    private ButtonGroup historyButtonGroup;
    private JRadioButton allHistoryButton;
    private JRadioButton recentHistoryButton;
    private JSpinner hourSpinner;
    JSpinner.NumberEditor hourEditor;
    private SpinnerNumberModel hourModel;
    private JSpinner minuteSpinner;
    private JSpinner.NumberEditor minuteEditor;
    private SpinnerNumberModel minuteModel;
    private JLabel hourLabel;
    private JLabel minuteLabel;
    private JCheckBox secureCheckBox;
    private JSpinner timeoutSpinner;
    JSpinner.NumberEditor timeoutEditor;
    private SpinnerNumberModel timeoutModel;
    private JButton okButton;
    /**
     * allHistory, hours and minutes hold the last applied settings, not what the controls show;
     * the cancel path copies them back into the controls.
     */
    private boolean allHistory;
    private int hours;
    /**
     * Kept equal to hours (and minutesPrevious to minutes) on every successful apply.
     * setPreferences uses them to reset the spinners when it rejects a 0 h 0 min window.
     */
    private int hoursPrevious;
    private int minutes;
    private int minutesPrevious;
    /**
     * Raw list: notifyListeners skips any entry that is not a WLMPreferencesChangeListener, and a
     * listener added twice is called twice.
     */
    private ArrayList changeListeners = new ArrayList();
    private CloseCancelListener closeCancelListener;
    private OKApplyButtonListener okApplyListener;

    /**
     * The spinners, labels and listeners are created first because getHistoryPanel and the button
     * wiring use those fields. Building the panels before this point would meet null fields.
     */
    public WLMPreferences(Frame f) {
        super(f, "Preferences", false); // Non-modal.
        allHistory = false;
        JTabbedPane tabbedPane = new JTabbedPane();
        int initialHours = 0;
        int minimumHours = 0;
        // With minutes capped at 59, the longest window is 167 h 59 min, which
        // getDisplayHistoryInSeconds reports as 604,740 seconds.
        int maximumHours = 167;
        hours = initialHours;
        hoursPrevious = hours;
        hourModel = new SpinnerNumberModel(initialHours, minimumHours,
                maximumHours, 1);
        hourSpinner = new JSpinner(hourModel);
        hourEditor =
                new JSpinner.NumberEditor(hourSpinner,
                        "00");
        hourSpinner.setEditor(hourEditor);
        hourLabel = new JLabel("Hours (" + minimumHours + "-" + maximumHours +
                ")");
        // The default window is 0 h 10 min, so getDisplayHistoryInSeconds returns 600 before any
        // Apply.
        int initialMinutes = 10;
        int minimumMinutes = 0;
        int maximumMinutes = 59;
        minutes = initialMinutes;
        minutesPrevious = minutes;
        minuteModel = new SpinnerNumberModel(initialMinutes, minimumMinutes,
                maximumMinutes, 1);
        minuteSpinner = new JSpinner(minuteModel);
        minuteEditor =
                new JSpinner.NumberEditor(minuteSpinner,
                        "00");
        minuteSpinner.setEditor(minuteEditor);
        minuteLabel =
                new JLabel("Minutes (" + minimumMinutes + "-" + maximumMinutes +
                        ")");
        okApplyListener = new OKApplyButtonListener();
        okButton = new JButton("OK");
        okButton.addActionListener(okApplyListener);
        closeCancelListener = new CloseCancelListener();
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(closeCancelListener);
        JButton applyButton = new JButton("Apply");
        // Apply shares OK's listener, which tells the two apart by the event source and disposes
        // the dialog only for OK.
        applyButton.addActionListener(okApplyListener);
        tabbedPane.add("Graph view", getHistoryPanel());
        tabbedPane.add("Connections", getConnectionsPanel());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(applyButton);
        mainBox = new Box(BoxLayout.Y_AXIS);
        mainBox.add(tabbedPane);
        mainBox.add(Box.createVerticalStrut(10));
        mainBox.add(buttonPanel);
        this.setSize(new Dimension(275, 200));
        this.setResizable(false);
        // Closing the window goes through the same restore-and-dispose path as Cancel, so
        // unapplied edits are dropped either way.
        addWindowListener(closeCancelListener);
        getContentPane().add(mainBox);
        setLocationRelativeTo(f);
    }

    /**
     * Puts the radio buttons on rows 0 and 1, the labels on row 2 and the spinners on row 3. gridx
     * is never set, so the hour and minute pieces fall side by side on their rows.
     */
    private Component getHistoryPanel() {
        GridBagLayout layout = null;
        GridBagConstraints constraints = null;
        JPanel panel = null;
        HistoryButtonsItemListener allHistoryButtonsListener =
                new HistoryButtonsItemListener();
        allHistoryButton = new JRadioButton("All");
        allHistoryButton.addItemListener(allHistoryButtonsListener);
        recentHistoryButton = new JRadioButton("Most recent");
        recentHistoryButton.addItemListener(allHistoryButtonsListener);
        historyButtonGroup = new ButtonGroup();
        historyButtonGroup.add(allHistoryButton);
        historyButtonGroup.add(recentHistoryButton);
        // "Most recent" starts selected, which matches allHistory being false when the dialog is
        // built.
        historyButtonGroup.setSelected(recentHistoryButton.getModel(), true);
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        panel = new JPanel();
        panel.setLayout(layout);
        constraints.gridheight = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 0.0d;
        constraints.weighty = 1.0d;
        constraints.ipadx = 10;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridy = 0;
        layout.setConstraints(allHistoryButton, constraints);
        panel.add(allHistoryButton);
        constraints.gridy = 1;
        layout.setConstraints(recentHistoryButton, constraints);
        panel.add(recentHistoryButton);
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(hourLabel, constraints);
        panel.add(hourLabel);
        layout.setConstraints(minuteLabel, constraints);
        panel.add(minuteLabel);
        constraints.gridy = 3;
        layout.setConstraints(hourSpinner, constraints);
        panel.add(hourSpinner);
        layout.setConstraints(minuteSpinner, constraints);
        panel.add(minuteSpinner);
        return panel;
    }

    /**
     * Builds the Connections tab. The checkbox starts checked when SECURE_PROP is "1" or unset at
     * the time the tab is built.
     */
    private Component getConnectionsPanel() {
        JLabel timeoutLabel = null;
        GridBagLayout layout = null;
        GridBagConstraints constraints = null;
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        constraints.gridheight = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 0.0d;
        constraints.weighty = 1.0d;
        constraints.ipadx = 10;
        constraints.anchor = GridBagConstraints.WEST;
        secureCheckBox = new JCheckBox("Use secure communications");
        if (System.getProperty(SECURE_PROP, "1").equals("1")) {
            secureCheckBox.setSelected(true);
        }
        timeoutLabel = new JLabel("Connection timeout (seconds)");
        // The timeout starts at 10 seconds within 1 to 60; the cancel path uses the same 10 when
        // the timeout property is unset.
        timeoutModel = new SpinnerNumberModel(10, 1, 60, 1);
        timeoutSpinner = new JSpinner(timeoutModel);
        timeoutEditor =
                new JSpinner.NumberEditor(timeoutSpinner);
        timeoutSpinner.setEditor(timeoutEditor);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setLayout(layout);
        constraints.gridy = 0;
        layout.setConstraints(secureCheckBox, constraints);
        panel.add(secureCheckBox);
        constraints.gridy = 1;
        layout.setConstraints(timeoutLabel, constraints);
        panel.add(timeoutLabel);
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(timeoutSpinner, constraints);
        panel.add(timeoutSpinner);
        return panel;
    }

    public boolean displayAllHistory() {
        return allHistory;
    }

    /**
     * Uses only the applied hours and minutes and ignores allHistory; for example, 1 h 30 min
     * gives 3600 + 1800 = 5400.
     */
    public int getDisplayHistoryInSeconds() {
        return (hours * 3600) + (minutes * 60);
    }

    /**
     * Gives, for example, "(View: all)", "(View: 2 hours)" or "(View: 1 hour 5 minutes)". A zero
     * part is left out, along with its separating space.
     */
    public String getHistoryString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(View: ");
        if (allHistory) {
            sb.append("all)");
            return sb.toString();
        }
        if (hours > 0) {
            sb.append(hours);
            if (hours == 1) {
                sb.append(" hour");
            }
            else {
                sb.append(" hours");
            }
        }
        if (minutes > 0) {
            if (hours > 0) {
                sb.append(" ");
            }
            sb.append(minutes);
            if (minutes == 1) {
                sb.append(" minute");
            }
            else {
                sb.append(" minutes");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Reads the editors' text fields rather than the models, so typed but uncommitted text is what
     * gets applied. Non-numeric text, or a number outside its spinner's bounds, throws
     * NumberFormatException before anything is stored. When "All" is chosen, hours and minutes
     * keep their last accepted values.
     */
    private void setPreferences() throws NumberFormatException {
        Integer h = null;
        Integer m = null;
        // The timeout is parsed and checked first, so a bad timeout throws before any history
        // field or property changes.
        Integer timeout = inBounds(timeoutModel,
                new Integer(timeoutEditor.getTextField().getText()));
        if (allHistoryButton.isSelected()) {
            allHistory = true;
        }
        else {
            h = inBounds(hourModel, new Integer(hourEditor.getTextField().getText()));
            m = inBounds(minuteModel, new Integer(minuteEditor.getTextField().getText()));
            // A 0 h 0 min window is rejected. The models go back to the last applied values before
            // the throw, so the spinners stop showing the rejected input.
            if ((h.intValue() == 0) && (m.intValue() == 0)) {
                hourModel.setValue(new Integer(hoursPrevious));
                minuteModel.setValue(new Integer(minutesPrevious));
                throw new NumberFormatException(
                        "Hours and minutes cannot both be 0");
            }
            allHistory = false;
            // Each parsed value is written back into its model, so the spinner shows exactly what
            // was stored, even if it was typed and never committed.
            hourModel.setValue(h);
            hours = h.intValue();
            hoursPrevious = hours;
            minuteModel.setValue(m);
            minutes = m.intValue();
            minutesPrevious = minutes;
            h = null;
            m = null;
        }
        // The secure flag is rewritten on every successful apply, whether or not it changed.
        if (secureCheckBox.isSelected()) {
            System.setProperty(SECURE_PROP, "1");
        }
        else {
            System.setProperty(SECURE_PROP, "0");
        }
        // The checked timeout is stored; the cancel path parses it back with new Integer.
        System.setProperty("com.hp.wrm.timeout", timeout.toString());
    }

    /**
     * Returns the value when it lies within the model's bounds, else throws
     * NumberFormatException, e.g. "200 is outside 0 to 167".
     */
    private static Integer inBounds(SpinnerNumberModel model, Integer value) {
        // The models here are built from int values, so their bounds are Integers and compareTo
        // compares numbers directly.
        if ((model.getMinimum().compareTo(value) > 0) || (model.getMaximum().compareTo(value) < 0)) {
            throw new NumberFormatException(value + " is outside " + model.getMinimum() + " to "
                    + model.getMaximum());
        }
        return value;
    }

    public void addChangeListener(WLMPreferencesChangeListener listener) {
        changeListeners.add(listener);
    }

    /**
     * One event object is shared by every listener, and listeners are called in the order they
     * were added.
     */
    protected void notifyListeners() {
        WLMPreferencesChangeEvent event = new WLMPreferencesChangeEvent(this);
        for (int i = 0; i < changeListeners.size(); i++) {
            if (changeListeners.get(i) instanceof WLMPreferencesChangeListener) {
                ((WLMPreferencesChangeListener) changeListeners.get(i)).preferencesChanged(
                        event);
            }
        }
    }

    /**
     * A null listener is ignored. ArrayList.remove drops only the first match, so a listener added
     * twice needs two removals.
     */
    public void removeChangeListener(WLMPreferencesChangeListener listener) {
        if (listener == null) {
            return;
        }
        changeListeners.remove(listener);
    }

    /**
     * On OK the dialog is disposed before listeners are notified. If any check fails, nothing is
     * notified, the dialog stays open, and an error box shows a message such as "Invalid time:
     * Hours and minutes cannot both be 0.", with the same prefix for timeout errors.
     */
    class OKApplyButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent actionEvent) {
            try {
                setPreferences();
                if (actionEvent.getSource() == okButton) {
                    WLMPreferences.this.dispose();
                }
                // Notify any listeners.
                notifyListeners();
            }
            catch (NumberFormatException nfe) {
                String message =
                        new String("Invalid time: " + nfe.getMessage() + ".");
                JOptionPane.showMessageDialog(mainBox,
                        message,
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /* Restores the controls to the last applied settings and disposes
     * the dialog when it is closed or canceled.
     */
    class CloseCancelListener extends WindowAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            windowClosedOrCanceled();
        }

        public void windowClosing(WindowEvent e) {
            windowClosedOrCanceled();
        }

        private void windowClosedOrCanceled() {
            if (allHistory) {
                historyButtonGroup.setSelected(allHistoryButton.getModel(),
                        true);
            }
            else {
                historyButtonGroup.setSelected(recentHistoryButton.getModel(),
                        true);
            }
            hourModel.setValue(new Integer(hours));
            minuteModel.setValue(new Integer(minutes));
            // Any value other than "0", unset included, leaves the box checked.
            if (System.getProperty(SECURE_PROP, "1").equals("0")) {
                secureCheckBox.setSelected(false);
            }
            else {
                secureCheckBox.setSelected(true);
            }
            // Falls back to 10 seconds when no timeout has been applied yet.
            timeoutSpinner.setValue(new Integer(System.getProperty(
                    "com.hp.wrm.timeout", "10")));
            WLMPreferences.this.dispose();
        }
    }

    /**
     * Reads the current state of the "All" button rather than the event, so the select and
     * deselect events fired by either button give the same result: the time labels and spinners
     * are off exactly while "All" is selected.
     */
    class HistoryButtonsItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            if (allHistoryButton.isSelected()) {
                hourLabel.setEnabled(false);
                hourSpinner.setEnabled(false);
                minuteLabel.setEnabled(false);
                minuteSpinner.setEnabled(false);
            }
            else {
                hourLabel.setEnabled(true);
                hourSpinner.setEnabled(true);
                minuteLabel.setEnabled(true);
                minuteSpinner.setEnabled(true);
            }
        }
    }
}

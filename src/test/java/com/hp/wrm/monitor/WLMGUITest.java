/*
 * Drives the real Swing window that WLMGUI builds, finding windows by title and components by
 * label through the Components helpers, and checks the Preferences dialog and the Help menu end to
 * end. startGUI builds the GUI once with the secure property set, and every test then shares
 * mainFrame. Component changes run inside invokeAndWait so they land on the event thread before
 * the assertions that follow. clickLater is used for clicks that open an error dialog, which the
 * test then finds, reads and disposes itself.
 */
package com.hp.wrm.monitor;

import static com.hp.wrm.monitor.Components.clickAndWait;
import static com.hp.wrm.monitor.Components.clickLater;
import static com.hp.wrm.monitor.Components.collect;
import static com.hp.wrm.monitor.Components.find;
import static com.hp.wrm.monitor.Components.findWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's Settings and Help menus, through the classes as WLMGUI joins them.
 */
public class WLMGUITest {

    /**
     * Set once by startGUI and shared by all tests.
     */
    private static JFrame mainFrame;

    @BeforeClass
    public static void startGUI() throws Exception {
        // Set before WLMGUI is constructed, so anything read from it while the GUI is built
        // already sees "1".
        System.setProperty(WLMPreferences.SECURE_PROP, "1");
        // Waiting here means the main window exists before findWindow looks for it by title.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new WLMGUI();
            }
        });
        mainFrame = (JFrame) findWindow("HP-UX Workload Manager", Window.class);
    }

    @Test
    public void preferencesApplyTellsListenersOrRefusesAZeroWindow() throws Exception {
        clickAndWait(mainFrame, "Preferences");
        // The Preferences menu item opens a WLMPreferences window, found by its title.
        final WLMPreferences prefs = (WLMPreferences) findWindow("Preferences", Window.class);
        // Records the history string at each change notification, so the count of entries is the
        // count of notifications.
        final List events = new ArrayList();
        prefs.addChangeListener(new WLMPreferencesChangeListener() {
            public void preferencesChanged(WLMPreferencesChangeEvent evt) {
                events.add(((WLMPreferences) evt.getSource()).getHistoryString());
            }
        });
        // 1 hour 30 minutes gives 1 × 3600 + 30 × 60 = 5400 seconds, as checked below.
        setWindow(prefs, "01", "30");
        clickAndWait(prefs, "Apply");
        assertEquals("[(View: 1 hour 30 minutes)]", events.toString());
        assertEquals(5400, prefs.getDisplayHistoryInSeconds());

        // A zero window must be refused with an error dialog rather than applied.
        setWindow(prefs, "00", "00");
        clickLater(prefs, "Apply");
        JDialog error = (JDialog) findWindow("Error", Window.class);
        assertEquals("Invalid time: Hours and minutes cannot both be 0.", messageOf(error));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                error.dispose();
            }
        });
        // The refused Apply neither notifies listeners nor changes the stored history.
        assertEquals(1, events.size());
        assertEquals("(View: 1 hour 30 minutes)", prefs.getHistoryString());

        // A valid window again, so the timeout spinner (the third one found) is the only field in
        // error.
        setWindow(prefs, "01", "30");
        final JSpinner timeout = spinner(prefs, 2);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JSpinner.DefaultEditor) timeout.getEditor()).getTextField().setText("99");
            }
        });
        clickLater(prefs, "Apply");
        JDialog range = (JDialog) findWindow("Error", Window.class);
        assertEquals("Invalid time: 99 is outside 1 to 60.", messageOf(range));
        range.dispose();
        // Cancel closes the dialog, and the refused 99 is kept nowhere: the timeout property and
        // the spinner both read 10.
        clickAndWait(prefs, "Cancel");
        assertTrue(!prefs.isDisplayable());
        assertEquals("10", System.getProperty("com.hp.wrm.timeout"));
        assertEquals(10, timeout.getValue());
    }

    @Test
    public void preferencesStartSecureBeforeTheSettingIsMade() throws Exception {
        // Cleared so the dialog is built with no secure setting at all; it is restored once the
        // dialog exists, for the other tests.
        System.clearProperty(WLMPreferences.SECURE_PROP);
        final WLMPreferences[] prefs = new WLMPreferences[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                prefs[0] = new WLMPreferences(mainFrame);
            }
        });
        System.setProperty(WLMPreferences.SECURE_PROP, "1");
        assertTrue(((JCheckBox) find(prefs[0], JCheckBox.class, "Use secure communications")).isSelected());
    }

    @Test
    public void helpContentsShowsTheMainPageAndAMissingTopicIsReported() throws Exception {
        // The Contents menu item opens a Help window whose editor pane shows the main help page.
        clickAndWait(mainFrame, "Contents");
        Window help = findWindow("Help", Window.class);
        JEditorPane page = (JEditorPane) find(help, JEditorPane.class, null);
        assertTrue(page.getText().contains("Workload Manager GUI"));

        // A separate helper over the main content pane; displayHelp runs later on the event thread
        // because an unknown topic opens a dialog.
        final OnlineHelpUtility helper = new OnlineHelpUtility(mainFrame.getContentPane(), "WLM_mongui_help");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                helper.displayHelp("NoSuchTopic", mainFrame);
            }
        });
        JDialog error = (JDialog) findWindow("Help", JDialog.class);
        assertTrue(messageOf(error).contains("NoSuchTopic"));
        error.dispose();
    }

    /**
     * The first two spinners, in the order collect finds them, are hours and minutes; each is
     * typed into through its editor's text field, as a user would, rather than given a value.
     */
    private static void setWindow(final WLMPreferences prefs, final String hours, final String minutes)
            throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List spinners = new ArrayList();
                collect(prefs, JSpinner.class, spinners);
                ((JSpinner.DefaultEditor) ((JSpinner) spinners.get(0)).getEditor()).getTextField().setText(hours);
                ((JSpinner.DefaultEditor) ((JSpinner) spinners.get(1)).getEditor()).getTextField().setText(minutes);
            }
        });
    }

    private static JSpinner spinner(WLMPreferences prefs, int index) {
        List spinners = new ArrayList();
        collect(prefs, JSpinner.class, spinners);
        return (JSpinner) spinners.get(index);
    }

    /**
     * String.valueOf also covers an option pane whose message is not a String.
     */
    private static String messageOf(JDialog dialog) {
        return String.valueOf(((JOptionPane) find(dialog, JOptionPane.class, null)).getMessage());
    }
}

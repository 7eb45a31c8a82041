package com.hp.wrm.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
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

    private static JFrame mainFrame;

    @BeforeClass
    public static void startGUI() throws Exception {
        System.setProperty(WLMPreferences.SECURE_PROP, "1");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new WLMGUI();
            }
        });
        mainFrame = (JFrame) findWindow("HP-UX Workload Manager");
    }

    @Test
    public void preferencesApplyTellsListenersOrRefusesAZeroWindow() throws Exception {
        click(mainFrame, "Preferences");
        final WLMPreferences prefs = (WLMPreferences) findWindow("Preferences");
        final List events = new ArrayList();
        prefs.addChangeListener(new WLMPreferencesChangeListener() {
            public void preferencesChanged(WLMPreferencesChangeEvent evt) {
                events.add(((WLMPreferences) evt.getSource()).getHistoryString());
            }
        });
        setWindow(prefs, "01", "30");
        click(prefs, "Apply");
        assertEquals("[(View: 1 hour 30 minutes)]", events.toString());
        assertEquals(5400, prefs.getDisplayHistoryInSeconds());

        setWindow(prefs, "00", "00");
        clickLater(prefs, "Apply");
        JDialog error = (JDialog) findWindow("Error");
        assertEquals("Invalid time: Hours and minutes cannot both be 0.", messageOf(error));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                error.dispose();
            }
        });
        assertEquals(1, events.size());
        assertEquals("(View: 1 hour 30 minutes)", prefs.getHistoryString());
    }

    @Test
    public void helpContentsShowsTheMainPageAndAMissingTopicIsReported() throws Exception {
        click(mainFrame, "Contents");
        Window help = findWindow("Help");
        JEditorPane page = (JEditorPane) find(help, JEditorPane.class, null);
        assertTrue(page.getText().contains("Workload Manager GUI"));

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

    private static void click(final Container root, final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((AbstractButton) find(root, AbstractButton.class, text)).doClick();
            }
        });
    }

    private static void clickLater(final Container root, final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((AbstractButton) find(root, AbstractButton.class, text)).doClick();
            }
        });
    }

    private static String messageOf(JDialog dialog) {
        return String.valueOf(((JOptionPane) find(dialog, JOptionPane.class, null)).getMessage());
    }

    private static Window findWindow(String title) throws InterruptedException {
        return findWindow(title, Window.class);
    }

    private static Window findWindow(String title, Class type) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                String t = windows[i] instanceof JDialog ? ((JDialog) windows[i]).getTitle()
                        : windows[i] instanceof JFrame ? ((JFrame) windows[i]).getTitle() : null;
                if (windows[i].isShowing() && title.equals(t) && type.isInstance(windows[i])) {
                    return windows[i];
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    private static Component find(Container root, Class type, String text) {
        List all = new ArrayList();
        collect(root, type, all);
        for (int i = 0; i < all.size(); i++) {
            Component c = (Component) all.get(i);
            if (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))) {
                return c;
            }
        }
        throw new AssertionError("no " + type.getName() + " " + text);
    }

    private static void collect(Container root, Class type, List into) {
        Component[] children = root instanceof javax.swing.JMenu
                ? ((javax.swing.JMenu) root).getMenuComponents() : root.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                into.add(children[i]);
            }
            if (children[i] instanceof Container) {
                collect((Container) children[i], type, into);
            }
        }
    }
}

package com.hp.wrm.monitor;

import com.jrefinery.data.BasicTimeSeries;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.event.EventListenerList;

import org.jfree.data.general.Series;

/**
 * The Swing and series helpers the monitor tests share.
 */
final class Components {

    private Components() {
    }

    /**
     * The first component of a type under root, depth first; with a text, the first such button
     * showing that text.
     *
     * @throws AssertionError when there is none
     */
    static Component find(Container root, Class type, String text) {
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

    /** Adds every component of a type under root to a list, depth first, a menu's items too. */
    static void collect(Container root, Class type, List into) {
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                into.add(children[i]);
            }
            if (children[i] instanceof Container) {
                collect((Container) children[i], type, into);
            }
        }
    }

    /** Clicks the button with this text under root, on the calling thread. */
    static void click(Component root, String text) {
        ((AbstractButton) find((Container) root, AbstractButton.class, text)).doClick();
    }

    /** Clicks the button with this text under root on the event thread and waits for the click. */
    static void clickAndWait(Component root, String text) throws Exception {
        EventQueue.invokeAndWait(() -> click(root, text));
    }

    /** Clicks the button with this text under root on the event thread, not waiting (for modal dialogs). */
    static void clickLater(Component root, String text) {
        EventQueue.invokeLater(() -> click(root, text));
    }

    /**
     * Waits up to 15 s for a showing window of a type with this title (a null title takes any).
     *
     * @throws AssertionError when none shows
     */
    static Window findWindow(String title, Class type) throws InterruptedException {
        for (int tries = 0; tries < 300; tries++) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                String t = windows[i] instanceof JDialog ? ((JDialog) windows[i]).getTitle()
                        : windows[i] instanceof JFrame ? ((JFrame) windows[i]).getTitle() : null;
                if (windows[i].isShowing() && type.isInstance(windows[i]) && (title == null || title.equals(t))) {
                    return windows[i];
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " " + title);
    }

    /** The number of listeners a series has (a destroyed graph leaves it none of its own). */
    static int listeners(BasicTimeSeries series) throws Exception {
        Field field = Series.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return ((EventListenerList) field.get(series)).getListenerCount();
    }
}

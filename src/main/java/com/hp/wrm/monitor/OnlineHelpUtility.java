package com.hp.wrm.monitor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Tracks help requests that come from the menu or a button and shows the page of the requested
 * topic in one non-modal help window, reused for every request. The pages are the HTML files
 * <code>/helpSetName/topicId.html</code> on the class path.
 */
public class OnlineHelpUtility {

    private Container root;
    private String helpSetName;
    private JFrame helpFrame;
    private JEditorPane helpPane;

    /**
     * @param root the main container of the application
     * @param helpSetName the folder of the help pages on the class path
     */
    public OnlineHelpUtility(Container root, String helpSetName) {
        this.root = root;
        this.helpSetName = helpSetName;
    }

    /**
     * Shows the help page of a topic. A topic without a page is reported in a message dialog
     * over the requester.
     * @param topicId the topic, the name of its page without ".html"
     * @param requester the window that asked for help
     */
    public void displayHelp(String topicId, Component requester) {
        URL page = getClass().getResource("/" + helpSetName + "/" + topicId + ".html");
        try {
            if (page == null) {
                throw new IOException("No help page for the topic \"" + topicId + "\".");
            }
            if (helpFrame == null) {
                helpPane = new JEditorPane();
                helpPane.setEditable(false);
                helpFrame = new JFrame("Help");
                // A modal dialog's Help button must not open a page that the dialog blocks.
                helpFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                helpFrame.getContentPane().add(new JScrollPane(helpPane));
                helpFrame.setSize(500, 400);
                helpFrame.setLocationRelativeTo(root);
            }
            helpPane.setPage(page);
            helpFrame.setVisible(true);
            helpFrame.setState(Frame.NORMAL);
            helpFrame.toFront();
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(requester == null ? root : requester,
                    ex.getMessage(), "Help", JOptionPane.ERROR_MESSAGE);
        }
    }
}

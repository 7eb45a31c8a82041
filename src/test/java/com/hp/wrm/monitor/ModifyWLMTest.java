/*
 * Builds a new partition set in the Modify tab on the event thread by pressing its buttons,
 * selecting tree rows and filling the text fields that follow labels. It then checks the set's
 * file name, its generated configuration text and the labels of the tree rows. The Add group press
 * is queued with invokeLater, and the test thread finds and confirms the dialog it opens before
 * typing the group's value. The helpers right and after look up components in the split pane's
 * right side afresh on every call rather than keeping them.
 */
package com.hp.wrm.monitor;

import static com.hp.wrm.monitor.Components.click;
import static com.hp.wrm.monitor.Components.clickAndWait;
import static com.hp.wrm.monitor.Components.collect;
import static com.hp.wrm.monitor.Components.find;
import static com.hp.wrm.monitor.Components.findWindow;
import static org.junit.Assert.assertEquals;

import com.hp.wrm.config.PartitionSetConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * One edit of a new partition set, driven through the Modify tab's own components.
 */
public class ModifyWLMTest {

    /**
     * Set inside the event-thread task and read by the test thread after the last invokeAndWait
     * has returned.
     */
    private ModifyWLM modify;
    private JTree tree;

    @Test
    public void newSetWithAPartitionAndAGroupGivesItsConfigurationText() throws Exception {
        // invokeAndWait keeps all Swing work on the event thread and returns only once every step
        // has run, so later steps and assertions see its effects.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                modify = new ModifyWLM(new JFrame(), new DefaultListModel(), null);
                tree = (JTree) find(modify, JTree.class, null);
                click(modify, "New");
                click(right(), "Add");
                // Row 1 is the partition under the root; once committed it shows as hostA, as the
                // final row assertion checks.
                tree.setSelectionRow(1);
                type("Hostname = ", "hostA");
                type("Login = ", "root");
                type("Password = ", "secret");
                type("Filename = ", "/etc/wlm.conf");
                // Committing stores the typed host and file before PRM is enabled; the Filename
                // assertion reads the stored value back.
                click(right(), "Commit changes");
                ((AbstractButton) after("PRM")).doClick();
                // Row 2 is the PRM node added by the checkbox press above, and row 3 becomes
                // Workload groups, matching the row order asserted at the end.
                tree.setSelectionRow(2);
                ((AbstractButton) after("Workload groups")).doClick();
                tree.setSelectionRow(3);
            }
        });
        // The group type is asked in a modal dialog; FSS is preselected.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Queued with invokeLater so the test thread is not blocked while the modal dialog
                // waits, and can press OK itself.
                click(right(), "Add group");
            }
        });
        // Looked up from the test thread by its title once the queued press has opened it.
        final JDialog chooser = (JDialog) findWindow("Create a new workload group", JDialog.class);
        // Accepting the preselected type creates the group that appears as fss_group_2 in the
        // expected text.
        clickAndWait(chooser, "OK");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                type("gmincpu = ", "20");
                click(right(), "Commit changes");
            }
        });

        // Read on the test thread only after the last event-thread task has returned.
        PartitionSetConfiguration set = modify.getPartitionSet();
        assertEquals(1, set.getPartitionCount());
        assertEquals("/etc/wlm.conf", set.getPartition(0).getFilename().getValue());
        // The expected prm block lists the new group with id 2 in groups and, separately, the
        // gmincpu of 20 typed above.
        assertEquals("prm {\n\tgroups = fss_group_2 : 2;\n\n\tgmincpu = fss_group_2 : 20;\n}",
                set.getPartition(0).getConfig());
        List rows = new ArrayList();
        // Only rows currently shown count, so the list holds the four nodes along the path built
        // above.
        for (int i = 0; i < tree.getRowCount(); i++) {
            rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
        }
        assertEquals("[Partition Set, hostA, PRM, Workload groups]", rows.toString());
    }

    private Component right() {
        return ((JSplitPane) find(modify, JSplitPane.class, null)).getRightComponent();
    }

    /** Types into the text field that follows a label. */
    private void type(String label, String text) {
        ((JTextField) after(label)).setText(text);
    }

    /** The component that follows a label in its row. */
    private Component after(String label) {
        // Searches every JLabel under the right component for exact text and returns the component
        // after it in the label's parent. The inner loop stops one short of the end so j + 1 stays
        // in range; a label that is last in its row is passed over.
        List labels = new ArrayList();
        collect((Container) right(), JLabel.class, labels);
        for (int i = 0; i < labels.size(); i++) {
            JLabel l = (JLabel) labels.get(i);
            if (label.equals(l.getText())) {
                Container row = l.getParent();
                for (int j = 0; j < row.getComponentCount() - 1; j++) {
                    if (row.getComponent(j) == l) {
                        return row.getComponent(j + 1);
                    }
                }
            }
        }
        // Reached when no label matches, or each match is last in its row; the failure names the
        // label.
        throw new AssertionError("no label " + label);
    }
}

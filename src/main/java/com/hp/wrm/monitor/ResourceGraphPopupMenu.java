package com.hp.wrm.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * The popup menu of a resource graph: one check item per line type. Toggling an item tells
 * every listener, and the graphs rebuild their lines from the getters. The menu may outlive the
 * graphs that listen to it, so it holds no other state of theirs.
 */
public class ResourceGraphPopupMenu extends JPopupMenu {

    private JCheckBoxMenuItem entitlementItem;
    private JCheckBoxMenuItem usageItem;
    private JCheckBoxMenuItem mincpuItem;
    private JCheckBoxMenuItem maxcpuItem;
    private ArrayList listeners = new ArrayList();

    /**
     * A menu showing the entitlement and usage lines.
     */
    public ResourceGraphPopupMenu() {
        this(false, false, true, true);
    }

    /**
     * @param showMincpu whether the mincpu line is shown
     * @param showMaxcpu whether the maxcpu line is shown
     * @param showCPUEntitlement whether the CPU entitlement line is shown
     * @param showCPUUsage whether the CPU usage line is shown
     */
    public ResourceGraphPopupMenu(boolean showMincpu, boolean showMaxcpu,
                                  boolean showCPUEntitlement, boolean showCPUUsage) {
        entitlementItem = addItem("CPU entitlement", showCPUEntitlement);
        usageItem = addItem("CPU usage", showCPUUsage);
        mincpuItem = addItem("mincpu", showMincpu);
        maxcpuItem = addItem("maxcpu", showMaxcpu);
    }

    private JCheckBoxMenuItem addItem(String text, boolean selected) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, selected);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                fireActionPerformed(ae.getActionCommand());
            }
        });
        add(item);
        return item;
    }

    /**
     * Tells every listener, in the order they were added, that an item was toggled.
     */
    private void fireActionPerformed(String command) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        Object[] copy = listeners.toArray();
        for (int i = 0; i < copy.length; i++) {
            ((ActionListener) copy[i]).actionPerformed(event);
        }
    }

    /**
     * @return whether the mincpu line is shown
     */
    public boolean showMincpuLine() {
        return mincpuItem.isSelected();
    }

    /**
     * @return whether the maxcpu line is shown
     */
    public boolean showMaxcpuLine() {
        return maxcpuItem.isSelected();
    }

    /**
     * @return whether the CPU entitlement line is shown
     */
    public boolean showCPUEntitlementLine() {
        return entitlementItem.isSelected();
    }

    /**
     * @return whether the CPU usage line is shown
     */
    public boolean showCPUUsageLine() {
        return usageItem.isSelected();
    }

    /**
     * @param listener told when an item is toggled
     */
    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    /**
     * @param listener a listener added before; any other is ignored
     */
    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }
}

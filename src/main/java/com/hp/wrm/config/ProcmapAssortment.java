package com.hp.wrm.config;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * GUI component for process map configuration.
 *
 */
public class ProcmapAssortment extends Assortment {
    
    /* GUI components */
    private JPanel displayPanel;
    private JScrollPane configScrollPane;
    private JTextArea configTextArea;

    /**
     * @return The string "Process maps".
     */
    public String toString() {
        return new String("Process maps");
    } // toString


    /**
     * @return A String representation of the config.
     */
    public String getConfig() {
        StringBuffer buffer = new StringBuffer();

        /* Add leading text */
        buffer.append("\tprocmap = ");

        // With no elements the result is "\tprocmap = ;".
        Enumeration enumeration = this.getElements();
        while (enumeration.hasMoreElements()) {
            Object obj = enumeration.nextElement();

            if (obj instanceof ProcmapConfig) {
                buffer.append(((ProcmapConfig)obj).getConfig());
            }

            // The separator depends only on whether more elements follow, not on their type.
            // Records "grpA : f1" and "grpB : f2" give "\tprocmap = grpA : f1,\n\t\tgrpB : f2;".
            if (enumeration.hasMoreElements()) {
                buffer.append(",\n\t\t");
            }
        }
        buffer.append(";");

        return buffer.toString();
    } // getConfig
    

    /**
     * @return The dsiplay component for the assortment.
     */
    public Component getDisplayComponent() {
        StringBuffer buffer = new StringBuffer();

        /* Get the process map records */
        Enumeration enumeration = this.getElements();
        while (enumeration.hasMoreElements()) {
            Object obj = enumeration.nextElement();

            if (obj instanceof ProcmapConfig) {
                // Each record is preceded by a newline, so the text begins with an empty line.
                buffer.append("\n");
                buffer.append(((ProcmapConfig)obj).getConfig());
            }
        }

        /* Decide whether to build the component or just 
           change the text of the text area */
        if (this.displayPanel != null) {
            // The panel is built once. Later calls only refresh the text, so it always shows the
            // current records.
            this.configTextArea.setText(buffer.toString());
            return this.displayPanel;
        }

        /* Build the display */
        JLabel configLabel = new JLabel("  group : PID finder");

        this.configTextArea = new JTextArea(buffer.toString());
        this.configTextArea.setBackground(Color.white);
        // Read-only view. Records are changed through their own configuration panels.
        this.configTextArea.setEditable(false);
        this.configTextArea.setBorder(
            BorderFactory.createLineBorder(Color.white, 5)); 
        this.configScrollPane = new JScrollPane(this.configTextArea);
        
        this.displayPanel = new JPanel(new BorderLayout());
        this.displayPanel.add(configLabel, BorderLayout.NORTH);
        this.displayPanel.add(this.configScrollPane, BorderLayout.CENTER);

        return this.displayPanel;
    } // getDisplayComponent


    /**
     * @return The text of the add button.
     */
    protected String getAddButtonText() {
        return new String("Add procmap");
    } // getAddButtonText
    

    /**
     * @return The text of the remove button.
     */
    protected String getRemoveButtonText() {
        return new String("Remove procmap");
    } // getRemoveButtonText


    /**
     * @return The opening text for the configuration panel.
     */
    protected String getOpeningConfigText() {
        return new String("Add a new process map or modify/remove an " + 
                          "existing one.");
    } // getOpeningConfigText


    /**
     * Add button listener for the assortment.
     */
    public ActionListener getAddButtonListener() {
        /* Anonymous inner class for the add button */
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                /* Create the new process map object */
                ProcmapConfig config = new ProcmapConfig();

                /* Add the configuration to the list */
                ProcmapAssortment.this.add(config);
                // Selects the new record and scrolls it into view.
                ProcmapAssortment.this.configurableList.setSelectedValue(config, true);
            } // actionPerformed
        };
    } // getAddButtonListener


    /**
     * @return The string representation of the object.
     */
    public String getMessageText() {
        return new String("process maps");
    } // getMessageText
} // ProcmapAssortment class

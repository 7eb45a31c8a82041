package com.hp.wrm.config;

import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMObject;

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
 * CompartmentAssortment is used to store a collection of CompartmentConfig
 * objects. The CompartmentAssortment handles adding to, removing from, and
 * modifying the CompartmentConfig objects within the Assortment.
 */
public class CompartmentAssortment extends Assortment {

    /** The <code>JTextArea</code> used to display CompartmentConfig objects */
    private JTextArea configTextArea;

    /** The <code>Component</code> used to display the Assortment's contents */
    private JPanel displayPanel;

    /** A counter used in the default compartment name */
    private int compCounter = 1;

    /**
     * Returns the name of the Assortment
     * 
     * @return the name of the Assortment
     * @see Assortment
     */
    public String toString() {
        // This text is the name shown for the assortment.
        return new String("Secure compartments");
    }

    /**
     * The getConfig method returns a String representation of the
     * compartment assortment suitable for placement into the configuration file
     * 
     * @return a String representation of the compartment assortment
     */
    public String getConfig() {
        // make the StringBuffer buf in which to hold the config
        StringBuffer buf = new StringBuffer("\tscomp = ");

        // variable of reuse in getting elements form Assortment
        Object e;
        // The output has the form "\tscomp = c1 : g1,\n\t\tc2 : g2;". With no elements it is
        // "\tscomp = ;".
        Enumeration elements = getElements();
        while (elements.hasMoreElements()) {
            // get the configuration element
            e = elements.nextElement();
            // check if it is a compartmentConfig
            if (e instanceof CompartmentConfig) {
                // append the to the StringBuffer buf.
                buf.append(((CompartmentConfig) e)
                        .getConfig());
            }
            // if there are more CompartmentConfigs in
            // the Assortment be sure to seperate them via a comma
            if (elements.hasMoreElements())
                buf.append(",\n\t\t");
        }

        // The terminating semicolon is appended even when no compartments were written.
        buf.append(";");
        
        return buf.toString();
    }

    /**
     * The validateConfig method determines if the CompartmentAssortment can
     * provide a valid config
     * 
     * @throws WLMConfigurationException
     *             if the configuration is invalid
     */
    public void validateConfig() throws Exception {

        // iterated through each of the CompartmentConfig items
        // make sure that each name is unique
        super.validateConfig();

        // The casts below assume every element is a CompartmentConfig. Any other element type
        // throws ClassCastException.
        CompartmentConfig comp1, comp2;

        // check for duplicate names
        for (int i = 0; i < size() - 1; i++) {
            // Each unordered pair is compared once: i runs to size()-2 and j starts after i. With
            // 0 or 1 elements no comparison is made.
            comp1 = (CompartmentConfig) getElement(i);
            for (int j = i + 1; j < size(); j++) {
                // Names are compared with exact, case-sensitive equals.
                comp2 = (CompartmentConfig) getElement(j);
                // check the current compartment names
                if (comp1.getCompartment().getValue().equals(
                        comp2.getCompartment().getValue())) {
                    // invalid name throw an exception
                    StringBuffer exceptionBuf = new StringBuffer();
                    // Only the first duplicate pair found is reported. The exception points at the
                    // later element of the pair, comp2.
                    exceptionBuf
                            .append("Two compartments have the same name.");
                    // the exception will reference the duplicate
                    // CompartmentConfig
                    throw new WLMConfigurationException(exceptionBuf.toString(), this, comp2);
                }
            }
        }
    }

    /**
     * The getDisplayComponent method returns a display component for the
     * CompartmentAssortment This returns a JPanel that shows the contents of
     * the assortment.
     * 
     * @returns the display component
     */
    public Component getDisplayComponent() {

        // The text is rebuilt on every call, so the display follows adds, removals and commits.
        StringBuffer buf = new StringBuffer();
        Object e;
        Enumeration elements = getElements();
        while (elements.hasMoreElements()) {
            e = elements.nextElement();
            if (e instanceof CompartmentConfig) {
                // add a new line before each CompartmentConfig
                buf.append("\n");
                // append the description of the current
                // compartment config
                buf.append(((CompartmentConfig) e).getConfig());
            }
        }

        // check for a previously displayed component config
        if (displayPanel != null) {
            // update the text displayed in the text area
            configTextArea.setText(buf.toString());
            // return the existing component
            return displayPanel;
        }
        else {
            // label for the compartment list
            JLabel label = new JLabel("  compartment : workload group");
            // construct the JTextArea to display the compartment assortment
            configTextArea = new JTextArea(buf.toString());
            // set the background color for the configTextArea to match
            // the white tabbed pane
            configTextArea.setBackground(Color.white);
            // do not allow the text to be edited
            configTextArea.setEditable(false);
            // 5 pixel wide border
            configTextArea.setBorder(BorderFactory.createLineBorder(
                    Color.white, 5));
            // add the JTextArea to the scrollPane
            JScrollPane sp = new JScrollPane(configTextArea);
            // cretate the panel to display the configTextPane
            displayPanel = new JPanel(new BorderLayout());
            // add the configTextArea
            displayPanel.add(label, BorderLayout.NORTH);
            // On later calls only the text area is refreshed. The label and layout built here are
            // reused.
            displayPanel.add(sp, BorderLayout.CENTER);
            // return the components panel
            return displayPanel;
        }
    }

    /**
     * The getAddButtonText method returns the add button text for the
     * CompartmentAssortment
     * 
     * @return the add button text
     */
    protected String getAddButtonText() {
        return new String("Add compartment");
    }

    /**
     * The getRemoveButtonText method returns the remove button text for the
     * CompartmentAssortment
     * 
     * @return the remove button text
     */
    protected String getRemoveButtonText() {
        return new String("Remove compartment");
    }

    /**
     * The getMessageText method returns the message for the
     * CompartmentAssortment
     * 
     * @return the message text
     */
    public String getMessageText() {
        return new String("secure compartments");
    }    

    /**
     * The getOpeningConfigText method returns the opening config text for the
     * CompartmentAssortment
     * 
     * @return the opening config text
     */
    protected String getOpeningConfigText() {
        return new String(
                "Add a new secure compartment or modify/remove an existing one.");

    }

    /**
     * The getAddButtonListener method returns the ActionListener for the
     * CompartmentAssortment's add button
     * 
     * @return the add button's ActionListener
     */
    protected ActionListener getAddButtonListener() {
        // compCounter only ever increases, so default names keep counting after removals. For
        // example, after comp_1 and comp_2, removing comp_1 and adding again gives comp_3. A
        // default name can still match a name typed by the user; validateConfig reports that.
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // create the new CompartmentConfig item
                CompartmentConfig comp = new CompartmentConfig();
                try {
                  // set a temporary compartment name
                  comp.getCompartment().setValue("comp_" + compCounter++); 
                } catch (WLMConfigurationException wce) {
                  // The compartment is still added even if setting its default name fails.
                  WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, wce);
                }
                // add the CompartmentConfig to the CompartmentAssortment
                add(comp);
                // select the added CompartmentConfig item
                configurableList.setSelectedValue(comp, true);
            }
        };
    }

}

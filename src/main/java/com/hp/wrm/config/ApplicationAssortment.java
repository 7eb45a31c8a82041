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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ApplicationAssortment extends Assortment {

    private JPanel displayPanel;
    private JScrollPane configScrollPane;
    private JTextArea configTextArea;
    /**
     * Numbers the placeholder pathname of each new record. It starts at 1, is only ever
     * incremented, and is never reset, so a removed number is never reused: a first and second
     * click give application_1 and application_2.
     */
    private int appCounter = 1;


    /**
     * Get the string representation of this object.
     *
     * @return the String Applications
     */
    public String toString() {
        return (new String("Applications"));
    }


    /**
     * Create the configuration entries for each of the ApplicationConfig
     * entries in this assortment of applications.
     *
     * @return the configuration entries for all the applications.
     */
    public String getConfig() {
        StringBuffer config = new StringBuffer();
        Enumeration elements = this.getElements();
        // The output is one "apps" statement. Entries are separated by ",\n\t\t" with no separator
        // after the last one, and the statement ends with ";". Two records give "\tapps = g1 :
        // /a,\n\t\tg2 : /b;". An empty assortment gives "\tapps = ;".
        config.append("\tapps = ");

        while( elements.hasMoreElements() ) {
            Object object = elements.nextElement();
            if (object instanceof ApplicationConfig)
                config.append(((ApplicationConfig)object).getConfig());
            if (elements.hasMoreElements())
                config.append(",\n\t\t");
        }
        config.append(";");

        return (config.toString());
    }


    /**
     * Return a display component for viewing the application assortment.
     * If the display component has not been created yet, creates the
     * component. The display component simply displays the configuration
     * associated with the application assortment as a constant,
     * non-mutable entity.
     *
     * @return the JPanel component for display.
     */
    public Component getDisplayComponent() {
        // The entry text is rebuilt on every call, so the cached panel below always shows the
        // current list. Each entry is preceded by a newline.
        StringBuffer configEntries = new StringBuffer();
        Enumeration elements = getElements();
        while (elements.hasMoreElements()) {
            Object object = elements.nextElement();
            if (object instanceof ApplicationConfig) {
                configEntries.append("\n");
                configEntries.append(((ApplicationConfig)object).getConfig());
            }
        }

        // The panel is built only once. Later calls only replace the text of the existing text
        // area.
        if (displayPanel != null) {
            configTextArea.setText(configEntries.toString());
            return(displayPanel);
        }

        // Format hint shown above the read-only list of entries.
        JLabel configDescription =
	      new JLabel("  group: application [alt_name1 alt_name2 ...]");

        configTextArea = new JTextArea(configEntries.toString());
	configTextArea.setBackground(Color.white);
        configTextArea.setEditable(false);
        configTextArea.setBorder(
            BorderFactory.createLineBorder(Color.white, 5));

        configScrollPane = new JScrollPane(configTextArea);

        displayPanel = new JPanel(new BorderLayout());
        displayPanel.add(configDescription, BorderLayout.NORTH);
        displayPanel.add(configScrollPane, BorderLayout.CENTER);
        return(displayPanel);
    }


    /**
     * Used by the parent class to get the add button's text.
     *
     * @return a string reflecting the button's text.
     */
    protected String getAddButtonText() {
        return (new String("Add application"));
    }


    /**
     * Used by the parent class to get the remove button's text.
     *
     * @return a string reflecting the button's text.
     */
    protected String getRemoveButtonText() {
        return (new String("Remove application"));
    }


    /**
     * Used by the parent class to get a text string about this object.
     *
     * @return a string containing descriptive text.
     */
    public String getMessageText() {
        return (new String("applications"));
    }


    /**
     * Used by the parent class to get a some opening instructive
     * text.
     *
     * @return a string containing descriptive text.
     */
    protected String getOpeningConfigText() {
        return (new String("Add a new application or "
                           + "modify/remove an existing one."));
    }


    /**
     * Used by the parent class to get the add button's callback.
     * This will create a new application record. A new application
     * record will have the pathname set to:
     *     /full/path/to/application_CNT
     *
     * @return the listener which creates a new ApplicationConfig record
     */
    protected ActionListener getAddButtonListener() {
        return (new ActionListener() {
            public void actionPerformed(ActionEvent x) {
                ApplicationConfig application = new ApplicationConfig();
                try {
                    // appCounter++ is evaluated before setValue runs, so the number is used up
                    // even when setValue throws.
                    application.getPathname().setValue(
                        "/full/path/to/application_" + appCounter++);
                } catch(WLMConfigurationException exception) {
                    String showMsg = new String(
                        "Error: Could not create a new application.");
                    JOptionPane.showMessageDialog(
                	getConfigComponent(), showMsg, "Error",
                	JOptionPane.ERROR_MESSAGE);
                    WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, exception);
                }
                add(application);
                // Selecting the new record with scrolling makes the list's selection listener show
                // its edit form. configurableList is set when the config component is built, which
                // is also where this listener's button is created.
                configurableList.setSelectedValue(application, true);
            }
        });
    }


    /**
     * Destroys this object by calling the destroy method
     * on the super class and then free's up its used resources.
     */
    public void destroy() {
        // The parent's teardown runs first, then this view's own Swing components are emptied and
        // released.
        super.destroy();
        if (displayPanel != null)
            displayPanel.removeAll();
        if (configScrollPane != null)
            configScrollPane.removeAll();
        if (configTextArea != null)
            configTextArea.removeAll();
        displayPanel = null;
        configScrollPane = null;
        configTextArea = null;
    }
}

package com.hp.wrm.config;

import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMObject;
import com.hp.wrm.utils.WLMTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 *  GUI component for partition set configuration.
 *
 */
public class PartitionSetConfiguration extends WLMTreeNode 
    implements Cloneable, Configurable {

    /* The partition set name */
    private String parSetName = new String("Partition Set");

    /* Determines if the user has set the name */
    private boolean parSetNameSet = false;
    
    /* The list of partitions */
    private JList partitionList;
    
    /* List model that contains all the partition configuration objects */
    private DefaultListModel partitionListModel= new DefaultListModel();;

    /* The global arbiter configuration */
    private PartitionManagerConfiguration parManConfig = null;

    /* The listener for the global arbiter checkbox */
    private ItemListener globalArbiterListener;

    /* Counter for adding new configuration */
    private int configCounter = 0;
    
    /* GUI components */
    private JPanel globalArbiterPanel;
    /**
     * Built on first call to getPartitionComponent and reused afterwards. It is null until then.
     */
    private Box partitionBox;
    /**
     * Cached by getConfigComponent. Only destroy clears it, so the next call builds a new view.
     */
    private JScrollPane modifyScrollPane;
    /**
     * Null until getGlobalArbiterComponent runs, so addConfiguration checks it before touching it.
     */
    private JCheckBox parCheckBox;

    /**
     *  Create a new, empty partition set configuration.
     */
    public PartitionSetConfiguration() {
        // One listener instance is kept in a field. The same object can then be removed and
        // re-added around each programmatic setSelected call.
        this.globalArbiterListener = new GlobalArbiterListener();
    } // constructor


    /**
     *  Return the Partition Set name.
     *
     *  @return the Partition Set name
     */
    public String getName() {
        return this.parSetName;    
    } // getName


    /**
     *  Set the Partition Set name.
     *
     *  @param name the Partition Set name
     */
    public void setName(String name) {
        this.parSetName = name;

        // Marks the name as set by the user. Until then the default "Partition Set" stays in place
        // and the flag stays false.
        this.parSetNameSet = true;
    } // setName


    /**
     *  Return the name of of the Partition Set.
     *
     *  @return the name of the Partition Set 
     */
    public String toString() {
        return this.parSetName;
    } // toString


    /**
     *  Return the message text for the Partition Set.
     *
     *  @return the message text for the Partition Set 
     */
    public String getMessageText() {
        return new String("partition set");
    } // getMessageText


    /**
     *  Check the underlying configuration objects for
     *  warnings.  Return true, if they have warnings.
     *  Otherwise, return false.
     *
     *  @return true, if they have warnings.
     *  @return false, if they have no warnings.
     */
    public boolean hasWarnings() {
        /* Determine if the partition manager has warnings */
        if ((this.parManConfig != null) &&
            (this.parManConfig.hasWarnings())) {
            // The manager is checked before the partitions. The first configuration with warnings
            // ends the search.
            return true;
        }

        /* Enumerate and check for warnings */
        Enumeration enumeration = this.partitionListModel.elements();
        // Every element of the list model is cast to WLMConfiguration, so only that type may be
        // added as a partition.
        while (enumeration.hasMoreElements()) {
            WLMConfiguration wlmConfig = 
                (WLMConfiguration)enumeration.nextElement();

            if (wlmConfig.hasWarnings()) {
                return true;
            }
        }

        return false;
    } // hasWarnings


    /**
     *  Return the warnings for the configuration object.
     *
     *  @return the warnings for the configuration object
     */
    public String getWarnings() {
        // Each section is a heading line followed by that configuration's own warnings. Nothing
        // separates one section from the next.
        StringBuffer buffer = new StringBuffer();

        /* Get the warnings from the configuration, if any */
        if ((this.parManConfig != null) &&
            (this.parManConfig.hasWarnings())) {
            buffer.append("Partition Manager:\n");
            buffer.append(this.parManConfig.getWarnings());
        }

        /* Enumerate and get warnings */
        Enumeration enumeration = this.partitionListModel.elements();
        while (enumeration.hasMoreElements()) {
            WLMConfiguration wlmConfig =
                (WLMConfiguration)enumeration.nextElement();

            if (wlmConfig.hasWarnings()) {
                // The host name is the section heading.
                buffer.append(wlmConfig.getHostname().getValue());
                buffer.append(":\n");
                buffer.append(wlmConfig.getWarnings());
            }
        }

        return buffer.toString();
    } // getWarnings


    /**
     *  Check the underlying configuration objects for
     *  errors.  Return true if they have errors.
     *  Otherwise, return false.
     *
     *  @return true if they have errors
     *  @return false if they have no errors
     */
    public boolean hasErrors() {
        /* Determine if any of the configurations have errors */
        if ((this.parManConfig != null) &&
            (this.parManConfig.hasErrors())) {
            return true;
        }

        /* Enumerate and check for errors */
        Enumeration enumeration = this.partitionListModel.elements();
        while (enumeration.hasMoreElements()) {
            WLMConfiguration wlmConfig =
                (WLMConfiguration)enumeration.nextElement();

            if (wlmConfig.hasErrors()) {
                return true;
            }
        }

        return false;
    } // hasErrors


    /**
     *  Return the errors for the configuration objects.
     *
     *  @return the errors for the configuration object
     */
    public String getErrors() {
        StringBuffer buffer = new StringBuffer();

        /* Get the errors from the configuration, if any */
        if ((this.parManConfig != null) &&
            (this.parManConfig.hasErrors())) {
            // Each error section starts with a newline, so any non-empty result begins with one.
            // An empty string means no errors were found.
            buffer.append("\n");
            buffer.append("Partition Manager:\n");
            buffer.append(this.parManConfig.getErrors());
        }

        /* Enumerate and get errors */
        Enumeration enumeration = this.partitionListModel.elements();
        while (enumeration.hasMoreElements()) {
            WLMConfiguration wlmConfig =
                (WLMConfiguration)enumeration.nextElement();

            if (wlmConfig.hasErrors()) {
                buffer.append("\n");
                buffer.append(wlmConfig.getHostname().getValue());
                buffer.append(":\n");
                buffer.append(wlmConfig.getErrors());
            }
        }

        return buffer.toString();
    } // getErrors


    /**
     *  Determine if the configurations of this partition set are valid.
     *
     *  @return true if the partition set has configurations and all
     *          of them are valid, false otherwise.
     */
    public boolean isValid() {
        /* An empty partition set is not valid */
        if ((this.parManConfig == null) &&
            (this.partitionListModel.isEmpty())) {
            // Neither a manager nor any partition exists, so there is nothing to validate and the
            // set counts as invalid.
            return false;
        }

        // A manager with no partitions is still valid as long as the manager itself validates.
        if ((this.parManConfig != null) &&
            (!this.parManConfig.isValid())) { 
            return false;
        }
           
        /* Enumerate and check each partition */
        Enumeration enumeration = this.partitionListModel.elements();
        while (enumeration.hasMoreElements()) {
            WLMConfiguration wlmConfig = 
                (WLMConfiguration)enumeration.nextElement();

            if (!wlmConfig.isValid()) {
                return false;
            }
        }

        // Reached only when at least one configuration exists and none of them reported itself
        // invalid.
        return true;
    } // isValid


    /**
     *  Add the input partition manager or partition configuration.
     *  A partition manager replaces the current one and is inserted
     *  as the first child; a partition is added at the end of the list.
     * 
     *  @param configuration the partition manager or partition configuration
     *         to be added
     */
    public void addConfiguration(PartitionConfiguration configuration) {
        /* Make sure the node is non-null */
        if (configuration != null) {
            // A manager is never put into the list model. It is tracked only in parManConfig and
            // as tree child 0.
            if (configuration instanceof PartitionManagerConfiguration) {
                /* Remove the current global arbiter */
                if (this.parManConfig != null) {
                   // Only one manager per set. The old one is removed and destroyed before the new
                   // one takes its place.
                   this.removeConfiguration(this.parManConfig);
                }

                /* Set the configuration as the global arbiter */
                this.insert(configuration, 0);
                this.parManConfig = (PartitionManagerConfiguration)configuration;

                /* Check the partition manager button */
                if (this.parCheckBox != null) {
                    // The listener is detached while the box is checked from code. Otherwise the
                    // SELECTED event would call back into addConfiguration and create another
                    // manager.
                    this.parCheckBox.removeItemListener(this.globalArbiterListener);
                    this.parCheckBox.setSelected(true);
                    this.parCheckBox.addItemListener(this.globalArbiterListener);
                }   
            } else {
                /* Add the configuration */
                this.add(configuration);
                // Partitions live both as tree children and in the list model, and
                // removeConfiguration undoes both.
                this.partitionListModel.addElement(configuration);
            }
        }
    } // addConfiguration


    /**
     *  Remove the input partition manager or partition configuration from the partition
     *  set object.  Then, destory the configuration.
     *
     *  @param configuration the partition manager or partition configuration to be removed
     */
    public void removeConfiguration(PartitionConfiguration configuration) {
        /* Make sure the node is non-null */
        if (configuration != null) {
            /* Remove the node */
            if (configuration instanceof PartitionManagerConfiguration) {
                // Any manager argument clears parManConfig, whether or not it is the current one.
                this.parManConfig = null;
            } else {
                this.partitionListModel.removeElement(configuration);
            }

            // The configuration is destroyed after being detached, so callers must not reuse it
            // once removed.
            this.remove(configuration);

            /* Clean up the configuration */  
            configuration.destroy();
        }
    } // removeConfiguration


    /**
     *  Determine if the partition set has a partition manager configuration.
     *
     *  @return true if the partition set has a partition manager configured
     *  @return false if the partition set has no partition manager config
     */
    public boolean hasPartitionManager() {
        if (this.parManConfig != null) {
            return true;
        }

        return false;
    } // hasPartitionManager


    /**
     *  Return the partition manager for this partition set.
     * 
     *  @return the parition manager for this partition set
     */
    public PartitionManagerConfiguration getPartitionManager() {
        return this.parManConfig;
    } // getPartitionManager


    /**
     *  Return an enumeration of all of the partitions in this partition set.
     *
     *  @return an enumeration of all the partitions in this partition set
     */
    public Enumeration getPartitions() {
        // Only partitions are enumerated. The manager is never in the list model.
        return this.partitionListModel.elements();
    } // getPartitions


    /**
     *  Return the partition at the given index.
     *
     *  @return the partition at the given index.
     */
    public WLMConfiguration getPartition(int index) {
        /* Check for the error condition */
        if (index >= this.partitionListModel.size()) {
            // A negative index is not caught here and reaches DefaultListModel.get, which throws
            // ArrayIndexOutOfBoundsException.
            return null;
        }

        /* Return the configuration */
        if (this.partitionListModel.get(index) instanceof WLMConfiguration) {
            return (WLMConfiguration)this.partitionListModel.get(index);
        }
        return null;         
    } // getPartition(int)


    /**
     *  Return the number of partitions in this partition set.
     *
     *  @return the number of partitions in this partition set.
     */
    public int getPartitionCount() {
        return this.partitionListModel.size();
    } // getPartitionCount


    /**
     *  Return the list model for the partition set.
     * 
     *  @return the list model for the partition set.
     */
    public ListModel getListModel() {    
        return this.partitionListModel;
    } // getListModel


    /**
     *  Clean-up the object.
     */
    public void destroy() {
        /* Destroy the parManConfig */
        this.parManConfig = null;

        /* Empty the list model */
        Object[] partitions = this.partitionListModel.toArray();
        // Removal walks a snapshot array, so removing elements does not disturb the iteration.
        for (int i = 0; i < partitions.length; i++) {
            PartitionConfiguration partitionConfig =
                (PartitionConfiguration)partitions[i];

            this.partitionListModel.removeElement(partitionConfig);
        }

        /* Get all the children of the partition set */
        Enumeration enumeration = this.children();

        /* Destroy the children */
        while (enumeration.hasMoreElements()) {
            // Children are destroyed but stay attached to the tree. This includes the manager,
            // which is still a child after parManConfig was cleared above.
            PartitionConfiguration child = (PartitionConfiguration)enumeration.nextElement();
            child.destroy();
        }

        /* Destroy the modifyScrollPane, if it has been set */
        if (this.modifyScrollPane != null) {
            this.modifyScrollPane.removeAll();
        }

        // Clearing the cached pane makes a later getConfigComponent rebuild it. globalArbiterPanel
        // and partitionBox are not cleared and would be reused.
        this.modifyScrollPane = null;
    } // destroy


    /**
     *  Return the configuration text of the partition set.
     *
     *  @return an empty string
     */
    public String getConfig() {
        /* Return an empty String */
        return new String();
    } // getConfig


    /**
     *  Returns the partition set component that will be displayed
     *  in the configuration GUI.  This may be a Box, a JPanel, a
     *  JLabel, etc.
     *
     *  @return the partition set component that will be
     *          displayed in the configuration GUI
     */
    public Component getConfigComponent() {
        /* Check to see if it has been built */
        if (this.modifyScrollPane != null) {
            // Built once. Later calls return the same pane until destroy clears it.
            return this.modifyScrollPane;
        }

        /* Put all the components into a Box and scroll pane */
        Box box = new Box(BoxLayout.Y_AXIS);
        box.add(this.getGlobalArbiterComponent());
        box.add(Box.createVerticalStrut(10));
        box.add(new JSeparator());
        box.add(Box.createVerticalStrut(10));
        box.add(this.getPartitionComponent());

        this.modifyScrollPane = new JScrollPane(box);
        return this.modifyScrollPane;
    } // getConfigComponent


    /**
     *  Return a component for the global arbiter.
     *
     *  @return a component for the global arbiter
     */
    private Component getGlobalArbiterComponent() {
        /* Check to see if it has been built */
        if (this.globalArbiterPanel != null) {
            return this.globalArbiterPanel;
        }

        /* Build the components and the configuration panel */
        this.parCheckBox = new JCheckBox("Global arbiter configuration");

        /* Select the checkbox if a global arbiter is configured */
        if (this.parManConfig != null) {
            // The box is selected before the listener is attached, so the initial state fires no
            // event and does not add a second manager.
            this.parCheckBox.setSelected(true);
        }

        this.parCheckBox.addItemListener(this.globalArbiterListener);

        Box box = new Box(BoxLayout.Y_AXIS);
        box.add(Box.createVerticalStrut(10));
        box.add(this.parCheckBox);

        this.globalArbiterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.globalArbiterPanel.add(box);

        return this.globalArbiterPanel;
    } // getGlobalArbiterComponent


    /**
     *  Return a component for the partition configurations.
     *
     *  @return a component for the partition configurations
     */
    public Component getPartitionComponent() {
        /* Check to see if it has been built */
        if (this.partitionBox != null) {
            return this.partitionBox;
        }

        /* The partition list */
        this.partitionList = new JList(this.partitionListModel);
        // Copy and Remove act on getSelectedValue, so exactly one partition is handled per click.
        this.partitionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        /* Buttons to add/remove partitions */
        JButton addButton = new JButton("Add");

        addButton.addActionListener(new ActionListener() {
            WLMConfiguration wlmConfig;

            public void actionPerformed(ActionEvent e) {
                /* Create the new partition configuration */
                this.wlmConfig = new WLMConfiguration();

                /* Set the hostname */
                try {
                    // The counter is post-incremented and never goes down. The first Add gives
                    // "wlmhost0", the next "wlmhost1", and removed names are not reused. A cloned
                    // set starts its own counter at 0.
                    this.wlmConfig.getHostname().setValue(
                        new String("wlmhost" + PartitionSetConfiguration.this.configCounter++));
                } catch (WLMConfigurationException ex) {
                    // A rejected hostname is only reported. The partition is still added with its
                    // unchanged hostname.
                    WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, ex);
                }

                PartitionSetConfiguration.this.addConfiguration(this.wlmConfig);
            } // actionPerformed
        });

        JButton copyButton = new JButton("Copy");

        copyButton.addActionListener(new ActionListener() {
            WLMConfiguration config;
            WLMConfiguration copy;

            public void actionPerformed(ActionEvent e) {
                this.config = 
                    (WLMConfiguration)PartitionSetConfiguration.this.partitionList.getSelectedValue();

                if (this.config != null) {
                    // The clone's hostname gets " (copy)" appended, so "wlmhost0" becomes
                    // "wlmhost0 (copy)". Copying the copy appends the suffix again.
                    this.copy = (WLMConfiguration)this.config.clone();

                    /* Set the hostname */
                    try {
                        this.copy.getHostname().setValue(
                            new String(this.copy.getHostname().getValue() + " (copy)"));
                    } catch (WLMConfigurationException ex) {
                        WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, ex);
                    }   

                    PartitionSetConfiguration.this.addConfiguration(this.copy);       
                } 
            } // actionPerformed
        });
        
        JButton removeButton = new JButton("Remove");

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object partConfig = PartitionSetConfiguration.this.partitionList.getSelectedValue();
                // The instanceof check also covers an empty selection, where getSelectedValue
                // returns null.
                if (partConfig instanceof WLMConfiguration) {
                    PartitionSetConfiguration.this.removeConfiguration((WLMConfiguration)partConfig);
                }
            } // actionPerformed
        });

        /* Build the configuration component */
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        labelPanel.add(new JLabel("Partition configurations"), 0);

        JPanel buttonSubPanel = new JPanel();
        // Three rows for the three buttons, with 10-pixel gaps.
        buttonSubPanel.setLayout(new GridLayout(3, 1, 10, 10));
        buttonSubPanel.add(addButton);
        buttonSubPanel.add(copyButton);
        buttonSubPanel.add(removeButton);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        // Placed NORTH so the buttons keep their preferred height instead of stretching to the
        // list's height.
        buttonPanel.add(buttonSubPanel, BorderLayout.NORTH);

        JPanel configPanel = new JPanel(new BorderLayout());
        configPanel.add(buttonPanel, BorderLayout.WEST);
        
        JScrollPane listScrollPane = new JScrollPane(this.partitionList);
        configPanel.add(listScrollPane, BorderLayout.CENTER);

        this.partitionBox = new Box(BoxLayout.Y_AXIS);
        this.partitionBox.add(labelPanel);
        this.partitionBox.add(Box.createVerticalStrut(10));
        this.partitionBox.add(configPanel);

        return this.partitionBox;
    } // getPartitionComponent


    /**
     *  Return the display component for the configuration.
     *
     *  @return null, this configuration type has no display component
     */
    public Component getDisplayComponent() {
        return null;
    } // getDisplayComponent


    /**
     *  This method adds the data from the components back
     *  to the objects that store the configuration data.
     *
     *  @exception WLMConfigurationException
     */
    public void commitFields() throws WLMConfigurationException {

    } // commitFields


    /**
     *  Return the number of data series in this configuration.  For this
     *  object, it is the sum of the data series in all the partitions.
     *
     *  @return the number of data series in this configuration.
     */
    public int getDataSeriesCount() {
        int count = 0;

        /* Add count from all configurations */
        Enumeration enumeration = this.partitionListModel.elements();
        while (enumeration.hasMoreElements()) {
            WLMConfiguration wlmConfig = (WLMConfiguration)enumeration.nextElement();
            // Only partitions are summed. The manager contributes nothing to the count.
            count += wlmConfig.getDataSeriesCount();
        }

        return count;
    } // getDataSeriesCount


    /**
     *  Return a copy of the Partition Set configuration object.
     *
     *  @return a copy of the Partition Set configuration object
     */
    public Object clone() {
        /* Create a new Partition Set */
        PartitionSetConfiguration newParSet = 
            new PartitionSetConfiguration();
        // setName marks the copy's name as user-set, even if this set still has the default name.
        newParSet.setName(this.getName());

        /* Clone the partition manager */
        if (this.parManConfig != null) {
            // Added through addConfiguration, so the cloned manager becomes child 0. The new set
            // has no checkbox yet, so no event fires.
            newParSet.addConfiguration(
                (PartitionManagerConfiguration)this.parManConfig.clone());
        }

        /* Clone the configurations */
        Enumeration enumeration = this.partitionListModel.elements(); 
        while (enumeration.hasMoreElements()) {
            // Partitions are cloned in list order, so the copy keeps the same order.
            newParSet.addConfiguration(
                (WLMConfiguration)((WLMConfiguration)enumeration.nextElement()).clone());
        }

        return newParSet;
    } // clone


    /**
     *  Validate the configuration by checking to see if all of the 
     *  required fields are valid.
     *
     *  @exception Exception
     */
    public void validateConfig() throws Exception {
        // Walks tree children, which include the manager, unlike the list-model loops above. The
        // first child that throws stops the walk.
        Enumeration enumeration = this.children();
        while (enumeration.hasMoreElements()) {
            ((PartitionConfiguration)enumeration.nextElement()).validateConfig();
        }
    } // validateConfig
    

    /**
     * Listener that adds or removes the partition manager configuration
     * based on the state of the checkbox.
     */
    class GlobalArbiterListener implements ItemListener {
        /**
         * Item listener for the partition manager checkbox.
         */
        public void itemStateChanged(ItemEvent e) {
            // Selecting always creates a fresh, empty manager. addConfiguration destroys any
            // existing one first.
            if(e.getStateChange() == ItemEvent.SELECTED) {
                /* Add the partition manager configuration */
                addConfiguration(new PartitionManagerConfiguration());
            } else if(e.getStateChange() == ItemEvent.DESELECTED) {
                /* Check to see if the global arbiter settings have been configured */
                if (parManConfig != null &&
                    parManConfig.isConfigured()) {

                    /* Ask the user if they are sure about removing the config */
                    StringBuffer buffer = new StringBuffer();
                    // Confirmation is asked only when the manager has configured settings. An
                    // unconfigured manager is removed without asking.
                    buffer.append("Some of the global arbiter settings ");
                    buffer.append("have been configured.  Are you sure ");
                    buffer.append("you want to remove the configuration?");

                    if (JOptionPane.showConfirmDialog(null,
                                                      buffer,
                                                      "Remove configuration",
                                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        /* Remove the manager config */
                        removeConfiguration(parManConfig);
                    } else {
                        // Re-checks the box without firing, so declining does not re-enter this
                        // listener and create a new manager.
                        parCheckBox.removeItemListener(globalArbiterListener);
                        parCheckBox.setSelected(true);
                        parCheckBox.addItemListener(globalArbiterListener);
                    }
                } else {
                    /* Remove the unconfigured object */
                    removeConfiguration(parManConfig);
                }
            }
        } // itemStateChanged
    } // GlobalArbiterListener class
} // PartitionSetConfiguration class

package com.hp.wrm.config;

import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Assortment class represents an assortment of some other class
 * supporting the Configurable interface. This class forms the basis
 * of a data structure used to construct the WRM configuration
 * parameter and the actual WRM configuration itself. Each leaf on
 * the data structure will be a displayable node which can be
 * manipulated by the user.
 */
public abstract class Assortment
    extends WLMTreeNode
    implements Configurable {

    /**
     * Required to implement the DefaultListModel Swing class for the
     * modifyable (jlist) portions of the Configuration Tree.
     */
    protected DefaultListModel listModel = new DefaultListModel();

    /**
     * Stores an object to represent the JList for showing a list
     * of configuration elements at all times during its use.
     */
    protected JList configurableList;

    /**
     * Stores an object to represent the JList for showing a list
     * of configuration elements when viewed by the user.
     */
    protected JList displayableList;

    /**
     * A reference to the split pane used to display the modifiable
     * list of configuration elements and the actual configuration
     * of any of Configurable ConfigurationElements.
     */
    protected JSplitPane configSplitPane;

    /**
     * A reference to the split pane used to display the
     * unmodifiable list of configuration elements and the actual
     * view (constant) any of Configurable ConfigurationElements.
     */
    private JSplitPane displaySplitPane;

    /**
     * Opening instructive text for modifying this Assortment.
     */
    protected JLabel openingConfigLabel;

    /**
     * Opening instructive text for viewing this Assortment.
     */
    private JLabel openingDisplayLabel;


    /**
     * The listener associated with the configurableList
     */
    private ListSelectionListener configurableListener;

    /**
     * The listener associated with the displayableList
     */
    private ListSelectionListener displayableListener;

    /**
     * The button used to add new elements to this assortment of
     * elements.
     */
    private JButton addButton;

    /**
     * The listened which listens for additions to this assortment
     * of elements.
     */
    private ActionListener addListener;

    /**
     * The button used to remove elements from this assortment of
     * elements.
     */
    private JButton removeButton;

    /**
     * The listener associated with the clicking of the remove button.
     */
    private ActionListener removeListener;


    /**
     * Use for adding a ConfigurationElement to this Assortment. A
     * Configurable may call this from its constructor.
     *
     * @param addElement the element to be added to this assortment.
     */
    public void add(ConfigurationElement addElement) {
        // A null element is ignored. An element already in the model (by equals) is not added
        // twice, and its back-reference is left unchanged.
        if (addElement != null) {
            if (!listModel.contains(addElement)) {
                listModel.addElement(addElement);
                addElement.setAssortment(this);
                nodeWasUpdated(this);
            }
        }
    }


    /**
     * Use for removing a Configurable from this assortment.
     *
     * @param removeElement the element to be removed from this assortment.
     */
    public void remove(ConfigurationElement removeElement) {
        // The back-reference is cleared before the element leaves the model. An element that is
        // not present, including null, is a no-op. The element is not destroyed, so it can be
        // added again.
        if (listModel.contains(removeElement)) {
            removeElement.setAssortment(null);
            listModel.removeElement(removeElement);
            nodeWasUpdated(this);
        }
    }


    /**
     * Use for removing all elements from this assortment.
     */
    public void removeAll() {
        // Each pass removes the current first element, so the loop ends once the model is empty.
        // Elements are only detached, not destroyed, unlike in destroy().
        while(!listModel.isEmpty())
            remove((ConfigurationElement)listModel.firstElement());
    }


    /**
     * Return the total number of elements stored in this Assortment.
     *
     * @return the number of elements in this Assortment.
     */
    public int size() {
        return (listModel.getSize());
    }


    /**
     * Returns true if this assortment is considered configured. A
     * configured assortment is one to which at least one element has
     * been added.
     *
     * @return true if this assortment is configured, false otherwise.
     */
    public boolean isConfigured() {
        boolean configured = false;

        // An assortment counts as configured exactly when it holds at least one element.
        if (listModel.getSize() > 0)
            configured = true;

        return (configured);
    }


    /**
     * Use for getting a Configurable from this assortment.
     *
     * @param elementNumber
     *   the number of the element to return from this assortment.
     * @return the element indexed by the elementNumber
     */
    public Configurable getElement(int elementNumber) {
        Configurable element = null;
        // An index outside 0 to size()-1 throws from DefaultListModel.get. An element that is not
        // Configurable yields null.
        if (listModel.get(elementNumber) instanceof Configurable)
            element = (Configurable)listModel.get(elementNumber);
        return (element);
    }


    /**
     * Use for getting all of the ConfigurationElements in this
     * assortment.
     *
     * @return an enumeration of all of the elements in this Assortment.
     */
    public Enumeration getElements() {
        return listModel.elements();
    }


    /**
     * Return a display component for viewing the assortment of
     * ConfigurationElements. The default display looks like:
     *
     *      ---------------------
     *      |  element1         |
     *      |  element2         |      ---------------
     *      |  element3         |      |             |
     *      |  element4         |      |             |
     *      |  element5         |      |  element5   |
     *      |                   |      |  config     |
     *      |                   |      |             |
     *      |                   |      |             |
     *      |                   |      |             |
     *      --------------------       ---------------
     *
     * where element5 is selected.
     *
     * <p>If the display component has not been created yet, creates
     * the component.
     *
     * @return the split pane component for display.
     */
    public Component getDisplayComponent() {

        // Built once and cached. Later calls return the same pane.
        if(displaySplitPane != null)
            return(displaySplitPane);

        openingDisplayLabel =
            new JLabel("Select an item from the list above.",
                SwingConstants.CENTER);

        displayableListener =  new DisplayableListener();
        // Both JLists share listModel, so add and remove show up in the view list and the edit
        // list at once.
        displayableList = new JList(listModel);
	displayableList.setBackground(Color.white);
        displayableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        displayableList.addListSelectionListener(displayableListener);

        displaySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        displaySplitPane.setTopComponent(new JScrollPane(displayableList));
        displaySplitPane.setBottomComponent(openingDisplayLabel);
        // Places the divider 150 pixels from the top, which gives the list that height.
        displaySplitPane.setDividerLocation(150);

        return(displaySplitPane);
    }


    /**
     * Required to implement Configurable interface. No actions here.
     */
    public void commitFields() throws WLMConfigurationException {}


    /**
     * Reset the list the elements in this Assortment so that
     * the fields are properly displayed. This basically
     * un-selects and re-selects the selected element so that
     * the fields are forced to display themselves properly.
     */
    public void elementWasUpdated(Configurable element) {
	// Clearing and then restoring the selection makes the selection listener run again. That
	// rebuilds the bottom pane and repaints the updated entry text. Before the edit view exists,
	// only the tree is notified.
	if (configurableList != null) {
	    int selectedIndex =
                configurableList.getSelectedIndex();
	    configurableList.clearSelection();
	    configurableList.setSelectedIndex(selectedIndex);
	}
	nodeWasUpdated(this);
    }


    /**
     * Selects the given element in the configuration list, if it exists.
     */
    public void setSelectedConfigurable(ConfigurationElement element) {
	// Passing true scrolls the list so the selected element is visible.
	if (configurableList != null)
	    configurableList.setSelectedValue(element, true);
    }


    /**
     * This should be implemented by individual subclasses for returning
     * a text string describing the button's text. Setting this button
     * should not add a configuration element to this assortment, but
     * rather just implement an action listener so that the newly
     * created element may utilize overridden methods by its subclasses.
     * <p>For example:<br>
     * <code>Assortment.add(new Configurable());</code><br>
     * does not take advantage of the overridden toString(),
     * getDisplayComponent() or getConfigComponent() and results in all
     * subclassed Configurable elements in this assortment to behave as if
     * they were new Configurable elements.<br> To avoid this:<br>
     * <code>ActionListener.actionPerformed()</code><br>
     * should create a new instance of the Configurable element,
     * and add this element using the Assortment.add(Configurable).
     * This ensures that the ConfigureableList will utilize the overridden
     * methods of toString(), getDisplayComponent() and getConfigComponent().
     *
     * @return a string reflecting the addButton's text.
     */
    protected abstract String getAddButtonText();


    /**
     * This should be implemented by individual subclasses for returning
     * a text string describing the button's text.
     *
     * @return a string reflecting the removeButton's text.
     */
    protected abstract String getRemoveButtonText();


    /**
     * This should be implemented by individual subclasses for returning
     * the listener attached to the add button. The listener should
     * create a new instance of the subclass's Configurable element and
     * add it using Assortment.add(ConfigurationElement).
     *
     * @return the listener for the addButton.
     */
    protected abstract ActionListener getAddButtonListener();


    /**
     * This should be implemented by individual subclasses for returning
     * an instructive text string initially displayed in the modify
     * form of the ConfigurationElements. This text message should
     * describe the elements being viewed/modified and should give the
     * user a prompt for entering/modifying their data or to select
     * something from an existing set of Configurable elements. This
     * string is displayed when the modify component is first displayed
     * and before any additions or selects are done.
     *
     * @return a description string reflecting the assortment of Configurables.
     */
    protected abstract String getOpeningConfigText();


    /**
     * Return the configuration component associated with the list
     * of ConfigurationElements for display. The configuration
     * will look like the following:
     *
     *      --------------------------
     *      | --------------         |
     *      | |            |         |
     *      | |  element1  |  ----------------
     *      | |  element2  |  |              |
     *      | |  element3  |  |              |
     *      | |            |  |              |
     *      | |            |  |  config of   |
     *      | |            |  |  element1    |
     *      | --------------  |              |
     *      | | Add Elmt   |  |              |
     *      | --------------  |              |
     *      | | Del Elmt   |  |              |
     *      | --------------  |              |
     *      |                 |              |
     *      --------------------------------------
     *
     * @return the Assortment's modifyable list component.
     */
    public Component getConfigComponent() {

        if(configSplitPane != null)
            return(configSplitPane);

        JPanel openingPanel = new JPanel(new BorderLayout());
        // The abstract hooks are called here, on first display, rather than during construction.
        openingConfigLabel =
            new JLabel(getOpeningConfigText(), SwingConstants.CENTER);

        addListener = getAddButtonListener();
        addButton = new JButton(getAddButtonText());
	addButton.addActionListener(addListener);

        removeButton = new JButton(getRemoveButtonText());
	removeListener = new RemoveListener();
	removeButton.addActionListener(removeListener);

        JPanel buttonPanel = new JPanel();
        // Three rows with 10-pixel gaps. The 25-pixel strut fills the first row so the two buttons
        // sit below it.
        buttonPanel.setLayout(new GridLayout(3,1,10,10));
        buttonPanel.add(Box.createVerticalStrut(25));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        JPanel westPanel = new JPanel(new BorderLayout());
        westPanel.add(buttonPanel, BorderLayout.NORTH);

        configurableListener = new ConfigurableListener();
        // Shares listModel with the view list. Subclass add listeners select new records through
        // this field.
        configurableList = new JList(listModel);
	configurableList.setBackground(Color.white);
        configurableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        configurableList.addListSelectionListener(configurableListener);

        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(westPanel, BorderLayout.WEST);
        rightPanel.add(new JScrollPane(configurableList), BorderLayout.CENTER);

        configSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        configSplitPane.setTopComponent(rightPanel);
        configSplitPane.setBottomComponent(openingConfigLabel);
        // Places the divider 150 pixels from the top, the same as in the view pane.
        configSplitPane.setDividerLocation(150);

        return(configSplitPane);
    }


    /**
     * Validates each of this Assortment's elements.
     *
     * @exception Exception
     *     an exception is thrown to the higher level object with the
     *     appropriate stack information in the exception.
     */
    public void validateConfig() throws Exception {
        // Validation stops at the first invalid element, and its exception goes to the caller.
        Enumeration elements = listModel.elements();
        while(elements.hasMoreElements()) {
            ((ConfigurationElement)elements.nextElement()).validateConfig();
        }
    }


    /**
     * Copies this Assortment's ConfigurationElements into the given
     * assortment by cloning each of its elements.
     *
     * @return the assortment the copies were added to.
     */
    public Assortment copy(Assortment newAssortment) {
        // Clones of each element are added to the target, and this assortment is left unchanged.
        // The target's add skips any clone equal to an element it already holds. The target is
        // returned so calls can be chained.
        Enumeration elements = getElements();
        while(elements.hasMoreElements())
            newAssortment.add((ConfigurationElement)
                ((ConfigurationElement)elements.nextElement()).clone());
        return (newAssortment);
    }


    /**
     * Call this from subclass to free up resources.
     */
    public void destroy() {
        super.destroy();
        // Listeners are detached before the model is emptied below, so those removals trigger no
        // selection callbacks into panes being torn down.
        if (configurableList != null) {
            configurableList.removeAll();
            configurableList.removeListSelectionListener(configurableListener);
	}
        if (configSplitPane != null)
            configSplitPane.removeAll();
        if (displayableList != null) {
            displayableList.removeAll();
            displayableList.removeListSelectionListener(displayableListener);
	}
        if (displaySplitPane != null)
            displaySplitPane.removeAll();
	if (addButton != null)
            addButton.removeActionListener(addListener);
	if (removeButton != null)
            removeButton.removeActionListener(removeListener);

        // Unlike removeAll, each element is destroyed here. setAssortment(null) is not called on
        // it.
        while(!listModel.isEmpty()) {
            ConfigurationElement element =
                (ConfigurationElement)listModel.firstElement();
            listModel.removeElement(element);
            element.destroy();
        }

	// With the model set to null, add, size and getElements fail after destroy, so nothing may use
	// this assortment afterwards.
	listModel = null;
        addButton = null;
        addListener = null;
        removeButton = null;
        removeListener = null;
        configurableList = null;
        displayableList = null;
        configSplitPane = null;
        displaySplitPane = null;
        openingConfigLabel = null;
        openingDisplayLabel = null;
    }


    /*************************************************
     **  Private callback classes for this Assortment
     *************************************************/

    /**
     * This class is used to listen for list selections which
     * occur from the configuration JList. The panel associated
     * with the JList configSplitPane is set to the selected
     * Configurable in the JList.
     */
    class ConfigurableListener implements ListSelectionListener {

        /**
         * Notifies this listener that the value(s) of the JList changed(s).
         */
        public void valueChanged(ListSelectionEvent listSelectionEvent) {
            // The divider position is saved and restored so swapping the bottom component keeps
            // the divider where the user left it.
            int dividerLocation = configSplitPane.getDividerLocation();
            Configurable configurable =
                (Configurable)configurableList.getSelectedValue();
            if (configurable != null) {
                // Every model entry got there through add(ConfigurationElement), which is what
                // makes this cast hold.
                configSplitPane.setBottomComponent(
                    configurable.getConfigComponent());
            } else {
                configSplitPane.setBottomComponent(openingConfigLabel);
            }
            configSplitPane.setDividerLocation(dividerLocation);
        }
    }


    /**
     * This class is used to listen for list selections which
     * occur from the display JList. The panel associated
     * with the JList displaySplitPane is set to the selected
     * Configurable in the JList.
     */
    class DisplayableListener implements ListSelectionListener {

        /**
         * Notifies this listener that the value(s) of the JList changed(s).
         */
        public void valueChanged(ListSelectionEvent listSelectionEvent) {
            // The divider position is saved and restored across the swap, the same as in
            // ConfigurableListener.
            int dividerLocation = displaySplitPane.getDividerLocation();
            Configurable displayable =
                (Configurable)displayableList.getSelectedValue();
            if (displayable != null) {
                displaySplitPane.setBottomComponent(
                    displayable.getDisplayComponent());
            } else {
                displaySplitPane.setBottomComponent(openingDisplayLabel);
            }
            displaySplitPane.setDividerLocation(dividerLocation);
        }
    }


    /**
     * This class is used as a callback for the removeButton.
     * This will remove a Configurable from the configurableList.
     */
    class RemoveListener implements ActionListener {

        /**
         * The class which implements the ActionListener must implement
         * this method to capture the event when the user clicks the
         * JButton. This removes a ConfigurationElement from the Assortment.
         *
         * @param _e
         *    an ActionEvent to get the JButton from.
         */
        public void actionPerformed(final ActionEvent _e) {
            ConfigurationElement configurable =
                (ConfigurationElement)configurableList.getSelectedValue();
            // Nothing selected means there is nothing to remove.
            if (configurable != null)
                remove(configurable);
        }
    }
}

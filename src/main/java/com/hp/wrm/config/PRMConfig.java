package com.hp.wrm.config;

import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * PRMConfig represents the prm configuration block.
 */
public class PRMConfig extends EntityConfig {

    /**
     * The workload groups assortment for groups.
     */
    private WorkloadGroupAssortment groups = new WorkloadGroupAssortment();

    /**
     * The procmap assortment for PRM configurations.
     */
    private ProcmapAssortment procmaps = new ProcmapAssortment();

    /**
     * The compartments assortment for PRM configurations.
     */
    private CompartmentAssortment compartments = new CompartmentAssortment();

    /**
     * The user assortment.
     */
    private UserAssortment users;

    /**
     * The apps assortment for PRM configurations.
     */
    private ApplicationAssortment applications = new ApplicationAssortment();

    /**
     * The Unix groups assortment for PRM configurations.
     */
    private UnixGroupAssortment unixGroups = new UnixGroupAssortment();

    private JScrollPane modifyScrollPane;

    /**
     * The container of all the nodes.
     */
    private ArrayList nodes;

    private ItemListener checkBoxListener;

    private JPanel displayPanel;
    private JTextArea configTextArea;
    private JScrollPane configScrollPane;

    /**
     * Default (no-args) constructor for this configuration element.
     * Sets up the list of assortment nodes.
     */
    public PRMConfig() {
	super();

	users = new UserAssortment();
	// This order (groups, procmaps, compartments, applications, users, Unix groups) fixes the
	// checkbox rows, the getConfig output order and the validation order. It must match the
	// ordering rules in add.
	nodes = new ArrayList();
	nodes.add(groups);
	nodes.add(procmaps);
	nodes.add(compartments);
	nodes.add(applications);
	nodes.add(users);
	nodes.add(unixGroups);
    }

    public String toString() {
	return new String("PRM");
    }

    /**
     * Each assortment is emptied, unchecked and detached through remove. Nodes that are not
     * attached still get this treatment.
     */
    public void reset() {

	for (int i = 0; i < nodes.size(); i++)
	    remove((Assortment)nodes.get(i));
    }
	
    public void add(WLMTreeNode node) {
	// The insert index counts the assortments that come earlier in the fixed order and are already
	// attached, so children stay ordered whatever order they are added in. Example: adding Unix
	// groups while only groups and users are attached gives index 2. A type not listed below, such
	// as the workload groups, goes to index 0.
	int addindex = 0;

	if (node instanceof ProcmapAssortment ||
	    node instanceof CompartmentAssortment ||
	    node instanceof ApplicationAssortment ||
	    node instanceof UserAssortment ||
	    node instanceof UnixGroupAssortment) {
	    if (groups.getParent() == this) { addindex++; }
	}
  
	if (node instanceof CompartmentAssortment ||
	    node instanceof ApplicationAssortment ||
	    node instanceof UserAssortment ||
	    node instanceof UnixGroupAssortment) {
	    if (procmaps.getParent() == this) { addindex++; }
	}
  
	if (node instanceof ApplicationAssortment ||
	    node instanceof UserAssortment ||
	    node instanceof UnixGroupAssortment) {
	    if (compartments.getParent() == this) { addindex++; }
	}
  
	if (node instanceof UserAssortment ||
	    node instanceof UnixGroupAssortment) {
	    if (applications.getParent() == this) { addindex++; }
	}
  
	if (node instanceof UnixGroupAssortment) {
	    if (users.getParent() == this) { addindex++; }
	}

	insert(node, addindex);
    }

    public void remove(WLMTreeNode node) {
	// An assortment's contents are cleared before it is detached, so removing it discards its
	// configuration.
	if (node instanceof Assortment)
	    ((Assortment)node).removeAll();
    
	// The listener is null until getConfigComponent has run. It is detached while the box is
	// unchecked so the programmatic change does not fire CheckBoxListener and re-add the node.
	if (checkBoxListener != null) {
	    JCheckBox checkbox = node.getCheckBox();
	    checkbox.removeItemListener(checkBoxListener);
	    checkbox.setSelected(false);
	    checkbox.addItemListener(checkBoxListener);
	}

	super.remove(node);
    }

    /**
     * Gets the workload groups assortment.
     * @return the assortment of workload groups.
     */
    public WorkloadGroupAssortment getWorkloadGroups() {
	return groups;
    }

    /**
     * Gets the procmap assortment.
     * @return the assortment of procmaps.
     */
    public ProcmapAssortment getProcmaps() {
	return procmaps;
    }

    /**
     * Gets the compartment assortment.
     * @return the assortment of compartments.
     */
    public CompartmentAssortment getCompartments() {
	return compartments;
    }

    /**
     * Gets the user assortment.
     * @return the assortment of user configurations.
     */
    public UserAssortment getUsers() {
	return users;
    }

    /**
     * Gets the application assortment.
     * @return the assortment of application.
     */
    public ApplicationAssortment getApplications() {
	return applications;
    }

    /**
     * Gets the Unix group assortment.
     * @return the assortment of Unix groups.
     */
    public UnixGroupAssortment getUnixGroups() {
	return unixGroups;
    }
			  
    /* (non-Javadoc)
     * @see com.hp.wrm.utils.WLMTreeNode#getMessageText()
     */
    public String getMessageText() {
	return new String("prm");
    }

    public String getConfig() {
	StringBuffer buffer = new StringBuffer();

	// if there are no configured elements, there's no configuration
	if (!this.isConfigured()) {
	    return buffer.toString();
	}

	// Each configured assortment gets a newline before and after it. Example: groups G and
	// procmaps P give "prm {\nG\n\nP\n}".
	buffer.append("prm {");

	for (int i = 0; i < nodes.size(); i++) {
	    Assortment node = (Assortment)nodes.get(i);

	    // Assuming all assortments are configurable
	    if (node.isConfigured()) {
		buffer.append("\n");
		buffer.append(node.getConfig());
		buffer.append("\n");
	    }
	}

	buffer.append("}");
	return buffer.toString();
    }

    public Component getConfigComponent() {
	// Built once. This also keeps the listener from being attached to the checkboxes a second
	// time.
	if (modifyScrollPane != null)
	    return modifyScrollPane;

	WLMTreeNode node;
	JLabel label;

	checkBoxListener = new CheckBoxListener();

	JPanel checkBoxPanel = new JPanel();
	// One row per node with three cells: spacer, label, checkbox. With six nodes this makes a 6x3
	// grid.
	checkBoxPanel.setLayout(new GridLayout(nodes.size(), 3, 10, 10));

	for (int i = 0; i < nodes.size(); i++) {
	    node = (WLMTreeNode)nodes.get(i);

	    label = new JLabel(node.toString());

	    // The box is preselected before the listener is attached, so this initial state does not
	    // trigger add.
	    if (node.isConfigured())
		node.getCheckBox().setSelected(true);

	    node.getCheckBox().addItemListener(checkBoxListener);

	    checkBoxPanel.add(Box.createHorizontalStrut(30));
	    checkBoxPanel.add(label);
	    checkBoxPanel.add(node.getCheckBox());
	}

	Box checkBoxFrame = new Box(BoxLayout.X_AXIS);
	checkBoxFrame.add(new JLabel("Select the boxes for the configuration elements:"));

	Box modifyPanel = new Box(BoxLayout.Y_AXIS);

	// Equal struts above and below keep the checkbox block away from the edges of the scroll pane.
	modifyPanel.add(Box.createVerticalStrut(175));
	modifyPanel.add(checkBoxFrame);
	modifyPanel.add(Box.createVerticalStrut(20));
	modifyPanel.add(checkBoxPanel);
	modifyPanel.add(Box.createVerticalStrut(175));
  	
	modifyScrollPane = new JScrollPane(modifyPanel);
	return modifyScrollPane;
    }
					
    public Component getDisplayComponent() {
	if (displayPanel != null) {
	    configTextArea.setText(getConfig());
	    // The caret goes back to the start so the refreshed view shows the top of the text.
	    configTextArea.setCaretPosition(0);
	    return displayPanel;
	}
	
	configTextArea = new JTextArea(getConfig());
	configTextArea.setBackground(Color.white);
	configTextArea.setEditable(false);
	configTextArea.setMinimumSize(new Dimension(50, 50));
 	configTextArea.setBorder(BorderFactory.createLineBorder(Color.white, 5));

	configScrollPane = new JScrollPane(configTextArea);
	configScrollPane.setMinimumSize(new Dimension(50, 50));
	configScrollPane.getVerticalScrollBar().setValue(0);

	displayPanel = new JPanel(new BorderLayout());

	displayPanel.add(configScrollPane);
	return displayPanel;
    }

    /**
     * Intentionally empty; this element has no fields of its own to commit.
     */
    public void commitFields() throws WLMConfigurationException {
    }
    
    public void validateConfig() throws Exception {
	// Workload groups are required and are checked first, because every later reference check
	// matches against them.
	WorkloadGroupAssortment workloadGroups = this.getWorkloadGroups();
                                
	if (!workloadGroups.isConfigured()) {
	    throw new WLMConfigurationException("There are no workload groups defined.", this);
	}

	WLMTreeNode node;
	Configurable configurable;

	// Only configured assortments are validated; unchecked ones are skipped.
	for (int i = 0; i < nodes.size(); i++) {
	    node = (WLMTreeNode)nodes.get(i);

	    if (node instanceof Configurable) {
		configurable = (Configurable)node;

		if (configurable.isConfigured()) {
		    configurable.validateConfig();
		}
	    }
	}
	
	// Validate PRM-specific requirements. These include the requirement
	// that group assignments refer to existing (configured) groups.
	validateProcmapsAndGroups();
	// These checks run after the per-assortment validation and stop at the first unresolved group
	// name, in this order.
	validateCompartmentsAndGroups();
	validateAppsAndGroups();
	validateUnixGroupsAndGroups();
	validateUsersAndGroups();
    }
 
    /**
     * Validates all of the procmaps, and their group assignments.
     * @throws WLMConfigurationException
     */
    private void validateProcmapsAndGroups()
	throws WLMConfigurationException {
	// short-cut; not configured, not a problem.
	if (!procmaps.isConfigured())
	    return;

	// Each procmap triggers a fresh scan of all groups, so the cost is procmaps times groups.
	Enumeration enumeration = procmaps.getElements();

	// loop for all procmaps
	while (enumeration.hasMoreElements()) {
	    boolean containsgroup = false;

	    ProcmapConfig procmap = (ProcmapConfig)enumeration.nextElement();
	    Enumeration groupenum = groups.getElements();

	    // loop for all groups, to find the one that matches.
	    while (groupenum.hasMoreElements()) {
		WorkloadGroupConfig group =
		    (WorkloadGroupConfig)groupenum.nextElement();

		// Matching is exact and case-sensitive. A null group value on the procmap throws
		// NullPointerException here.
		if (procmap.getWorkloadGroup().getValue().equals(
				      group.getGroupName().getValue())) {
		    containsgroup = true;
		    break;
		}
	    }

	    // if no group was found, there's a problem.
	    if (!containsgroup) {
		StringBuffer errmsg = new StringBuffer();
		errmsg.append("workload group '");
		errmsg.append(procmap.getWorkloadGroup().getValue());
		errmsg.append("' does not exist.");
			      
		// The exception carries both the assortment and the failing element, so the caller can
		// point at the offending entry.
		throw new WLMConfigurationException(errmsg.toString(),
				  procmaps, procmap);
	    }
	}
    }

    /**
     * Validates all of the compartments, and their group assignments.
     * @throws WLMConfigurationException
     */
    private void validateCompartmentsAndGroups()
	throws WLMConfigurationException {
	// short-cut; not configured, not a problem.
	if (!compartments.isConfigured())
	    return;

	Enumeration enumeration = compartments.getElements();

	// loop for all compartments
	while (enumeration.hasMoreElements()) {
	    boolean containsgroup = false;

	    CompartmentConfig compartment =
		(CompartmentConfig)enumeration.nextElement();
	    Enumeration groupenum = groups.getElements();

	    // loop for all groups, to find the one that matches.
	    while (groupenum.hasMoreElements()) {
		WorkloadGroupConfig group =
		    (WorkloadGroupConfig)groupenum.nextElement();

		if (compartment.getWorkloadGroup().getValue().equals(
                                    group.getGroupName().getValue())) {
		    containsgroup = true;
		    break;
		}
	    }

	    // if no group was found, there's a problem.
	    if (!containsgroup) {
		StringBuffer errmsg = new StringBuffer();
		errmsg.append("workload group '");
		errmsg.append(compartment.getWorkloadGroup().getValue());
		errmsg.append("' does not exist.");
			      
		throw new WLMConfigurationException(errmsg.toString(),
				  compartments, compartment);
	    }
	}
    }

    /**
     * Validates all of the applications, and their group assignments.
     * @throws WLMConfigurationException
     */
    private void validateAppsAndGroups() throws WLMConfigurationException {
	// short-cut; not configured, not a problem.
	if (!applications.isConfigured())
	    return;

	Enumeration enumeration = applications.getElements();

	// loop for all applications
	while (enumeration.hasMoreElements()) {
	    boolean containsgroup = false;

	    ApplicationConfig application =
		(ApplicationConfig)enumeration.nextElement();
	    Enumeration groupenum = groups.getElements();

	    // loop for all groups, to find the one that matches.
	    while (groupenum.hasMoreElements()) {
		WorkloadGroupConfig group =
		    (WorkloadGroupConfig)groupenum.nextElement();

		if (application.getWorkloadGroup().getValue().equals(
				     group.getGroupName().getValue())) {
		    containsgroup = true;
		    break;
		}
	    }

	    // if no group was found, there's a problem.
	    if (!containsgroup) {
		StringBuffer errmsg = new StringBuffer();
		errmsg.append("workload group '");
		errmsg.append(application.getWorkloadGroup().getValue());
		errmsg.append("' does not exist.");
       		      
		throw new WLMConfigurationException(errmsg.toString(),
				  applications, application);
	    }
	}
    }

    /**
     * Validates all of the Unix groups, and their group assignments.
     * @throws WLMConfigurationException
     */
    private void validateUnixGroupsAndGroups()
	throws WLMConfigurationException {
	// short-cut; not configured, not a problem.
	if (!unixGroups.isConfigured())
	    return;

	Enumeration enumeration = unixGroups.getElements();

	// loop for all Unix groups
	while (enumeration.hasMoreElements()) {
	    boolean containsgroup = false;

	    UnixGroupConfig unixGroup =
		(UnixGroupConfig)enumeration.nextElement();
	    Enumeration groupenum = groups.getElements();

	    // loop for all groups, to find the one that matches.
	    while (groupenum.hasMoreElements()) {
		WorkloadGroupConfig group =
		    (WorkloadGroupConfig)groupenum.nextElement();

		if (unixGroup.getWorkloadGroup().getValue().equals(
				     group.getGroupName().getValue())) {
		    containsgroup = true;
		    break;
		}
	    }

	    // if no group was found, there's a problem.
	    if (!containsgroup) {
		StringBuffer errmsg = new StringBuffer();
		errmsg.append("workload group '");
		errmsg.append(unixGroup.getWorkloadGroup().getValue());
		errmsg.append("' does not exist.");
		    
		throw new WLMConfigurationException(errmsg.toString(),
				  unixGroups, unixGroup);
	    }
	}
    }

    /**
     * Validates all of the users, and their group assignments.
     * @throws WLMConfigurationException
     */
    private void validateUsersAndGroups()
	throws WLMConfigurationException {
	// short-cut; not configured, not a problem.
	if (!users.isConfigured())
	    return;

	Enumeration enumeration = users.getElements();

	// loop for all users
	while (enumeration.hasMoreElements()) {
	    boolean containsgroup = false;

	    UserConfig user = (UserConfig)enumeration.nextElement();
	    Enumeration groupenum = groups.getElements();

	    // loop for all groups, to find the one that matches.
	    while (groupenum.hasMoreElements()) {
		WorkloadGroupConfig group =
		    (WorkloadGroupConfig)groupenum.nextElement();

		// A user's initial group must name an existing workload group.
		if (user.getInitialGroup().getValue().equals(
				     group.getGroupName().getValue())) {
		    containsgroup = true;
		    break;
		}
	    }

	    // if no group was found, there's a problem.
	    if (!containsgroup) {
		StringBuffer errmsg = new StringBuffer();
		errmsg.append("the initial workload group '");
		errmsg.append(user.getInitialGroup().getValue());
		errmsg.append("' does not exist.");
			      
		throw new WLMConfigurationException(errmsg.toString(),
				  users, user);
	    }

	    // if there are alternate groups, there may also be a problem.
	    if (user.getAlternateGroups().isValueSet()) {
		String[] groupnames = user.getAlternateGroups().getGroups();

		// loop for all named groups
		for (int i = 0; i < groupnames.length; i++) {
		    // The flag is reset and the group enumeration restarted for each name, because an
		    // Enumeration cannot be rewound.
		    containsgroup = false;
		    groupenum = groups.getElements();

		    // loop for all groups, to find the one that matches.
		    while (groupenum.hasMoreElements()) {
			WorkloadGroupConfig group =
			    (WorkloadGroupConfig)groupenum.nextElement();

			if (groupnames[i].equals(
					     group.getGroupName().getValue())) {
			    containsgroup = true;
			    break;
			}
		    }

		    // if no group was found, there's a problem.
		    if (!containsgroup) {
			StringBuffer errmsg = new StringBuffer();
			errmsg.append("the alternate workload group '");
			errmsg.append(groupnames[i]);
			errmsg.append("' does not exist.");
					      
			throw new WLMConfigurationException(errmsg.toString(),
					  users, user);
		    }
		}
	    }
	}
    }

    /**
     * Makes the given PRM Configuration a copy of this configuration.
     * @param prm the PRM Configuration to copy "this" to.
     * @return the given PRM Configuration.
     */
    public PRMConfig copy(PRMConfig prm) {

	// For each assortment, create an Assortment for the given PRM
	// config and add what is necessary.
	if (groups.isConfigured())
	    prm.add(groups.copy(prm.getWorkloadGroups()));

	// Only configured assortments are copied. Because add computes the position, copying Unix
	// groups before users still places users first in the target.
	if (procmaps.isConfigured())
	    prm.add(procmaps.copy(prm.getProcmaps()));

	if (compartments.isConfigured())
	    prm.add(compartments.copy(prm.getCompartments()));

	if (applications.isConfigured())
	    prm.add(applications.copy(prm.getApplications()));

	if (unixGroups.isConfigured())
	    prm.add(unixGroups.copy(prm.getUnixGroups()));

	if (users.isConfigured())
	    prm.add(users.copy(prm.getUsers()));

	// Returns the same object that was passed in, now populated.
	return prm;
    }

	public void destroy() {
		for (int i=0; i<nodes.size(); i++)
			((Assortment) nodes.get(i)).destroy();
		nodes.clear();
		if (modifyScrollPane != null)
			modifyScrollPane.removeAll();
		nodes = null;
		groups = null;
		compartments = null;
		applications = null;
		unixGroups = null;
		users = null;
		modifyScrollPane = null;
	}
 
    /**
     * The listener locates the node whose checkbox fired. An attached node means the box was just
     * unchecked, so it is removed; otherwise it is added.
     */
    class CheckBoxListener implements ItemListener {
	public void itemStateChanged(ItemEvent event) {
	    WLMTreeNode node = null;
	    JCheckBox checkbox;

	    for (int i = 0; i < nodes.size(); i++) {
		node = (WLMTreeNode) nodes.get(i);
    
		if (event.getItemSelectable() == node.getCheckBox())
		    break;
	    }
		
	    if (node.getParent() != null ) {
		if (node.isConfigured()) {
		    String message =
			new String("The " + node.getMessageText() +
				   " element has been configured.  Are " +
				   "you sure you want to remove it?");
    
		    // Only an explicit No keeps the element. Closing the dialog returns CLOSED_OPTION, and
		    // the removal goes ahead.
		    if (JOptionPane.showConfirmDialog(
					      modifyScrollPane, message,
					      "Remove element",
					      JOptionPane.YES_NO_OPTION,
					      JOptionPane.QUESTION_MESSAGE
					      ) == JOptionPane.NO_OPTION) { 
			// The listener is detached while the box is re-checked so restoring it does not
			// re-enter this handler.
			checkbox = node.getCheckBox();
			checkbox.removeItemListener(checkBoxListener);
			checkbox.setSelected(true);
			checkbox.addItemListener(checkBoxListener); 
			return;
		    }
		}
				   
		remove(node);
	    } else {
		add(node);
	    }
	}
    }
}

package com.hp.wrm.config;

import com.hp.wrm.config.fields.CPUWeightConfig;
import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.GroupMaxcpu;
import com.hp.wrm.config.fields.GroupMaxmem;
import com.hp.wrm.config.fields.GroupMincpu;
import com.hp.wrm.config.fields.GroupMinmem;
import com.hp.wrm.config.fields.MemoryWeightConfig;
import com.hp.wrm.config.fields.WorkloadGroupNameConfig;
import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMGraphicsFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
* A workload group definition listed in the
* groups section of the config file.
* <BR><BR>
* This class is abstract; subclasses supply the group definition
* and the configuration description. It holds the fields shared by
* all workload groups (name, gmincpu, gmaxcpu, weight, gminmem,
* gmaxmem and memweight).
*/
public abstract class WorkloadGroupConfig extends ConfigurationElement {

 // The following fields belong to each WorkloadGroupConfig.
 protected WorkloadGroupNameConfig groupName;
 protected GroupMincpu groupMincpu;
 protected GroupMaxcpu groupMaxcpu;
 protected CPUWeightConfig cpuWeight;
 protected GroupMinmem groupMinmem;
 protected GroupMaxmem groupMaxmem;
 protected MemoryWeightConfig memWeight;

 // the group name is the only required field
 public WorkloadGroupConfig() {
 		super();
		// this forces every subclass to inherit
		// the red marker on the configuration screen.

		groupName = new WorkloadGroupNameConfig();
 		// Marking the name required gives its row the red block in getConfigComponent, and it
 		// pairs with the check in validateConfig.
 		groupName.setRequired(true);

 		groupMincpu = new GroupMincpu();
 		groupMaxcpu = new GroupMaxcpu();
 		cpuWeight = new CPUWeightConfig();
 		groupMinmem = new GroupMinmem();
 		groupMaxmem = new GroupMaxmem();
 		memWeight = new MemoryWeightConfig();
 }

 /**
  * Returns a user-friendly name, the group name.
  */
 public String toString() {
    return getGroupName().getValue();
  }

  /**
   * Returns the FieldElement for the group name, which is
   * the only required field in a workload group definition.
   *
   * @return WorkloadGroupNameConfig the group name element.
   */
  public WorkloadGroupNameConfig getGroupName() {
  	return this.groupName;  
  }

  /**
  * Returns the <code>GroupMincpu</code> element of this class, used to
  * describe the minimum processor shares for each group (FSS or PSET).
  *
  * @return GroupMincpu A <code>GroupMincpu</code> object for use by Assortments.
  */
  public GroupMincpu getGroupMincpu() {
  		return this.groupMincpu;
  }

  /**
  * Returns the <code>GroupMaxcpu</code> element of this class, used to
  * describe the group-maximum processor shares for each group (FSS or PSET).
  *
  * @return GroupMaxcpu A <code>GroupMaxcpu</code> object for use by Assortments.
  */
  public GroupMaxcpu getGroupMaxcpu() {
  		return this.groupMaxcpu;
  }

  /**
  * Returns the <code>CPUWeightConfig</code> element of this class, used to
  * describe the cpu weight.
  *
  * @return CPUWeightConfig A <code>CPUWeightConfig</code> object for use by Assortments.
  */
  public CPUWeightConfig getCPUWeight() {
  		return this.cpuWeight;
  }

  /**
  * Returns the <code>GroupMinmem</code> element of this class, used to
  * describe the group-minimum memory amount for each group (FSS or PSET).
  *
  * @return GroupMinmem A <code>GroupMinmem</code> object for use by Assortments.
  */
  public GroupMinmem getGroupMinmem() {
  		return this.groupMinmem;
  }

  /**
  * Returns the <code>GroupMaxmem</code> element of this class, used to
  * describe the group-maximum group memory amount for each group (FSS or PSET).
  *
  * @return GroupMaxmem A <code>GroupMaxmem</code> object for use by Assortments.
  */
  public GroupMaxmem getGroupMaxmem() {
  		return this.groupMaxmem;
  }

  /**
  * Returns the <code>MemoryWeightConfig</code> element of this class, used to
  * describe the memory weight for each group (FSS or PSET).
  *
  * @return MemoryWeightConfig A <code>MemoryWeightConfig</code> object for use by Assortments.
  */
  public MemoryWeightConfig getMemoryWeight() {
  		return this.memWeight;
  }

  /**
   * Returns the formal group config definition of this group, used
   * as one entry of the "groups" line.
   */  
  public abstract String getGroupDefinition();
  
  /**
   * Returns this group's entry for the "gmincpu" line, such as
   * "Oracle : 60", or null if gmincpu is not set.
   *
   * @return String gmincpu entry of this group.
   */
  public String getGroupMincpuString() {
  	String mincpu = null;
  	if (groupMincpu.isValueSet()) {
  		mincpu = new String(groupName.getValue() + " : "
 						+ groupMincpu.getIntegerValue());
  	}				
 	return mincpu;
  }  
  
  /**
   * Returns this group's entry for the "gmaxcpu" line, such as
   * "Oracle : 60", or null if gmaxcpu is not set.
   *
   * @return String gmaxcpu entry of this group.
   */
  public String getGroupMaxcpuString() {
  	String maxcpu = null;
  	if (groupMaxcpu.isValueSet()) {
  		maxcpu = new String(groupName.getValue() + " : "
 						+ groupMaxcpu.getIntegerValue());
  	}				
 	return maxcpu;
  }  

  /**
   * Returns this group's entry for the "weight" line, such as
   * "Oracle : 60", or null if the weight is not set.
   *
   * @return String weight entry of this group.
   */
  public String getCPUWeightString() {
	String weight = null;
	if (cpuWeight.isValueSet()) {
		weight = new String(groupName.getValue() + " : " 
							+ cpuWeight.getIntegerValue());
	}				
	return weight;
  }
	 
  /**
   * A workload group has no config of its own; the assortment
   * builds it from the fields. Always returns null.
   */
  public String getConfig() {
  	return null;
  }

  /**
   * Returns the description shown above the fields of this
   * element (workload group).
   */
  public abstract String getConfigurationDescription();

  /**
   * Returns the configuration component that a user can interact with:
   * a description, one row per field (required fields marked in red)
   * and a commit button, inside a scroll pane. The component is built
   * once and reused.
   *
   */
  public Component getConfigComponent() {
    // check to see if we've created a scrollpane before.
    Box vBox;
    Box hBox;
    // The pane is built on the first call and reused afterwards. The description, fields and
    // required markers it shows are the ones present at that first call.
    if (modifyScrollPane != null) {
      return modifyScrollPane;
    } else {
  	FieldElement element;
  	JPanel configPanel;
 	JLabel descriptionLabel;
 	Box descriptionBox;
    JPanel requiredPanel;
    GridBagLayout gridBagLayout;
    GridBagConstraints gridBagConstraints;
    int i;
  	
 	// initialize our layout managers and constraints
 	gridBagLayout = new GridBagLayout();	
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.weightx = 0.0;
    
    // create the appropriate panel
  	configPanel = new JPanel();
  	configPanel.setLayout(gridBagLayout);
  	
  	for (i = 0; i < fields.size(); i++) {
  		// one field per row, with surrounding information.
  		element = (FieldElement) fields.get(i);
  		hBox = new Box(BoxLayout.X_AXIS);
  		// The 10-pixel red block plus a 15-pixel strut equals the 25-pixel strut of optional rows,
  		// so all field boxes start at the same offset.
  		if (element.isRequired()) {
            hBox.add(WLMGraphicsFactory.createColorBlock(
                    Color.red, 
                    new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
            hBox.add(Box.createHorizontalStrut(INDENT - REQ_BLOCK_WIDTH));
        } else {
          hBox.add(Box.createHorizontalStrut(INDENT));
        }
        hBox.add(element.getConfigurationBox());
        gridBagLayout.setConstraints(hBox, gridBagConstraints);
  		configPanel.add(hBox);
  	}
  	
  	// Create the descriptional Box.
  	descriptionBox = new Box(BoxLayout.X_AXIS);
    descriptionLabel = new JLabel(getConfigurationDescription());
  	descriptionBox.add(descriptionLabel);

    // We create the label about required fields.
    requiredPanel = new JPanel();
    requiredPanel.add(WLMGraphicsFactory.createColorBlock(
                Color.red, 
                new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
    requiredPanel.add(new JLabel(
   			 "denotes a required field"));
  
  	// Create the Commit Button.
    commitListener = new DefaultCommitListener(this);
  	commitButton = new JButton("Commit changes");
  	commitButton.addActionListener(commitListener);
    hBox = new Box(BoxLayout.X_AXIS);
    hBox.add(commitButton);

  	// Finally, stick the panel into the scrollpane.
    vBox = new Box(BoxLayout.Y_AXIS);
    vBox.add(Box.createVerticalStrut(10));
    vBox.add(descriptionBox);
  	vBox.add(configPanel);
  	vBox.add(requiredPanel);
    vBox.add(Box.createVerticalStrut(10));
  	vBox.add(new JSeparator());
    vBox.add(Box.createVerticalStrut(10));
    vBox.add(hBox);
  	vBox.add(Box.createVerticalStrut(10));
  	this.modifyScrollPane = new JScrollPane(vBox);
    return this.modifyScrollPane;
	}
  }

 /**
  * commitFields() updates fields in this view AND
  * triggers revalidation on all of the editable fields.
  * Note that fields which had "modified values" but
  * did not validate are removed, via a reset() call.
  * In addition, the following rules need to be enforced:
  * <UL>
  *   <LI>if gmaxcpu exists, it must be >= gmincpu.
  *   <LI>if gmaxmem exists, it must be >= gminmem.
  * </UL>
  *
  * @throws WLMConfigurationException whenever an illegal change
  * occurred.
  */
 public void commitFields() throws WLMConfigurationException {
	 int i;
	 String values[];
	 boolean validValues[];
	 FieldElement element;
	 int gMinIndex = 0;
	 int gMaxIndex = 0;
	 int gMinMemIndex = 0;
	 int gMaxMemIndex = 0;
	 
	 // This runs in two passes. Every field is validated and both cross-field rules are checked
	 // before any value is set or reset, so a rule violation changes no value.
	 values = new String[fields.size()];
	 validValues = new boolean[fields.size()];
	 
	 // run the first pass, setting all of the values that "seem legal".
	 for (i = 0; i < fields.size(); i++) {
		 validValues[i] = false;
		 element = (FieldElement) fields.get(i);
		 values[i] = element.validate(
				 element.getTextField().getText().trim());
		 // A result that is empty or only whitespace counts as no value: the field is reset and
		 // skipped in the commit pass.
		 if (!(values[i].matches("\\s*"))) {
			  validValues[i] = true;
		 }
		 // Fields are matched by identity to record their positions in fields, and the rule checks
		 // below index into those positions.
		 if (element == groupMincpu) {
		     gMinIndex = i;
		 } else if (element == groupMaxcpu) {
		   	 gMaxIndex = i;
		 } else if (element == groupMinmem) {
		 	 gMinMemIndex = i;
		 } else if (element == groupMaxmem) {
		 	 gMaxMemIndex = i;
		 }
	 }

	 // enforce the two "rules" described in the javadoc for this
	 // method.

	 // rule 1 - Gmin <= Gmax
	 if (validValues[gMinIndex] && validValues[gMaxIndex]) {
		 // Equal values pass. gmincpu 60 with gmaxcpu 40 throws. If either side is blank, the rule
		 // is skipped.
		 if (Integer.parseInt(values[gMinIndex]) > Integer.parseInt(values[gMaxIndex])) {
			 throw new WLMConfigurationException("gmaxcpu must be greater than or equal to gmincpu.");
		 }
	 }
	 
	 // rule 2 - GminMem <= GmaxMem
	 if (validValues[gMinMemIndex] && validValues[gMaxMemIndex]) {
		 if (Integer.parseInt(values[gMinMemIndex]) > Integer.parseInt(values[gMaxMemIndex])) {
			 throw new WLMConfigurationException("gmaxmem must be greater than or equal to gminmem.");
		 }
	 }
	 
	 // finally, if we get here, commit the changes to the fields.
	 for (i = 0; i < fields.size(); i++) {
		 if(validValues[i]) {
			 // value is good.
			 ((FieldElement) fields.get(i)).setValue(values[i]);
		 } else {
			 ((FieldElement) fields.get(i)).reset();
		 }
	 }
	 
	 // we have made changes, so the master list should
	 // know this.
	 fireElementWasUpdated();
 }

 protected WorkloadGroupConfig copy(WorkloadGroupConfig targetGroup) {
 		// Each field's content is copied from this group into targetGroup's own field objects.
 		groupName.copy(targetGroup.getGroupName());
 		groupMincpu.copy(targetGroup.getGroupMincpu());
 		groupMaxcpu.copy(targetGroup.getGroupMaxcpu());
 		cpuWeight.copy(targetGroup.getCPUWeight());
 		groupMinmem.copy(targetGroup.getGroupMinmem());
 		groupMaxmem.copy(targetGroup.getGroupMaxmem());
 		memWeight.copy(targetGroup.getMemoryWeight());
 		return targetGroup;
 }

	public void validateConfig() throws WLMConfigurationException {
		// Only the name is checked here. Min and max limits are checked in commitFields, and
		// uniqueness across groups in the assortment.
		if (!(groupName.isValueSet())) {
			throw new WLMConfigurationException("group name is a required field.",
		                    this.elementAssortment,
							this);
		}
	}

	/**
	 * After destroy, every field getter returns null, so the element must not be rendered,
	 * committed or validated again.
	 */
	public void destroy() {
  		super.destroy();
  		this.groupName = null;
  		this.groupMincpu = null;
  		this.groupMaxcpu = null;
  		this.cpuWeight = null;
  		this.groupMinmem = null;
  		this.groupMaxmem = null;
  		this.memWeight = null;
  }
}

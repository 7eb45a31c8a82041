package com.hp.wrm.config;

import com.hp.wrm.config.fields.DiskRecordsConfig;
import com.hp.wrm.config.fields.WorkloadGroupIDConfig;
import com.hp.wrm.utils.WLMConfigurationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * FSSGroupConfig represents the workload group for a fair share scheduler
 * instance.
 * 
 * The following fields make up the configuration for an FSS workload group:
 * workload group name, group ID, minCPU, maxCPU, cpuWeight, minMem, maxMem, memWeight,
 * and disk records.
 * <p>
 * For more information see {@link FieldElement}
 */
public class FSSGroupConfig extends WorkloadGroupConfig {

  /** The FSS workload group's group ID (number) */
  private WorkloadGroupIDConfig groupID = new WorkloadGroupIDConfig();
  
  /** The workload group disks and shares */
  private DiskRecordsConfig diskRecords = new DiskRecordsConfig();

  /**
   * Default FSSGroupConfig constructor adds all of the fields of an FSS
   * workload group configuration item to the fields ArrayList
   * 
   * @see FieldElement
   */
  public FSSGroupConfig() {
    //mark group ID  field as required
    groupID.setRequired(true);
    // add the workload group name to the fields ArrayList
    fields.add(groupName);
    // add the groupID to the fields ArrayList
    fields.add(groupID);
    // add the groupMincpu to the fields ArrayList
    fields.add(groupMincpu);
    // add the groupMaxcpu to the fields ArrayList
    fields.add(groupMaxcpu);
    // add the cpuWeight to the fields ArrayList
    fields.add(cpuWeight);      
    // add the groupMinmem to the fields ArrayList
    fields.add(groupMinmem);
    // add the groupMaxmem to the fields ArrayList
    fields.add(groupMaxmem);
    // add the memWeight to the fields ArrayList
    fields.add(memWeight);    
    // add the diskRecords to the fields ArrayList
    fields.add(diskRecords);
  }
  
  /**
   * getConfigurationDescription returns the description of the workload group
   * 
   * @return a String that describes the workload group
   */ 
 public String getConfigurationDescription(){
   return new String("Edit the FSS workload group configuration:");
 }

  /**
   * getGroupID returns the groupID field, the FSS ID for the workload
   * group
   * 
   * @return the field containing the ID of the FSS workload group
   */
  public WorkloadGroupIDConfig getGroupID() {
    return groupID;
  }
  
  /**
   * getDiskRecords returns the disk records field
   * 
   * @return the field containing the disks and shares of the workload group
   */
  public DiskRecordsConfig getDiskRecords() {
    return diskRecords;
  }
  
  /**
   * getGroupDefinition method returns a description of the workload group. This
   * description contains the group name and the group ID.
   * 
   * @return a String description of the workload group
   */
  public String getGroupDefinition() {
    // The output has the form "name : id", the same separator used in the compartment entries.
    return new String(groupName.getValue() + " : " + groupID.getValue());
  }
  

  /**
   * getDisplayComponent returns a Swing component that can be added to a
   * display panel to show the contents of this FSSGroupConfig
   * 
   * @return the component used to view the contents of the this
   *         FSSGroupConfig
   */
  public Component getDisplayComponent() {
    // make a StringBuffer to hold the group information
    StringBuffer buf = new StringBuffer();

    // The name and the ID are always listed. The other values appear only when set. For example:
    // "\ngroup name : g1\ngroup ID : 2\ngmincpu : 10".
    buf.append("\n");
    buf.append("group name : " + groupName.getValue() + "\n");    
    buf.append("group ID : " + groupID.getValue());   
    if(groupMincpu.isValueSet()){
      buf.append("\n");
      buf.append("gmincpu : " + groupMincpu.getValue());
    }
    if(groupMaxcpu.isValueSet()){
      buf.append("\n");
      buf.append("gmaxcpu : " + groupMaxcpu.getValue());
    }
    if(cpuWeight.isValueSet()){
      buf.append("\n");
      buf.append("weight : " + cpuWeight.getValue());
    }
    
    if(groupMinmem.isValueSet()){
      buf.append("\n");
      buf.append("gminmem : " +  groupMinmem.getValue());
    }
    if(groupMaxmem.isValueSet()){
      buf.append("\n");
      buf.append("gmaxmem : " +  groupMaxmem.getValue());    
    }
    if(memWeight.isValueSet()){
      buf.append("\n");
      buf.append("memweight : " +memWeight.getValue());
    }
    // if disk records set then show the results
    if(diskRecords.isValueSet()){
      // Disks are shown as "disks : d1 10, d2 20", with a comma after every disk except the last.
      Enumeration disks = diskRecords.getDisks();
      buf.append("\n");
      buf.append("disks : ");
      String diskName;
      while(disks.hasMoreElements()){
        diskName = (String)disks.nextElement();
        // add the disk name and shares
        buf.append(diskName + " " + diskRecords.getShares(diskName));
        // The separator is added only while more disks remain, so the list has no trailing comma.
        if(disks.hasMoreElements())
          buf.append(", ");
      }
    }
    // check to see if the displayPanel has been created
    if (displayPanel != null) {
      // On later calls only the text is refreshed. The label keeps the group name it was created
      // with.
      configTextArea.setText(buf.toString());
      // return displayPanel
      return displayPanel;
    } else {
      // make a label for the configTextPane
      JLabel configLabel = new JLabel("    " + groupName.getValue() + " configuration");
       
      // construct the JTextArea to display the workload group
      configTextArea = new JTextArea(buf.toString());
      // set the background color for the configTextPane to match
      // the white tabbed pane
      configTextArea.setBackground(Color.white);
      // do not allow the text to be edited
      configTextArea.setEditable(false);
      // 5 pixel wide border
      configTextArea.setBorder(BorderFactory.createLineBorder(Color.white, 5));
      // add the JTextArea to the scrollPane
      configScrollPane = new JScrollPane(configTextArea);
      // cretate the panel to display the configTextPane
      displayPanel = new JPanel(new BorderLayout());
      // add the configTextArea
      displayPanel.add(configLabel, BorderLayout.NORTH);
      displayPanel.add(configScrollPane, BorderLayout.CENTER);
  
      // return the components panel
      return displayPanel;
    }
  }
  
  
  /** Returns a copy of the FSSGroupConfig object.
   * @return a copy of the FSSGroupConfig object
   */
  public Object clone(){
  	
  	//create clone object
  	FSSGroupConfig clone = new FSSGroupConfig();
  	//copy the WorkloadGroupConfig items
  	this.copy(clone);
  	// copy(clone) handles only the inherited workload group fields. The two FSS-only fields must
  	// be copied here, into the clone's own field objects.
  	this.groupID.copy(clone.getGroupID());
  	this.diskRecords.copy(clone.getDiskRecords());
  	return clone;
  }

  /**
   * This method insures all required fields have values
   * 
   * @throws WLMConfigurationException
   *           if a value is not set
   */
  public void validateConfig() throws WLMConfigurationException {
    // make sure superclass requirements are met
    super.validateConfig();   
    // make sure groupID is set
    if (!groupID.isValueSet())
      throw new WLMConfigurationException("group ID is a required field.", elementAssortment, this);
  }
  
  /** destroy
   * This method when called will remove references
   *  to objects and members in this ConfigurationElement to enable easy garbage 
   *  collection.
   * @see FieldElement#destroy()
   */
  public void destroy(){
  	//The fields ArrayList is cleared
  	//in the superclass ConfigurationElement
  	super.destroy();
  	// super.destroy has already cleared the fields list. After this, getGroupID and getDiskRecords
  	// return null.
  	groupID = null;
    diskRecords = null;
  }

}

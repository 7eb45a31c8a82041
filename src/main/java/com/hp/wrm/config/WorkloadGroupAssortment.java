package com.hp.wrm.config;

import com.hp.wrm.config.fields.DiskRecordsConfig;
import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
* Assortment of Workload Groups, either FSS or PSETs.
*
* As with many of the <Thing>Assortment classes, this class is more
* complicated than you might expect, largely because the
* <code>config</code> fields of the groups are split over several
* top-level lines (groups, disks, gmincpu, gmaxcpu, weight, gminmem,
* gmaxmem and memweight).
*
* Note that there is no class WorkloadGroup: a
* <code>ConfigurationElement</code> represents the entire group
* entry. The configurable data members are pushed down into the
* group definitions, and this class collects them into the
* top-level lines.
* @see com.hp.wrm.config.WorkloadGroupConfig
* */
public class WorkloadGroupAssortment extends Assortment {

 // counters used to keep the default group names unique.
 private int fssGroupCount;
 private int psetGroupCount;
 
 public WorkloadGroupAssortment() {
 	super();
 	// The counters start at these values for every new instance and are not derived from existing
 	// groups, so the first FSS group offered is fss_group_2 and the first PSET group is
 	// pset_group_1.
 	fssGroupCount = 2;
 	psetGroupCount = 1;
 }
 
 /**
  * Returns the <code>WorkloadGroupConfig</code> with the given group name.
  * <BR><BR>
  * Null is returned if no workload groups are found with this name.
  *
  * @param groupName the name of the group we are looking for.
  * @return group a <code>WorkloadGroupConfig</code> with the given name.
  */
	public WorkloadGroupConfig getGroup(String groupName) {
		WorkloadGroupConfig group;
		Enumeration enumerator;
		
		enumerator = getElements();
		
		// The first group whose name equals groupName exactly (case-sensitive) is returned.
		// Duplicate names are only caught by validateConfig.
		while (enumerator.hasMoreElements()) {
			group = (WorkloadGroupConfig) enumerator.nextElement();
			if (group.getGroupName().getValue().equals(groupName)) {
				// we've found the correct group
				return group;
			}
		}
		return null;
	}
 
 
 /**
  * Each assortment gets a user-friendly name.
  */
 public String toString() {
     return new String("Workload groups");
 }
 
 /**
  * Returns the valid configuration.
  *
  * @return String config valid configuration of the configurable.
  */
  public String getConfig() {
    // Blocks always come in this order: groups, disks, gmincpu, gmaxcpu, weight, gminmem, gmaxmem,
    // memweight, each after a blank line. The groups line is always present. Each has-check
    // mirrors the early return of its getter, so an absent block adds neither text nor blank
    // lines.
    StringBuffer config = new StringBuffer();
    config.append(getGroupConfig());
    if (hasDiskRecords()) {
      config.append("\n");
      config.append("\n");
      config.append(getDiskRecordsConfig());
    }
    if (hasGroupMincpuConfig()) {
      config.append("\n");
      config.append("\n");
      config.append(getGroupMincpuConfig());
    }
    if (hasGroupMaxcpuConfig()) {
      config.append("\n");
      config.append("\n");
      config.append(getGroupMaxcpuConfig());
    }
    if (hasCPUWeightConfig()) {
      config.append("\n");
      config.append("\n");
      config.append(getCPUWeightConfig());
    }
    if (hasGroupMinmemConfig()) {
      config.append("\n");
      config.append("\n");
      config.append(getGroupMinmemConfig());
    }
    if (hasGroupMaxmemConfig()) {
      config.append("\n");
      config.append("\n");
      config.append(getGroupMaxmemConfig());
    }
    if (hasMemWeightConfig()) {
      config.append("\n");
      config.append("\n");
      config.append(getMemWeightConfig());
    }
    return config.toString();
  }

 /**
  * Workload Groups have some extra validation rules:
  * <UL>
  *   <LI>no two workload groups may have the same name.
  *   <LI>no two FSS workload groups may have the same gid.
  *   <LI>all FSS workload groups must have a specified diskshare for
  *     all disks mentioned in a disk record, if that disk record is
  *     set.
  * </UL>
  * @throws WLMConfigurationException any validation error.
  */
	public void validateConfig() throws Exception {

		WorkloadGroupConfig current, next;
		Configurable currentElement, nextElement;
		// Inherited checks run first, and the cross-group checks below are reached only if they
		// pass.
		super.validateConfig();

		/**
		 * checks to make sure that no two workload groups have the
		 * same name.
		 */
		for (int i = 0; i < ((this.size() - 1)); i++) {
			current = (WorkloadGroupConfig) this.getElement(i);
			for (int j = (i + 1); j < (this.size()); j++) {
				next = (WorkloadGroupConfig) this.getElement(j);
				if (current.getGroupName().getValue().equals(
						next.getGroupName().getValue())) {
					StringBuffer error = new StringBuffer();
					error.append("Two workload groups have the same name.");
					throw new WLMConfigurationException(error.toString(), 
					this, next);
				}
			}
		}

		FSSGroupConfig currentFSS;
		FSSGroupConfig nextFSS;
		/**
		 * Next, make sure that the group ID's of the FSS workload groups
		 * are unique.
		 */
		for (int i = 0; i < (this.size() - 1); i++) {
			currentElement = this.getElement(i);
			if (currentElement instanceof FSSGroupConfig) {
				currentFSS = (FSSGroupConfig) currentElement;
				for (int j = (i + 1); j < (this.size()); j++) {
					nextElement = this.getElement(j);
					if (nextElement instanceof FSSGroupConfig) {
						nextFSS = (FSSGroupConfig) nextElement;
						if (currentFSS.getGroupID().getIntegerValue() == 
								nextFSS.getGroupID().getIntegerValue()) {
							StringBuffer error = new StringBuffer();
							error.append(currentFSS.getGroupName().getValue());
							error.append(" and ");
							error.append(nextFSS.getGroupName().getValue());
							error.append(" have the same group ID.");
							throw new WLMConfigurationException(error.toString(), 
							this, nextFSS);							
						}
					}
				}
			}
		}

		/**
		 * Finally, if this FSS entry has a disk record entry, make sure
		 * that every other FSS entry also has a disk shares entry for
		 * each of the disks in that record.
		 * <BR><BR>
		 * This is for rules like "all FSS groups must have disk shares for 
		 * each disk mentioned in a disk record block".
		 */
		Enumeration disks;
		String disk;
		DiskRecordsConfig diskRecords;
		// This loop checks every ordered pair (i, j), not just i < j, because the rule runs one
		// way: the disks of group i must appear in group j. If A lists dg_1 and dg_2, then B needs
		// shares for both. If B also lists dg_3, then A needs shares for dg_3.
		for (int i = 0; i < this.size(); i++) {
			currentElement = this.getElement(i);
			if (currentElement instanceof FSSGroupConfig) {
				currentFSS = (FSSGroupConfig) currentElement;
				if (currentFSS.getDiskRecords().isValueSet()) {
					for (int j = 0; j < (this.size()); j++) {
						if (i != j) {
							nextElement = this.getElement(j);
							if (nextElement instanceof FSSGroupConfig) {
								nextFSS = (FSSGroupConfig) nextElement;
								diskRecords = currentFSS.getDiskRecords();
								disks = diskRecords.getDisks();
								while (disks.hasMoreElements()) {
									disk = (String) disks.nextElement();
									// A null share count for the disk counts as missing. The first
									// missing disk stops validation, and the error names the group
									// that lacks it.
									if (nextFSS.getDiskRecords().getShares(disk) == null) {
										StringBuffer error = new StringBuffer();
										error.append(nextFSS.getGroupName().getValue());
										error.append(" does not have a disk ");
										error.append("record for ");
										error.append(disk.toString());
										error.append(".");
										throw new WLMConfigurationException(
												error.toString(), 
												this, 
												nextFSS);
									}
								}
							}
						}
					}
				}
			}
		}
		
	}  

	/**
	 * Returns the "groups" branch of the configuration: the group
	 * definitions of all groups except _IDLE_, separated by commas.
	 *
	 * @return group branch of the wsp config.
	 */
	public String getGroupConfig() {
		boolean firstGroup = true;
		StringBuffer config;
		WorkloadGroupConfig current;
		Enumeration enumerator;
		
		config = new StringBuffer("\tgroups = ");
		
		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) 
			enumerator.nextElement();
			// _IDLE_ is left out of the groups line only. The gmincpu, weight and other lines do
			// not skip it, so any values it has set still appear there. With no groups, or only
			// _IDLE_, the result is "\tgroups = ;".
			if (current.getGroupName().getValue().equals("_IDLE_")) {
				// don't include the _IDLE_ group in the
				// configuration.
				continue;
			}
			if (firstGroup) {
				firstGroup = false;
			} else {
				config.append(",\n\t\t");
			}
			config.append(current.getGroupDefinition());
		}
		
		config.append(";");
		
		return config.toString();
	}
	
	/**
	 * Returns true if and only if a disk records entry is set
	 * for one of the FSS workload groups
	 *
	 * @return boolean true if and only if we have at least one
	 * FSS workload group with a disk records entry.
	 */
	public boolean hasDiskRecords() {
		Object current;
		Enumeration enumerator;
		FSSGroupConfig currentGroup;

		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = enumerator.nextElement();
			if (current instanceof FSSGroupConfig) {
				currentGroup = (FSSGroupConfig) current;
				if (currentGroup.getDiskRecords().isValueSet()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the "disk" branch of the configuration, since this
	 * is a top-level structure that is included in the group
	 * definitions of the workload groups.
	 * <PRE>
	 *	disks = INFORMIXSERVER : dg_loob 100, 
	 *			INFORMIXSERVER : dg_root 50, 
	 *			Oracle : dg_1 100, 
	 *			Oracle : dg_2 20;
	 * </PRE>
	 *
	 * @return diskRecords block of the wsp config, which will be empty
	 * if no FSS workload groups use it.
	 */
	public String getDiskRecordsConfig() {
		// firstLine spans all groups, so the separator also goes between the last disk of one
		// group and the first disk of the next.
		boolean firstLine = true;
		String currentDisk;
		Object current;
		Enumeration enumerator;
		Enumeration innerEnumerator;
		FSSGroupConfig currentGroup;
		StringBuffer config = new StringBuffer();
		DiskRecordsConfig currentDiskConfig;
		
		if (!hasDiskRecords()) {
			// there aren't any disk records.
			return config.toString();
		}
		
		config.append("\tdisks = ");
		
		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = enumerator.nextElement();
			if (current instanceof FSSGroupConfig) {
				currentGroup = (FSSGroupConfig) current;
				if (currentGroup.getDiskRecords().isValueSet()) {
					currentDiskConfig = currentGroup.getDiskRecords();
					innerEnumerator = currentDiskConfig.getDisks();
					while (innerEnumerator.hasMoreElements()) {
						if (firstLine) {
							firstLine = false;
						} else {
							config.append(",\n\t\t");
						}
						currentDisk = (String)
						innerEnumerator.nextElement();
						// There is one entry per group and disk. Oracle with dg_1 at 100 and dg_2
						// at 20 yields "Oracle : dg_1 100,\n\t\tOracle : dg_2 20". Only FSS groups
						// contribute.
						config.append(currentGroup.getGroupName().getValue() + 
										" : " + currentDisk + 
										" " + 
										currentDiskConfig.getShares(currentDisk));
					}
				}
			}
		}

		config.append(";");

		return config.toString();
	}
	
	/**
	 * Every element is cast to WorkloadGroupConfig here and in the other getters, so the
	 * assortment must hold only workload groups or a ClassCastException follows.
	 */
	public boolean hasGroupMincpuConfig() {
		Enumeration enumerator;
		WorkloadGroupConfig current;
		
		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getGroupMincpu().isValueSet()) {
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Returns the "gmincpu" branch of the configuration, since this
	 * is the collection of all "gmincpu" values in the group level.
	 *
	 * <PRE>
	 *	gmincpu = Oracle : 60, INFORMIXSERVER : 40;
	 * </PRE>
	 *
	 * @return String gmincpu representation of WSP configuration.
	 */
	public String getGroupMincpuConfig() {
		boolean firstLine = true;
		Enumeration enumerator;
		WorkloadGroupConfig current;
		StringBuffer config = new StringBuffer();
		
		if (!hasGroupMincpuConfig()) {
			// there aren't any request to add this header field.
			return config.toString();
		}
		
		// For two groups at 60 and 40 the result is "\tgmincpu = Oracle : 60,\n\t\tINFORMIXSERVER
		// : 40;". Groups with no value set are skipped. The gmaxcpu, weight, gminmem, gmaxmem and
		// memweight getters use the same layout.
		config.append("\tgmincpu = ");
		
		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getGroupMincpu().isValueSet()) {
				if (firstLine) {
					firstLine = false;
				} else {
					config.append(",\n\t\t");
				}
				config.append(current.getGroupName().getValue() + 
						" : " + 
						current.getGroupMincpu().getValue());
			} 
		}		

		config.append(";");

		return config.toString();
	}

	public boolean hasGroupMaxcpuConfig() {
		Enumeration enumerator;
		WorkloadGroupConfig current;
		
		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getGroupMaxcpu().isValueSet()) {
				return true;
			}
		}		
		return false;
	}

	/**
	 * Returns the "gmaxcpu" branch of the configuration, since this
	 * is the collection of all "gmaxcpu" values in the group level.
	 *
	 * <PRE>
	 *	gmaxcpu = Oracle : 60, INFORMIXSERVER : 40;
	 * </PRE>
	 *
	 * @return String gmaxcpu representation of WSP configuration.
	 */
	public String getGroupMaxcpuConfig() {
		boolean firstLine = true;
		Enumeration enumerator;
		WorkloadGroupConfig current;
		StringBuffer config = new StringBuffer();

		if (!hasGroupMaxcpuConfig()) {
			// there aren't any request to add this header field.
			return config.toString();
		}

		config.append("\tgmaxcpu = ");

		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getGroupMaxcpu().isValueSet()) {
				if (firstLine) {
					firstLine = false;
				} else {
					config.append(",\n\t\t");
				}
				config.append(current.getGroupName().getValue() + 
						" : " + 
						current.getGroupMaxcpu().getValue());
			}
		}

		config.append(";");

		return config.toString();
	}

	public boolean hasCPUWeightConfig() {
		Enumeration enumerator;
		WorkloadGroupConfig current;
		
		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getCPUWeight().isValueSet()) {
				return true;
			}
		}		
		return false;
	}

	/**
	 * Returns the "weight" branch of the configuration, since
	 * this is the aggregation of all weight values.
	 *
	 * <PRE>
	 *	weight = Oracle : 60, INFORMIXSERVER : 40;
	 * </PRE>
	 *
	 * @return cpuWeightConfig block of the wsp config, which will be empty
	 * if there is no "weight" configuration anywhere in the system.
	 */
	public String getCPUWeightConfig() {
		boolean firstLine = true;
		Enumeration enumerator;
		WorkloadGroupConfig current;
		StringBuffer config = new StringBuffer();

		if (!hasCPUWeightConfig()) {
			// there aren't any request to add this header field.
			return config.toString();
		}

		config.append("\tweight = ");

		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getCPUWeight().isValueSet()) {
				if (firstLine) {
					firstLine = false;
				} else {
					config.append(",\n\t\t");
				}
				config.append(current.getGroupName().getValue() + 
						" : " + 
						current.getCPUWeight().getValue());
			}
		}
		config.append(";");

		return config.toString();
	}
  
	public boolean hasGroupMinmemConfig() {
		Enumeration enumerator;
		WorkloadGroupConfig current;
		
		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getGroupMinmem().isValueSet()) {
				return true;
			}
		}		
		return false;
	}
  
	/**
	 * Returns the "gminmem" branch of the configuration, since this
	 * is the collection of all "gminmem" values in the group level.
	 *
	 * <PRE>
	 *	gminmem = Oracle : 60, INFORMIXSERVER : 40;
	 * </PRE>
	 *
	 * @return String gminmem representation of WSP configuration.
	 */
	public String getGroupMinmemConfig() {
		boolean firstLine = true;
		Enumeration enumerator;
		WorkloadGroupConfig current;
		StringBuffer config = new StringBuffer();

		if (!hasGroupMinmemConfig()) {
			// there aren't any request to add this header field.
			return config.toString();
		}
		
		config.append("\tgminmem = ");

		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getGroupMinmem().isValueSet()) {
					if (firstLine) {
						firstLine = false;
					} else {
						config.append(",\n\t\t");
					}
					config.append(current.getGroupName().getValue() + 
							" : " + 
							current.getGroupMinmem().getValue());
			}
		}
		config.append(";");

		return config.toString();
	}

	public boolean hasGroupMaxmemConfig() {
		Enumeration enumerator;
		WorkloadGroupConfig current;
		
		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getGroupMaxmem().isValueSet()) {
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Returns the "gmaxmem" branch of the configuration, since this
	 * is the collection of all "gmaxmem" values in the group level.
	 *
	 * <PRE>
	 *	gmaxmem = Oracle : 60, INFORMIXSERVER : 40;
	 * </PRE>
	 *
	 * @return String gmaxmem representation of WSP configuration.
	 */
	public String getGroupMaxmemConfig() {
		boolean firstLine = true;
		Enumeration enumerator;
		WorkloadGroupConfig current;
		StringBuffer config = new StringBuffer();

		if (!hasGroupMaxmemConfig()) {
			// there aren't any request to add this header field.
			return config.toString();
		}
		
		config.append("\tgmaxmem = ");

		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getGroupMaxmem().isValueSet()) {
					if (firstLine) {
						firstLine = false;
					} else {
						config.append(",\n\t\t");
					}
					config.append(current.getGroupName().getValue() + 
							" : " + 
							current.getGroupMaxmem().getValue());
			}
		}
		config.append(";");

		return config.toString();
	}

	public boolean hasMemWeightConfig() {
		Enumeration enumerator;
		WorkloadGroupConfig current;
		
		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getMemoryWeight().isValueSet()) {
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Returns the "memweight" branch of the configuration, since
	 * this is the aggregation of all memory weight values.
	 *
	 * <PRE>
	 *	memweight = Oracle : 60, INFORMIXSERVER : 40;
	 * </PRE>
	 *
	 * @return memWeightConfig block of the wsp config, which will be empty
	 * if there is no "memweight" configuration anywhere in the system.
	 */
	public String getMemWeightConfig() {
		boolean firstLine = true;
		Enumeration enumerator;
		WorkloadGroupConfig current;
		StringBuffer config = new StringBuffer();

		if (!hasMemWeightConfig()) {
			// there is no need to include this header
			return config.toString();
		}
		
		config.append("\tmemweight = ");

		enumerator = getElements();
		while (enumerator.hasMoreElements()) {
			current = (WorkloadGroupConfig) enumerator.nextElement();
			if (current.getMemoryWeight().isValueSet()) {
					if (firstLine) {
						firstLine = false;
					} else {
						config.append(",\n\t\t");
					}
						config.append(current.getGroupName().getValue() + 
							" : " + 
							current.getMemoryWeight().getValue());
			}
		}
		config.append(";");

		return config.toString();
	}

	protected String getAddButtonText() {
		return new String("Add group");
	}
	
	protected String getRemoveButtonText() {
		return new String("Remove group");
	}

	public String getMessageText() {
		return new String("workload groups");
	}
	
	protected String getOpeningConfigText() {
		return new String("Add a new workload group or modify/remove an existing one.");
	}  
  
	/**
	 * Returns the number of data series for this assortment,
	 * four per workload group.
	 *
	 *@return int number of data series for this assortment.
	 */
	public int getDataSeriesCount() {
  		// Every entry in listModel counts, including _IDLE_, so 3 groups give 12 series.
  		return (listModel.size() * 4);
	} 

	/**
	 * When a user presses the add button, they must be given the
	 * option of creating a new "FSSGroupConfig" or a 
	 * "PSETGroupConfig" object.
	 *
	 */
	public ActionListener getAddButtonListener() {
		ActionListener listener;
	
		listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JRadioButton fssButton;
				JRadioButton psetButton;
				ButtonGroup buttonGroup;
				String firstButton;
				String secondButton;
				Box vBox;
				int value;
				String defaultOption;
				
				defaultOption = new String("OK");
				firstButton = new String("OK");
				secondButton = new String("Cancel");
				
				// create an option panel for our button pane.
				fssButton = new JRadioButton("FSS workload group");
				psetButton = new JRadioButton("PSET workload group");
				buttonGroup = new ButtonGroup();
				buttonGroup.add(fssButton);
				buttonGroup.add(psetButton);
				// FSS is preselected, so pressing OK without touching the buttons creates an FSS
				// group.
				fssButton.setSelected(true);
				
				// create a vertical Box out of the elements.
				vBox = new Box(BoxLayout.Y_AXIS);
				vBox.add(fssButton);
				vBox.add(psetButton);

				value = JOptionPane.showOptionDialog(null,
						vBox, 
						"Create a new workload group",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE, 
						null, 
						new Object[] {firstButton, secondButton},
						defaultOption);
				// The options array puts OK at index 0, which equals JOptionPane.OK_OPTION. Cancel
				// returns 1 and closing the dialog returns CLOSED_OPTION (-1), so neither creates
				// a group.
				if (value == JOptionPane.OK_OPTION) {
					try {
						// create a new object, based upon OK.					
						WorkloadGroupConfig element;
						if (fssButton.isSelected()) {
							// One counter supplies both the name and the gid, so fss_group_2 gets
							// gid 2. Neither counter is decremented when a group is removed. A
							// name or gid the user edits can still collide with a default, and
							// validateConfig reports that.
							FSSGroupConfig fssElement = new FSSGroupConfig();
							// we must create a valid group name for this group.
							fssElement.getGroupName().setValue("fss_group_" + fssGroupCount);
							// since we also are creating a fss group, add the gid
							fssElement.getGroupID().setIntegerValue(fssGroupCount);
							element = fssElement;
							fssGroupCount++;
						} else {
							element = new PSETGroupConfig();
							// we must create a valid group name for this group.
							element.getGroupName().setValue("pset_group_" + psetGroupCount);
							psetGroupCount++;
						}
						// The group is added only after its name, and for FSS its gid, has been
						// set. The counter was already incremented above, so if add throws, that
						// number is skipped rather than reused.
						WorkloadGroupAssortment.this.add(element);
						// select the new group in the list.
						WorkloadGroupAssortment.this.configurableList.
							setSelectedValue(element, true);
					} catch (WLMConfigurationException wce) {
						// something went wrong, tell the end user.
						String message = new String("Error: Could not create a new workload group.");
						JOptionPane.showMessageDialog(getConfigComponent(),
								message,
								"Error",
								JOptionPane.ERROR_MESSAGE);
						// Besides the dialog, the exception is passed on to WLMObject.message.
						WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, wce);
					}
				}
			}
		};
		return listener;
	}
}

package com.hp.wrm.config;

import com.hp.wrm.config.fields.Compartment;
import com.hp.wrm.config.fields.FieldElement;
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
 * CompartmentConfig represents a secure compartment. This object is packaged
 * in a {@link CompartmentAssortment}.
 * 
 * The following fields make up the compartment configuration: compartment, workload group 
 * <p>
 * For more information see {@link FieldElement}
 */
public class CompartmentConfig extends ConfigurationElement {

  /** The compartment used string in the configuration entry */
  private Compartment compartment = new Compartment();

  /** The workload group the compartment is associated with */
  private WorkloadGroupNameConfig group = null;

  /**
   * Default CompartmentConfig argument constructor adds all of the
   * field elements to the fields ArrayList
   * 
   * @see FieldElement
   */
  public CompartmentConfig() {
    // Both fields are required. The flag decides which rows get the red block in
    // getConfigComponent.
    compartment.setRequired(true);
    group = new WorkloadGroupNameConfig();
    group.setRequired(true);
    // add both of the fields to the fields ArrayList
    fields.add(compartment);
    // This order, compartment then group, sets the panel row order and the indexes used by
    // commitFields.
    fields.add(group);
  }


  public String toString() {
    // The compartment value is used as the list label for this element.
    return compartment.getValue();
  }

  /** getCompartment returns the compartment field
   * 
   * @return the single compartment field Compartment
   */
  public Compartment getCompartment() {
    return compartment;
  }

  /** getWorkloadGroup returns the workload group field
   * 
   * @return the single workload group field WorkloadGroupNameConfig
   */
  public WorkloadGroupNameConfig getWorkloadGroup() {
    return group;
  }


  public String getConfig() {
  
    // The output has the form "c1 : g1". When the group is not set it is "c1 : " with nothing
    // after the colon.
    StringBuffer buf = new StringBuffer(compartment.getValue());
    buf.append(" : ");
    if (group.isValueSet())
      buf.append(group.getValue());

    return buf.toString();
  }

  /**
   * getDisplayComponent does nothing for this class, display for this
   * configuration element displays in the assortment.
   * 
   * @return null
   */
  public Component getDisplayComponent() {
    // Returns null because the assortment shows all compartments in its own display component.
    return null;
  }


  /**
   * getConfigComponent returns a Swing component that can be added to the
   * display panel to configure the compartment item
   * 
   * @return a Component to configure the CompartmentConfig item
   */
  public Component getConfigComponent() { 


    // check to see if the component has already been created
    if (modifyScrollPane != null) {
      // don't need to update any text in this configuration
      return modifyScrollPane;
    }

    // make layout manager
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    // Each field box ends its grid row and is left-aligned, one field per line.
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.0;

    // make panel and set layout
    JPanel fieldsPanel = new JPanel();
    fieldsPanel.setLayout(layout);

    // get the field elements
    FieldElement field = null;

    // add each of the fields to the record config panel
    for (int i = 0; i < fields.size(); i++) {
      // get the current field element
      field = (FieldElement) fields.get(i);
      // make box for the field
      Box box = new Box(BoxLayout.X_AXIS);
      // indent boxes
      if (field.isRequired()) {
        // make required color box component
        box.add(WLMGraphicsFactory.createColorBlock(Color.red,
            new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
        // add the space between the color block and config item
        box.add(Box.createHorizontalStrut(INDENT - REQ_BLOCK_WIDTH));
      } else
        box.add(Box.createHorizontalStrut(INDENT));
      // add the field using getConfigurationBox method
      box.add(field.getConfigurationBox());
      // set Constraints
      layout.setConstraints(box, gbc);
      // add the box with the field to the fieldsPanel
      fieldsPanel.add(box);

    }

    // make box for the configuration initialiazer
    Box configBox = new Box(BoxLayout.X_AXIS);
    configBox.add(new JLabel("Edit the secure compartment record:"));

    // make a panel for the color blocks and the labels
    JPanel labelPanel = new JPanel();
    labelPanel.add(WLMGraphicsFactory.createColorBlock(Color.red,
        new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
    labelPanel.add(new JLabel("denotes a required field"));

    // create the commit listener
    commitListener = new DefaultCommitListener(this);

    // create the commit button
    commitButton = new javax.swing.JButton("Commit changes");
    // The listener is kept in commitListener so that destroy can detach it from the button.
    commitButton.addActionListener(commitListener);

    // create the button box
    Box buttonBox = new Box(BoxLayout.X_AXIS);
    buttonBox.add(commitButton);


    // create the configPanel itself
    Box configurationPanel = new Box(BoxLayout.Y_AXIS);
    configurationPanel.add(Box.createVerticalStrut(10));
    configurationPanel.add(configBox);

    // add each of the components
    configurationPanel.add(fieldsPanel);
    configurationPanel.add(labelPanel);
    configurationPanel.add(Box.createVerticalStrut(10));
    configurationPanel.add(new javax.swing.JSeparator());
    configurationPanel.add(Box.createVerticalStrut(10));
    configurationPanel.add(buttonBox);
    configurationPanel.add(Box.createVerticalStrut(10));

    // make the scroll pane
    modifyScrollPane = new JScrollPane(configurationPanel);

    // return the modifyScrollPane
    return modifyScrollPane;

  }

  /**
   * commitFields applies the current values present in the textFields to the
   * field values in the record configuration If any field is empty after
   * calling validate that field will not be set with that value. Improperly
   * formatted data could result in a WLMConfigurationException.
   * 
   * @throws WLMConfigurationException
   */
  public void commitFields() throws WLMConfigurationException {

    // create array to hold the new values
    String[] newValues = new String[fields.size()];

    // create array to hold message status
    boolean[] setValues = new boolean[fields.size()];

    // validate all of the fields
    FieldElement fe;
    // All fields are validated before any are stored or reset. A validation exception leaves
    // stored values unchanged.
    for (int i = 0; i < fields.size(); i++) {
      // clear the setValues[i] value
      setValues[i] = false;
      // get the current field element
      fe = (FieldElement) fields.get(i);
      // validate contents of the current field
      newValues[i] = fe.validate(fe.getTextField()
          .getText().trim());
      // "\\s*" also matches the empty string. A blank validated value resets the field instead of
      // being stored.
      if (!newValues[i].matches("\\s*")) {
        // set field
        setValues[i] = true;
      }
    }

    // now that values validated go ahead and set them
    for (int i = 0; i < fields.size(); i++) {
      // Only fields that validated to a non-blank value are written.
      if (setValues[i]) {
        ((FieldElement) fields.get(i)).setValue(newValues[i]);
      } else {
        // reset the field
        ((FieldElement) fields.get(i)).reset();
      }
    }

    // notify the listeners that the config update has been committed
    fireElementWasUpdated();

  }


  
  /** Returns a copy of the CompartmentConfig object.
   * @return a copy of the CompartmentConfig object
   */
  public Object clone(){
  	
  	//create clone object
  	CompartmentConfig clone = new CompartmentConfig();
  	//copy "this" items "member fields"
  	this.getCompartment().copy(clone.getCompartment());
  	// The copy goes into the field objects the clone's constructor already created, so its fields
  	// list stays consistent.
  	this.getWorkloadGroup().copy(clone.getWorkloadGroup());
  	return clone;
  }

  
  
  /**
   * This method insures all required fields have values
   * 
   * @throws WLMConfigurationException
   *           if a value is not set
   */
  public void validateConfig() throws WLMConfigurationException {
   
    // The compartment is checked first, so when both are missing only the compartment error is
    // reported. elementAssortment is null if this element was never placed in an assortment.
    if (!compartment.isValueSet()) 
      throw new WLMConfigurationException("The compartment is a required field.", elementAssortment, this);

    if (!group.isValueSet()) 
      throw new WLMConfigurationException("The workload group is a required field.", 
                                        elementAssortment, this);
    
    
  }
  
  
  /**
   * This method when called will remove references
   *  to objects and members in this class to enable easy garbage 
   *  collection.
   * @see FieldElement#destroy()
   */
  public void destroy(){
  	//The fields ArrayList is cleared
  	//in the ConfigurationElement class. 
	  	super.destroy();
	  	// super.destroy has already cleared the fields list. After this, toString and getConfig no
	  	// longer work on this object.
	  	compartment = null;
	    group = null;
	return;  	  
      
  }


}

package com.hp.wrm.config;

import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.utils.WLMObject;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * ConfigurationElement is the base class for configuration items that have
 * {@link FieldElement}s in them. When a configuration item's contents are
 * committed, the Assortment that holds it is notified.
 * 
 * The ConfigurationElement class is extended by each configurable item.
 * This class is abstract, but implements generic methods that are invariant
 * for each extension.
 * 
 * @see FieldElement
 */
public abstract class ConfigurationElement extends WLMObject implements
    Cloneable, Configurable {

  /** Field group member */
  protected ArrayList fields;

  /** Display group member */
  protected JPanel displayPanel;

  /** Display group member */
  protected JScrollPane configScrollPane;

  /** The text area that shows the configuration */
  protected JTextArea configTextArea;

  /** The Assortment that stores this element */
  protected Assortment elementAssortment;

  // Configuration prompt group member
  /**
   * The scroll pane in which the configuration component is displayed for the
   * display panel
   */
  protected JScrollPane modifyScrollPane;

  /**
   * The button used to commit the configuration fields into the configuration
   * record
   */
  protected JButton commitButton;  
  
  /** The width in pixels for a required field block */
  public static final int REQ_BLOCK_WIDTH = 10;

  /** The height in pixels for a required field block */
  public static final int REQ_BLOCK_HEIGHT = 10;

  /** The indent in pixels for field elements in the configuration panel */
  public static final int INDENT = REQ_BLOCK_WIDTH + REQ_BLOCK_WIDTH + 5;
  
  /** Listeners group member */
  protected DefaultCommitListener commitListener;

  /**
   * Default ConfigurationElement constructor, creates the container to hold
   * fields. Clients using this class will need to add
   * FieldElement objects to the fields ArrayList.
   */
  public ConfigurationElement() {
    // make the fields container
    fields = new ArrayList();
  }

  /**
   * isConfigured returns true when any of the FieldElement objects have a
   * value set. If none of the FieldElement objects have a value set this element
   * configuration has never been set.
   * 
   * @return true if the configuration item has been set, false otherwise
   */
  public boolean isConfigured() {

    // check each of the fields set status
    for (int i = 0; i < fields.size(); i++) {
      // check if the field is set
      if (((FieldElement) fields.get(i)).isValueSet()) {
        // Returns at the first field that has a value. With an empty fields list the result is
        // false.
        return true;
      }
    }

    // no value had been set return false
    return false;
  }

  /**
   * getAssortment returns the Assortment that contains the ConfigurationElement
   * 
   * @return the Assortment in which this ConfigurationElement resides
   */
  public Assortment getAssortment() {
    // Returns null until setAssortment has been called.
    return elementAssortment;
  }

  /**
   * setAssortment allows the Assortment in which this ConfigurationElement
   * resides to be set
   * 
   * @param elementAssortment
   *          the Assortment to place the item in
   */
  public void setAssortment(Assortment elementAssortment) {
    // This is the assortment notified by fireElementWasUpdated and passed into validation
    // exceptions.
    this.elementAssortment = elementAssortment;
  }

  /**
   * fireElementWasUpdated notifies the Assortment containing this
   * ConfigurationElement that the element was updated.
   */
  protected void fireElementWasUpdated() {
    // An element outside any assortment commits without notifying anyone.
    if (elementAssortment != null) {
      elementAssortment.elementWasUpdated(this);
    }
  }
  
  /** Returns a copy of the ConfigurationElement object.
   * @return a copy of the ConfigurationElement object
   */
  public abstract Object clone();
  

  
  
  /**
   * This method when called will remove references
   *  to objects and members in this ConfigurationElement to enable easy garbage 
   *  collection. This method should be called when a ConfigurationElement goes 
   *  out of scope such that it will no longer be used.
   * 
   * @see FieldElement#destroy()
   */
  public void destroy(){
  	
  	//remove JComponent parent/child relationships
    //and parent removeAll()s - if there is any 
    if(displayPanel!=null)
      displayPanel.removeAll();
    // Each removeAll detaches the child components, so the Swing tree no longer holds the
    // element's widgets.
    if(configScrollPane!=null)
      configScrollPane.removeAll();
    if(configTextArea!=null)
      configTextArea.removeAll();
    if(modifyScrollPane!=null)
      modifyScrollPane.removeAll();	
     // In the subclasses shown, commitListener is created just before commitButton, so it is
     // non-null here.
     if(commitButton!=null){
      	//the commitListener will never
    	//be used again
    	commitButton.removeActionListener(commitListener); 
    	commitListener.destroy();
      }
    
    //remove un-necessary references to objects
    fields.clear();
    displayPanel= null;
    configScrollPane = null;
    configTextArea =null;
    elementAssortment = null;
    modifyScrollPane = null;
    commitButton = null;
    commitListener = null;
    // With fields null, a second call to destroy, or any later use of fields, throws
    // NullPointerException. destroy must be called at most once.
    fields = null;
  	return;  	
  }
}

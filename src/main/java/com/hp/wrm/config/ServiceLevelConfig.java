package com.hp.wrm.config;

import com.hp.wrm.config.fields.ConditionExpression;
import com.hp.wrm.config.fields.Entity;
import com.hp.wrm.config.fields.ExceptionExpression;
import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.config.fields.Maxcpu;
import com.hp.wrm.config.fields.Mincpu;
import com.hp.wrm.config.fields.Priority;
import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMGraphicsFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Represents an SLO in the workload manager configuration file.
 */
public abstract class ServiceLevelConfig extends ConfigurationElement
{
	/**
	 *	Name of the current slo
	 */
    protected String sloName;
    
	/**
	 *	Is the slo name set
	 */
    protected boolean sloNameSet = false;
    
	/**
	 *	The GUI input field
	 */
    protected JTextField sloNameField;

	/**
	 * Represents the priority field for this service-level
	 */
    protected Priority priority = new Priority();
	
	/**
	 * Enties this slo applies to
	 */
    protected Entity entity = new Entity();
	
       /**
     * Represents mincpu field for this service-level
     */
    protected Mincpu mincpu = new Mincpu();

    /**
     * Represents maxcpu field for this service-level
     */
    protected Maxcpu maxcpu = new Maxcpu();

    /**
     * Represents the condition field for this service-level
     */
    protected ConditionExpression condition = new ConditionExpression();

    /**
     * Represents the exception field for this service-level
     */
    protected ExceptionExpression exception = new ExceptionExpression();

    /**
     * The constructor function.
     */
    public ServiceLevelConfig()
    {
	// set priority field as required by default
	priority.setRequired(true);
    }
    
	/**
	 * Displays the object in tree
	 *
	 * @return the slo name
	 */
    public String toString()
    {
	// Returns null until a name has been set.
	return sloName;
    }
    
    /**
     * Returns the service-level name.
     *
     * @return service-level name
     */
    public String getName()
    {
	return sloName;
    }
    
    /**
     * Sets the name of this service level
     *
     * @param s the slo name
     */
    public void setName(String s)
    {
	sloName = s;
	sloNameSet = true;
    }
    
    /**
     * Returns the entity field for this service-level.
     *
     * @return entity field
     */
    public Entity getEntity()
    {
	return entity;
    }
    
    /**
     * Returns the priority field for this service-level.
     *
     * @return priority field
     */
    public Priority getPriority()
    {
	return priority;
    }
    
    /**
     * Returns the mincpu field for this service-level.
     *
     * @return mincpu field
     */
    public Mincpu getMincpu()
    {
	return mincpu;
    }

    /**
     * Returns the maxcpu field for this service-level.
     *
     * @return maxcpu field
     */
    public Maxcpu getMaxcpu()
    {
	return maxcpu;
    }

    /**
     * Returns the condition field for this service-level.
     *
     * @return condition field
     */
    public ConditionExpression getCondition()
    {
        return condition;
    }

    /**
     * Returns the exception field for this service-level.
     *
     * @return exception field
     */
    public ExceptionExpression getException()
    {
        return exception;
    }

    /**
     * Get the goal type for this SLO
     *
     * @return String goal type
     */
    public abstract String getGoalType();
    
    /**
     * Generates the config file representation of this object.
     *
     * @return the string representation
     */
    public String getConfig()
    {
	// Produces "slo <name> {", one "\n\t<field> = <value>;" line per set field, then "\n}". For
	// example, a field whose toString is "priority" with value 1 gives "\n\tpriority = 1;".
	StringBuffer config = new StringBuffer("slo " + getName() + " {");
	
		// iterate through all of the configuration fields asking
		// them to produce their configuration file representation. 
		// Fields whose value is not set are left out of the file.
		for ( int i=0; i < fields.size(); i++ )
		{
			FieldElement curField = (FieldElement) fields.get(i);

			if ( curField.isValueSet() )
			{
				config.append("\n\t");
				config.append(curField.toString() + " = " +
					curField.getValue() + ";");
			}
		}
		
		config.append("\n");
		config.append("}");
		
		return config.toString();
    }
    
    /**
     * Return component that displays slo configuration information.
     *
     * @return the Component
     */
    public Component getDisplayComponent()
    {
		// The pane is reused, but its text is regenerated from the current state on every call.
		// The leading newline matches the text used when the pane was first built.
		if ( displayPanel != null )
		{
			// component was already created; simply update it
			// since it's the same component that appears in the tree
			configTextArea.setText("\n" + getConfig());
			return displayPanel;
		}

		JLabel title = new JLabel("    " + getName() +
			" configuration");

		configTextArea = new JTextArea("\n" + getConfig());
		configTextArea.setBackground(Color.white);
		configTextArea.setEditable(false);

		// Add padding to panel. We use a line border with extra thickness
		// so we can have two layers in the GUI displaying the frame with
		// a title displayed, and a gap.
		configTextArea.setBorder(BorderFactory.createLineBorder(
			Color.white, 5));
		configScrollPane = new JScrollPane(configTextArea);

		displayPanel = new JPanel(new BorderLayout());
		displayPanel.add(title, BorderLayout.NORTH);
		displayPanel.add(configScrollPane, BorderLayout.CENTER);

		return displayPanel;
    }
    
    /**
     * Description to be used in the GUI
     *
     * @return String the description
     */
    abstract protected String getConfigDescription();
    
    /**
     * Return component that displays slo configuration information.
     * This component allows the user to edit the configuration information.
     *
     * @return the Component
     */
    public Component getConfigComponent()
    {
	// early return if component was already created; it is reused
	// since it's the same component that appears in the tree
	if ( modifyScrollPane != null )
	{
	    // The edit pane is returned as is: its text fields keep whatever they currently hold and
	    // are not reloaded from the model.
	    return modifyScrollPane;
	}
	
	// initial spacing from the left endge of the panel after the color block
	// has been inserted
		final int STRUT_SIZE1 = 25;
		
		JLabel sloLabel = new JLabel("slo");
		JLabel openBracket = new JLabel("{");
		JLabel closeBracket = new JLabel("}");
		
		// create text field for slo name
		sloNameField = new JTextField(15);
		sloNameField.setToolTipText("Service-level name");
		
		if ( sloNameSet )
			sloNameField.setText(sloName);
		
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.LINE_START;
		con.weightx = 0.0;
		
		JPanel panel = new JPanel();
		panel.setLayout(gbLayout);
		
		Box box2 = new Box(BoxLayout.X_AXIS);
		box2.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
		// 25 - 10 = 15, so after the 10-pixel colour block the "slo" label starts 25 pixels in,
		// like the closing brace.
		box2.add(Box.createHorizontalStrut(STRUT_SIZE1 - 10));
		box2.add(sloLabel);
		box2.add(Box.createHorizontalStrut(5)); // putting some spacing between the above and the text field to its right
		box2.add(sloNameField);
		box2.add(Box.createHorizontalStrut(5)); // putting some spacing between the above and the text field to its right
		box2.add(openBracket);
		
		con.gridwidth = GridBagConstraints.REMAINDER;
		gbLayout.setConstraints(box2, con);
		panel.add(box2);
		
		// insert the additional slo specific fields and their corresponding GUI input forms
		for ( int i=0; i < fields.size(); i++ )
		{
			FieldElement curField = (FieldElement) fields.get(i);
			
			box2 = new Box(BoxLayout.X_AXIS);
			
			// place a required block next to field if it's required
			if ( curField.isRequired() )
			{
				box2.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
				// The 10-pixel block plus a 40-pixel strut equals STRUT_SIZE1 * 2 = 50, so
				// required and optional fields line up.
				box2.add(Box.createHorizontalStrut(STRUT_SIZE1 + 15));
			} else
				// add struts so that fields are a further rightwards than the opening bracket
				box2.add(Box.createHorizontalStrut(STRUT_SIZE1 * 2));
			
			// append a JLabel and a JTextField
			box2.add(curField.getConfigurationBox());
			
			// add to the panel
			gbLayout.setConstraints(box2, con);
			panel.add(box2);
		}
		
		// add the closing brace
		box2 = new Box(BoxLayout.X_AXIS);
		// STRUT_SIZE1 aligns the closing brace with the "slo" label.
		box2.add(Box.createHorizontalStrut(STRUT_SIZE1));
		box2.add(closeBracket);
		con.gridwidth = GridBagConstraints.REMAINDER;
		gbLayout.setConstraints(box2, con);
		panel.add(box2);

		box2 = new Box(BoxLayout.X_AXIS);
		JLabel descLabel = new JLabel(getConfigDescription());
		box2.add(descLabel);
		
		JPanel panel2 = new JPanel();
	
		// add color block legend
		panel2.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(REQ_BLOCK_WIDTH, REQ_BLOCK_HEIGHT)));
		panel2.add(new JLabel("denotes a required field"));
		
		commitListener = new DefaultCommitListener(this);
		
		// create commit button
		commitButton = new JButton("Commit changes");
		commitButton.addActionListener(commitListener);
		
		Box buttonBox = new Box(BoxLayout.X_AXIS);
		buttonBox.add(commitButton);
		
		Box topBox = new Box(BoxLayout.Y_AXIS);
		topBox.add(Box.createVerticalStrut(10)); // put some space between the pane's come and the first item
		topBox.add(box2);
		topBox.add(panel);
		topBox.add(panel2);
		topBox.add(Box.createVerticalStrut(10)); // put some space between the panel and the button
		topBox.add(new JSeparator());
		topBox.add(Box.createVerticalStrut(10));
		topBox.add(buttonBox);
		topBox.add(Box.createVerticalStrut(10));
		
		modifyScrollPane = new JScrollPane(topBox);
		return modifyScrollPane;
    }

    /**
     * Invoked when the user hits the commit button in the corresponding
     * config component.
     * The slo name and additional fields are retrieved and updated.
     *
     * @throws WLMConfigurationException if the configuration fields
     * are incorrectly set
     */
    public void commitFields() throws WLMConfigurationException
    {
		// indices to the slo-specific fields
		int mincpuIndex = 0;
		// Both indices stay 0 unless mincpu and maxcpu are found in fields by the loop below.
		int maxcpuIndex = 0;
		
		// since validation is going to be performed on all the input fields,
		// first retrieve the input fields, and store the values in a temporary array.
		// After validation successful, perform the assignment to put contents
		// into output fields
		String[] temp = new String[fields.size()];
		boolean[] updateField = new boolean[fields.size()];
		
		// validate the service-level name 
		String sloNameS = sloNameField.getText().trim();
		if ( sloNameS.matches("\\s*") )
		{
			// Thrown before any field is validated, so a blank name reports only this error.
			throw new WLMConfigurationException("Service-level name is a required field.");
		}
		
		// perform validation
		for ( int i=0; i < fields.size(); i++ )
		{
			updateField[i] = false;
			FieldElement curField = (FieldElement) fields.get(i);
			
			// fetch the input field associated with the corresponding model field
			JTextField textField = curField.getTextField();
			temp[i] = curField.validate(textField.getText().trim());
			if ( temp[i].matches("\\s*") == false )
				updateField[i] = true;
			
			// Identity comparison: these match only the exact mincpu and maxcpu objects held by
			// this SLO.
			if ( curField == mincpu )
				mincpuIndex = i;
			else if ( curField == maxcpu )
				maxcpuIndex = i;
		}
		
		// additional step: if mincpu and maxcpu are set, make sure that maxcpu
		// is not less than mincpu
		if ( ( updateField[mincpuIndex] ) && ( updateField[maxcpuIndex] ) )
		{
			// Integer.parseInt throws NumberFormatException on non-integer text, so this relies on
			// the validated values being integers. For example, mincpu 50 with maxcpu 30 is
			// rejected; equal values are allowed.
			if ( Integer.parseInt(temp[mincpuIndex]) > Integer.parseInt(temp[maxcpuIndex]) )
			{
				throw new WLMConfigurationException("maxcpu must be greater than or equal to mincpu.");
			}
		}
		
		// after validation is successful, put the contents in the right places
		setName(sloNameS);
		
		for ( int i=0; i < fields.size(); i++ )
		{
			FieldElement curField = (FieldElement) fields.get(i);
			if ( updateField[i] == false )
			{
				// field not set by user, reset to defaults if they exist.
				curField.reset();
				continue;
			}
			
			curField.setValue(temp[i]);
		}
		// Listeners are notified only after the name and every updated field have been assigned.
		fireElementWasUpdated();
    }
    
    /**
     * Copies the name and fields of this object into the given object.
     *
     * @param ret the copy to be filled
     * @return the copy
     */
    public ServiceLevelConfig copy(ServiceLevelConfig ret)
    {
	// The name is copied only when set. Each field is copied into the target's own existing field
	// object, so the target keeps its field instances.
	if ( sloNameSet )
	    ret.setName(sloName);
	entity.copy(ret.getEntity());
	priority.copy(ret.getPriority());
	mincpu.copy(ret.getMincpu());
	maxcpu.copy(ret.getMaxcpu());
	condition.copy(ret.getCondition());
	exception.copy(ret.getException());
	return ret;
    }
    
    /**
     * Validation checks: slo name must be present, and 
     * all required configuration fields must be set as well
     *
     * @throws WLMConfigurationException
     */
    public void validateConfig() throws WLMConfigurationException
    {
		// check to see that the slo name is set
		if ( sloNameSet == false )
			throw new WLMConfigurationException("Service-level name is a required field.", elementAssortment, this);
		
		// iterate through all of the configuration fields to make sure
		// that those which are required are set
		for ( int i=0; i < fields.size(); i++ )
		{
			FieldElement curField = (FieldElement) fields.get(i);
			
			// Only required fields are checked, and the first unset one is reported.
			if ( curField.isRequired() )
			{
				if ( curField.isValueSet() == false )
				{
					throw new WLMConfigurationException(curField.toString() + " is a required field.", elementAssortment, this);
				}
			}
		}
    }

}

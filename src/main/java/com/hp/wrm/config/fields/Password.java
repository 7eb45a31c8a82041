package com.hp.wrm.config.fields;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/***********************************************************************
 * This class encapsulates the password field.
 **********************************************************************/

public class Password extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Password for the system";

    /***********************************************************************
     * Set up this Password object with the specified tooltip.
     **********************************************************************/

    public Password()
    {
        // 20 is the text field width.
        super(20, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return "Password";
    }

    /***********************************************************************
     * Return the password's associated field, which is a password field, 
     * so the password is not echoed.
     *
     * @return A JTextField for this field
     **********************************************************************/

    public JTextField getTextField()
    {
	// The field is created once and reused, so later calls return the same component.
	if (textField != null)
	{
	    return textField;
	}
	// JPasswordField is a JTextField subclass that masks typed characters, so it fits the return
	// type.
	textField = new JPasswordField(fieldSize);
	textField.setToolTipText(fieldTooltip);
	// If a password value has been set, then display it
	if (valueSet)
	{
	    // Only a value stored through setValue is copied into the field; otherwise the field
	    // starts empty.
	    textField.setText(getValue());
	}
	return textField;
    }

    /***********************************************************************
     * Get a JLabel containing this password's value, which is protected
     * with asterisks.  A new label is built on each call.
     *
     * @return A JLabel containing this field's value, suitably obscured
     **********************************************************************/

    public JLabel getValueLabel()
    {
	StringBuffer buffer = new StringBuffer();
	// An unset value gives an empty label.
	if (getValue() != null)
	{
	    // One asterisk is written per character, so "secret" shows as "******".
	    for (int i = 0; i < getValue().length(); i++)
	    {
		buffer.append("*");
	    }
	}
	valueLabel = new JLabel(buffer.toString());

	return valueLabel;
    }
}

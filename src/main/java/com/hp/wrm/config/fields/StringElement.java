package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;

/***********************************************************************
 * This class encapsulates common behavior for string fields.
 **********************************************************************/

public abstract class StringElement extends FieldElement
{
    /** The string value for this field */
    private String stringValue;

    /***********************************************************************
     * Create a new String field with the specified tooltip and the size
     * for the text field.
     *
     * @param fieldSize The size for the associated text field
     * @param tooltip The tooltip description associated with this field
     **********************************************************************/

    public StringElement(int fieldSize, String tooltip)
    {
        // fieldSize is passed on as the text field width.
        super(fieldSize, tooltip);
    }

    /***********************************************************************
     * Get this field's string value.
     *
     * @return the value that this field represents
     **********************************************************************/

    public String getValue()
    {
        // Returns null until setValue succeeds.
        return stringValue;
    }

    /***********************************************************************
     * Set the field to be the specified value, if it is appropriate.
     *
     * @param value The value to associate with this field
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public void setValue(String value)
        throws WLMConfigurationException
    {
	// If validate throws, the previous value and flag are kept. Whatever validate returns is what
	// gets stored.
	stringValue = validate(value);
	valueSet = true;
    }

}

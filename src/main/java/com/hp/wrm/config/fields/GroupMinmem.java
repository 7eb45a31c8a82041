package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the gminmem field.  If a value is specified,
 * it should be an integer between zero and the gmaxmem value,
 * inclusive.
 **********************************************************************/

public class GroupMinmem extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "0 <= integer <= <gmaxmem>";

    /***********************************************************************
     * Set up this GroupMinmem object with the specified tooltip.
     **********************************************************************/

    public GroupMinmem()
    {
        // Default 0 lies within 0 to Integer.MAX_VALUE; the comparison against gmaxmem named in
        // the tooltip is not made by this class.
        super(0, 0, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // This name begins the range error message built in IntegerElement.validate.
        return "gminmem";
    }
}

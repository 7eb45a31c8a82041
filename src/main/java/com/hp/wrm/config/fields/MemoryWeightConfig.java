package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the memweight field.  If a value is
 * specified, it should be an integer that is greater than or equal
 * to 1.
 **********************************************************************/

public class MemoryWeightConfig extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Memory weight: integer >= 1";

    /***********************************************************************
     * Set up this MemoryWeightConfig with the specified tooltip.
     **********************************************************************/

    public MemoryWeightConfig()
    {
        super(1, 1, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return "memweight";
    }
}

package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the utility_reserve_threshold field.  Its
 * value should be an integer that is greater than or equal to 0.
 **********************************************************************/

public class UtilityReserve extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Utility reserve threshold, integer >= 0";

    /***********************************************************************
     * Set up this UtilityReserve object.
     **********************************************************************/

    public UtilityReserve()
    {
        // Default 15 and minimum 0. The only upper limit is Integer.MAX_VALUE.
        super(15, 0, Integer.MAX_VALUE, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // This name begins the range error message.
        return "utility_reserve_threshold";
    }
}

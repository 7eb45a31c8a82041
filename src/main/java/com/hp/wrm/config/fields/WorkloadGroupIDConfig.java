package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the workload group ID field.
 **********************************************************************/

public class WorkloadGroupIDConfig extends IntegerElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Workload group ID, integer >= 1";

    /***********************************************************************
     * Set up this WorkloadGroupIDConfig object.
     **********************************************************************/

    public WorkloadGroupIDConfig()
    {
        // Default 2. The range is 0 to 63 inclusive, so 64 is rejected.
        super(2, 0, 63, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        // Display name, also used in range error messages.
        return new String("group ID");
    }
}

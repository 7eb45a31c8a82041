package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the workload group name field.
 **********************************************************************/

public class WorkloadGroupNameConfig extends StringElement
{
    /** Read-only tooltip string describing this field */
    private static String tooltip = "Workload group name";

    /***********************************************************************
     * Set up this WorkloadGroupNameConfig object.
     **********************************************************************/

    public WorkloadGroupNameConfig()
    {
        // 20 is the text field width. No validate override is added.
        super(20, tooltip);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return new String("group name");
    }
}

package com.hp.wrm.config.fields;

/***********************************************************************
 * This class encapsulates the transient_groups field.
 **********************************************************************/

public class TransientGroupsConfig extends BooleanElement
{
    /***********************************************************************
     * Set up this TransientGroupsConfig object with the value false.
     **********************************************************************/

    public TransientGroupsConfig()
    {
        // false is the starting value handed to BooleanElement.
        super(false);
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return "transient_groups";
    }
}

/*
 * Holds one usage-type service level goal, adding a low and a high usage bound to the inherited
 * goal fields and appending both to the inherited name/value listing.
 */
package com.hp.wrm.data;

public class UsageSLOData extends ServiceLevelData {

    private float lowUsage = 0; // lowusage
    /**
     * The bounds start at 0 and 100, and the setters store whatever value they are given.
     */
    private float highUsage = 100; // high usage

    public UsageSLOData() {
    }

    public UsageSLOData(String goalName) {
        this();
        name = goalName;
    }

// [BEGIN] returns [VARIABLE] ******************************************/    
    public float getLowUsage() {
        return lowUsage;
    }
    public float getHighUsage() {
        return highUsage;
    }
// [END] */

    // [BEGIN] mutators [VARIABLE] *****************************************/    
    public void setLowUsage(float _l) {
        lowUsage = _l;
    }
    public void setHighUsage(float _h) {
        highUsage = _h;
    }
    // [END] */

    /* [BEGIN] OVERRIDES name/value pair listing **************************************/
    public String getNameValuePairs() {
        // Starts with a newline because the parent listing ends without one.
        StringBuffer rval = new StringBuffer(super.getNameValuePairs());
        rval.append("\n");
        rval.append("lowUsage = " + getLowUsage());
        rval.append("\n");
        rval.append("highUsage = " + getHighUsage());
        return rval.toString();
    }
}

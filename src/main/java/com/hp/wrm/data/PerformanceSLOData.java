/*
 * Holds one performance-type service level goal: the base class's goal fields plus a single
 * performance value, which joins the inherited name/value listing.
 */
package com.hp.wrm.data;

public class PerformanceSLOData extends ServiceLevelData {

    private float performanceValue = 0;


    public PerformanceSLOData() {
    }
    
    public PerformanceSLOData(String goalName) {
        this();
        name = goalName;
    }

/* [BEGIN] returns [VARIABLE] ******************************************/    
    public float getPerformanceValue() {
        return performanceValue;
    }
/* [END] */

/* [BEGIN] mutators [VARIABLE] *****************************************/         
    public void setPerformanceValue(float _v) {
        performanceValue = _v;
    }
/* [END] */

/* [BEGIN] OVERRIDES name/value pair listing **************************************/
    public String getNameValuePairs() {
        // The parent listing ends without a newline, so one is added before the performance line;
        // the inherited XML form carries no performance value.
        StringBuffer rval = new StringBuffer(super.getNameValuePairs());
        rval.append("\n");
        rval.append("perfValue = " + getPerformanceValue());
        return rval.toString();
    }
}

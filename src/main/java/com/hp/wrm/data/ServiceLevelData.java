/*
 * Holds the state of one service level goal as plain fields set one at a time through mutators,
 * and renders it either as a single slo XML element or as a newline-separated name/value listing.
 * Both renderings write the three flags as "1" or "0" through the String variants of their
 * getters, and subclasses extend the listing with their own fields.
 */
package com.hp.wrm.data;

public class ServiceLevelData extends WLMData {

    /**
     * Protected so subclass constructors can assign the goal name directly; there is no setter, so
     * it stays null unless a constructor sets it.
     */
    protected String name = null; // slo name
    private int priority = 0; // slo priority
    private float bar = 0; // bar value
    private float cpuAsk = 0; // cpu ask
    private float cpuGot = 0; // cpu got
    private boolean active = false; // slo is active
    private boolean failing = false; // slo is failing
    private boolean clipped = false; // slo was clipped
    
    /**
     * Every numeric field starts at 0 and every flag at false until its mutator is called.
     */
    public ServiceLevelData() { }
    
    public ServiceLevelData(String sloName) {
        this();
        name = sloName;
    }
    
/* [BEGIN] returns [VARIABLE] ********************************************************/    
    public String getName() {
        return name;
    }
    public int getPriority() {
        return priority;
    }
    public float getBar() {
        return bar;
    }
    public float getCPUAsk() {
        return cpuAsk;
    }
    public float getCPUGot() {
        return cpuGot;
    }
    public boolean isActive() {
        return active;
    }
    public String isActiveString() {
        // Returns "1" or "0", the form used by both the XML and the name/value output.
        if (active) return new String("1");
        else return new String("0");
    }
    public boolean isFailing() {
        return failing;
    }
    public String isFailingString() {
        if (failing) return new String("1");
        else return new String("0");
    }
    public boolean isClipped() {
        return clipped;
    }
    public String isClippedString() {
        if (clipped) return new String("1");
        else return new String("0");
    }

/* [END] */    

/* [BEGIN] mutators [VARIABLE] ********************************************************/    
    public void setPriority(int _pri) {
        priority = _pri;
    }
    public void setBar(float _b) {
        bar = _b;
    }
    public void setCPUAsk(float _a) {
        cpuAsk = _a;
    }
    public void setCPUGot(float _g) {
        cpuGot = _g;
    }
    public void setActive(boolean _a) {
        active = _a;
    }
    public void setFailing(boolean _f) {
        failing = _f;
    }
    public void setClipped(boolean _c) {
        clipped = _c;
    }
/* [END] */   

/* [BEGIN] implemented XMLizable functions **********************************************/    
    public String toXMLString() {
        // A null name is written as the text null, since string concatenation turns a null
        // reference into "null". With priority 2, bar 0.5 and only the active flag set, the
        // element holds pri="2" bar="0.5", then fail="0" on="1" clip="0".
        StringBuffer rval = new StringBuffer();
        rval.append("<slo ");
        rval.append("name=\"" + getName() + "\" ");       // name                
        rval.append("pri=\"" + getPriority() + "\" ");    // priority
        rval.append("bar=\"" + getBar() + "\" ");         // bar
        rval.append("ask=\"" + getCPUAsk() + "\" ");      // cpu ask
        rval.append("got=\"" + getCPUGot() + "\" ");      // cpu got
        rval.append("fail=\"" + isFailingString() + "\" ");      // failing
        rval.append("on=\"" + isActiveString() + "\" ");        // active
        rval.append("clip=\"" + isClippedString() + "\"");      // clipped
        rval.append("/>");
        return rval.toString();
    }
/* [END] */    

/* [BEGIN] name/value pair listing **************************************/
    public String getNameValuePairs() {
        // Each pair sits on its own line as "key = value", and the last line has no trailing
        // newline, so a subclass appends "\n" before its own pairs.
        StringBuffer rval = new StringBuffer();
        rval.append("name = " + getName());
        rval.append("\n");        
        rval.append("pri = " + getPriority());
        rval.append("\n");        
        rval.append("bar = " + getBar());
        rval.append("\n");        
        rval.append("ask = " + getCPUAsk());
        rval.append("\n");        
        rval.append("got = " + getCPUGot());
        rval.append("\n");        
        rval.append("fail = " + isFailingString());
        rval.append("\n");        
        rval.append("on = " + isActiveString());
        rval.append("\n");        
        rval.append("clip = " + isClippedString());
        return rval.toString();
    }
}

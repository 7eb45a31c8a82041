package com.hp.wrm.data;

/**
 * Class stores data about the system being monitored.
 */
public class SystemData extends WLMData {
   
    private String hostname = null; // system name

    private int cpuCount = 0; // cpu count
    /**
     * cpuUsed, hostMincpu and hostMaxcpu have no initializer, so they start at Java's default of 0
     * like the explicitly zeroed fields.
     */
    private float cpuUsed; // cpu used
    private int interval = 0; // collection interval
    private int hostMincpu; // host min cpu
    private int hostMaxcpu;  // host max cpu
    
    public SystemData() { }
    
    public SystemData(String sysName) {
        this();
        hostname = sysName;
    }
    
/* [BEGIN] gets [VARIABLE] *******************************************************/    
    public String getHostname() {
        return hostname;
    }
    public int getCPUCount() {
        return cpuCount;
    }
    public float getCPUUsed() {
        return cpuUsed;
    }
    public int getInterval() {
        return interval;
    }
    public int getHostMincpu() {
        return hostMincpu;
    }
    public int getHostMaxcpu() {
        return hostMaxcpu;
    }
/* [END] */    

/* [BEGIN] mutators [VARIABLE] ********************************************************/    
    public void setHostname(String _n) {
        hostname = _n;
    }
    public void setCPUCount(int _c) {
        cpuCount = _c;
    }
    public void setCPUUsed(float _u) {
        cpuUsed = _u;
    }
    public void setInterval(int _i) {
        interval = _i;
    }
    public void setHostMincpu(int _m) {
        hostMincpu = _m;
    }
    public void setHostMaxcpu(int _m) {
        hostMaxcpu = _m;
    }
/* [END] */    
    
/* [BEGIN] implemented XMLizable functions **********************************************/    
    public String toXMLString() {
        // Only the name, CPU count, CPU used and interval are written. hostMincpu and hostMaxcpu
        // are reachable only through their getters.
        StringBuffer rval = new StringBuffer();
        rval.append("<sys ");
        rval.append("name=\"" + getHostname() + "\" ");         // hostname                
        rval.append("cpus=\"" + getCPUCount() + "\" ");         // number of CPUs
        rval.append("cpuuse=\"" + getCPUUsed() + "\" ");        // cpu used
        rval.append("interval=\"" + getInterval() + "\"");      // interval
        rval.append("/>");
        return rval.toString();
    }
	
}

/*
 * Holds one workload group sample: its name, numeric ID, absolute CPU bounds, CPU and memory
 * entitlement and usage, and an active flag. Values are set one at a time through the mutators and
 * read back through matching getters, and toXMLString renders them as a single grp element.
 */
package com.hp.wrm.data;

public class WorkloadGroupData extends WLMData {

    private String name; // workload group name
    /**
     * Starts at -1 rather than 0, so a group whose ID was never set is written as id="-1"; the
     * other numbers start at 0.
     */
    private int id = -1; // workload group ID
    private float absMinCPU = 0; // absolute minimum CPU
    private float absMaxCPU = 0; // absolute maximum CPU
    private float cpuEntitlement = 0; // CPU entitlement
    private float cpuUsage = 0; // CPU usage
    private float memEntitlement = 0; // memory entitlement
    private float memUsage = 0; // memory usage
    private boolean active = false; // workload group is active

    public WorkloadGroupData() {
    }

    /**
     * Goes through setName rather than assigning the field, so a change to setName also applies
     * here.
     */
    public WorkloadGroupData(String groupName) {
        this();
        setName(groupName);
    }

    public String getName() {
        return name;
    }
    public int getID() {
        return id;
    }
    public float getAbsoluteMinCPU() {
        return absMinCPU;
    }
    public float getAbsoluteMaxCPU() {
        return absMaxCPU;
    }
    public float getCPUEntitlement() {
        return cpuEntitlement;
    }
    public float getCPUUsage() {
        return cpuUsage;
    }
    public float getMemoryEntitlement() {
        return memEntitlement;
    }
    public float getMemoryUsage() {
        return memUsage;
    }
    public boolean getActive() {
        return active;
    }
    /**
     * Gives "1" or "0" for the active flag, the form used in the XML output.
     */
    public String getActiveString() {
        if (active) return new String("1");
        else return new String("0");
    }

    public void setName(String _n) {
        name = _n;
    }

    public void setID(int _i) {
        id = _i;
    }

    public void setAbsoluteMinCPU(float _a) {
        absMinCPU = _a;
    }

    public void setAbsoluteMaxCPU(float _a) {
        absMaxCPU = _a;
    }

    public void setCPUEntitlement(float _e) {
        cpuEntitlement = _e;
    }

    public void setCPUUsage(float _u) {
        cpuUsage = _u;
    }

    public void setMemoryEntitlement(float _m) {
        memEntitlement = _m;
    }

    public void setMemoryUsage(float _m) {
        memUsage = _m;
    }

    public void setActive(boolean _a) {
        active = _a;
    }

    /* [BEGIN] implemented XMLizable functions **********************************************/
    public String toXMLString() {
        // The element carries name, id, CPU and memory entitlement and usage, and the on flag; the
        // absolute CPU bounds have getters but are not written here. A null name appears as the
        // text null. An active group with id 3 and CPU entitlement 25 yields id="3" cpuent="25.0"
        // and on="1".
        StringBuffer rval = new StringBuffer();
        rval.append("<grp ");
        rval.append("name=\"" + getName() + "\" ");                 // name                
        rval.append("id=\"" + getID() + "\" ");                     // id
        rval.append("cpuent=\"" + getCPUEntitlement() + "\" ");     // cpu entitlement
        rval.append("cpuuse=\"" + getCPUUsage() + "\" ");           // cpu usage
        rval.append("mement=\"" + getMemoryEntitlement() + "\" "); // mem entitlement
        rval.append("memuse=\"" + getMemoryUsage() + "\" ");       // mem usage
        rval.append("on=\"" + getActiveString() + "\"");            // active
        rval.append("/>");
        return rval.toString();
    }
    /* [END] */

}

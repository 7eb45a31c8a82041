package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.utils.WLMObject;

/**
 * One monitored partition set: its configurations, as read from its hosts, the data collected
 * from them and the panes that show it. The list model shared by the Monitor and Modify tabs
 * holds these.
 */
public class PartitionSetMonitor extends WLMObject {

    private PartitionSetConfiguration partitionSet;

    /**
     * @return the configuration of the monitored set, as read from its hosts
     */
    public PartitionSetConfiguration getPartitionSet() {
        return partitionSet;
    }

    /**
     * @return the name of the set
     */
    public String toString() {
        return partitionSet.toString();
    }
}

package com.hp.wrm.data;

import com.hp.wrm.utils.PartitionMessageEvent;
import com.hp.wrm.utils.PartitionMessageListener;
import com.hp.wrm.utils.WLMObject;
import com.jrefinery.data.BasicTimeSeries;
import com.jrefinery.data.TimeSeriesDataPair;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Keeps one PartitionDataCluster per partition key and the listeners for partition messages. Every
 * method that reads or changes the partition map is synchronized on this instance.
 */
public class PartitionSetDataCluster extends WLMObject{
    private Hashtable partitionData;
    private ArrayList messageListeners;
    private int maxDataPoints;
    
    public PartitionSetDataCluster(int maxDataPoints) {
        this.maxDataPoints = maxDataPoints;
        message(WLM_MSG_DEBUG, this.toString() + " maximum items: " + this.maxDataPoints);
        partitionData = new Hashtable();
        messageListeners = new ArrayList();
    }
    
    /**
     * The new limit is stored for clusters created later and also pushed to every cluster that
     * already exists, so all partitions keep the same limit.
     */
    public synchronized void setMaximumItemCount(int newMax) {
        this.maxDataPoints = newMax;
        message(WLM_MSG_DEBUG, this.toString() + " new maximum items: " + this.maxDataPoints);
        Enumeration keys = partitionData.keys();
        while (keys.hasMoreElements()) {
            PartitionDataCluster partCluster = getPartitionDataCluster(keys.nextElement());
            partCluster.setMaximumItemCount(newMax);
        }   
    }
    
    private PartitionDataCluster getPartitionDataCluster(Object key) {
        return (PartitionDataCluster) partitionData.get(key);
    }
    
    /**
     * Add a new data value to the specified partition.
     * @param partitionKey Partition identifier
     * @param data WLMData information
     */
    public synchronized void add(String partitionKey, WLMData data) {
        // A partition's cluster is created on its first add, so the getters below return null
        // until data for that key has arrived.
        PartitionDataCluster rval = getPartitionDataCluster(partitionKey);
        if (rval == null) {
            rval = new PartitionDataCluster(partitionKey, maxDataPoints);
            partitionData.put(partitionKey, rval);
        }
        // The current limit is passed again on every add as well as at construction, so a cluster
        // always gets the latest value.
        rval.add(partitionKey, data, maxDataPoints);
    }

    /**
     * Get the CPU count data series for the specified partition.
     * @param partitionKey partition identifier
     * @return partition time cpu count series data
     */
    public synchronized BasicTimeSeries getCPUCountSeries(String partitionKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        // Unknown partitions yield null rather than an empty series, and callers must check for
        // it. The same holds for every getter below.
        if (pdc != null) return pdc.getCPUCountSeries();
        else return null;
    }
    
    public synchronized BasicTimeSeries getCPUUsedSeries(String partitionKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getCPUUsedSeries();
        else return null;
    }

    public synchronized BasicTimeSeries getHostEntitlementSeries(String partitionKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getHostEntitlementSeries();
        else return null;
    }

    public synchronized BasicTimeSeries getHostUsageSeries(String partitionKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getHostUsageSeries();
        else return null;
    }

    public synchronized BasicTimeSeries getHostMincpuSeries(String partitionKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getHostMincpuSeries();
        else return null;
    }

    public synchronized BasicTimeSeries getHostMaxcpuSeries(String partitionKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getHostMaxcpuSeries();
        else return null;
    }

    /**
     * Get the CPU Entitlement data series for the specified partition and group.
     * @param partitionKey partition identifier
     * @param groupKey group name
     * @return partition group cpu entitlement series data
     */
    public synchronized BasicTimeSeries getCPUEntitlementSeries(String partitionKey, String groupKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getCPUEntitlementSeries(groupKey);
        else return null;
    }

    /**
     * Get the CPU Usage data series for the specified partition and group.
     * @param partitionKey partition identifier
     * @param groupKey group name
     * @return partition group cpu usage data series
     */
    public synchronized BasicTimeSeries getCPUUsageSeries(String partitionKey, String groupKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getCPUUsageSeries(groupKey);
        else return null;
    }
    
    public synchronized BasicTimeSeries getAbsoluteMinCPUSeries(String partitionKey, String groupKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getAbsoluteMinCPUSeries(groupKey);
        else return null;
    }

    public synchronized BasicTimeSeries getAbsoluteMaxCPUSeries(String partitionKey, String groupKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getAbsoluteMaxCPUSeries(groupKey);
        else return null;
    }

    public synchronized BasicTimeSeries getMetricValueSeries(String partitionKey, String metricKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getMetricValueSeries(metricKey);
        else return null;
    }
    
    public synchronized BasicTimeSeries getServiceLevelGoalSeries(String partitionKey, String sloKey) {
        PartitionDataCluster pdc = getPartitionDataCluster(partitionKey);
        if (pdc != null) return pdc.getServiceLevelGoalSeries(sloKey);
        else return null;
    }
    
    /**
     * Gives one child node per partition under a "Data series" root. The child order follows
     * Hashtable key enumeration, not the order partitions were added.
     */
    public synchronized DefaultMutableTreeNode getAllSeries() {
        DefaultMutableTreeNode rval = new DefaultMutableTreeNode("Data series");
        Enumeration keys = partitionData.keys();
        while (keys.hasMoreElements()) {
            PartitionDataCluster pdc = getPartitionDataCluster(keys.nextElement());
            rval.add(pdc.getAllSeries());
        }
        return rval;
    }
    
    public synchronized void updateAllSeries() {
        Enumeration keys = partitionData.keys();
        while (keys.hasMoreElements()) {
            PartitionDataCluster pdc = getPartitionDataCluster(keys.nextElement());
            pdc.updateSeries();
        }
    }
    
    /**
     * Each cluster is taken out of the map and then destroyed. Listeners are dropped as well, so
     * no message events reach anyone afterwards.
     */
    public synchronized void destroy() {
        Enumeration keys = partitionData.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            PartitionDataCluster pdc = getPartitionDataCluster(key);
            partitionData.remove(key);
            pdc.destroy();
        }
        messageListeners.clear();
    }
    
	/**
     * Get the maximum value for the specified time series.
     * @param srcSeries The data series
     * @return double maximum value of the data series
     */
    public static double getTimeSeriesMaxValue(BasicTimeSeries srcSeries) {
        double vSave;
        synchronized(srcSeries) {
            // A series with no data yet has a maximum of 0, the floor its callers start from.
            if (srcSeries.getItemCount() == 0) {
                return 0.0;
            }
            vSave = (srcSeries.getDataPair(0)).getValue().doubleValue();
            for (int i=1; i < srcSeries.getItemCount(); i++) {
                TimeSeriesDataPair focusPoint = srcSeries.getDataPair(i);
                if (focusPoint.getValue().doubleValue() > vSave) {
                    vSave = focusPoint.getValue().doubleValue();
                }                
            }
        }
        return vSave;
    }
        
    /**
     * Create a copy of the given time series.
     * @param _orig The given data series
     * @param _points Number of discrete data items to copy
     * @return BasicTimeSeries copy of data serie
     */
    public static BasicTimeSeries copySeries(BasicTimeSeries _orig, int _points) {
        // A null series gives null. A _points value of zero or less returns the original series
        // itself, not a copy.
        BasicTimeSeries rval = null;
        
        if (_orig != null) {
            if (_points <= 0) {
                rval = _orig;
            } else {
                synchronized(_orig) {
                    if (_points >= _orig.getItemCount()) {
                        rval = _orig.createCopy(0, _orig.getItemCount()-1);
                    } else {
                        // Indices are taken from the end of the series. With 10 items and _points
                        // 3, this copies from index 7 to index 9.
                        rval = _orig.createCopy(_orig.getItemCount()-_points, _orig.getItemCount()-1);
                    }
                }
            }
        }
        return rval;
    }

    /**
     * Not synchronized. Listeners are called in the order they were added, and they all receive
     * the same event object.
     */
    public void fireMessageEvent(String identifier, String message) {
        PartitionMessageEvent evt = new PartitionMessageEvent(this, identifier, message);
        for (int i=0;i<messageListeners.size();i++) {
            PartitionMessageListener l = (PartitionMessageListener) messageListeners.get(i);
            l.newMessageReceived(evt);
        }
    }
    /**
     * Duplicates are not checked, so a listener added twice is notified twice. Each remove drops
     * only one occurrence.
     */
    public void addMessageListener(PartitionMessageListener listener) {
        messageListeners.add(listener);
    }
    public void removeMessageListener(PartitionMessageListener listener) {
        messageListeners.remove(listener);
    }
    
    
}  // end PartitionSetDataCluster class

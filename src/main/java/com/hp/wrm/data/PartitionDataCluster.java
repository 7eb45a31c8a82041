/*
 * Gathers time-stamped samples for one host into one BasicTimeSeries per measured quantity. add
 * sends each sample to a per-type method, which creates the named series on first use and calls
 * addOrUpdate with the value at the sample's second. Every series is capped at periodCount items.
 * Host-wide series sit in six fields; per-group, per-SLO and per-metric series sit in six
 * Hashtables, which hashArray also holds so that setMaximumItemCount, updateSeries and destroy can
 * walk them all. Series are created with notification off, so listeners hear of new data only when
 * updateSeries fires it. destroy nulls the tables, so it must be the last call on an instance.
 */
package com.hp.wrm.data;

import com.hp.wrm.utils.WLMObject;
import com.jrefinery.data.BasicTimeSeries;
import com.jrefinery.data.Second;
import com.jrefinery.data.Series;

import java.awt.EventQueue;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

/*
  This class can hold all objects related to a host data series
  All methods are synchronized to avoid generating exceptions when
  multiple threads are simultaneously adding/removing data

  Specifically, changes to the internal data structures are synchronized
  on an instance of the class. However, the datasets themselves are also
  synchronized because any operation needed to use an iterator to
  traverse any dataset must be restricted to prevent concurrent
  access causing errors from a difference between the expected
  modification count and the actual modification count
*/
class PartitionDataCluster extends WLMObject {
    /**
     * Used as the label of the tree root in getAllSeries and in error messages; destroy sets it to
     * null.
     */
    private String hostname;

    /**
     * The six host series stay null until the first SystemData arrives, and addSystemData then
     * creates all of them in that one call.
     */
    private BasicTimeSeries cpuCountSeries;
    private BasicTimeSeries cpuUsedSeries;
    private BasicTimeSeries hostEntitlementSeries;
    private BasicTimeSeries hostUsageSeries;
    private BasicTimeSeries hostMincpuSeries;
    private BasicTimeSeries hostMaxcpuSeries;

    // Hashtables of data series keyed by workload group, SLO or metric name
    private Hashtable absMinCPUSeries;
    private Hashtable absMaxCPUSeries;
    private Hashtable cpuUsageSeries;
    private Hashtable cpuEntitlementSeries;
    private Hashtable metricValueSeries;
    private Hashtable sloGoalSeries;
    
    /**
     * Holds the same six Hashtable objects as the fields above, in a fixed order. Series put
     * through a field are therefore seen by the loops that walk this array.
     */
    private Hashtable hashArray[];
    /**
     * Fixed at construction. It chooses whether updateSeries hands change events to the Swing
     * event queue or to new threads.
     */
    private boolean headless;
   
    public PartitionDataCluster(String hostname, int periodCount)
    {
      this.hostname = hostname;

      absMinCPUSeries = new Hashtable();      
      absMaxCPUSeries = new Hashtable();      
      cpuUsageSeries = new Hashtable();
      cpuEntitlementSeries = new Hashtable();
      metricValueSeries = new Hashtable();
      sloGoalSeries = new Hashtable();
      hashArray = new Hashtable[]{absMinCPUSeries, absMaxCPUSeries, cpuUsageSeries, cpuEntitlementSeries, metricValueSeries, sloGoalSeries};
      
      headless = false;
      // Only the exact value "1" of the com.hp.wrm.headless system property turns headless mode
      // on; a missing property counts as "0".
      String headlessS = System.getProperty("com.hp.wrm.headless", "0");
      if (headlessS.equals("1"))
          headless = true;
    }
    
    public synchronized void add(String prefix, 
                    WLMData wlmData, 
                    int periodCount)
    {
       // The prefix is only used to label host series. A sample of any type not listed here is
       // logged as an error and dropped.
       if (wlmData instanceof SystemData)
           addSystemData(prefix, (SystemData) wlmData, periodCount);
       else if (wlmData instanceof WorkloadGroupData)
           addWorkloadGroupData((WorkloadGroupData) wlmData, periodCount);
       else if (wlmData instanceof ServiceLevelData)
           addServiceLevelData((ServiceLevelData) wlmData, periodCount);
       else if (wlmData instanceof MetricData)
           addMetricData((MetricData) wlmData, periodCount);
       else
           message(WLM_MSG_ERROR, "PartitionDataCluster (" + hostname + "): " +
                              "Unknown data type: " + wlmData.toString());
    }
    
    /**
     * Series are indexed by Second periods. Notification is turned off so that a listener is not
     * fired on every addOrUpdate; updateSeries does that in bulk. The maximum item count makes the
     * series drop its oldest items once it holds more than periodCount.
     */
    private BasicTimeSeries createBasicTimeSeries(String name, int periodCount)
    {
        BasicTimeSeries timeSeries = null;
        try
        {
            timeSeries = new BasicTimeSeries(name, 
                                             Class.forName("com.jrefinery.data.Second"));
            timeSeries.setNotify(false);
            timeSeries.setMaximumItemCount(periodCount);
        }
        catch (ClassNotFoundException cNFE)
        {
           // A missing Second class ends the process, so callers never get a null series back from
           // this path.
           System.exit(1);
        }
        return timeSeries;
    }

    private synchronized void addSystemData(String prefix, 
                    SystemData sysData, 
                    int periodCount)
    {
      // Values are keyed to whole seconds, so a second sample in the same second replaces the
      // first rather than adding a point.
      Second second = new Second(sysData.getTime());

      if (cpuCountSeries == null)
        cpuCountSeries = 
                    createBasicTimeSeries(prefix + " cores", periodCount);
        // Each write locks the series itself, as the class note explains. Code that iterates a
        // series under the same lock never sees it half-changed.
        synchronized (cpuCountSeries) {
            cpuCountSeries.addOrUpdate(second, new Integer(sysData.getCPUCount()));
        }

        if (cpuUsedSeries == null)
            cpuUsedSeries =
                    createBasicTimeSeries(prefix + " cores used", periodCount);
        synchronized (cpuUsedSeries) {
            cpuUsedSeries.addOrUpdate(second, new Float(sysData.getCPUUsed()));
        }
    
        if (hostEntitlementSeries == null)
            hostEntitlementSeries =
                    createBasicTimeSeries(prefix + " CPU shares", periodCount);
        synchronized (hostEntitlementSeries) {
            // Host entitlement is expressed in shares of 100 per core, so 4 cores give 400.
            hostEntitlementSeries.addOrUpdate(second, new Integer(sysData.getCPUCount() * 100));
        }
        
        if (hostUsageSeries == null)
            hostUsageSeries =
                    createBasicTimeSeries(prefix + " CPU usage", periodCount);
        synchronized (hostUsageSeries) {
            // Cores used are scaled the same way as the shares, so 2.5 cores used give 250.0,
            // which can be plotted against the shares series.
            hostUsageSeries.addOrUpdate(second, new Float(sysData.getCPUUsed() * 100));
        }

        if (hostMincpuSeries == null)
            hostMincpuSeries =
                    createBasicTimeSeries(prefix + " hmincpu", periodCount);
        synchronized (hostMincpuSeries) {
            hostMincpuSeries.addOrUpdate(second, new Integer(sysData.getHostMincpu()));
        }

        if (hostMaxcpuSeries == null)
            hostMaxcpuSeries =
                    createBasicTimeSeries(prefix + " hmaxcpu", periodCount);
        synchronized (hostMaxcpuSeries) {
            hostMaxcpuSeries.addOrUpdate(second, new Integer(sysData.getHostMaxcpu()));
        }
    }


    private synchronized void addWorkloadGroupData(WorkloadGroupData wGData, 
                    int periodCount)
    {
      BasicTimeSeries wgTimeSeries;
      String wgName = wGData.getName();
      Second second = new Second(wGData.getTime());

      // The four tables are keyed by the bare group name, and the suffix appears only in the
      // series label. A group's first sample creates an entry in all four tables, which
      // getAllSeries relies on.
      wgTimeSeries = (BasicTimeSeries) cpuEntitlementSeries.get(wgName);
      if (wgTimeSeries == null)
      {
        wgTimeSeries = createBasicTimeSeries(wgName + " CPU Shares", 
                                             periodCount);
        cpuEntitlementSeries.put(wgName, wgTimeSeries);
      }
      synchronized (wgTimeSeries) {
          wgTimeSeries.addOrUpdate(second, new Float(wGData.getCPUEntitlement()));
      }

      wgTimeSeries = (BasicTimeSeries) cpuUsageSeries.get(wgName);
      if (wgTimeSeries == null)
      {
        wgTimeSeries = createBasicTimeSeries(wgName + " CPU Usage", 
                                             periodCount);
        cpuUsageSeries.put(wgName, wgTimeSeries);
      }
      synchronized (wgTimeSeries) {
          wgTimeSeries.addOrUpdate(second, new Float(wGData.getCPUUsage()));
      }

      wgTimeSeries = (BasicTimeSeries) absMinCPUSeries.get(wgName);
      if (wgTimeSeries == null)
      {
        wgTimeSeries = createBasicTimeSeries(wgName + " gmincpu", 
                                             periodCount);
        absMinCPUSeries.put(wgName, wgTimeSeries);
      }
      synchronized (wgTimeSeries) {
          wgTimeSeries.addOrUpdate(second, new Float(wGData.getAbsoluteMinCPU()));
      }

      wgTimeSeries = (BasicTimeSeries) absMaxCPUSeries.get(wgName);
      if (wgTimeSeries == null)
      {
        wgTimeSeries = createBasicTimeSeries(wgName + " gmaxcpu", 
                                             periodCount);
        absMaxCPUSeries.put(wgName, wgTimeSeries);
      }
      synchronized (wgTimeSeries) {
          wgTimeSeries.addOrUpdate(second, new Float(wGData.getAbsoluteMaxCPU()));
      }
    }

    public synchronized void addMetricData(MetricData mData, 
                    int periodCount)
    {
        BasicTimeSeries mTimeSeries;
        String metricName = mData.getName();
        Second second = new Second(mData.getTime());

        // Metric series are keyed by metric name alone, so samples from different processes with
        // the same name go into one series.
        mTimeSeries = (BasicTimeSeries) metricValueSeries.get(metricName);
        if (mTimeSeries == null)
        {
            mTimeSeries = createBasicTimeSeries(metricName + " Metric", 
                                                periodCount);
            mTimeSeries.setNotify(false);
            mTimeSeries.setMaximumItemCount(periodCount);
            metricValueSeries.put(metricName, mTimeSeries);
        }
        synchronized (mTimeSeries) {
            mTimeSeries.addOrUpdate(second, new Float(mData.getValue()));
        }
    }

    public synchronized void addServiceLevelData(ServiceLevelData sloData, 
                    int periodCount)
    {
        BasicTimeSeries sloTimeSeries;
        String sloName = sloData.getName();
        Second second = new Second(sloData.getTime());
        
        // Every SLO that is not a usage SLO gets its goal series under the bare SLO name, labelled
        // with " goal". The performance branch below then finds that entry.
        sloTimeSeries = (BasicTimeSeries) sloGoalSeries.get(sloName);
        if ((sloTimeSeries == null) && (!(sloData instanceof UsageSLOData)))
        {
           sloTimeSeries = createBasicTimeSeries(sloName + " goal", 
                                                 periodCount);
           sloGoalSeries.put(sloName, sloTimeSeries);
        }

        if (sloData instanceof PerformanceSLOData)
        {
            sloTimeSeries = (BasicTimeSeries) sloGoalSeries.get(sloName);
            if (sloTimeSeries == null)
            {
              sloTimeSeries = createBasicTimeSeries(sloName + " Goal", 
                                                 periodCount);
              sloGoalSeries.put(sloName, sloTimeSeries);
            }
            PerformanceSLOData perfSLOData = (PerformanceSLOData) sloData;
            synchronized (sloTimeSeries) {
                sloTimeSeries.addOrUpdate(second, new Float(perfSLOData.getPerformanceValue()));
            }
        }
        else if (sloData instanceof UsageSLOData)
        {
            UsageSLOData usageSLOData = (UsageSLOData) sloData;

            // A usage SLO keeps two series in the same table, under suffixed keys. For SLO "web"
            // these are "web low" and "web high", labelled "web low usage" and "web high usage".
            // Callers of getServiceLevelGoalSeries must pass those suffixed keys for such SLOs.
            sloTimeSeries = (BasicTimeSeries) sloGoalSeries.get(sloName + " low");
            if (sloTimeSeries == null)
            {
                sloTimeSeries = createBasicTimeSeries(sloName + " low usage", 
                                                periodCount);
                sloGoalSeries.put(sloName + " low", sloTimeSeries);
            }
            synchronized (sloTimeSeries) {
                sloTimeSeries.addOrUpdate(second, new Float(usageSLOData.getLowUsage()));
            }

            sloTimeSeries = (BasicTimeSeries) sloGoalSeries.get(sloName + " high");
            if (sloTimeSeries == null)
            {
                sloTimeSeries = createBasicTimeSeries(sloName + " high usage", 
                                                periodCount);
                sloGoalSeries.put(sloName + " high", sloTimeSeries);
            }
            synchronized (sloTimeSeries) {
                sloTimeSeries.addOrUpdate(second, new Float(usageSLOData.getHighUsage()));
            }
        }
        else
           message(WLM_MSG_ERROR, "PartitionDataCluster (" + hostname + "): " +
                              "Unknown SLO data type: " + sloData.toString());
    }

    /**
     * Returns the live series, not a copy, and returns null before the first system sample. A
     * caller that iterates the series should lock on it, as the add methods do.
     */
    public synchronized BasicTimeSeries getCPUCountSeries()
    {
      return cpuCountSeries;
    }

    public synchronized BasicTimeSeries getCPUUsedSeries()
    {
      return cpuUsedSeries;
    }

    public synchronized BasicTimeSeries getHostEntitlementSeries()
    {
      return hostEntitlementSeries;
    }

    public synchronized BasicTimeSeries getHostUsageSeries()
    {
      return hostUsageSeries;
    }

    public synchronized BasicTimeSeries getHostMincpuSeries()
    {
      return hostMincpuSeries;
    }

    public synchronized BasicTimeSeries getHostMaxcpuSeries()
    {
      return hostMaxcpuSeries;
    }

    public synchronized BasicTimeSeries getCPUEntitlementSeries(
                                         String wgName)
    {
        // Returns null for a group name that has never been sampled.
        return (BasicTimeSeries) cpuEntitlementSeries.get(wgName);
    }

    public synchronized BasicTimeSeries getCPUUsageSeries(String wgName)
    {
        return (BasicTimeSeries) cpuUsageSeries.get(wgName);
    }

    public synchronized BasicTimeSeries getAbsoluteMinCPUSeries(
                                         String wgName)
    {
        return (BasicTimeSeries) absMinCPUSeries.get(wgName);
    }

    public synchronized BasicTimeSeries getAbsoluteMaxCPUSeries(
                                         String wgName)
    {
        return (BasicTimeSeries) absMaxCPUSeries.get(wgName);
    }

    public synchronized BasicTimeSeries getMetricValueSeries(String metricName)
    {
        return (BasicTimeSeries) metricValueSeries.get(metricName);
    }

    public synchronized BasicTimeSeries getServiceLevelGoalSeries(
                                         String sloName)
    {
        return (BasicTimeSeries) sloGoalSeries.get(sloName);
    }

    /**
     * Builds a fresh tree on each call, with leaves that point at the live series objects. Its
     * groups appear in Hashtable key order, so their order in the tree can change from call to
     * call.
     */
    public synchronized DefaultMutableTreeNode getAllSeries() 
    {
        DefaultMutableTreeNode hostNode = new DefaultMutableTreeNode(hostname);
        // Before the first system sample these six leaves hold null user objects.
        hostNode.add(new DefaultMutableTreeNode(cpuCountSeries));
        hostNode.add(new DefaultMutableTreeNode(cpuUsedSeries));
        hostNode.add(new DefaultMutableTreeNode(hostEntitlementSeries));
        hostNode.add(new DefaultMutableTreeNode(hostUsageSeries));
        hostNode.add(new DefaultMutableTreeNode(hostMincpuSeries));
        hostNode.add(new DefaultMutableTreeNode(hostMaxcpuSeries));
    
        if (!cpuUsageSeries.isEmpty())
        {
            DefaultMutableTreeNode wgsNode = 
                    new DefaultMutableTreeNode("Workload groups");
            // Groups are listed from the usage table; each group's other series are attached only
            // if that table has the same key.
            Enumeration wgsKeys = cpuUsageSeries.keys();
            while (wgsKeys.hasMoreElements())
            {
                Object wgKey = wgsKeys.nextElement();
                DefaultMutableTreeNode wgNode = 
                        new DefaultMutableTreeNode(wgKey);
                wgNode.add(new DefaultMutableTreeNode(
                           cpuUsageSeries.get(wgKey)));
                if (cpuEntitlementSeries.containsKey(wgKey))
                        wgNode.add(new DefaultMutableTreeNode(
                                   cpuEntitlementSeries.get(wgKey)));
                if (absMinCPUSeries.containsKey(wgKey))
                        wgNode.add(new DefaultMutableTreeNode(
                                   absMinCPUSeries.get(wgKey)));
                if (absMaxCPUSeries.containsKey(wgKey))
                        wgNode.add(new DefaultMutableTreeNode(
                                   absMaxCPUSeries.get(wgKey)));
                wgsNode.add(wgNode);
             }
             hostNode.add(wgsNode);
        }

        if (!sloGoalSeries.isEmpty())
        {
            DefaultMutableTreeNode slosNode =
                    new DefaultMutableTreeNode(
                                       new String("Service-levels"));
            // A usage SLO adds two leaves here, one for its low series and one for its high
            // series.
            Enumeration slosKeys = sloGoalSeries.keys();
            while (slosKeys.hasMoreElements())
            {
                Object sloKey = slosKeys.nextElement();
                slosNode.add(new DefaultMutableTreeNode(
              sloGoalSeries.get(sloKey)));
            }
            hostNode.add(slosNode);
        }

        if (!metricValueSeries.isEmpty())
        {
            DefaultMutableTreeNode metricsNode =
                    new DefaultMutableTreeNode(
                                       new String("Metrics"));
            Enumeration metricKeys = metricValueSeries.keys();
            while (metricKeys.hasMoreElements())
            {
                Object metricKey = metricKeys.nextElement();
                metricsNode.add(new DefaultMutableTreeNode(
              metricValueSeries.get(metricKey)));
            }
            hostNode.add(metricsNode);
        }
        return hostNode;
    }

    // All data series configuration on the fly
    public synchronized void setMaximumItemCount(int maxItemCount)
    {

        // Applies the new cap to every keyed series, locking each one as the add methods do.
        for (int i = 0; i < hashArray.length; i++) {
            Hashtable hash = hashArray[i];
            Enumeration keys = hash.keys();
            while (keys.hasMoreElements()) {
                BasicTimeSeries timeSeries = (BasicTimeSeries)hash.get(keys.nextElement());
                synchronized (timeSeries) {
                    timeSeries.setMaximumItemCount(maxItemCount);
                }
            }
        }
        // The host series are all made by the first system sample; before it there are none.
        if (cpuCountSeries != null) {
            cpuCountSeries.setMaximumItemCount(maxItemCount);
            cpuUsedSeries.setMaximumItemCount(maxItemCount);
            hostEntitlementSeries.setMaximumItemCount(maxItemCount);
            hostUsageSeries.setMaximumItemCount(maxItemCount);
            hostMincpuSeries.setMaximumItemCount(maxItemCount);
            hostMaxcpuSeries.setMaximumItemCount(maxItemCount);
        }
    }

    // Notify the listeners of every data series that it has changed
    public synchronized void updateSeries()
    {
        // Because series are created with notification off, this is where chart listeners learn of
        // new data. One task is queued per series: on the Swing event thread, or on its own new
        // thread when headless.
        for (int i = 0; i < hashArray.length; i++) {
            Hashtable hash = hashArray[i];
            Enumeration keys = hash.keys();
            while (keys.hasMoreElements()) {
                BasicTimeSeries timeSeries = (BasicTimeSeries)hash.get(keys.nextElement());
                SeriesUpdate sU = new SeriesUpdate(timeSeries);
                if (headless)
                    new Thread(sU).start();
                else
                    EventQueue.invokeLater(sU);
            }
        }
        // Before the first system sample these entries are null; SeriesUpdate.run skips them.
        Series []series = {cpuCountSeries, 
                           cpuUsedSeries, 
                           hostEntitlementSeries, 
                           hostUsageSeries, 
                           hostMincpuSeries, 
                           hostMaxcpuSeries};

        for (int i = 0; i < series.length; i++) {
            SeriesUpdate sU = new SeriesUpdate((BasicTimeSeries)series[i]);
            if (headless)
                new Thread(sU).start();
            else
                EventQueue.invokeLater(sU);
        }
    }
    
    public synchronized void destroy()
    {
        // Empties every series and drops the tables. After this, add, the keyed getters,
        // updateSeries and setMaximumItemCount would reach null tables.
        hostname = null;

        // Host series are emptied in place, so a chart still holding them sees them empty instead
        // of stale. There are none before the first system sample.
        if (cpuCountSeries != null) {
            // delete(0, count - 1) removes items from the first index through the last.
            cpuCountSeries.delete(0, cpuCountSeries.getItemCount()-1);
            cpuUsedSeries.delete(0, cpuUsedSeries.getItemCount()-1);
            hostEntitlementSeries.delete(0, hostEntitlementSeries.getItemCount()-1);
            hostUsageSeries.delete(0, hostUsageSeries.getItemCount()-1);
            hostMincpuSeries.delete(0, hostMincpuSeries.getItemCount()-1);
            hostMaxcpuSeries.delete(0, hostMaxcpuSeries.getItemCount()-1);
        }


        // All series cleanup
        for (int j = 0; j < hashArray.length; j++) 
        {
            Hashtable hash = hashArray[j];
            Enumeration keys = hash.keys();

            while (keys.hasMoreElements()) 
            {
                Object key = keys.nextElement();
                BasicTimeSeries series = (BasicTimeSeries)hash.get(key);

                // The entry is removed from its table first, and the series' items are then
                // deleted. A caller that still holds the series object therefore sees it empty.
                hash.remove(key);

                int n = series.getItemCount();
                series.delete(0, n-1);
            }
            hash = null;
            // Clearing each slot, and then the array itself, leaves no path from this object back
            // to the emptied tables.
            hashArray[j] = null;
        }

        absMinCPUSeries = null;
        absMaxCPUSeries = null;
        cpuUsageSeries = null;
        cpuEntitlementSeries = null;
        metricValueSeries = null;
        sloGoalSeries = null;
        hashArray = null;
    }

    /**
     * Wraps one series so that its change event can be fired later on another thread. The null
     * check covers host series that have not been created yet.
     */
    class SeriesUpdate implements Runnable{
        BasicTimeSeries series;
        public SeriesUpdate(BasicTimeSeries series){
            this.series = series;
        }
        public void run() {
            if (series != null)
                series.fireSeriesChanged();
        }
    }        
}

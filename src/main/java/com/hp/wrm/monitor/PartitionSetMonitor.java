package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionConfiguration;
import com.hp.wrm.config.PartitionDefinition;
import com.hp.wrm.config.PartitionManagerConfiguration;
import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.config.PartitionSetDefinition;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.data.MetricData;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.data.PerformanceSLOData;
import com.hp.wrm.data.ServiceLevelData;
import com.hp.wrm.data.SystemData;
import com.hp.wrm.data.UsageSLOData;
import com.hp.wrm.data.WLMData;
import com.hp.wrm.data.WorkloadGroupData;
import com.hp.wrm.parsers.PartitionConfigurationParser;
import com.hp.wrm.utils.PartitionMessageListener;
import com.hp.wrm.utils.WLMException;
import com.hp.wrm.utils.WLMObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTabbedPane;

/**
 * One monitored partition set: its configurations, as read from its hosts, the data collected
 * from them and the panes that show it. The list model shared by the Monitor and Modify tabs
 * holds these.
 */
public class PartitionSetMonitor extends WLMObject {

    /** The longest history the Preferences dialog offers, 167 h 59 min, in seconds. */
    private static final int MAX_HISTORY_SECONDS = 167 * 3600 + 59 * 60;

    /** An attribute name="value" of a sample line. */
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private PartitionSetConfiguration partitionSet;
    private PartitionSetDataCluster dataCluster;
    private WLMPreferences preferences;
    private JTabbedPane displayPane;
    private ArrayList panes = new ArrayList();          // the WLMDisplayPanes in displayPane
    private ArrayList collectors = new ArrayList();     // one Collector thread per host
    private boolean collecting = true;                  // false once destroy has begun

    /**
     * Reads the active configuration of each host of the definition (and the global arbiter
     * configuration of the primary host), and builds the data cluster and the panes of the set.
     * The set is named after its primary host, else its first host.
     *
     * @param parSetDef the hosts of the set
     * @param preferences the preferences the graphs follow
     * @throws WLMException when a host cannot be reached or has no active configuration
     */
    public PartitionSetMonitor(PartitionSetDefinition parSetDef, WLMPreferences preferences)
            throws WLMException {
        this.preferences = preferences;
        partitionSet = new PartitionSetConfiguration();
        PartitionDefinition primary = parSetDef.getGlobalArbiterDefinition();
        try {
            Enumeration defs = parSetDef.getDefinitions();
            while (defs.hasMoreElements()) {
                partitionSet.addConfiguration(fetch((PartitionDefinition)defs.nextElement(), "WLMCONF_GET"));
            }
            if (primary != null) {
                PartitionManagerConfiguration manager =
                    (PartitionManagerConfiguration)fetch(primary, "PARCONF_GET");
                Enumeration partitions = partitionSet.getPartitions();
                while (partitions.hasMoreElements()) {
                    manager.addHostname(((WLMConfiguration)partitions.nextElement()).getHostname().getValue());
                }
                partitionSet.addConfiguration(manager);
            }
        } catch (WLMException e) {
            partitionSet.destroy();
            throw e;
        }
        partitionSet.setName((primary != null ? primary : parSetDef.getFirstDefinition()).getHostname().getValue());

        // keep enough points for the longest history at the shortest interval of the set
        int shortest = MAX_HISTORY_SECONDS;
        Enumeration partitions = partitionSet.getPartitions();
        while (partitions.hasMoreElements()) {
            shortest = Math.min(shortest, getInterval((WLMConfiguration)partitions.nextElement()));
        }
        dataCluster = new PartitionSetDataCluster(MAX_HISTORY_SECONDS / shortest);

        displayPane = new JTabbedPane();
        addPane("Hosts", new HostPane(partitionSet, dataCluster, preferences));
        addPane("Workload groups", new WorkloadGroupPane(partitionSet, dataCluster, preferences));
        addPane("Service levels", new ServiceLevelPane(partitionSet, dataCluster, preferences));
        addPane("CPU", new CPUPane(partitionSet, dataCluster, preferences));
        addPane("Custom", new CustomPane(partitionSet, dataCluster, preferences));
    }

    // reads one configuration of a host; one with errors is refused
    private PartitionConfiguration fetch(PartitionDefinition def, String command) throws WLMException {
        String host = def.getHostname().getValue();
        PartitionConfiguration config = PartitionConfigurationParser.parseConfig(host,
            def.getCommunicationsPort().getIntegerValue(), def.getLogin().getValue(),
            def.getPassword().getValue(), command, null);
        if (config.hasErrors()) {
            String errors = config.getErrors();
            config.destroy();
            throw new WLMException(host + ":\n" + errors.trim());
        }
        return config;
    }

    // puts a pane in the display component; destroy destroys it
    private void addPane(String title, WLMDisplayPane pane) {
        panes.add(pane);
        displayPane.addTab(title, pane);
    }

    // the configured WLM interval of a host in seconds, at least 1
    private static int getInterval(WLMConfiguration config) {
        return Math.max(1, config.getGlobalTunable().getWLMInterval().getIntegerValue());
    }

    /**
     * Starts one thread per host that asks the host for a sample every WLM interval.
     */
    public void start() {
        Enumeration partitions = partitionSet.getPartitions();
        while (partitions.hasMoreElements()) {
            Collector collector = new Collector((WLMConfiguration)partitions.nextElement());
            collectors.add(collector);
            collector.start();
        }
    }

    /**
     * @param listener told of each failure to collect a host's data, on the collecting thread
     */
    public void addMessageListener(PartitionMessageListener listener) {
        dataCluster.addMessageListener(listener);
    }

    /**
     * @return the panes of the set, one tab each
     */
    public Component getDisplayComponent() {
        return displayPane;
    }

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

    /**
     * Stops the collecting threads and destroys the panes, the data and the configurations.
     */
    public void destroy() {
        synchronized (this) {
            collecting = false;
        }
        for (int i = 0; i < collectors.size(); i++) {
            ((Thread)collectors.get(i)).interrupt();
        }
        collectors.clear();
        for (int i = 0; i < panes.size(); i++) {
            ((WLMDisplayPane)panes.get(i)).destroy();
        }
        panes.clear();
        displayPane.removeAll();
        dataCluster.destroy();
        partitionSet.destroy();
    }

    /**
     * Reads a sample block (see the host protocol) into the data cluster: each line becomes a
     * SystemData, WorkloadGroupData, PerformanceSLOData, UsageSLOData, ServiceLevelData or
     * MetricData stamped with the block's time and added under the host's key; then the series
     * are updated once.
     *
     * @param dataCluster the data of the set
     * @param hostKey the key of the host's data
     * @param reply the host's reply to WLM_DATA
     * @return the interval the sample gives, or 0 when it gives none
     * @throws WLMException when the reply is an ERROR: line or holds no readable sample
     */
    static int readSample(PartitionSetDataCluster dataCluster, String hostKey, String reply)
            throws WLMException {
        ArrayList samples = new ArrayList();
        Date time = null;
        int interval = 0;
        String[] lines = reply.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("ERROR:")) {
                throw new WLMException(line.substring(6).trim());
            }
            Hashtable values = new Hashtable();
            Matcher matcher = ATTRIBUTE.matcher(line);
            while (matcher.find()) {
                values.put(matcher.group(1), matcher.group(2));
            }
            try {
                if (line.startsWith("<sample ")) {
                    time = new Date(Long.parseLong(value(values, "time")) * 1000L);
                } else if (line.startsWith("<sys ")) {
                    SystemData sys = new SystemData(value(values, "name"));
                    sys.setCPUCount(Integer.parseInt(value(values, "cpus")));
                    sys.setCPUUsed(Float.parseFloat(value(values, "cpuuse")));
                    sys.setInterval(Integer.parseInt(value(values, "interval")));
                    sys.setHostMincpu(Integer.parseInt(value(values, "hmincpu")));
                    sys.setHostMaxcpu(Integer.parseInt(value(values, "hmaxcpu")));
                    interval = sys.getInterval();
                    samples.add(sys);
                } else if (line.startsWith("<grp ")) {
                    WorkloadGroupData group = new WorkloadGroupData(value(values, "name"));
                    group.setID(Integer.parseInt(value(values, "id")));
                    group.setCPUEntitlement(Float.parseFloat(value(values, "cpuent")));
                    group.setCPUUsage(Float.parseFloat(value(values, "cpuuse")));
                    group.setMemoryEntitlement(Float.parseFloat(value(values, "mement")));
                    group.setMemoryUsage(Float.parseFloat(value(values, "memuse")));
                    group.setActive("1".equals(values.get("on")));
                    group.setAbsoluteMinCPU(Float.parseFloat(value(values, "gmincpu")));
                    group.setAbsoluteMaxCPU(Float.parseFloat(value(values, "gmaxcpu")));
                    samples.add(group);
                } else if (line.startsWith("<slo ")) {
                    samples.add(readServiceLevel(values));
                } else if (line.startsWith("<met ")) {
                    MetricData metric = new MetricData(value(values, "name"));
                    metric.setValue(Float.parseFloat(value(values, "val")));
                    metric.setAge("1".equals(values.get("age")));
                    metric.setProcessID(Integer.parseInt(value(values, "pid")));
                    samples.add(metric);
                }
            } catch (NumberFormatException e) {
                throw new WLMException("Cannot read the sample line \"" + line + "\".");
            }
        }
        if (time == null) {
            throw new WLMException("The reply holds no sample.");
        }
        for (int i = 0; i < samples.size(); i++) {
            WLMData data = (WLMData)samples.get(i);
            data.setTime(time);
            dataCluster.add(hostKey, data);
        }
        dataCluster.updateAllSeries();
        return interval;
    }

    // an slo line: a performance goal has goal, a usage goal low and high
    private static ServiceLevelData readServiceLevel(Hashtable values) {
        ServiceLevelData slo;
        String name = value(values, "name");
        if (values.containsKey("goal")) {
            PerformanceSLOData perf = new PerformanceSLOData(name);
            perf.setPerformanceValue(Float.parseFloat(value(values, "goal")));
            slo = perf;
        } else if (values.containsKey("low")) {
            UsageSLOData usage = new UsageSLOData(name);
            usage.setLowUsage(Float.parseFloat(value(values, "low")));
            usage.setHighUsage(Float.parseFloat(value(values, "high")));
            slo = usage;
        } else {
            slo = new ServiceLevelData(name);
        }
        slo.setPriority(Integer.parseInt(value(values, "pri")));
        slo.setBar(Float.parseFloat(value(values, "bar")));
        slo.setCPUAsk(Float.parseFloat(value(values, "ask")));
        slo.setCPUGot(Float.parseFloat(value(values, "got")));
        slo.setFailing("1".equals(values.get("fail")));
        slo.setActive("1".equals(values.get("on")));
        slo.setClipped("1".equals(values.get("clip")));
        return slo;
    }

    // an attribute's value; a missing one reads as "", which no number parses
    private static String value(Hashtable values, String name) {
        Object value = values.get(name);
        return (value == null) ? "" : value.toString();
    }

    /**
     * Asks one host for a sample every WLM interval (the sample's own, else the configured one)
     * until the set is destroyed. Each failure is told to the message listeners.
     */
    class Collector extends Thread {

        private String host;
        private int port;
        private String login;
        private String password;
        private int interval;

        Collector(WLMConfiguration config) {
            super("WLM data " + config.getHostname().getValue());
            setDaemon(true);
            host = config.getHostname().getValue();
            port = config.getCommunicationsPort().getIntegerValue();
            login = config.getLogin().getValue();
            password = config.getPassword().getValue();
            interval = getInterval(config);
        }

        public void run() {
            while (isCollecting()) {
                try {
                    String reply = PartitionConfigurationParser.getReply(host, port, login,
                        password, "WLM_DATA", null);
                    synchronized (PartitionSetMonitor.this) {
                        if (collecting) {
                            int sampleInterval = readSample(dataCluster, host, reply);
                            if (sampleInterval > 0) {
                                interval = sampleInterval;
                            }
                        }
                    }
                } catch (WLMException e) {
                    synchronized (PartitionSetMonitor.this) {
                        if (collecting) {
                            dataCluster.fireMessageEvent(host, e.getMessage());
                        }
                    }
                }
                try {
                    Thread.sleep(interval * 1000L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    // whether the threads are to go on
    private synchronized boolean isCollecting() {
        return collecting;
    }
}

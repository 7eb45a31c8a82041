package com.hp.wrm.parsers;

import com.hp.wrm.config.ApplicationConfig;
import com.hp.wrm.config.Assortment;
import com.hp.wrm.config.CPUSharesSLOConfig;
import com.hp.wrm.config.CollectorMetricConfig;
import com.hp.wrm.config.CompartmentConfig;
import com.hp.wrm.config.ConfigurationElement;
import com.hp.wrm.config.FSSGroupConfig;
import com.hp.wrm.config.GlobalSettings;
import com.hp.wrm.config.GlobalTuneConfig;
import com.hp.wrm.config.GoalSLOConfig;
import com.hp.wrm.config.MetricConfig;
import com.hp.wrm.config.NoGoalSLOConfig;
import com.hp.wrm.config.PRMConfig;
import com.hp.wrm.config.PSETGroupConfig;
import com.hp.wrm.config.PartitionConfiguration;
import com.hp.wrm.config.PartitionManagerConfiguration;
import com.hp.wrm.config.PerformanceSLOConfig;
import com.hp.wrm.config.ProcmapConfig;
import com.hp.wrm.config.SLOMetricConfig;
import com.hp.wrm.config.ServiceLevelConfig;
import com.hp.wrm.config.UnixGroupConfig;
import com.hp.wrm.config.UsageSLOConfig;
import com.hp.wrm.config.UserConfig;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.config.WorkloadGroupAssortment;
import com.hp.wrm.config.WorkloadGroupConfig;
import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMException;
import com.hp.wrm.utils.WLMRemoteCommand;
import com.hp.wrm.utils.WLMTreeNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a host's reply into a configuration object.  The reply is the
 * configuration text as the host read it, the language the getConfig()
 * methods write, with ERROR: and WARNING: lines among it.  Every message
 * line, and every statement that cannot be read, is recorded on the result
 * as an error or a warning ending in a newline.
 */
public class PartitionConfigurationParser {
  /** The keywords of the prm lines that give one value per group. */
  private static final String[] GROUP_VALUES = {"gmincpu", "gmaxcpu", "weight",
      "gminmem", "gmaxmem", "memweight"};
  /** The group that the groups line never names. */
  private static final String IDLE = "_IDLE_";

  /** The configuration being built. */
  private PartitionConfiguration config;
  /** The same configuration when it is a WLM one, otherwise null. */
  private WLMConfiguration wlm;

  /** A statement "keyword = value;" and the line it starts on. */
  private static class Statement {
    int line;
    String keyword;
    String value;
  }

  /**
   * Constructor.
   * @param config the configuration to fill
   */
  private PartitionConfigurationParser(PartitionConfiguration config) {
    this.config = config;
    if (config instanceof WLMConfiguration) {
      wlm = (WLMConfiguration)config;
    }
  }

  /**
   * Sends a command with a configuration text to a host, reads the reply to
   * its end and builds a configuration from it, with the hostname, port,
   * login and password set from the arguments.
   * @param host the host
   * @param port the port of the daemon on the host
   * @param login the login
   * @param password the password
   * @param command the command; one starting with PAR gives a
   *     PartitionManagerConfiguration, any other a WLMConfiguration
   * @param configuration the configuration text sent, or null
   * @return a new configuration holding the errors and warnings found
   * @exception WLMException if the host cannot be reached or read
   */
  public static PartitionConfiguration parseConfig(String host, int port,
      String login, String password, String command, String configuration)
      throws WLMException {
    PartitionConfiguration parsed = readConfig(command,
        getReply(host, port, login, password, command, configuration));
    parsed.getHostname().setValue(host);
    parsed.getCommunicationsPort().setValue(String.valueOf(port));
    parsed.getLogin().setValue(login);
    parsed.getPassword().setValue(password);
    return parsed;
  }

  /**
   * Sends a command to a host and reads its reply to the end.
   * @param host the host name
   * @param port the port of the host's daemon
   * @param login the login on the host
   * @param password the password of the login
   * @param command the command
   * @param preview the text sent with the command, or null
   * @return the reply, each line ending in a newline
   * @exception WLMException if the host cannot be reached or read
   */
  public static String getReply(String host, int port, String login,
      String password, String command, String preview) throws WLMException {
    StringBuffer reply = new StringBuffer();
    WLMRemoteCommand remote = new WLMRemoteCommand(host, port, login,
        password, command, preview);
    try {
      BufferedReader in = remote.getBufferedReader();
      String line;
      while ((line = in.readLine()) != null) {
        reply.append(line);
        reply.append("\n");
      }
    } catch (IOException ex) {
      throw new WLMException("A communication error has occurred while "
          + "reading the reply of host " + host + ".");
    } finally {
      remote.destroy();
    }
    return reply.toString();
  }

  /**
   * Builds a configuration from a reply text, without a host.
   * @param command the command replied to; one starting with PAR gives a
   *     PartitionManagerConfiguration, any other a WLMConfiguration
   * @param text the configuration text, with any ERROR: and WARNING: lines
   * @return a new configuration holding the errors and warnings found
   */
  public static PartitionConfiguration readConfig(String command, String text) {
    PartitionConfiguration parsed;
    if (command.startsWith("PAR")) {
      parsed = new PartitionManagerConfiguration();
    } else {
      parsed = new WLMConfiguration();
    }
    new PartitionConfigurationParser(parsed).read(text);
    return parsed;
  }

  /**
   * Reads the text line by line.  A line ending in "{" opens a block, "}"
   * closes it, and a statement ends at a line ending in ";"; a list goes on
   * over lines ending in ",".  A block is read when it closes.
   * @param text the text
   */
  private void read(String text) {
    String[] lines = text.split("\r?\n");
    String[] block = null;          // header words of the open block
    boolean open = false;           // a block is open, maybe an unreadable one
    int blockLine = 0;
    ArrayList statements = new ArrayList();
    StringBuffer pending = null;    // a list statement not ended yet
    int pendingLine = 0;

    for (int i = 0; i < lines.length; i++) {
      String line = lines[i].trim();
      int number = i + 1;

      if (line.startsWith("ERROR:")) {
        config.addError(line.substring(6).trim() + "\n");
        continue;
      }
      if (line.startsWith("WARNING:")) {
        config.addWarning(line.substring(8).trim() + "\n");
        continue;
      }
      if (line.length() == 0) {
        continue;
      }

      if (pending != null) {
        if (line.endsWith(",") || line.endsWith(";")) {
          pending.append("\n");
          pending.append(line);
          if (line.endsWith(";")) {
            addStatement(open ? statements : null, pending.toString(), pendingLine);
            pending = null;
          }
          continue;
        }
        error(pendingLine, "the statement is not ended with \";\".");
        pending = null;
      }

      if (line.endsWith("{")) {
        if (open) {
          error(blockLine, "the block is not closed with \"}\".");
          readBlock(block, statements);
        }
        open = true;
        blockLine = number;
        statements.clear();
        block = line.substring(0, line.length() - 1).trim().split("\\s+");
        if (!isBlock(block)) {
          error(number, "cannot read \"" + line + "\".");
          block = null;
        }
      } else if (line.equals("}")) {
        if (open) {
          readBlock(block, statements);
          open = false;
        } else {
          error(number, "cannot read \"" + line + "\".");
        }
      } else if (line.endsWith(";")) {
        addStatement(open ? statements : null, line, number);
      } else if (line.endsWith(",") && line.indexOf('=') > 0) {
        pending = new StringBuffer(line);
        pendingLine = number;
      } else {
        error(number, "cannot read \"" + line + "\".");
      }
    }

    if (pending != null) {
      error(pendingLine, "the statement is not ended with \";\".");
    }
    if (open) {
      error(blockLine, "the block is not closed with \"}\".");
      readBlock(block, statements);
    }

    // The parts that were read are attached, so the tree shows them.
    if (wlm != null) {
      WLMTreeNode[] parts = {wlm.getGlobalSettings(), wlm.getPRMConfig(),
          wlm.getServiceLevels(), wlm.getMetrics(), wlm.getGlobalTunable()};
      for (int i = 0; i < parts.length; i++) {
        if (parts[i].isConfigured()) {
          wlm.add(parts[i]);
        }
      }
    }
  }

  /**
   * Tells whether block header words are readable in this configuration.
   * @param words the words before the "{"
   * @return true for prm, slo NAME, tune [METRIC [SLO]] in a WLM
   *     configuration, and par in a manager configuration
   */
  private boolean isBlock(String[] words) {
    if (wlm == null) {
      return words.length == 1 && words[0].equals("par");
    }
    return (words.length == 1 && words[0].equals("prm"))
        || (words.length == 2 && words[0].equals("slo"))
        || (words.length <= 3 && words[0].equals("tune"));
  }

  /**
   * Splits a statement into keyword and value, and reads it at once when
   * it is outside any block.
   * @param statements the statements of the open block, or null at the top
   * @param text the statement, ending in ";"
   * @param number its line
   */
  private void addStatement(ArrayList statements, String text, int number) {
    int equals = text.indexOf('=');
    String keyword = equals < 0 ? "" : text.substring(0, equals).trim();
    if (keyword.length() == 0 || keyword.matches(".*\\s.*")) {
      error(number, "cannot read \"" + text + "\".");
      return;
    }
    Statement statement = new Statement();
    statement.line = number;
    statement.keyword = keyword;
    statement.value = text.substring(equals + 1, text.length() - 1).trim();

    if (statements != null) {
      statements.add(statement);
    } else if (wlm != null) {
      GlobalSettings globals = wlm.getGlobalSettings();
      setField(new FieldElement[] {globals.getParserVersion(),
          globals.getIcodThresholdPriority(), globals.getIcodFilterIntervals(),
          globals.getPrimaryHost(), globals.getHostMincpu(),
          globals.getHostMaxcpu(), globals.getHostWeight()}, statement);
    } else {
      error(number, "cannot read \"" + text + "\".");
    }
  }

  /**
   * Reads a closed block.
   * @param words the header words, or null for an unreadable block
   * @param statements the statements of the block
   */
  private void readBlock(String[] words, ArrayList statements) {
    if (words == null) {
      return;
    }
    if (words[0].equals("par")) {
      PartitionManagerConfiguration manager = (PartitionManagerConfiguration)config;
      setFields(new FieldElement[] {manager.getInterval(), manager.getPort(),
          manager.getParStatsSizeLimit(), manager.getUtilityPriority(),
          manager.getUtilityReserve()}, statements);
    } else if (words[0].equals("prm")) {
      readPRM(statements);
    } else if (words[0].equals("slo")) {
      readSLO(words[1], statements);
    } else if (words.length == 1) {
      GlobalTuneConfig tune = wlm.getGlobalTunable();
      setFields(new FieldElement[] {tune.getWLMInterval(),
          tune.getAbsoluteCPUUnits(), tune.getDistributeExcess(),
          tune.getExtendedShares(), tune.getTransientGroups(),
          tune.getStatsSizeLimit(), tune.getControlKP(), tune.getControlCR(),
          tune.getControlMargin(), tune.getControlBPR(),
          tune.getCollectorArgs(), tune.getCollectorStdErr(),
          tune.getControlSmooth(), tune.getControlAverage()}, statements);
    } else {
      readMetric(words, statements);
    }
  }

  /**
   * Reads an slo block.  Its kind follows from its statements: a usage or
   * metric goal, cpushares, or neither.
   * @param name the SLO name
   * @param statements the statements of the block
   */
  private void readSLO(String name, ArrayList statements) {
    ServiceLevelConfig slo = new NoGoalSLOConfig();
    for (int i = 0; i < statements.size(); i++) {
      Statement statement = (Statement)statements.get(i);
      if (statement.keyword.equals("goal") && statement.value.startsWith("usage")) {
        slo = new UsageSLOConfig();
      } else if (statement.keyword.equals("goal") && statement.value.startsWith("metric")) {
        slo = new PerformanceSLOConfig();
      } else if (statement.keyword.equals("cpushares")) {
        slo = new CPUSharesSLOConfig();
      }
    }
    slo.setName(name);

    ArrayList fields = new ArrayList();
    fields.add(slo.getPriority());
    fields.add(slo.getEntity());
    fields.add(slo.getMincpu());
    fields.add(slo.getMaxcpu());
    fields.add(slo.getCondition());
    fields.add(slo.getException());
    if (slo instanceof GoalSLOConfig) {
      fields.add(((GoalSLOConfig)slo).getGoal());
    } else if (slo instanceof CPUSharesSLOConfig) {
      fields.add(((CPUSharesSLOConfig)slo).getCPUShares());
    }
    setFields((FieldElement[])fields.toArray(new FieldElement[0]), statements);
    wlm.getServiceLevels().add(slo);
  }

  /**
   * Reads a "tune METRIC {" block, a collector metric, or a
   * "tune METRIC SLO {" block, a metric tuned for one SLO.
   * @param words the header words
   * @param statements the statements of the block
   */
  private void readMetric(String[] words, ArrayList statements) {
    MetricConfig metric;
    FieldElement[] fields;
    if (words.length == 2) {
      CollectorMetricConfig collector = new CollectorMetricConfig();
      fields = new FieldElement[] {collector.getControlKP(),
          collector.getControlCR(), collector.getControlMargin(),
          collector.getControlBPR(), collector.getCollectorArgs(),
          collector.getCollectorStdErr(), collector.getControlSmooth(),
          collector.getControlAverage()};
      metric = collector;
    } else {
      SLOMetricConfig sloMetric = new SLOMetricConfig();
      sloMetric.setAssociatedSLO(words[2]);
      fields = new FieldElement[] {sloMetric.getControlKP(),
          sloMetric.getControlCR(), sloMetric.getControlMargin(),
          sloMetric.getControlBPR()};
      metric = sloMetric;
    }
    metric.setName(words[1]);
    setFields(fields, statements);
    wlm.getMetrics().add(metric);
  }

  /**
   * Reads a prm block: the groups line first, since the other lines name
   * the groups, then the other lines in their order.  The assortments that
   * get elements are attached to the prm block.
   * @param statements the statements of the block
   */
  private void readPRM(ArrayList statements) {
    PRMConfig prm = wlm.getPRMConfig();
    WorkloadGroupAssortment groups = prm.getWorkloadGroups();

    // _IDLE_ is left off the groups line, so it is made when a group value line names it, or
    // when the groups line is empty, which is written only for an assortment holding _IDLE_
    // alone. It goes before the group that follows it on the first line naming it.
    boolean idle = false;
    String idleNext = null;
    for (int i = 0; i < statements.size() && !idle; i++) {
      Statement statement = (Statement)statements.get(i);
      if (statement.keyword.equals("groups")) {
        idle = statement.value.length() == 0;
      } else if (isGroupValue(statement.keyword)) {
        String[] entries = split(statement.value, false);
        for (int j = 0; j < entries.length && !idle; j++) {
          if (head(entries[j]).equals(IDLE)) {
            idle = true;
            idleNext = j + 1 < entries.length ? head(entries[j + 1]) : null;
          }
        }
      }
    }

    for (int i = 0; i < statements.size(); i++) {
      Statement statement = (Statement)statements.get(i);
      if (!statement.keyword.equals("groups")) {
        continue;
      }
      String[] entries = split(statement.value, false);
      for (int j = 0; j < entries.length; j++) {
        if (head(entries[j]).equals(IDLE)) {
          idle = false;
        } else if (idle && head(entries[j]).equals(idleNext)) {
          addIdle(groups);
          idle = false;
        }
        readGroup(groups, entries[j], statement.line);
      }
    }
    if (idle) {
      addIdle(groups);
    }

    Map disks = new LinkedHashMap();
    int disksLine = 0;
    for (int i = 0; i < statements.size(); i++) {
      Statement statement = (Statement)statements.get(i);
      String keyword = statement.keyword;
      if (keyword.equals("groups")) {
        continue;
      } else if (keyword.equals("disks")) {
        disksLine = statement.line;
        readDisks(groups, disks, statement);
      } else if (isGroupValue(keyword)) {
        String[] entries = split(statement.value, false);
        for (int j = 0; j < entries.length; j++) {
          WorkloadGroupConfig group = getGroup(groups, entries[j], statement.line);
          if (group != null) {
            Statement groupStatement = new Statement();
            groupStatement.line = statement.line;
            groupStatement.keyword = keyword;
            groupStatement.value = tail(entries[j]);
            setField(new FieldElement[] {group.getGroupMincpu(),
                group.getGroupMaxcpu(), group.getCPUWeight(), group.getGroupMinmem(),
                group.getGroupMaxmem(), group.getMemoryWeight()}, groupStatement);
          }
        }
      } else if (keyword.equals("procmap") || keyword.equals("apps")) {
        String[] entries = split(statement.value, true);
        for (int j = 0; j < entries.length; j++) {
          readEntry(prm, keyword, entries[j], statement.line);
        }
      } else if (keyword.equals("scomp") || keyword.equals("users")
          || keyword.equals("uxgrp")) {
        String[] entries = split(statement.value, false);
        for (int j = 0; j < entries.length; j++) {
          readEntry(prm, keyword, entries[j], statement.line);
        }
      } else {
        error(statement.line, "unknown keyword \"" + keyword + "\".");
      }
    }

    // A group's disk records are set in one go. A Hashtable lists keys of one bucket newest
    // first, so they are stored in the reverse of the written order to be written the same again.
    Iterator iter = disks.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();
      ArrayList records = (ArrayList)entry.getValue();
      Collections.reverse(records);
      String value = records.toString();
      try {
        ((FSSGroupConfig)entry.getKey()).getDiskRecords().setValue(
            value.substring(1, value.length() - 1));
      } catch (Exception ex) {
        error(disksLine, "disks of " + entry.getKey() + ": " + ex.getMessage());
      }
    }

    Assortment[] assortments = {groups, prm.getProcmaps(), prm.getCompartments(),
        prm.getApplications(), prm.getUsers(), prm.getUnixGroups()};
    for (int i = 0; i < assortments.length; i++) {
      if (assortments[i].isConfigured()) {
        prm.add(assortments[i]);
      }
    }
  }

  /**
   * Reads one entry of the groups line: "NAME : GID", "NAME : PSET" or
   * "NAME : PSET : LCPU = ON|OFF".
   * @param groups the groups
   * @param entry the entry
   * @param number its line
   */
  private void readGroup(WorkloadGroupAssortment groups, String entry, int number) {
    String[] parts = entry.split(":");
    WorkloadGroupConfig group;
    try {
      if (parts.length == 2 && !parts[1].trim().equals("PSET")) {
        FSSGroupConfig fss = new FSSGroupConfig();
        fss.getGroupID().setValue(parts[1].trim());
        group = fss;
      } else if ((parts.length == 2 || parts.length == 3) && parts[1].trim().equals("PSET")) {
        PSETGroupConfig pset = new PSETGroupConfig();
        if (parts.length == 3) {
          String[] lcpu = parts[2].split("=");
          if (lcpu.length != 2 || !lcpu[0].trim().equals(pset.getLCPU().toString())) {
            error(number, "cannot read \"" + entry + "\".");
            return;
          }
          pset.getLCPU().setValue(lcpu[1].trim());
        }
        group = pset;
      } else {
        error(number, "cannot read \"" + entry + "\".");
        return;
      }
      group.getGroupName().setValue(parts[0].trim());
      groups.add(group);
    } catch (Exception ex) {
      error(number, "group \"" + entry + "\": " + ex.getMessage());
    }
  }

  /**
   * Adds the _IDLE_ group, a group without a definition of its own.
   * @param groups the groups
   */
  private void addIdle(WorkloadGroupAssortment groups) {
    PSETGroupConfig group = new PSETGroupConfig();
    try {
      group.getGroupName().setValue(IDLE);
    } catch (WLMConfigurationException ex) {
      error(0, ex.getMessage());
    }
    groups.add(group);
  }

  /**
   * Notes one "NAME : VOLUME SHARES" entry of the disks line.
   * @param groups the groups
   * @param disks the records noted so far, by group
   * @param statement the disks statement
   */
  private void readDisks(WorkloadGroupAssortment groups, Map disks, Statement statement) {
    String[] entries = split(statement.value, false);
    for (int j = 0; j < entries.length; j++) {
      WorkloadGroupConfig group = getGroup(groups, entries[j], statement.line);
      if (group instanceof FSSGroupConfig) {
        if (!disks.containsKey(group)) {
          disks.put(group, new ArrayList());
        }
        ((ArrayList)disks.get(group)).add(tail(entries[j]));
      } else if (group != null) {
        error(statement.line, "PSET group " + head(entries[j]) + " cannot have disks.");
      }
    }
  }

  /**
   * Reads one entry of a procmap, apps, scomp, users or uxgrp line: two
   * parts split at the first ":"; in apps and users the second is a word
   * followed by a list of names.  An empty part is left unset.
   * @param prm the prm block
   * @param keyword the keyword of the line
   * @param entry the entry
   * @param number its line
   */
  private void readEntry(PRMConfig prm, String keyword, String entry, int number) {
    if (entry.indexOf(':') < 0) {
      error(number, "cannot read \"" + entry + "\".");
      return;
    }
    String[] values = {head(entry), tail(entry), ""};
    if (keyword.equals("apps") || keyword.equals("users")) {
      String[] words = values[1].split("\\s+", 2);
      if (words.length == 2) {
        values[1] = words[0];
        values[2] = words[1];
      }
    }

    ConfigurationElement element;
    Assortment assortment;
    FieldElement[] fields;
    if (keyword.equals("procmap")) {
      ProcmapConfig procmap = new ProcmapConfig();
      fields = new FieldElement[] {procmap.getWorkloadGroup(), procmap.getPidFinder()};
      element = procmap;
      assortment = prm.getProcmaps();
    } else if (keyword.equals("scomp")) {
      CompartmentConfig compartment = new CompartmentConfig();
      fields = new FieldElement[] {compartment.getCompartment(),
          compartment.getWorkloadGroup()};
      element = compartment;
      assortment = prm.getCompartments();
    } else if (keyword.equals("apps")) {
      ApplicationConfig application = new ApplicationConfig();
      fields = new FieldElement[] {application.getWorkloadGroup(),
          application.getPathname(), application.getAlternateNames()};
      element = application;
      assortment = prm.getApplications();
    } else if (keyword.equals("users")) {
      UserConfig user = new UserConfig();
      fields = new FieldElement[] {user.getUsername(), user.getInitialGroup(),
          user.getAlternateGroups()};
      element = user;
      assortment = prm.getUsers();
    } else {
      UnixGroupConfig unixGroup = new UnixGroupConfig();
      fields = new FieldElement[] {unixGroup.getUnixGroup(),
          unixGroup.getWorkloadGroup()};
      element = unixGroup;
      assortment = prm.getUnixGroups();
    }

    try {
      for (int i = 0; i < fields.length; i++) {
        if (values[i].length() > 0) {
          fields[i].setValue(values[i]);
        }
      }
      assortment.add(element);
    } catch (Exception ex) {
      error(number, keyword + " \"" + entry + "\": " + ex.getMessage());
    }
  }

  /**
   * Finds the group an entry "NAME : ..." names.
   * @param groups the groups
   * @param entry the entry
   * @param number its line
   * @return the group, or null after recording an error
   */
  private WorkloadGroupConfig getGroup(WorkloadGroupAssortment groups, String entry,
      int number) {
    WorkloadGroupConfig group = null;
    if (entry.indexOf(':') >= 0) {
      group = groups.getGroup(head(entry));
    }
    if (group == null) {
      error(number, "cannot read \"" + entry + "\": no such workload group.");
    }
    return group;
  }

  /**
   * Tells whether a prm keyword gives one value per group.
   * @param keyword the keyword
   * @return true for gmincpu, gmaxcpu, weight, gminmem, gmaxmem and memweight
   */
  private static boolean isGroupValue(String keyword) {
    for (int i = 0; i < GROUP_VALUES.length; i++) {
      if (GROUP_VALUES[i].equals(keyword)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Splits a list value into entries.  Written lists put each entry after
   * ",\n"; a value that is free text (procmap, apps) splits only there,
   * others at any ",".
   * @param value the value
   * @param freeText true if an entry may hold a ","
   * @return the entries, trimmed; none for an empty value
   */
  private static String[] split(String value, boolean freeText) {
    if (value.length() == 0) {
      return new String[0];
    }
    String[] entries = value.split(freeText ? ",[ \t]*\n" : ",");
    for (int i = 0; i < entries.length; i++) {
      entries[i] = entries[i].trim();
    }
    return entries;
  }

  /**
   * Gets the part of an entry before its first ":".
   * @param entry the entry
   * @return the part, trimmed
   */
  private static String head(String entry) {
    int colon = entry.indexOf(':');
    return (colon < 0 ? entry : entry.substring(0, colon)).trim();
  }

  /**
   * Gets the part of an entry after its first ":".
   * @param entry the entry
   * @return the part, trimmed
   */
  private static String tail(String entry) {
    return entry.substring(entry.indexOf(':') + 1).trim();
  }

  /**
   * Sets the fields named by a block's statements.
   * @param fields the fields the block may name
   * @param statements the statements
   */
  private void setFields(FieldElement[] fields, ArrayList statements) {
    for (int i = 0; i < statements.size(); i++) {
      setField(fields, (Statement)statements.get(i));
    }
  }

  /**
   * Sets the field a statement names to its value.  An unknown keyword or
   * a rejected value is an error.
   * @param fields the fields the statement may name
   * @param statement the statement
   */
  private void setField(FieldElement[] fields, Statement statement) {
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].toString().equals(statement.keyword)) {
        try {
          fields[i].setValue(statement.value);
        } catch (WLMConfigurationException ex) {
          error(statement.line, ex.getMessage());
        } catch (RuntimeException ex) {
          error(statement.line, "cannot read the value of " + statement.keyword + ".");
        }
        return;
      }
    }
    error(statement.line, "unknown keyword \"" + statement.keyword + "\".");
  }

  /**
   * Records an error.
   * @param number the line, or 0 for none
   * @param message the message
   */
  private void error(int number, String message) {
    config.addError((number > 0 ? "line " + number + ": " : "") + message + "\n");
  }
}

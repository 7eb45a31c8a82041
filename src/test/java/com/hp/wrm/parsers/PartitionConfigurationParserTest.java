/*
 * Checks PartitionConfigurationParser.readConfig both ways: text that a configuration writes reads
 * back to the same text, with the command name choosing the configuration type. Lines it cannot
 * read are reported by line number in getErrors and dropped from getConfig. ERROR: and WARNING:
 * lines go to the errors and warnings.
 */
package com.hp.wrm.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.wrm.config.PartitionConfiguration;
import com.hp.wrm.config.PartitionManagerConfiguration;
import com.hp.wrm.config.WLMConfigurationTest;

import org.junit.Test;

/**
 * Reading configuration text and host messages back into configurations.
 */
public class PartitionConfigurationParserTest {

  @Test
  public void readsBackWhatTheConfigurationWrites() throws Exception {
    String text = WLMConfigurationTest.build().getConfig();
    PartitionConfiguration wlm = PartitionConfigurationParser.readConfig("WLMCONF_CHECK", text);
    assertEquals("", wlm.getErrors());
    assertEquals(text, wlm.getConfig());

    // With "PARCONF_CHECK" the same reader gives a PartitionManagerConfiguration.
    String par = "par {\n\tinterval = 60;\n\tport = 9691;\n}";
    PartitionConfiguration manager = PartitionConfigurationParser.readConfig("PARCONF_CHECK", par);
    assertTrue(manager instanceof PartitionManagerConfiguration);
    assertEquals(par, manager.getConfig());
  }

  @Test
  public void unreadableTextAndHostMessagesAreRecorded() {
    PartitionConfiguration wlm = PartitionConfigurationParser.readConfig("WLMCONF_CHECK",
        "prm {\n\tgroups = A : 2;\n\tbogus line\n\tgmincpu = B : 5;\n}\n"
        + "tune {\n\twlm_interval = -1;\n\tspeed = 2;\n}\n"
        + "par {\n}\n"
        + "ERROR: line 9: syntax error\nWARNING: no SLOs\n");
    assertEquals("line 3: cannot read \"bogus line\".\n"
        + "line 4: cannot read \"B : 5\": no such workload group.\n"
        + "line 7: wlm_interval must be an integer between 0 and 86400, inclusive.\n"
        + "line 8: unknown keyword \"speed\".\n"
        + "line 10: cannot read \"par {\".\n"
        + "line 9: syntax error\n", wlm.getErrors());
    assertEquals("no SLOs\n", wlm.getWarnings());
    // Only the one readable line survives; the tune block goes because neither of its entries was
    // read.
    assertEquals("prm {\n\tgroups = A : 2;\n}", wlm.getConfig());
  }
}

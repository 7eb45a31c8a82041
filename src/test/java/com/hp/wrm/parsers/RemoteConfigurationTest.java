/*
 * Runs PartitionConfigurationParser and WLMConfiguration over a real socket against a host process
 * started once, with secure communications off, a temporary root and the sample configuration.
 * pointedAtHost reads the sample text into a WLMConfiguration and points it at that host, so a
 * test varies only the password. The timeout test also opens a local ServerSocket that never
 * replies, and it clears the timeout property itself when done.
 */
package com.hp.wrm.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.wrm.config.PartitionConfiguration;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.utils.WLMException;

import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.host.WLMHostStandIn;

/**
 * Validating and reading configurations on a host, over a real socket to the host stand-in.
 */
public class RemoteConfigurationTest {
  private static WLMHostStandIn host;
  private static String sample;

  @BeforeClass
  public static void startHost() throws Exception {
    // Set before the host starts, so both sides use plain sockets.
    System.setProperty("com.hp.wrm.secure", "0");
    // Port "0" lets the system pick a free port, which getPort gives back to the tests.
    host = WLMHostStandIn.start("--port", "0", "--root",
        Files.createTempDirectory("wlmhost").toString(), "--wlm", "stubs/host/sample.wlm", "--quiet");
    sample = new String(Files.readAllBytes(new java.io.File("stubs/host/sample.wlm").toPath()), "UTF-8");
  }

  @AfterClass
  public static void stopHost() {
    host.stop();
  }

  private static WLMConfiguration pointedAtHost(String password) throws Exception {
    // "WLMCONF_GET" makes readConfig build a WLMConfiguration from the sample text; its connection
    // fields are then replaced.
    WLMConfiguration wlm = (WLMConfiguration) PartitionConfigurationParser.readConfig("WLMCONF_GET", sample);
    wlm.getHostname().setValue("localhost");
    wlm.getCommunicationsPort().setValue(String.valueOf(host.getPort()));
    wlm.getLogin().setValue("root");
    wlm.getPassword().setValue(password);
    wlm.getFilename().setValue("/etc/opt/wlm/conf/sample.wlm");
    return wlm;
  }

  @Test
  public void aConfigurationValidatesOnTheHostAndAWrongPasswordIsRefused() throws Exception {
    WLMConfiguration wlm = pointedAtHost("secret");
    wlm.validateConfig();
    assertTrue(wlm.isValid());
    try {
      // The same configuration with another password must throw a WLMException from
      // validateConfig.
      pointedAtHost("wrong").validateConfig();
      fail("a wrong password was accepted");
    } catch (WLMException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Incorrect login or password"));
    }
  }

  @Test
  public void aOneSecondTimeoutWaitsThatSecondForTheHostsReply() throws Exception {
    // Cleared in the finally block, so the other tests run with whatever timeout they would
    // otherwise get.
    System.setProperty("com.hp.wrm.timeout", "1");
    try (ServerSocket silent = new ServerSocket(0)) {
      // The real host answers within the one second; the configuration read prints as its host
      // name.
      assertEquals("localhost", PartitionConfigurationParser.parseConfig("localhost", host.getPort(),
          "root", "secret", "WLMCONF_GET", null).toString());
      try {
        // The silent socket never sends anything, so getReply must give up after the timeout and
        // throw.
        PartitionConfigurationParser.getReply("localhost", silent.getLocalPort(), "root", "secret", "WLMCONF_GET", null);
        fail("a host that never answered was read");
      } catch (WLMException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith("No data was available to read on host localhost."));
      }
    } finally {
      System.clearProperty("com.hp.wrm.timeout");
    }
  }

  @Test
  public void theActiveConfigurationIsReadFromTheHost() throws Exception {
    PartitionConfiguration read = PartitionConfigurationParser.parseConfig("localhost", host.getPort(),
        "root", "secret", "WLMCONF_GET", null);
    WLMConfiguration wlm = (WLMConfiguration) read;
    assertEquals("", wlm.getErrors());
    assertEquals("localhost", wlm.toString());
    // The sample configuration holds three workload groups and two service levels.
    assertEquals(3, wlm.getPRMConfig().getWorkloadGroups().size());
    assertEquals(2, wlm.getServiceLevels().size());
    // The configuration written back equals the sample file apart from surrounding whitespace.
    assertEquals(sample.trim(), wlm.getConfig());
  }
}

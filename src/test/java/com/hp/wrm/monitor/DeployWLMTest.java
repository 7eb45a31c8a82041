package com.hp.wrm.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.wrm.config.PartitionConfiguration;
import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.parsers.PartitionConfigurationParser;
import com.hp.wrm.utils.WLMException;

import java.nio.file.Files;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Deploy tab against a host stand-in: saving and activating configurations, the options of
 * its Activate dialog and the configurations it shows.
 */
public class DeployWLMTest {

    private static final String WLM_TEXT = "prm {\n\tgroups = OTHERS : 1,\n\t\tweb : 2;\n}";
    private static final String PAR_TEXT = "par {\n\tinterval = 60;\n}";

    private static stubs.host.WLMHostStandIn host;
    private static PartitionSetConfiguration parSet = new PartitionSetConfiguration();
    private static DeployWLM deploy = new DeployWLM(null, new ModifyWLM(null, new DefaultListModel(), null) {
        public PartitionSetConfiguration getPartitionSet() { return parSet; }
    }, null);

    @BeforeClass
    public static void startHost() throws Exception {
        System.setProperty(WLMPreferences.SECURE_PROP, "0");
        host = stubs.host.WLMHostStandIn.start("--port", "0", "--quiet",
            "--root", Files.createTempDirectory("deploy").toString());
    }

    @AfterClass
    public static void stopHost() {
        host.stop();
    }

    // a configuration read from text, with the stand-in's connection fields
    private static PartitionConfiguration config(String command, String text, String file) throws Exception {
        PartitionConfiguration config = PartitionConfigurationParser.readConfig(command, text);
        config.getHostname().setValue("localhost");
        config.getCommunicationsPort().setValue(Integer.toString(host.getPort()));
        config.getLogin().setValue("root");
        config.getPassword().setValue("secret");
        config.getFilename().setValue(file);
        return config;
    }

    private static String active(String command) throws Exception {
        return PartitionConfigurationParser.parseConfig("localhost", host.getPort(), "root", "secret",
            command, null).getConfig();
    }

    @Test
    public void savedConfigurationsBecomeActive() throws Exception {
        deploy.saveConfiguration(config("WLMCONF_CHECK", WLM_TEXT, "etc/deploy.wlm"));
        deploy.activateConfiguration(config("WLMCONF_CHECK", WLM_TEXT, "etc/deploy.wlm"), "-l slo");
        assertEquals(WLM_TEXT, active("WLMCONF_GET"));

        // the global arbiter goes through the PAR commands
        PartitionConfiguration manager = config("PARCONF_CHECK", PAR_TEXT, "etc/deploy.par");
        deploy.saveConfiguration(manager);
        deploy.activateConfiguration(manager, "");
        assertEquals(PAR_TEXT, active("PARCONF_GET"));
    }

    @Test
    public void activatingAnUnsavedFileGivesTheHostsError() throws Exception {
        try {
            deploy.activateConfiguration(config("WLMCONF_CHECK", WLM_TEXT, "etc/never.wlm"), "");
            fail("activated a file never saved");
        } catch (WLMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("An error occurred when the activate"
                + " command was issued on localhost:\n\nERROR: the configuration file etc/never.wlm was never saved"));
        }
    }

    @Test
    public void optionsFollowTheTickedBoxes() {
        ActivateOptionsDialog dialog = new ActivateOptionsDialog(null, deploy, null);
        dialog.wlmLogCheckBox.setSelected(true);
        dialog.wlmSloLogCheckBox.setSelected(true);
        dialog.wlmGroupLogCheckBox.setSelected(true);
        dialog.wlmPassiveCheckBox.setSelected(true);
        dialog.wlmAuditCheckBox.setSelected(true);
        dialog.arbiterAuditCheckBox.setSelected(true);
        assertEquals("-l slo,group -p -t", dialog.getWLMOptions());
        assertEquals("-t", dialog.getArbiterOptions());
        dialog.dispose();
    }

    @Test
    public void showsTheEditedSetGlobalArbiterFirst() throws Exception {
        parSet.addConfiguration(config("WLMCONF_CHECK", WLM_TEXT, "etc/a.wlm"));
        parSet.addConfiguration(config("PARCONF_CHECK", PAR_TEXT, "etc/a.par"));
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(deploy);
                frame.pack();
                frame.setVisible(true);
            }
        });
        JTabbedPane tabs = (JTabbedPane) deploy.getComponent(0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Global Arbiter", tabs.getTitleAt(0));
        assertEquals("localhost", tabs.getTitleAt(1));
        assertTrue(tabs.getComponentAt(1) == parSet.getPartition(0).getDeployComponent());
        frame.dispose();
    }
}

/*
 * Runs the Deploy tab against a host server started for the class on a temporary directory.
 * Configurations saved and activated through it must be what the host returns as active, and an
 * unsaved file must bring back the host's error. The Activate dialog must turn ticked boxes into
 * option strings. The tab must list the edited partition set with the global arbiter first, and
 * show a re-edited value once the tab is shown again. parSet and deploy are shared by the tests,
 * which use distinct file names.
 */
package com.hp.wrm.monitor;

import static com.hp.wrm.monitor.Components.click;
import static com.hp.wrm.monitor.Components.collect;
import static com.hp.wrm.monitor.Components.find;
import static com.hp.wrm.monitor.Components.findWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.wrm.config.PartitionConfiguration;
import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.parsers.PartitionConfigurationParser;
import com.hp.wrm.utils.WLMException;

import java.awt.Container;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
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
    /**
     * Deploy reads the set to show from this ModifyWLM, which hands out parSet, so configurations
     * added to parSet are what the last test sees.
     */
    private static DeployWLM deploy = new DeployWLM(null, new ModifyWLM(null, new DefaultListModel(), null) {
        public PartitionSetConfiguration getPartitionSet() { return parSet; }
    }, null);

    @BeforeClass
    public static void startHost() throws Exception {
        System.setProperty(WLMPreferences.SECURE_PROP, "0");
        // Port 0 is given, with the real port read back through getPort() below; a fresh temporary
        // root keeps the saved files apart from other runs.
        host = stubs.host.WLMHostStandIn.start("--port", "0", "--quiet",
            "--root", Files.createTempDirectory("deploy").toString());
    }

    @AfterClass
    public static void stopHost() {
        host.stop();
    }

    // a configuration read from text, with the stand-in's connection fields
    private static PartitionConfiguration config(String command, String text, String file) throws Exception {
        // The command picks the kind of configuration that is read: WLMCONF_CHECK for WLM text,
        // PARCONF_CHECK for the global arbiter's.
        PartitionConfiguration config = PartitionConfigurationParser.readConfig(command, text);
        config.getHostname().setValue("localhost");
        config.getCommunicationsPort().setValue(Integer.toString(host.getPort()));
        config.getLogin().setValue("root");
        config.getPassword().setValue("secret");
        config.getFilename().setValue(file);
        return config;
    }

    /**
     * Reads back what the host holds under a GET command and prints it, to compare with the text
     * that was sent.
     */
    private static String active(String command) throws Exception {
        return PartitionConfigurationParser.parseConfig("localhost", host.getPort(), "root", "secret",
            command, null).getConfig();
    }

    @Test
    public void savedConfigurationsBecomeActive() throws Exception {
        deploy.saveConfiguration(config("WLMCONF_CHECK", WLM_TEXT, "etc/deploy.wlm"));
        // Activation names the same file as the save before it, in a configuration built afresh,
        // with -l slo as WLM options.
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
            // etc/never.wlm is saved by no test, so the host refuses to activate it.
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
        // The three log boxes give a single -l slo,group, followed by -p and -t; the arbiter's
        // only ticked box gives -t.
        assertEquals("-l slo,group -p -t", dialog.getWLMOptions());
        assertEquals("-t", dialog.getArbiterOptions());
        dialog.dispose();
    }

    @Test
    public void showsTheEditedSetGlobalArbiterFirst() throws Exception {
        parSet.addConfiguration(config("WLMCONF_CHECK", WLM_TEXT, "etc/a.wlm"));
        parSet.addConfiguration(config("PARCONF_CHECK", PAR_TEXT, "etc/a.par"));
        // Partition 0 is the WLM configuration, added first, yet its tab comes second below.
        final PartitionConfiguration wlm = parSet.getPartition(0);
        // Modify's editor for it is built before Deploy shows, so the final check can see whether
        // its labels stayed there.
        final Container modify = (Container) wlm.getConfigComponent();
        final JFrame frame = new JFrame();
        // Deploy's tabs are read only after the frame is shown on the event thread.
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

        // a re-edit and its View configuration window in Modify, then the tab shown again
        wlm.getFilename().setValue("etc/b.wlm");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                click(modify, "View configuration");
                // Hiding and showing the frame again makes Deploy show the tab anew, after the
                // filename was changed.
                frame.setVisible(false);
                frame.setVisible(true);
            }
        });
        Container panel = (Container) tabs.getComponentAt(1);
        List labels = new ArrayList();
        collect(panel, JLabel.class, labels);
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < labels.size(); i++) {
            // Labels are joined with |, so a name and its value sit side by side, as in Hostname =
            // |localhost|.
            shown.append(((JLabel) labels.get(i)).getText()).append('|');
        }
        assertTrue(shown.toString(), shown.indexOf("Hostname = |localhost|") >= 0
            && shown.indexOf("Filename = |etc/b.wlm|") >= 0);
        assertEquals(wlm.getConfig(), ((JTextArea) find(panel, JTextArea.class, null)).getText());
        // The hostname label must still sit in Modify's panel; Deploy's view must not take it
        // over.
        assertTrue(SwingUtilities.isDescendingFrom(wlm.getHostname().getLabel(), modify));
        // View configuration opened a frame titled localhost, which is closed along with the
        // test's frame.
        findWindow("localhost", JFrame.class).dispose();
        frame.dispose();
    }
}

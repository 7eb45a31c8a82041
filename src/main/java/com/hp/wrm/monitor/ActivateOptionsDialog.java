package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionConfiguration;
import com.hp.wrm.config.PartitionManagerConfiguration;
import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.utils.WLMException;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JOptionPane;

/**
 * This class displays a dialog box for setting
 * wlm and wlmpard daemon arguments befor activating.
 */
public class ActivateOptionsDialog extends StartOptionsDialog {

    /**
     * Null means there is nothing to activate. show() refuses to open, and both a successful OK
     * and a cancel reset this to null, so setPartitionSet must be called again before each show.
     */
    private PartitionSetConfiguration parSetConfig;

    private DeployWLM deployWLM;

    /**
     * Holds 0 after a successful OK and 1 after a cancel or a window close. As an int field it
     * starts at 0, and a failed activation or an aborted check leaves it unchanged.
     */
    private int buttonPressed;

       // *************
       // CONSTRUCTOR
       // *************

    /**
     *
     * This is the constructor for the ActivateOptionsDialog class,
     * a class that will display a dialog box to receive wlm and
     * wlmpard daemon arguments before activating.
     *
     * @param owner the owner of this dialog box.
     * @param deployWLM the wlm deployer and activator.
     * @param help the help utility, which tracks help requests
     * that come from the menu or a button.
     *
     * @see OnlineHelpUtility
     *
     */
    public ActivateOptionsDialog(Frame owner,
                                 DeployWLM deployWLM,
                                 OnlineHelpUtility help) {

        super("Activate configuration", owner, help);

        this.deployWLM = deployWLM;

    }

       // ****************
       // PUBLIC METHODS
       // ****************

    /**
     *
     * This method will set the partition set configuration associated
     * with the dialog box.
     *
     * @param parSet the partition set configuration that is to be activated
     *
     * @see com.hp.wrm.config.PartitionSetConfiguration
     */
    public void setPartitionSet(PartitionSetConfiguration parSet) {

        parSetConfig = parSet;
    }

    // ************************
    // PROTECTED AND PRIVATE
    // ************************

    // ******************************
    // Implemented Abstract Methods
    // ******************************

    protected boolean hasPartitionManagerConfiguration() { return parSetConfig.hasPartitionManager(); }
    /**
     * Like hasPartitionManagerConfiguration, this dereferences parSetConfig, so a partition set
     * must be set first. It is true only for a set holding at least one partition.
     */
    protected boolean hasPartitionConfiguration() {

        if (parSetConfig.getPartitionCount() > 0) { return true; }
        else { return false; }
    }

    /**
     *
     * This method will handle the special requirements
     * for this class when the dialog box is exited via the
     * window manager 'X' button or the 'Cancel' button.
     *
     */
    protected void windowClosedOrCanceled() {

        // Dropped so that a later show() without a new setPartitionSet reports that there is
        // nothing to activate.
        parSetConfig = null;
        buttonPressed = 1; // 'Cancel'

        dispose();

    }

    /**
     *
     * This method works the same way as the javax.swing.JDialog class'
     * show method does, but some error checking is done first.  If a
     * partition set has not been set, an error dialog box is thrown and
     * this method will be ended.  If the partition set has been correctly
     * set, then the JDialog show method will be called.
     *
     * @see javax.swing.JDialog#show
     */
    public void show() {

        // The dialog never opens without a partition set. The error is shown on the owner instead,
        // and buttonPressed is left as it was.
        if (parSetConfig == null) {

            String title = new String("Activate configuration");

            StringBuffer sb = new StringBuffer();
            sb.append("There are no configurations to activate.");

            JOptionPane.showMessageDialog(this.dialogOwner,               // where error will be rendered
                                          sb.toString(),           // what is the string msg
                                          title,         // what is the title
                                          JOptionPane.ERROR_MESSAGE);  // what type of msg is it

            return;
        }

        super.show();

    }

    /**
     *
     *  This method will return the value of the button pressed within
     *  this dialog box.
     *
     * @return 0 for the 'OK' button, 1 for the 'Cancel' button.
     *
     */
    public int getButtonPressed() {

        return buttonPressed;
    }

    protected ActionListener getOKButtonListener() {

        return new ActionListener() {
            // this action is quite a bit more complex than normal,
            // so bear with me while I explain it
            public void actionPerformed(ActionEvent e) {

                String title = new String("Activate configuration");


                // a StringBuffer will be required here to hold
                // various messages depending on what happened
                StringBuffer sb = new StringBuffer();

                // if wlm's log option has been selected, then
                // a logging option should be selected as well
                if (wlmLogCheckBox.isSelected() &&
                    !wlmAllLogCheckBox.isSelected() &&
                    !wlmSloLogCheckBox.isSelected() &&
                    !wlmMetricLogCheckBox.isSelected() &&
                    !wlmGroupLogCheckBox.isSelected() &&
                    !wlmHostLogCheckBox.isSelected()) {

                    sb.append("If the WLM '-l' option is selected, ");
                    sb.append("then at least one of the logging ");
                    sb.append("options must be selected as well.");

                    JOptionPane.showMessageDialog(dialogOwner,                // where error will be rendered
                                                  sb.toString(),           // what is the string msg
                                                  title,         // what is the title
                                                  JOptionPane.ERROR_MESSAGE);  // what type of msg is it
                    
                    return;
                }

                // make sure the passive options are the same in both places
                if (wlmPassiveCheckBox.isEnabled() && arbiterPassiveCheckBox.isEnabled()) {

                    // The two values are compared only when both boxes are enabled. If either box
                    // is disabled, no comparison is made.
                    boolean wp = wlmPassiveCheckBox.isSelected();
                    boolean ap = arbiterPassiveCheckBox.isSelected();

                    if ((wp && !ap) || (!wp && ap)) {

                        sb.append("The passive mode options are not the ");
                        sb.append("same in the global\n");
                        sb.append("arbiter and WLM arguments.  Would you ");
                        sb.append("like to continue?");

                        int reply = JOptionPane.showConfirmDialog(dialogOwner,                   // where error will be rendered
                                                                  sb.toString(),              // what is the string msg
                                                                  title,            // what is the title
                                                                  JOptionPane.YES_NO_OPTION,     // should there be buttons
                                                                  JOptionPane.QUESTION_MESSAGE); // what type is the msg

                        // Only an explicit No aborts. Yes, or closing the confirmation with its
                        // window button (CLOSED_OPTION), goes on to activation.
                        if (reply == JOptionPane.NO_OPTION) { return; }
                    }
                }

                // make sure the auditing options are the same in both places
                if (wlmAuditCheckBox.isEnabled() && arbiterAuditCheckBox.isEnabled()) {

                    boolean wa = wlmAuditCheckBox.isSelected();
                    boolean aa = arbiterAuditCheckBox.isSelected();

                    if ((wa && !aa) || (!wa && aa)) {

                        // The buffer may still hold the passive-mode question if the user chose to
                        // continue, so it is emptied before reuse.
                        sb.delete(0, sb.length());
                        sb.append("The auditing options are not the ");
                        sb.append("same in the global arbiter\n");
                        sb.append("and WLM arguments.  Would you ");
                        sb.append("like to continue?");

                        int reply = JOptionPane.showConfirmDialog(dialogOwner,                   // where error will be rendered
                                                                  sb.toString(),              // what is the string msg
                                                                  title,            // what is the title
                                                                  JOptionPane.YES_NO_OPTION,     // should there be buttons
                                                                  JOptionPane.QUESTION_MESSAGE); // what type is the msg

                        if (reply == JOptionPane.NO_OPTION) { return; }
                    }
                }

                // save the partition and partition manager
                // configurations and then activate them
                try {

                    Enumeration parEnum;
                    PartitionConfiguration parConfig;
                    PartitionManagerConfiguration pmConfig;

                    // Each partition is saved and then activated with the WLM options before the
                    // partition manager is handled. A WLMException stops the loop, leaving earlier
                    // partitions activated and later ones, and the manager, untouched.
                    if (parSetConfig.getPartitionCount() > 0) {

                        parEnum = parSetConfig.getPartitions();

                        while (parEnum.hasMoreElements()) {

                            parConfig = (PartitionConfiguration)parEnum.nextElement();

                            deployWLM.saveConfiguration(parConfig);

                            deployWLM.activateConfiguration(parConfig, getWLMOptions());
                        }
                    }

                    if (parSetConfig.hasPartitionManager()) {

                        pmConfig = parSetConfig.getPartitionManager();

                        deployWLM.saveConfiguration(pmConfig);

                        // The partition manager gets the arbiter options rather than the WLM
                        // options. It is reached only after every partition has been saved and
                        // activated without an exception.
                        deployWLM.activateConfiguration(pmConfig, getArbiterOptions());
                    }

                    // display a successful message
                    sb.delete(0, sb.length());
                    sb.append("Activation was a success!");
                    // The StringBuffer itself is passed as the message, and JOptionPane shows it
                    // through its toString.
                    JOptionPane.showMessageDialog(dialogOwner,                   // where error will be rendered
                                                  sb,                         // what is the string msg
                                                  title,               // what is the title
                                                  JOptionPane.INFORMATION_MESSAGE);  // what type of msg is it

                    // nullify this sucker, so no one
                    // can use it to save different files
                    parSetConfig = null;

                    buttonPressed = 0; // 'OK'

                    dispose();

                } catch (WLMException wlme) {

                    // On failure the dialog stays open with parSetConfig intact, so OK can be
                    // pressed again. A retry saves and activates every partition from the first
                    // one again.
                    JOptionPane.showMessageDialog(dialogOwner,                  // where error will be rendered
                                                  wlme.getMessage(),           // what is the string msg
                                                  "Activation",       // what is the title
                                                  JOptionPane.ERROR_MESSAGE); // what type of msg is it
                    
                }
            }
        };
    }
}

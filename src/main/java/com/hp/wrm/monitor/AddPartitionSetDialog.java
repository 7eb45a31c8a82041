package com.hp.wrm.monitor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Dialog for entering the hosts of a new partition set. It rebuilds the inherited table with an
 * extra Primary host column and lays out its own panel.
 */
public class AddPartitionSetDialog extends MonitorPartitionSetDialog {

    // for reformatting the button and field components
    // in the main panel
    private JPanel fieldPanel;
    private Box mainBox;

       // **************
       //  CONSTRUCTOR
       // **************

    /**
     *
     * This constructor will create a dialog which can be used to
     * add a partition set to the monitor program.
     *
     * @param owner who owns this dialog box
     * @param help used for connecting to the help manual
     */
    public AddPartitionSetDialog(Frame owner,
                                 OnlineHelpUtility help,
                                 MonitorWLM monWLM) {

        super("Add partition set", owner, help, monWLM);

        int dialogWidth = 400;
        int dialogHeight = 422;

        // create more of a specific messageLabel
        JLabel messageLabel = new JLabel("Enter all the systems that are in a partition set.", SwingConstants.CENTER);
        JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        messagePanel.add(messageLabel);

        // add another component and change the table's column numbers
        globalArbiterCheckBox = new JCheckBox();
        Box globalArbiterBox = new Box(BoxLayout.X_AXIS);
        globalArbiterBox.add(new JLabel("Primary host", SwingConstants.LEFT));
        globalArbiterBox.add(globalArbiterCheckBox);

        // reset the parSetModel and parSetTable with the new columns
        parSetModel = new DefaultTableModel();
        // Replaces the model and table set up by the superclass. The header names are looked up
        // below with getColumn, so renaming one here means renaming it there too.
        parSetModel.addColumn("Hostname");
        parSetModel.addColumn("Port");
        parSetModel.addColumn("Login");
        parSetModel.addColumn("Password");
        parSetModel.addColumn("Primary host");

        parSetTable = new JTable(parSetModel);
        parSetTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The viewport is 400 - 20 = 380 pixels wide, fitting the fixed dialog width, and 50
        // pixels tall.
        parSetTable.setPreferredScrollableViewportSize(new Dimension(dialogWidth - 20, 50));
        parSetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        parSetTable.setShowVerticalLines(false);
        parSetModel.addTableModelListener(parSetTable);


        // set up to protect the password column
        TableColumn pwColumn = parSetTable.getColumn("Password");

        // A new JPasswordField is returned for each painted cell so stored passwords show masked.
        // A null value shows an empty field.
        pwColumn.setCellRenderer(new TableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int col) {

                JPasswordField pwpf = new JPasswordField();
                if (value != null) { pwpf.setText(value.toString()); }

                return pwpf;
            }
        });

        // The editor is a password field too, so text stays masked while it is being typed.
        pwColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));


        // set up for dealing with the extra 'Primary host' column
        TableColumn primaryHostColumn = parSetTable.getColumn("Primary host");

        primaryHostColumn.setCellRenderer(new TableCellRenderer() {

                public Component getTableCellRendererComponent(JTable table,
                                                               Object value,
                                                               boolean isSelected,
                                                               boolean hasFocus,
                                                               int row,
                                                               int col) {

                    JCheckBox primaryCheckBox = new JCheckBox();

                    // The box is checked only when the value's string form is "true", so a Boolean
                    // true or the String "true" both work. Null or anything else shows unchecked.
                    if (value != null && value.toString().equals("true")) { primaryCheckBox.setSelected(true); }

                    return primaryCheckBox;
                }
            });

        // This editor stores a Boolean, which the renderer above reads through toString.
        primaryHostColumn.setCellEditor(new DefaultCellEditor(new JCheckBox()));


        // now repack the main look of the panel using a vertical Box
        mainBox = new Box(BoxLayout.Y_AXIS);
        // Components stack top to bottom in the order they are added, with 10 pixel gaps between
        // them.
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(messagePanel);
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(new JSeparator());
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(getFieldComponent());
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(globalArbiterBox);
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(getRequiredComponent());
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(getFieldButtonComponent());
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(new JSeparator());
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(new JScrollPane(parSetTable));
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(getTableButtonComponent());
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(new JSeparator());
        mainBox.add(Box.createVerticalStrut(10));

        mainBox.add(getMainButtonComponent());
        

        // set up the frame
        setSize(new Dimension(dialogWidth, dialogHeight));
        // The size is fixed, so the 422 pixel height must hold every component added to mainBox.
        setResizable(false);

        getContentPane().add(mainBox);

        addWindowListener(getWindowButtonListener()); // handle the 'X' button
        setLocationRelativeTo(owner);                 // center to main window

    }

       // *****************************
       // PROTECTED AND PRIVATE METHODS
       // *****************************

    protected ActionListener getHelpButtonListener() {

        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // "MonitorAdd" is the help topic key passed to the helper.
                helper.displayHelp("MonitorAdd", thisRef);
            }
        };
    }

    /**
     *
     * This method will reset all values in the add partition set
     * dialog box, so that multiple additions can be easily done.
     *
     */
    public void show() {

        // Only the entry fields and the Primary host box are cleared. Rows already in the table
        // stay.
        hostnameField.setText(null);
        portField.setText(null);
        loginField.setText(null);
        passwordField.setText(null);

        globalArbiterCheckBox.setSelected(false);

        super.show();

    }
}

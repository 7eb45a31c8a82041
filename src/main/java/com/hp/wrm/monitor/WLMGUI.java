package com.hp.wrm.monitor;

import com.hp.wrm.utils.WLMObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

/**********************************************************************
 * A Swing GUI to monitor, modify and deploy WLM configurations.
 **********************************************************************/
public class WLMGUI 
{
	// fields
	private JFrame mainFrame;
	private OnlineHelpUtility helper;
	private WLMPreferences preferences;
	private CloseExitAdapter adapter;
	private JPanel aboutPanel;	// for displaying the about box
	
	/**
	*  Constructor
	*/
	public WLMGUI() 
	{
		// One list model shared by the Monitor and Modify panes, so both see the same partition
		// sets.
		DefaultListModel partitionSetListModel = new DefaultListModel();
		
		// setup the menu system
	    adapter = new CloseExitAdapter();
		final JMenuItem exitItem = new JMenuItem("Exit", KeyEvent.VK_X);
		exitItem.addActionListener(adapter);
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic( KeyEvent.VK_F );
		fileMenu.add(exitItem);
		
		// set up the main frame
		mainFrame = new JFrame("HP-UX Workload Manager");
		helper = new OnlineHelpUtility(mainFrame.getContentPane(), "WLM_mongui_help");
		
		// set up the preferences dialog
		preferences = new WLMPreferences(mainFrame);
		JMenuItem prefItem = new JMenuItem("Preferences");
		prefItem.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt) 
					{
						preferences.show();
					} // END(actionPerformed)
				} // END(anonymous implementation of ActionListener)
				); // END(prefItem.addActionListener)
		JMenu settingsMenu = new JMenu("Settings");
		settingsMenu.setMnemonic(KeyEvent.VK_S);
		settingsMenu.add(prefItem);
				
		// create the help menu and contents
		JMenuItem helpContentsItem = new JMenuItem("Contents", KeyEvent.VK_C);
		helpContentsItem.addActionListener(new ContentsMenuListener());
		JMenuItem helpAboutItem = new JMenuItem("About HP-UX WLM GUI");
		helpAboutItem.addActionListener(new AboutMenuListener());
		JMenu helpMenu = new JMenu("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(helpContentsItem);
		helpMenu.add(new JSeparator());
		helpMenu.add(helpAboutItem);
		
		// create the main menu bar and add the main menus
		JMenuBar mainMenuBar = new JMenuBar();
		mainMenuBar.add(fileMenu);
		mainMenuBar.add(settingsMenu);
		mainMenuBar.add(helpMenu);
		
		// create the panes for the tabbed pane
		MonitorWLM monitorPane = new MonitorWLM(mainFrame, partitionSetListModel, preferences, helper);
		ModifyWLM modifyPane = new ModifyWLM(mainFrame, partitionSetListModel, helper);
		// The Deploy pane is given the Modify pane itself.
		DeployWLM deployPane = new DeployWLM(mainFrame, modifyPane, helper);
		
		// the tabbed pane is the main UI element
		JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);
		tabPane.add(monitorPane, "Monitor");
		tabPane.add(modifyPane, "Modify");
		tabPane.add(deployPane, "Deploy");
		
		// add the components to the main frame content pane
		JPanel contentPane = new JPanel(new BorderLayout());
		// The menu bar is placed as an ordinary component at the top of the content panel.
		contentPane.add(mainMenuBar, BorderLayout.NORTH);
		contentPane.add(tabPane, BorderLayout.CENTER);
		Dimension size = new Dimension(850, 700);
		mainFrame.addWindowListener(adapter);
		mainFrame.setSize(size);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame, e.g. on 1280 x 1024 it goes to (1280/2 - 425, 1024/2 - 350) = (215,
		// 162); a screen smaller than 850 x 700 gives negative coordinates.
		mainFrame.setLocation((int)( screenSize.getWidth() / 2 - size.getWidth() / 2), 
					 (int)( screenSize.getHeight() / 2 - size.getHeight() / 2) );
		mainFrame.getContentPane().add(contentPane);
		// Shown only after all components are added.
		mainFrame.setVisible(true);
		
	} // END(constructor)
	
	// adapter for closing or exiting the application
	class CloseExitAdapter extends WindowAdapter 
						   implements ActionListener
	{
		public void closeExit()
		{
			// Ends the whole JVM, closing any undocked graph windows too.
			System.exit(0);
		} // END(closeExit)
		
		public void windowClosing(WindowEvent evt)
		{
			super.windowClosing(evt);
			closeExit();
		}
		
		public void actionPerformed(ActionEvent evt) 
		{
			closeExit();
		}
		
	} // END(class CloseExitAdapter)
	
	// ActionListener for the help contents menu item
	class ContentsMenuListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent evt) 
		{
			helper.displayHelp("Main", mainFrame);
		}
	} // END(class ContentsMenuListener)
	
	// ActionListener for the help about menu item
	class AboutMenuListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent evt) 
		{
			// Built on first use and reused for later About requests.
			if(aboutPanel == null)
			{
				GridBagLayout layout = new GridBagLayout();
				GridBagConstraints cons = new GridBagConstraints();
				cons.weightx = 0.0;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				aboutPanel = new JPanel();
				aboutPanel.setLayout(layout);
				
				JLabel aboutLabel = new JLabel("HP-UX Workload Manager GUI");
				layout.setConstraints(aboutLabel, cons);
				aboutPanel.add(aboutLabel);
				aboutLabel = new JLabel("Version " + WLMVersion.WLM_VERSION);
				layout.setConstraints(aboutLabel, cons);
				aboutPanel.add(aboutLabel);
				JLabel emptyLabel = new JLabel(" ");
				layout.setConstraints(emptyLabel, cons);
				aboutPanel.add(emptyLabel);
				aboutLabel = new JLabel("Copyright \u00a9 2008 Hewlett-Packard Development Company, L.P.");
				layout.setConstraints(aboutLabel, cons);
				aboutPanel.add(aboutLabel);
			}
			
			JOptionPane.showMessageDialog(mainFrame, 
					aboutPanel,
		                        "About HP-UX Workload Manager GUI", 
		                        JOptionPane.PLAIN_MESSAGE);
		} // END(actionPerformed)
	} // END(class AboutMenuListener)
	
	public static void main(String[] args)
	{
		System.out.println("Starting WLM GUI...");
		WLMObject.message(WLMObject.WLM_MSG_DEBUG, "Starting WLM GUI...");
		try
		{
			// set the trust store location and the secure preference
			String homeDir = System.getProperty("user.home");
			// Must be set before any SSL connection is made, since the default SSL context reads
			// the trust store when it is first initialised.
			String certLocation = homeDir + "/.keystore";
			System.setProperty("javax.net.ssl.trustStore", certLocation);
			WLMObject.message(WLMObject.WLM_MSG_DEBUG, "Setting " + WLMPreferences.SECURE_PROP + " to 1");
			// Set before the GUI is built so the secure setting is in place for the first server
			// contact.
			System.setProperty(WLMPreferences.SECURE_PROP, "1");
				 
			// create the GUI
			new WLMGUI();
		}
		catch (Throwable t)
		{
			// Any startup failure is only logged at level 2; main then returns without rethrowing.
			WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, t);
		}
	}
	
} // END(class WLMGUI)

package com.hp.wrm.config;

import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class implements a list of all unix groups configured through the
 * graphical interface.
 */
public class UnixGroupAssortment extends Assortment
{
    private JTextArea configTextArea;
    private JPanel displayPanel;
    private int counter = 1;

    /**
     * Display text for this object
     * @return String text
     */
    public String toString( )
    {
	return new String( "Unix groups" );
    }

    /**
     * Return the configuration file representation of this object.
     * @return String
     */
    public String getConfig()
    {
	// Produces "\tuxgrp = a,\n\t\tb;" for groups a and b. With no groups the result is "\tuxgrp =
	// ;".
	StringBuffer config =
	    new StringBuffer( "\tuxgrp = " );

	for ( Enumeration e = getElements(); e.hasMoreElements(); )
	{
	    Object curElem =  e.nextElement();

	    if ( curElem instanceof UnixGroupConfig )
	    {
		UnixGroupConfig curUnixGroup = (UnixGroupConfig) curElem;
		config.append( curUnixGroup.getConfig() );
	    }

	    // if we have more elements, append a comma and a newline
	    // character
	    if  ( e.hasMoreElements() )
		config.append( ",\n\t\t" );
	}
	config.append( ";" );
	return config.toString();
    }

    /**
     * Validate all configuration fields.
     * @exception Exception if problems exist
     */
    public void validateConfig() throws Exception
    {
	// Base validation runs before the duplicate check.
	super.validateConfig();

	/*
	 * Are two different unix groups trying to use the same name?
	 * If yes, the configuration isn't valid.
	 */

	for ( int i = 0; i < size() - 1; i++ )
	{
	    UnixGroupConfig ug1 = (UnixGroupConfig) getElement( i );

	    // Every pair is compared once. The error names the later group of the first matching pair,
	    // and the comparison is exact and case-sensitive.
	    for ( int j = i+1; j < size(); j++ )
	    {
		UnixGroupConfig ug2 = (UnixGroupConfig) getElement( j );
		if ( ug1.getUnixGroup().getValue().equals(
		    ug2.getUnixGroup().getValue() ) )
		{
		    StringBuffer msg = new StringBuffer();
		    msg.append( "Two Unix groups have the same name." );
		    throw new WLMConfigurationException( msg.toString(), this, ug2 );
		}
	    }
	}
    }

    /**
     * Return component that displays unix group configuration information.
     *
     * @return Component presenting the object in the GUI
     */
    public Component getDisplayComponent()
    {
	// The text is rebuilt on every call, so a reused panel still shows the current groups, each
	// preceded by a newline.
	StringBuffer config = new StringBuffer();

	for ( Enumeration e = getElements(); e.hasMoreElements(); )
	{
	    Object curElem = e.nextElement();

	    if ( curElem instanceof UnixGroupConfig )
	    {
		UnixGroupConfig curUnixGroup = (UnixGroupConfig) curElem;

		config.append( "\n" );
		config.append( curUnixGroup.getConfig() );
	    }
	}

	// Only the text changes on reuse; the panel, title and scroll pane created on the first call
	// are kept.
	if ( displayPanel != null )
	{
	    // component was already created; simply update it
	    // since it's the same component that appears in the tree
	    configTextArea.setText( config.toString() );
	    return displayPanel;
	}

	JLabel title = new JLabel( "  Unix group : workload group" );

	configTextArea = new JTextArea( config.toString() );
	configTextArea.setBackground( Color.white );
	configTextArea.setEditable( false );

	// Add padding to panel. We use a line border with extra thickness
	// so we can have two layers in the GUI displaying the frame with
	// a title displayed, and a gap.
	configTextArea.setBorder( BorderFactory.createLineBorder(
	    Color.white, 5 ) );
	JScrollPane scrollPane = new JScrollPane( configTextArea );

	displayPanel = new JPanel( new BorderLayout() );
	displayPanel.add( title, BorderLayout.NORTH );
	displayPanel.add( scrollPane, BorderLayout.CENTER );

        return displayPanel;
    }

    // ------------------------------------------------------------------------
    // Implementation of abstract Assortment methods
    // ------------------------------------------------------------------------

    /**
     * Return the text which denotes to the user that they can add more elements.
     * Pressing the button with this text will prompt the addition of another element
     * to this Assortment.
     *
     * @return the label displayed on the button
     */
    protected String getAddButtonText()
    {
	return new String( "Add Unix group" );
    }

    /**
     * Return the text which denotes to the user that they can remove elements.
     * Pressing the button with this text will prompt the removal of an existing
     * List element to this Assortment.
     *
     * @return the label displayed on the button
     */
    protected String getRemoveButtonText()
    {
	return new String( "Remove Unix group" );
    }

    /**
     * Return the message which denotes to the user what the label of this
     * Assortment means.
     * This message is displayed in the tree node and when the Assortment is
     * selected in the tree.
     *
     * @return the description which is displayed on the message
     */
    public String getMessageText()
    {
	return new String( "Unix groups" );
    }

    /**
     * Return the configuration text that is displayed at the top of the modify
     * pane when the Assortment is first selected.
     *
     * @return the textual description
     */
    protected String getOpeningConfigText()
    {
	return new String( "Add a new Unix group or modify/remove an existing" +
	    " one." );
    }

    /**
     * Return instance of action listener which determines what behaviour is
     * invoked when adding an element
     *
     * @return ActionListener
     */
    protected ActionListener getAddButtonListener()
    {
	return new ActionListener()
	{
	    public void actionPerformed( ActionEvent event )
	    {
		// create new object
		UnixGroupConfig curGroup = new UnixGroupConfig();

		// set name as a series of counts to uniquely identify it
		try {
		    // Default names run uxgrp_1, uxgrp_2 and so on. The counter never goes back, so
		    // removed numbers are not reused.
		    curGroup.getUnixGroup().setValue(
			"uxgrp_" + counter++ );
		} catch ( WLMConfigurationException wce ) {
		    // If setting the name fails, the error is reported and the group is still added below
		    // without that name.
		    WLMObject.message( WLMObject.WLM_MSG_EXCEPTION, wce );
		}

		add( curGroup );
		// The new group is selected right after it is added, so the selection refers to an element
		// already in the list.
		configurableList.setSelectedValue( curGroup, true );
	    }
	};
    }

}

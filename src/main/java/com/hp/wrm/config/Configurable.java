package com.hp.wrm.config;

import com.hp.wrm.utils.WLMConfigurationException;

import java.awt.Component;

/**
 * A part of a configuration that writes its configuration text, shows
 * itself for viewing and for editing, and validates and commits its values.
 */
public interface Configurable {

	/**
	 * generates the configuration text of this part
	 * @return the configuration text, "" when there is none
	 */
	public String getConfig();

	/**
	 * returns the component for editing this part
	 * @return the edit component
	 */
	public Component getConfigComponent();

	/**
	 * returns the component for viewing this part
	 * @return the view component
	 */
	public Component getDisplayComponent();

	/**
	 * indicates whether this part has any value set
	 * @return true if this part is configured
	 */
	public boolean isConfigured();

	/**
	 * checks this part
	 * @exception Exception telling what is wrong
	 */
	public void validateConfig() throws Exception;

	/**
	 * stores the values typed into the edit component
	 * @exception WLMConfigurationException if a value is rejected
	 */
	public void commitFields() throws WLMConfigurationException;
}

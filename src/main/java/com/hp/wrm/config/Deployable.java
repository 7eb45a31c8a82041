package com.hp.wrm.config;

import java.awt.Component;

/**
 * A configuration that can be deployed to its host.
 */
public interface Deployable {

	/**
	 * returns the deployment panel showing the configuration being deployed
	 * @return the deployment component
	 */
	public Component getDeployComponent();
}

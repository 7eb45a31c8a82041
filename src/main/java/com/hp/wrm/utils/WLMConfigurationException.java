package com.hp.wrm.utils;

import com.hp.wrm.config.Assortment;
import com.hp.wrm.config.ConfigurationElement;

/**
 * The exception thrown when a configuration value or a whole configuration
 * is rejected.  Its message is a complete sentence shown to the user as it is.
 */
public class WLMConfigurationException extends WLMException {
  /**
   * Constructor for a rejected value.
   * @param message the message shown to the user
   */
  public WLMConfigurationException(String message) {
    super(message);
  }

  /**
   * Constructor for a rejected configuration tree node.
   * @param message the message shown to the user
   * @param node the node whose configuration is rejected
   */
  public WLMConfigurationException(String message, WLMTreeNode node) {
    super(message);
  }

  /**
   * Constructor for a rejected element of an assortment.
   * @param message the message shown to the user
   * @param assortment the assortment holding the element, or null
   * @param element the rejected element
   */
  public WLMConfigurationException(String message, Assortment assortment,
      ConfigurationElement element) {
    super(message);
  }
}

package com.hp.wrm.utils;

/**
 * The checked exception of the WLM GUI.  Its message is complete text
 * that is shown to the user as it is.
 */
public class WLMException extends Exception {
  /**
   * Constructor.
   * @param message the message shown to the user
   */
  public WLMException(String message) {
    super(message);
  }
}

package com.hp.wrm.utils;

import java.util.Date;

/**
 * The generic WLM object.  Contains generic methods and members which are
 * common across all WLM classes.
 */
public class WLMObject {
  /** The debugging messages. */
  public static final int WLM_MSG_ERROR = 1;
  /** The debugging messages. */
  public static final int WLM_MSG_EXCEPTION = 2;
  /** The debugging messages. */
  public static final int WLM_MSG_DEBUG = 3;
  /** The debugging messages. */
  public static final int WLM_MSG_FINALIZE = 4;
  /** The debugging messages. */
  public static final int WLM_MSG_UNKNOWN = 5;

  /**
   * Prints a debug message when the object is finalized to let the developers
   * know all of the objects which are being finalized.
   * @exception Throwable thrown if the superclass finalizer fails
   */
  protected void finalize() throws Throwable {
    // This is logged at level 4, so it prints only when the property is 4 or higher.
    message(WLM_MSG_FINALIZE, this.getClass().getName());
    super.finalize();
  }

  /**
   * Prints to the debug message to the console output.  Fills in some basic
   * information about the message based upon the message level.
   * @param message_level The debugging level of the message
   * @param message The message to print
   */
  public static void message(int message_level, Object message) {
    // A message prints when the property value is at least its level. The default of 0 prints
    // nothing; 3 prints errors, exceptions and debug but not finalize.
    String message_level_string = System.getProperty("com.hp.wrm.message", "0");
    try {
      int message_level_prefs = Integer.parseInt(message_level_string);
      if (message_level_prefs >= message_level) {
        Date date = new Date();

        // Prints the message level
        System.out.print(date.toString());
        if (message_level == WLM_MSG_ERROR) {
          System.out.print(" ERROR: ");
        } else if (message_level == WLM_MSG_EXCEPTION) {
          System.out.print(" EXCEPTION: ");
        } else if (message_level == WLM_MSG_DEBUG) {
          System.out.print(" DEBUG: ");
        } else if (message_level == WLM_MSG_FINALIZE) {
          System.out.print(" FINALIZE: ");
        } else {
          // Any level other than 1 to 4, including 5, is labelled UNKNOWN.
          System.out.print(" UNKNOWN: ");
        }

        // Prints the message with or without stack trace
        if (message instanceof Throwable) {
          Throwable ex = (Throwable)message;
          System.out.println(ex.getMessage());
          ex.printStackTrace(System.out);
        } else {
          // A null message fails here with NullPointerException, which is not caught; Throwables
          // take the branch above.
          System.out.println(message.toString());
        }
      }
    } catch (NumberFormatException ex) {
      // ignore the format exception since it is a valid scenario for a bad
      // message level format;
    }
  }
}

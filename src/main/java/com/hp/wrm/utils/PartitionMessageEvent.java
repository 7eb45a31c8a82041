package com.hp.wrm.utils;

import java.util.Calendar;
import java.util.EventObject;

/**
 * The message event for partition tool logging.  This event object will
 * broadcast to all paritition logging listeners information about the
 * message that has occured on the specified host.
 */
public class PartitionMessageEvent extends EventObject {
  /** The hostname of the affected host. */
  private String hostname;
  /** The message about the event. */
  private String message;

  /**
   * Constructor.
   * @param source the source object
   * @param hostname the hostname of the affected server(s)
   * @param message the message about the event
   */
  public PartitionMessageEvent(Object source, String hostname,
      String message) {
    // EventObject rejects a null source with IllegalArgumentException; hostname and message are
    // stored as given, null included.
    super(source);
    this.hostname = hostname;
    this.message = message;
  }

  /**
   * Gets the affected server's hostname.
   * @return the hostname of the affected server(s)
   */
  public String getHostname() {
    return this.hostname;
  }

  /**
   * Gets the message about the event.
   * @return the message about the event
   */
  public String getMessage() {
    return this.message;
  }

  /**
   * Creates a new message string.
   * @param hostname the hostname of the server
   * @param message the message string
   * @return the message string with the time stamp added
   */
  public static String createNewMessage(String hostname, String message) {
    // Gets the time
    Calendar cal = Calendar.getInstance();
    // HOUR runs 0 to 11, so AM_PM is read to build a 24-hour value: 3 PM gives 3 + 12 = 15, and
    // midnight prints as 00.
    int ampm = cal.get(Calendar.AM_PM);
    StringBuffer buffer = new StringBuffer();

    // Add the MM/DD/YY string
    int month = cal.get(Calendar.MONTH) + 1;
    if (month < 10) {
      buffer.append("0");
    }
    buffer.append(month);
    buffer.append("/");

    int date = cal.get(Calendar.DAY_OF_MONTH);
    if (date < 10) {
      buffer.append("0");
    }
    buffer.append(date);
    buffer.append("/");

    int year = cal.get(Calendar.YEAR);
    // This keeps two digits only for years 2000 to 2099; each field is zero-padded to two digits.
    year -= 2000;
    if (year < 10) {
      buffer.append("0");
    }
    buffer.append(year);
    buffer.append(" ");

    // Add the HH:MM:SS string.
    int hour = cal.get(Calendar.HOUR);
    if (ampm == Calendar.PM) {
      hour += 12;
    }
    if (hour < 10) {
      buffer.append("0");
    }
    buffer.append(hour);
    buffer.append(":");

    int minute = cal.get(Calendar.MINUTE);
    if (minute < 10) {
      buffer.append("0");
    }
    buffer.append(minute);
    buffer.append(":");

    int second = cal.get(Calendar.SECOND);
    if (second < 10) {
      buffer.append("0");
    }
    buffer.append(second);
    buffer.append(" ");

    // Add the hostname and the message string
    buffer.append("[");
    // The result reads "MM/DD/YY HH:MM:SS [host] (WLM GUI) message".
    buffer.append(hostname);
    buffer.append("]");
    buffer.append(" ");
    buffer.append("(");
    buffer.append("WLM GUI");
    buffer.append(")");
    buffer.append(" ");
    buffer.append(message);

    return buffer.toString();
  }
}

package com.hp.wrm.utils;

import java.util.EventListener;

/**
 * The listener for partition tool logging.  It is told of each message
 * that occurs on a host, on the thread that reports the message.
 */
public interface PartitionMessageListener extends EventListener {
  /**
   * Called when a new message has been received.
   * @param evt the message event
   */
  public void newMessageReceived(PartitionMessageEvent evt);
}

package com.hp.wrm.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Creates the small graphics the WLM GUI uses in its panels.
 */
public final class WLMGraphicsFactory {
  /** No instances. */
  private WLMGraphicsFactory() {
  }

  /**
   * Creates an opaque block filled with a color, exactly the given size.
   * @param color the color of the block
   * @param size the size of the block
   * @return the block
   */
  public static Component createColorBlock(Color color, Dimension size) {
    JPanel block = new JPanel();
    block.setOpaque(true);
    block.setBackground(color);
    block.setPreferredSize(size);
    block.setMinimumSize(size);
    block.setMaximumSize(size);
    return block;
  }
}

package com.hp.wrm.utils;

import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The base of every node of a configuration tree.  Every change to the
 * children of a node, and every change a node reports of itself, is handed
 * from node to parent up to the root, where the tree model that shows the
 * tree, if one was set, is told.
 */
public abstract class WLMTreeNode extends DefaultMutableTreeNode {
  /** The "include" box of this node, shown in its parent's panel. */
  private JCheckBox checkBox;
  /** The model told of changes when this node is the root. */
  private DefaultTreeModel treeModel;

  /**
   * Gets the text naming this node in messages to the user.
   * @return the message text
   */
  public abstract String getMessageText();

  /**
   * Appends a child.
   * @param child the child to append
   */
  public void add(WLMTreeNode child) {
    super.add(child);
  }

  /**
   * Inserts a child at an index and reports the insertion.  Every addition,
   * add() included, comes through here.
   * @param child the child, a WLMTreeNode
   * @param index the index of the child
   */
  public void insert(MutableTreeNode child, int index) {
    super.insert(child, index);
    nodeWasInserted(this, getPath(), index, (WLMTreeNode)child);
  }

  /**
   * Removes a child.  A null node or a node that is not a child of this one
   * is ignored.
   * @param child the child to remove
   */
  public void remove(WLMTreeNode child) {
    if (child != null && child.getParent() == this) {
      super.remove(child);
    }
  }

  /**
   * Removes the child at an index and reports the removal.  Every removal
   * comes through here.
   * @param index the index of the child
   */
  public void remove(int index) {
    WLMTreeNode child = (WLMTreeNode)getChildAt(index);
    super.remove(index);
    nodeWasRemoved(this, getPath(), index, child);
  }

  /**
   * Gets the "include" box of this node, the same box on every call.  It is
   * created unticked and without a listener; the parent's panel owns both.
   * @return the check box
   */
  public JCheckBox getCheckBox() {
    if (checkBox == null) {
      checkBox = new JCheckBox();
    }
    return checkBox;
  }

  /**
   * Indicates whether this node has a configuration.
   * @return true if any child is configured
   */
  public boolean isConfigured() {
    Enumeration kids = children();
    while (kids.hasMoreElements()) {
      if (((WLMTreeNode)kids.nextElement()).isConfigured()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets the tree model told of changes that reach this node as the root.
   * @param model the model showing the tree, or null
   */
  public void setTreeModel(DefaultTreeModel model) {
    treeModel = model;
  }

  /**
   * Reports that a node changed.  Subclasses do their own work, then call
   * this, which passes the report on to the parent, or at the root to the
   * tree model.
   * @param node the node that changed
   */
  public void nodeWasUpdated(WLMTreeNode node) {
    TreeNode parent = getParent();
    if (parent instanceof WLMTreeNode) {
      ((WLMTreeNode)parent).nodeWasUpdated(node);
    } else if (treeModel != null) {
      treeModel.nodeChanged(node);
    }
  }

  /**
   * Reports that a child was inserted.  Passed on like nodeWasUpdated().
   * @param node the parent of the new child
   * @param path the path from the root to that parent
   * @param childIndex the index of the new child
   * @param child the new child
   */
  public void nodeWasInserted(WLMTreeNode node, Object[] path,
      int childIndex, WLMTreeNode child) {
    TreeNode parent = getParent();
    if (parent instanceof WLMTreeNode) {
      ((WLMTreeNode)parent).nodeWasInserted(node, path, childIndex, child);
    } else if (treeModel != null) {
      treeModel.nodesWereInserted(node, new int[] {childIndex});
    }
  }

  /**
   * Reports that a child was removed.  Passed on like nodeWasUpdated().
   * @param node the former parent of the child
   * @param path the path from the root to that parent
   * @param childIndex the index the child had
   * @param child the removed child
   */
  public void nodeWasRemoved(WLMTreeNode node, Object[] path,
      int childIndex, WLMTreeNode child) {
    TreeNode parent = getParent();
    if (parent instanceof WLMTreeNode) {
      ((WLMTreeNode)parent).nodeWasRemoved(node, path, childIndex, child);
    } else if (treeModel != null) {
      treeModel.nodesWereRemoved(node, new int[] {childIndex},
          new Object[] {child});
    }
  }

  /**
   * Releases what this node holds of its own.  The node stays attached, and
   * nothing is reported.
   */
  public void destroy() {
    checkBox = null;
    treeModel = null;
  }
}

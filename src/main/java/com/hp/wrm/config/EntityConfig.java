package com.hp.wrm.config;

import com.hp.wrm.utils.WLMTreeNode;

/**
 * The base of a configuration block naming the entities that service-level
 * objectives apply to.  PRM groups are the only kind.
 */
public abstract class EntityConfig extends WLMTreeNode implements Configurable {
}

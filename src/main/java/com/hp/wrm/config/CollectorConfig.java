package com.hp.wrm.config;

/**
 * Marks a part that has the collector tunables coll_argv, coll_stderr,
 * cntl_smooth and cntl_avg.
 */
public interface CollectorConfig {
}

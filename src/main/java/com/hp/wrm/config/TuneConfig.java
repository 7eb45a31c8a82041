package com.hp.wrm.config;

/**
 * Marks a part that has the controller tunables cntl_kp,
 * cntl_convergence_rate, cntl_margin and cntl_base_previous_req.
 */
public interface TuneConfig {
}

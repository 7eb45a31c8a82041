package com.hp.wrm.config;

import com.hp.wrm.config.fields.PerformanceGoal;

/**
 * This configuration class is responsible for describing and 
 * retrieving performance-based service-level objective parameters.
 *
 */
public class PerformanceSLOConfig extends GoalSLOConfig {
    /**
     * The PerformanceSLOConfig constructor.
     */
    public PerformanceSLOConfig() {
        /* Create the goal configuration */
        this.goal = new PerformanceGoal();

        /* The goal is required for SLO configurations */
        this.goal.setRequired(true);

        /* Add the fields */
        this.fields.add(this.priority);
        // Fields are added in a fixed order. Any code that walks the list sees priority first and
        // exception last.
        this.fields.add(this.entity);
        this.fields.add(this.mincpu);
        this.fields.add(this.maxcpu);
        this.fields.add(this.goal);
        this.fields.add(this.condition);
        this.fields.add(this.exception);
    } // constructor


    /**
     * Return the goal type for this configuration.
     */
    public String getGoalType() {
        return "METRIC";
    } // getGoalType


    /**
     * Returns the SLO's metric name.
     *
     * @return the SLO's metric name
     */
    public String getMetricName() {
        String metric = this.getPerformanceGoal().getMetricName();
        // A null metric name makes the String constructor throw NullPointerException.
        return new String(metric);
    } // getMetricName


    /**
     * Return the performance goal to access the subtype fields.
     */
    public PerformanceGoal getPerformanceGoal() {
        // The cast holds because the constructor assigns a PerformanceGoal to goal.
        return (PerformanceGoal)this.goal;
    } // getPerformanceGoal


    /**
     * Return the config description.
     */
    protected String getConfigDescription() {
        return new String("Edit the performance service-level configuration:");
    } // getConfigDescription


    /**
     * Return a copy of the configuration object.
     */
    public Object clone() {
        // copy fills a fresh instance whose constructor has already built its field list.
        return this.copy(new PerformanceSLOConfig());
    } // clone
} // PerformanceSLOConfig class

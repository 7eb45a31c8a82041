package com.hp.wrm.config;

import com.hp.wrm.config.fields.GoalElement;

/**
 * This is an abstract class that is to be used for all SLO types that transmit information about
 * a specific goal.  All shared data and/or responsibilities between the classes that have to do
 * with a goal-driven service level objective can be filed here.
 */
public abstract class GoalSLOConfig extends ServiceLevelConfig
{
    /**
     * The goal value for this service level objective.
     */
    protected GoalElement goal;


    /**
     * Retrieve the goal element of this service level objective.
     *
     * @return the goal element
     */
    public GoalElement getGoal()
    {
        // Nothing in this class assigns goal, so it stays null until a subclass sets it.
        return goal;
    }

    /**
     * Return the name of the metric for which we have set this SLO.
     *
     * @return the name of the metric that this SLO is providing goal information for
     */
    public abstract String getMetricName();

    /**
     * Helper method to copy all settings from the GoalSLOConfig that is passed as a parameter
     * to this GoalSLOConfig.
     *
     * @param config the GoalSLOConfig object that will be used as the data source
     *
     * @return the GoalSLOConfig object that had its configuration information copied
     */
    public GoalSLOConfig copy(GoalSLOConfig config)
    {
        // The shared settings are copied first, then the goal. Goal must already be non-null here.
        // The argument is returned, not this object.
        super.copy(config);

        goal.copy(config.getGoal());

        return config;
    }

    /**
     * This method is for "cleaning up after" the element.
     */
    public void destroy()
    {
        super.destroy();

        goal = null;
    }
}

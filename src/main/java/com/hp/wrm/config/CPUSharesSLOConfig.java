package com.hp.wrm.config;

import com.hp.wrm.config.fields.CPUShares;

/**
 * Defines the structure of the cpushares service-level.
 * This class extends the ServiceLevelConfig and implements the
 * Configurable interface for representing a cpushares service level
 * goal.
 */
public class CPUSharesSLOConfig
    extends ServiceLevelConfig {

    /**
     * The CPUShares field specifying the number of shares for the
     * cpushares service-level goal.
     */
    private CPUShares cpuShares = new CPUShares();

    /**
     * Create a new CPUSharesSLOConfig with its fields in display
     * order.
     */
    public CPUSharesSLOConfig() {

        // The share count is the only required field added by this class.
        cpuShares.setRequired(true);

        // This order sets the edit form's layout and the indexes used when fields are committed.
        // cpuShares comes third, after priority and entity.
        fields.add(priority);
        fields.add(entity);
        fields.add(cpuShares);
        fields.add(mincpu);
        fields.add(maxcpu);
        fields.add(condition);
        fields.add(exception);

    }

    /**
     * Return the string representation of this goal type.
     *
     * @return the type of goal this objective supports. In this case,
     *   CPUShares goals are of a CSHARES type.
     */
    public String getGoalType() {
        // Goal type string returned for cpushares objectives.
        return ("CSHARES");
    }

    /**
     * Return a reference to the CPUShares field within this
     * ConfigurationElement.
     *
     * @return a reference to the CPUShares field object.
     */
    public CPUShares getCPUShares() {
        return (cpuShares);
    }

    /**
     * Used by the parent class to get some descriptive text about
     * this object.
     *
     * @return a string containing descriptive text.
     */
    protected String getConfigDescription() {
        return (new String(
            "Edit the cpushares service-level configuration:"));
    }


    /**
     * Copies this ServiceLevelConfig and returns a reference to its copy.
     * This override includes copying the CPUShares field.
     *
     * @return a deep copy of this.
     */
    public Object clone() {
        CPUSharesSLOConfig objective = new CPUSharesSLOConfig();
        // copy(objective) handles the inherited fields. The separate cpuShares copy is needed
        // because this field belongs only to this class. Without it the clone's share count would
        // be unset.
        copy(objective);
        cpuShares.copy(objective.getCPUShares());
        return(objective);
    }


    /**
     * Destroys this object by calling the destroy method on the super
     * class and then free's this object's allocated resources.
     */
    public void destroy() {
        // The parent's teardown runs first. cpuShares is unusable afterwards.
        super.destroy();
        cpuShares = null;
    }
}

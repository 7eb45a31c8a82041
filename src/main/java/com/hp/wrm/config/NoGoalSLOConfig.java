package com.hp.wrm.config;

/**
 * NoGoalSLOConfig represents the configuration for a no-goal Service
 * level object.
 *
 *
 * @see ServiceLevelAssortment
 * @see com.hp.wrm.config.TuneConfig
 */
public class NoGoalSLOConfig extends ServiceLevelConfig {

    /**
     * Default (no-args) constructor for this configuration element.
     * The configuration fields are added, but instances of this class
     * have no default values.
     */
    public NoGoalSLOConfig() {
	super();

	// Field order sets the order the fields are handled and shown. No goal field is added,
	// matching the "NONE" goal type.
	fields.add(priority);
	fields.add(entity);
	fields.add(mincpu);
	fields.add(maxcpu);
	fields.add(condition);
	fields.add(exception);
    }

    /**
     * Gets the goal type of this configuration.
     */
    public String getGoalType() {
	return "NONE";
    }


    protected String getConfigDescription() {
	return new String("Edit the no-goal service-level configuration:");
    }

    /**
     * Returns a copy of this configuration.
     * @return the object copy.
     */
    public Object clone() {
	// Clones by copying into a fresh instance, so the clone carries only what copy transfers.
	return copy(new NoGoalSLOConfig());
    }
}

/*
 * Sets up a usage-goal service level: it puts a UsageGoal into the inherited goal slot and names
 * the CPU metric that goes with it.
 */
package com.hp.wrm.config;

import com.hp.wrm.config.fields.UsageGoal;

public class UsageSLOConfig extends GoalSLOConfig {
	
	public UsageSLOConfig() {
		super();

		goal = new UsageGoal();
		goal.setRequired(true);
		
		// The inherited fields are registered in this order, with the usage goal between the CPU
		// bounds and the condition.
		fields.add(priority);
		fields.add(entity);
		fields.add(mincpu);
		fields.add(maxcpu);
		fields.add(goal);
		fields.add(condition);
		fields.add(exception);
	}

	public String getGoalType() {
		return "USAGE";
	}

	public String getMetricName() {

		// The default is "_CPU_host"; with an entity value such as "app1" it becomes "_CPU_app1".
		String metricName = new String("_CPU_host");
		
		if(entity.isValueSet()) {
			metricName = new String("_CPU_"+entity.getEntityValue());
		}
		
		return metricName;
	}

	public UsageGoal getUsageGoal() {
		return (UsageGoal)goal;	
	}

	protected String getConfigDescription() {
		
		return new String("Edit the usage service-level configuration:");
	}
	/**
	 * Clones the configuration element
	 *
	 * @return a copy of the element
	 */								
	public Object clone() {

			UsageSLOConfig copy = new UsageSLOConfig();
			
			return copy(copy);
	}
}

package com.hp.wrm.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * This class is a container for all of the metrics within the configuration.  It keeps a list of all of
 * the metrics that are active for the user at the given time.  It will also allow the user the option
 * of removing an existing metric or adding a new one by creating corresponding objects and elements.
 */
public class MetricAssortment extends Assortment
{
    /**
     * These counters give default names such as metric_0 and slo_metric_0. They belong to this
     * instance, only ever increase, and so never reuse a number after a metric is removed.
     */
    private int collCounter = 0;
    private int sloCounter = 0;


    /**
     * Present a means of graphically representing this object as text.
     * @return a text representation of this object
     */
    public String toString()
    {
	return new String("Metrics");
    }

    /**
     * Searches the sublist of CollectorMetricConfig objects for one with the same name as that passed
     * as the parameter.
     *
     * @param name a String representing the name of the CollectorMetricConfig we are looking for
     * @return the CollectorMetricConfig object contained within the list that has the same name as that
     *         provided; or null, if there was no object with that name
     */
    public CollectorMetricConfig getCollectorMetric(String name)
    {
	// Returns the first match in list order. Only CollectorMetricConfig entries are checked, so an
	// SLO metric with the same name is never returned here.
	Enumeration metrics = getElements();
	Object element;
	CollectorMetricConfig metric;

	while (metrics.hasMoreElements())
	{
	    element = metrics.nextElement();

	    if (element instanceof CollectorMetricConfig)
	    {
		metric = (CollectorMetricConfig)element;

		if (metric.getName().equals(name))
		    return metric;
	    }
	}

	return null;
    }

    /**
     * Searches the sublist of SLOMetricConfig objects for one with the same name as that passed
     * as the parameter.
     *
     * @param name a String representing the name of the SLOMetricConfig we are looking for
     * @return the SLOMetricConfig object contained within the list that has the same name as that
     *         provided; or null, if there was no object with that name
     */
    public SLOMetricConfig getSLOMetric(String name)
    {
	// Returns the first match in list order. Only SLOMetricConfig entries are checked.
	Enumeration metrics = getElements();
	Object element;
	SLOMetricConfig metric;

	while (metrics.hasMoreElements())
	{
	    element = metrics.nextElement();

	    if (element instanceof SLOMetricConfig)
	    {
		metric = (SLOMetricConfig)element;

		if (metric.getName().equals(name))
		    return metric;
	    }
	}

	return null;
    }

    /**
     * Retrieve the configuration text representation of these metrics.
     *
     * @return the metric assortment's data in textual form
     */
    public String getConfig()
    {
	StringBuffer configuration = new StringBuffer();
	Object element;
	Enumeration metrics = getElements();

	while (metrics.hasMoreElements())
	{
	    element = metrics.nextElement();

	    if (element instanceof MetricConfig)
		configuration.append(((MetricConfig)element).getConfig());

	    // The blank-line separator depends on position, not type: it is added whenever any element
	    // follows. Three metrics give "A\n\nB\n\nC", with nothing after the last.
	    if (metrics.hasMoreElements())
		configuration.append("\n\n");
	}

	return configuration.toString();
    }

    /**
     * This method is designed to return the name for the "add" button for the metrics (i.e.,
     * "New").  The user should be allowed to add a new metric from the menu of options presented
     * from clicking this button.
     *
     * @return an appropriate name for the "Add Metric" button
     */
    protected String getAddButtonText()
    {
	return new String("New");
    }

    /**
     * This method is designed to return the name for the "remove" button for the metrics (i.e.,
     * "Remove").
     *
     * @return an appropriate name for the "Remove Metric" button
     */
    protected String getRemoveButtonText()
    {
	return new String("Remove");
    }

    /**
     * This method is designed to return a text representation of the object that this Assortment
     * houses.
     *
     * @return a text representation of what this Assortment stores (e.g., workload groups, collector metrics, etc.)
     */
    public String getMessageText()
    {
	return new String("metrics");
    }

    /**
     * This method is designed to return a message to prompt the user to an easy method of dealing
     * with the objects in this structure.
     *
     * @return a short, message to help the user with this section of the configuration
     */
    protected String getOpeningConfigText()
    {
	return new String("Add a new metric or modify/remove an existing one.");
    }

    /**
     * This method is designed to return the action listener for the "add" button for this
     * Assortment.  The user should be able to add a new element from the menu of options
     * presented from clicking this button.
     *
     * @return an ActionListener for the "add" button
     */
    protected ActionListener getAddButtonListener()
    {
	return new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		MetricConfig newMetric = null;

		JRadioButton gatherSelection = new JRadioButton("Gather/tune a metric");
		gatherSelection.setSelected(true);

		JRadioButton sloSelection = new JRadioButton("Tune a metric for a specific SLO");

		ButtonGroup allOptions = new ButtonGroup();
		allOptions.add(gatherSelection);
		allOptions.add(sloSelection);

		Box options = new Box(BoxLayout.Y_AXIS);
		options.add(gatherSelection);
		options.add(sloSelection);

		// The dialog returns the index of the chosen option. Only 0 ("OK") adds a metric; "Cancel"
		// or closing the dialog adds nothing.
		if (JOptionPane.showOptionDialog(null, options, "Gather or tune a metric", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
						 new Object[] {  "OK", "Cancel" }, new String("OK")) == 0)
		{
		    // One button starts selected and the group keeps exactly one selected, so newMetric is
		    // always set before the add.
		    if (gatherSelection.isSelected())
		    {
			newMetric = new CollectorMetricConfig();
			// Post-increment, so the first collector metric is named metric_0.
			newMetric.setName("metric_" + collCounter++);
		    }
		    else if (sloSelection.isSelected())
		    {
			newMetric = new SLOMetricConfig();
			newMetric.setName("slo_metric_" + sloCounter++);
		    }

		    add(newMetric);
		    configurableList.setSelectedValue(newMetric, true);
		}
	    }
	};
    }

    /**
     * Returns the number of CollectorMetricConfigs that are stored in this MetricAssortment.
     *
     * @return the number of CollectorMetricConfigs in this MetricAssortment
     */
    public int getDataSeriesCount()
    {
	int seriesCount = 0;

	// Counts only CollectorMetricConfig entries. SLO metrics and other elements are not included.
	Enumeration metrics = listModel.elements();
	Object element;

	while (metrics.hasMoreElements())
	    if ((element = metrics.nextElement()) instanceof CollectorMetricConfig)
		seriesCount++;

	return seriesCount;
    }
}

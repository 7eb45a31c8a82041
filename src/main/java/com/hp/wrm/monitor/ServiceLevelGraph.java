package com.hp.wrm.monitor;

import com.hp.wrm.config.GoalSLOConfig;
import com.hp.wrm.config.ServiceLevelConfig;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.utils.WLMException;
import com.jrefinery.chart.Axis;
import com.jrefinery.chart.ChartPanel;
import com.jrefinery.chart.HorizontalDateAxis;
import com.jrefinery.chart.JFreeChart;
import com.jrefinery.chart.StandardLegend;
import com.jrefinery.chart.StandardXYItemRenderer;
import com.jrefinery.chart.VerticalNumberAxis;
import com.jrefinery.chart.XYPlot;
import com.jrefinery.data.BasicTimeSeries;
import com.jrefinery.data.SeriesChangeEvent;
import com.jrefinery.data.SeriesChangeListener;
import com.jrefinery.data.TimeSeriesCollection;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Paint;

/**
  * Plots one service level of one host: for a metric goal the goal and the metric,
  * for a usage goal the low and high usage bounds and the usage metric
  *
  *
  */
public class ServiceLevelGraph extends WLMGraphPanel implements SeriesChangeListener {

	// data
	private PartitionSetDataCluster dataCluster;
	private TimeSeriesCollection seriesCollection;

	// aspects of a chart
	private JFreeChart sloChart;
	private ChartPanel chartPanel;
	private XYPlot sloPlot;
	private StandardXYItemRenderer renderer;

	// what to display
	private ServiceLevelConfig sloConfig;
	private String hostname;
	private int historyInIntervals;
	// the host's CPU count series, which changes once each interval
	private BasicTimeSeries countSeries;
	// true when a series of the service level had no data yet at the last update
	private boolean incomplete;

	/**
	  * Creates a new service-level graph
	  *
	  * @param sloConfig The service level to be graphed
	  * @param wlmConfig The configuration of the host the service level belongs to
	  * @param dataCluster Series collections of server data
	  * @param historyInIntervals Number of points to show, 0 for all of them
	  */
	public ServiceLevelGraph(ServiceLevelConfig sloConfig,
													WLMConfiguration wlmConfig,
													PartitionSetDataCluster dataCluster,
													int historyInIntervals) throws WLMException {

		this.sloConfig = sloConfig;
		this.dataCluster = dataCluster;
		this.historyInIntervals = historyInIntervals;
		hostname = wlmConfig.getHostname().getValue();

		// first check for valid data
		countSeries = dataCluster.getCPUCountSeries(hostname);
		BasicTimeSeries [] series = getServiceLevelSeries();
		boolean found = false;
		for (int i = 0; i < series.length; i++) {
			if (series[i] != null) {
				found = true;
			}
		}
		if (countSeries == null || !found) {
			// data isn't ready so tell the user
			StringBuffer message = new StringBuffer();
			message.append("The requested data is currently being ");
			message.append("retrieved.  Please make your selection again.");
			throw new WLMException(message.toString());
		}

		seriesCollection = new TimeSeriesCollection();

		// A usage goal is a share of the CPU; a metric goal is in the metric's units.
		String axisLabel = "Value";
		if (sloConfig.getGoalType().equals("USAGE")) {
			axisLabel = "% CPU";
		} else if (sloConfig instanceof GoalSLOConfig) {
			axisLabel = ((GoalSLOConfig)sloConfig).getMetricName();
		}

		HorizontalDateAxis xAxis = new HorizontalDateAxis();
		VerticalNumberAxis yAxis = new VerticalNumberAxis(axisLabel,
																							Axis.DEFAULT_AXIS_LABEL_FONT, 0.0D, 100.0D);
		renderer = new StandardXYItemRenderer();
		renderer.setToolTipGenerator(new WLMToolTipGenerator());

		sloPlot = new XYPlot(seriesCollection, xAxis, yAxis,
						new Insets(2,2,2,10), null, null, 1.0f, null, null, 1.0f, renderer);

		// Create the color scheme for the lines.
		Paint paints[] = {Color.blue, Color.red, new Color(0,128,0),
											new Color(0,0,128), Color.orange, Color.magenta,
											Color.cyan, Color.pink};

		sloPlot.setSeriesPaint(paints);

		sloChart = new JFreeChart(sloPlot);
		sloChart.setBackgroundPaint(null);
		sloChart.setBackgroundImage(null);
		sloChart.setLegend(new StandardLegend(sloChart));

		chartPanel = new ChartPanel(sloChart);

		// Listening on the CPU count series lets seriesChanged refresh this graph when new
		// data arrives for the host.
		countSeries.addChangeListener(this);

		populateSeriesCollection();

		add(chartPanel);
	}

	/**
	  * Gets the live series of the service level; an entry is null while its data
	  * has not arrived.
	  *
	  * @return The goal series (or the low and high usage series) and the metric series
	  */
	private BasicTimeSeries [] getServiceLevelSeries() {
		String name = sloConfig.getName();
		BasicTimeSeries metric = null;
		if (sloConfig instanceof GoalSLOConfig) {
			metric = dataCluster.getMetricValueSeries(hostname, ((GoalSLOConfig)sloConfig).getMetricName());
		}

		// Usage bounds are kept under the service level's name with " low" and " high".
		if (sloConfig.getGoalType().equals("USAGE")) {
			return new BasicTimeSeries [] {dataCluster.getServiceLevelGoalSeries(hostname, name + " low"),
																		dataCluster.getServiceLevelGoalSeries(hostname, name + " high"),
																		metric};
		}
		return new BasicTimeSeries [] {dataCluster.getServiceLevelGoalSeries(hostname, name), metric};
	}

	protected void populateSeriesCollection() {
		BasicTimeSeries series;
		// need to clear the series collection before we start
		clearSeriesCollection();

		incomplete = false;
		BasicTimeSeries [] live = getServiceLevelSeries();
		for (int i = 0; i < live.length; i++) {
			series = PartitionSetDataCluster.copySeries(live[i], historyInIntervals);
			if (series != null) {
				seriesCollection.addSeries(series);
			} else {
				incomplete = true;
			}
		}

		// The legend is rebuilt so that it lists the series now in the collection.
		sloChart.setLegend(new StandardLegend(sloChart));
	}

	// empties the series collection; only the series that are copies lose their points
	private void clearSeriesCollection() {
		while (seriesCollection.getSeriesCount() > 0) {
			BasicTimeSeries series = seriesCollection.getSeries(0);
			seriesCollection.removeSeries(0);

			// With the whole history shown the collection holds the live series themselves.
			if (historyInIntervals > 0) {
				series.delete(0, series.getItemCount()-1);
			}
		}
	}

	/**
	  * Cleans up all objects created for the service-level graph in order that where will be
	  * nothing left to keep the garbage collector from freeing
	  */
	public void destroy() {

		super.destroy();

		chartPanel.setChart(null);

		sloChart.setLegend(null);

		renderer.removePropertyChangeListener(sloPlot);
		renderer.setPlot(null);
		renderer.setToolTipGenerator(null);
		renderer = null;

		sloPlot.removeChangeListener(sloChart);

		seriesCollection.removeChangeListener(sloPlot);

		sloPlot.setDataset(null);
		sloPlot.setRenderer(null);

		clearSeriesCollection();

		countSeries.removeChangeListener(this);

		chartPanel = null;
		sloChart = null;
		sloPlot = null;
		seriesCollection = null;
		countSeries = null;
		dataCluster = null;
		sloConfig = null;
	}

	/**
	  * Called to notify listeners of updates to series with which the listener
	  * was registered
	  *
	  * @param seriesChangeEvent Series change details
	  */
	public void seriesChanged(SeriesChangeEvent seriesChangeEvent) {

		// Copies are taken again, and a series that had no data may have some now.
		// If the graph has been destroyed, there is nothing to update.
		if ((historyInIntervals > 0 || incomplete) && seriesCollection != null) {
			populateSeriesCollection();
		}
	}

}

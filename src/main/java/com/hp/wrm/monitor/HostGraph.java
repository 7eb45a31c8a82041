package com.hp.wrm.monitor;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
  * Displays a host panel where entitlement and usage can be easily
  * compared on the same set of axis
  *
  *
  */
public class HostGraph extends WLMGraphPanel implements SeriesChangeListener {

	// data
	private PartitionSetDataCluster dataCluster;
	private TimeSeriesCollection seriesCollection;

	// aspects of a chart
	private JFreeChart hostChart;
	private ChartPanel chartPanel;

	// included
	private XYPlot cpuPlot;
	private ResourceGraphPopupMenu popupMenu;
	private ActionListener popupListener;

	// time series to display
	private Hashtable hostsAndPoints;
	private StandardXYItemRenderer renderer;
	private boolean displayAll;

	/**
	  * Creates a new host panel
	  *
	  * @param hostsAndPoints Hosts to be graphed and the number of points to show for each
	  * @param dataCluster Series collections of server data
	  * @param popupMenu User's selected display options
	  */
	public HostGraph(Hashtable hostsAndPoints,
										PartitionSetDataCluster dataCluster,
										ResourceGraphPopupMenu popupMenu) throws WLMException {

		this.hostsAndPoints = hostsAndPoints;
		this.dataCluster = dataCluster;

		seriesCollection = new TimeSeriesCollection();

		// We assume all of the data is displayed until a host asks for a limited history
		displayAll = true;

		HorizontalDateAxis xAxis = new HorizontalDateAxis();
		// The initial 0 to 100 range is replaced as soon as populateSeriesCollection runs.
		VerticalNumberAxis yAxis = new VerticalNumberAxis("CPU units",
																							Axis.DEFAULT_AXIS_LABEL_FONT, 0.0D, 100.0D);
		renderer = new StandardXYItemRenderer();
		renderer.setToolTipGenerator(new WLMToolTipGenerator());

		cpuPlot = new XYPlot(seriesCollection, xAxis, yAxis,
						new Insets(2,2,2,10), null, null, 1.0f, null, null, 1.0f, renderer);


		// Create the color scheme for the lines.
		Paint paints[] = {Color.blue, Color.red, new Color(0,128,0),
											new Color(0,0,128), Color.orange, Color.magenta,
											Color.cyan, Color.pink};

		cpuPlot.setSeriesPaint(paints);

		hostChart = new JFreeChart(cpuPlot);
		hostChart.setBackgroundPaint(null);
		hostChart.setBackgroundImage(null);
		hostChart.setLegend(new StandardLegend(hostChart));

		popupListener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				populateSeriesCollection();
			}
		};
		this.popupMenu = popupMenu;
		this.popupMenu.addActionListener(popupListener);

		chartPanel = new ChartPanel(hostChart);
		chartPanel.setPopupMenu(this.popupMenu);

		// figure out if any series are just adding a single data point
		//   and add listeners to those series
		Enumeration selection = this.hostsAndPoints.keys();
		while (selection.hasMoreElements()) {
			Object host = selection.nextElement();

			Integer i = (Integer)this.hostsAndPoints.get(host);
			// Any positive point count switches the graph to limited history. A count of 0 keeps
			// displayAll true, meaning the whole history is shown.
			if (i.intValue() > 0) {
				displayAll = false;
			}

			// first check for valid data
			BasicTimeSeries series = this.dataCluster.getCPUCountSeries(host.toString());
			if (series == null) {
				// data isn't ready so tell the user
				StringBuffer message = new StringBuffer();
				message.append("The requested data is currently being ");
				message.append("retrieved.  Please make your selection again.");
				// Destroy before throwing, so that change listeners already added to earlier
				// hosts' series and the popup listener are removed.
				destroy();
				throw new WLMException(message.toString());
			}

			// Listening on the CPU count series lets seriesChanged refresh this graph when new
			// data arrives for the host.
			series.addChangeListener(this);
		}

		populateSeriesCollection();

		add(chartPanel);

	}

	protected void populateSeriesCollection() {
		BasicTimeSeries series;
		boolean completeData = true;

		// need to clear the series collection before we start
		while (seriesCollection.getSeriesCount() > 0) {
			series = seriesCollection.getSeries(0);
			seriesCollection.removeSeries(0);

			if (!displayAll) {
				series.delete(0, series.getItemCount()-1);
			}
			series = null;
		}

		Enumeration selection = hostsAndPoints.keys();
		while (selection.hasMoreElements()) {
			Object host = selection.nextElement();
			String hostname = host.toString();

			int pointCount = ((Integer)hostsAndPoints.get(host)).intValue();

			// add the entitlement line for this series
			if (popupMenu.showCPUEntitlementLine()) {
				// Each enabled line type adds one series per host. A null from copySeries does not
				// stop the loop; it only marks the data as incomplete, and the user is told once
				// after all hosts are processed.
				series = PartitionSetDataCluster.copySeries(dataCluster.getHostEntitlementSeries(hostname), pointCount);
				if (series != null) {
					seriesCollection.addSeries(series);
				} else {
					completeData = false;
				}
			}

			// add the usage line for this series
			if (popupMenu.showCPUUsageLine()) {
				series = PartitionSetDataCluster.copySeries(dataCluster.getHostUsageSeries(hostname), pointCount);
				if (series != null) {
					seriesCollection.addSeries(series);
				} else {
					completeData = false;
				}
			}

			// add the mincpu line for this series
			if (popupMenu.showMincpuLine()) {
				series = PartitionSetDataCluster.copySeries(dataCluster.getHostMincpuSeries(hostname), pointCount);
				if (series != null) {
					seriesCollection.addSeries(series);
				} else {
					completeData = false;
				}
			}

			// add the maxcpu line for this series
			if (popupMenu.showMaxcpuLine()) {
				series = PartitionSetDataCluster.copySeries(dataCluster.getHostMaxcpuSeries(hostname), pointCount);
				if (series != null) {
					seriesCollection.addSeries(series);
				} else {
					completeData = false;
				}
			}

		}

		// need to force the minimum value to be at the bottom of the graph
		cpuPlot.getRangeAxis().setRange(0.0D, getRangeMax());
		// The legend is rebuilt so that it lists the series now in the collection.
		hostChart.setLegend(new StandardLegend(hostChart));

		if (!completeData) {

			JOptionPane.showMessageDialog(this,
										new String("Complete data was not available for the selection.  " +
													"Please make a selection again."),
										"Message",
										JOptionPane.INFORMATION_MESSAGE);
		}

	}

	/**
	  * Cleans up all objects created for the host graph in order that where will be
	  * nothing left to keep the garbage collector from freeing
	  */
	public void destroy() {

		super.destroy();

		chartPanel.setChart(null);

		hostChart.setLegend(null);

		renderer.removePropertyChangeListener(cpuPlot);
		renderer.setPlot(null);
		renderer.setToolTipGenerator(null);
		renderer = null;

		cpuPlot.removeChangeListener(hostChart);

		seriesCollection.removeChangeListener(cpuPlot);

		cpuPlot.setDataset(null);
		cpuPlot.setRenderer(null);

		while (seriesCollection.getSeriesCount() > 0) {
			seriesCollection.removeSeries(0);
		}

		// remove the listeners added to the CPU count series
		Enumeration selection = hostsAndPoints.keys();
		while (selection.hasMoreElements()) {
			Object host = selection.nextElement();

			BasicTimeSeries series = dataCluster.getCPUCountSeries(host.toString());
			if (series != null) {
				series.removeChangeListener(this);
			}
		}
		hostsAndPoints.clear();

		// The popup menu belongs to the owning pane and outlives this graph, so this graph's
		// listener has to be detached from it.
		popupMenu.removeActionListener(popupListener);


		chartPanel = null;
		hostChart = null;
		cpuPlot = null;
		seriesCollection = null;
		dataCluster = null;
		popupListener = null;
		popupMenu = null;
		hostsAndPoints = null;
	}

	/**
	  * Gets the maximum value for any of the entitlement lines.
	  * Used to adjust the range maximum (scale) of the plot
	  *
	  * @return Maximum value of any of the entitlement series
	  */
	private double getRangeMax() {

		// Starts at 0, so with no entitlement data the range becomes 0 to 0.
		double rangeMax = 0.0D;
		double seriesMax;
		int pointCount;
		BasicTimeSeries series;

		Enumeration selection = hostsAndPoints.keys();
		while (selection.hasMoreElements()) {
			Object host = selection.nextElement();

			pointCount = ((Integer)hostsAndPoints.get(host)).intValue();

			series = PartitionSetDataCluster.copySeries(dataCluster.getHostEntitlementSeries(host.toString()), pointCount);
			if (series != null) {

				seriesMax = PartitionSetDataCluster.getTimeSeriesMaxValue(series);
				if (seriesMax > rangeMax) {
					rangeMax = seriesMax;
				}
			}
		}
		return rangeMax;
	}

	/**
	  * Called to notify listeners of updates to series with which the listener
	  * was registered
	  *
	  * @param seriesChangeEvent Series change details
	  */
	public void seriesChanged(SeriesChangeEvent seriesChangeEvent) {

		// update the series if new data was received
		if (!displayAll) {
			populateSeriesCollection();
		}

		// if the plot has been destroyed, there is nothing to update
		if (cpuPlot != null) {

			// need to check the range axis because the max may have changed
			double max = getRangeMax();
			// The range is only reset when the maximum actually changed.
			if (max != cpuPlot.getRangeAxis().getMaximumAxisValue()) {
				cpuPlot.getRangeAxis().setRange(0.0D, max);
			}
		}

	}

}

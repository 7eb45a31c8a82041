package com.hp.wrm.monitor;

import com.hp.wrm.data.PartitionSetDataCluster;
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
import java.util.Enumeration;
import java.util.Hashtable;

/**
  * Plots any series of the data cluster, each over its own number of most recent
  * points, on one set of axes
  *
  *
  */
public class CustomGraph extends WLMGraphPanel implements SeriesChangeListener {

	// data
	private TimeSeriesCollection seriesCollection;

	// aspects of a chart
	private JFreeChart customChart;
	private ChartPanel chartPanel;
	private XYPlot plot;
	private StandardXYItemRenderer renderer;

	// live series to display and the number of points to show of each
	private Hashtable seriesAndPoints;
	// true when some series shows only its last points, so the copies are remade on each update
	private boolean windowed;

	/**
	  * Creates a new custom graph
	  *
	  * @param seriesAndPoints Live series to be graphed and the number of points to show
	  *                        for each (0 or less for the whole series)
	  */
	public CustomGraph(Hashtable seriesAndPoints) {

		this.seriesAndPoints = seriesAndPoints;

		seriesCollection = new TimeSeriesCollection();
		windowed = false;

		HorizontalDateAxis xAxis = new HorizontalDateAxis();
		// The series may mix units, so the axis fits itself to the data.
		VerticalNumberAxis yAxis = new VerticalNumberAxis("Value",
																							Axis.DEFAULT_AXIS_LABEL_FONT, 0.0D, 100.0D);
		renderer = new StandardXYItemRenderer();
		renderer.setToolTipGenerator(new WLMToolTipGenerator());

		plot = new XYPlot(seriesCollection, xAxis, yAxis,
						new Insets(2,2,2,10), null, null, 1.0f, null, null, 1.0f, renderer);

		// Create the color scheme for the lines.
		Paint paints[] = {Color.blue, Color.red, new Color(0,128,0),
											new Color(0,0,128), Color.orange, Color.magenta,
											Color.cyan, Color.pink};

		plot.setSeriesPaint(paints);

		customChart = new JFreeChart(plot);
		customChart.setBackgroundPaint(null);
		customChart.setBackgroundImage(null);
		customChart.setLegend(new StandardLegend(customChart));

		chartPanel = new ChartPanel(customChart);

		// listen to every series, so that new points refresh the copies
		Enumeration selection = this.seriesAndPoints.keys();
		while (selection.hasMoreElements()) {
			BasicTimeSeries series = (BasicTimeSeries)selection.nextElement();

			if (((Integer)this.seriesAndPoints.get(series)).intValue() > 0) {
				windowed = true;
			}
			series.addChangeListener(this);
		}

		populateSeriesCollection();

		add(chartPanel);
	}

	protected void populateSeriesCollection() {
		// need to clear the series collection before we start
		clearSeriesCollection();

		Enumeration selection = seriesAndPoints.keys();
		while (selection.hasMoreElements()) {
			BasicTimeSeries live = (BasicTimeSeries)selection.nextElement();
			int pointCount = ((Integer)seriesAndPoints.get(live)).intValue();

			seriesCollection.addSeries(PartitionSetDataCluster.copySeries(live, pointCount));
		}

		// The legend is rebuilt so that it lists the series now in the collection.
		customChart.setLegend(new StandardLegend(customChart));
	}

	// empties the series collection; only the series that are copies lose their points
	private void clearSeriesCollection() {
		while (seriesCollection.getSeriesCount() > 0) {
			BasicTimeSeries series = seriesCollection.getSeries(0);
			seriesCollection.removeSeries(0);

			// A series shown whole is the live series itself; only the copies are emptied.
			if (!seriesAndPoints.containsKey(series)) {
				series.delete(0, series.getItemCount()-1);
			}
		}
	}

	/**
	  * Cleans up all objects created for the custom graph in order that where will be
	  * nothing left to keep the garbage collector from freeing
	  */
	public void destroy() {

		super.destroy();

		chartPanel.setChart(null);

		customChart.setLegend(null);

		renderer.removePropertyChangeListener(plot);
		renderer.setPlot(null);
		renderer.setToolTipGenerator(null);
		renderer = null;

		plot.removeChangeListener(customChart);

		seriesCollection.removeChangeListener(plot);

		plot.setDataset(null);
		plot.setRenderer(null);

		clearSeriesCollection();

		// remove the listeners added to the live series
		Enumeration selection = seriesAndPoints.keys();
		while (selection.hasMoreElements()) {
			((BasicTimeSeries)selection.nextElement()).removeChangeListener(this);
		}
		seriesAndPoints.clear();

		chartPanel = null;
		customChart = null;
		plot = null;
		seriesCollection = null;
		seriesAndPoints = null;
	}

	/**
	  * Called to notify listeners of updates to series with which the listener
	  * was registered
	  *
	  * @param seriesChangeEvent Series change details
	  */
	public void seriesChanged(SeriesChangeEvent seriesChangeEvent) {

		// Live series in the collection refresh by themselves; copies are taken again.
		// If the graph has been destroyed, there is nothing to update.
		if (windowed && seriesCollection != null) {
			populateSeriesCollection();
		}
	}

}

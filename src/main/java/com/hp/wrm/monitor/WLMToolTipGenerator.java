/*
 * Builds the tool tip for one point of an XY dataset: the series name and a colon, a newline, the
 * x value read as epoch milliseconds and printed with Date.toString, and then the y value in the
 * default locale's number format, which is left out when it is null.
 */
package com.hp.wrm.monitor;

import com.hp.wrm.utils.WLMObject;
import com.jrefinery.chart.tooltips.XYToolTipGenerator;
import com.jrefinery.data.XYDataset;

import java.text.NumberFormat;
import java.util.Date;

/** This class generates the tool tips for CPU time series data.
 */
public class WLMToolTipGenerator extends WLMObject implements XYToolTipGenerator {

    public WLMToolTipGenerator() {
    }

    public String generateToolTip(XYDataset dataset, int series, int item) {
        StringBuffer sb = new StringBuffer(dataset.getSeriesName(series) + ":");
        sb.append("\n");
        Number time = dataset.getXValue(series, item);
        Date d = new Date(time.longValue());
        sb.append(d.toString());
        Number value = dataset.getYValue(series, item);
        NumberFormat numberFormatter = NumberFormat.getNumberInstance();
        if (value != null) {
            sb.append(", value: " + numberFormatter.format(value));
        }
        return sb.toString();
    }
}

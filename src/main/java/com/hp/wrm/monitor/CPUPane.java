package com.hp.wrm.monitor;

import com.hp.wrm.config.PartitionSetConfiguration;
import com.hp.wrm.config.WLMConfiguration;
import com.hp.wrm.config.fields.WLMIntervalConfig;
import com.hp.wrm.data.PartitionSetDataCluster;
import com.hp.wrm.utils.WLMException;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Split pane with the partition set's hosts listed on top and the selected hosts' CPU graph below.
 */
public class CPUPane extends WLMDisplayPane {

    private JList hostList;

    private DefaultListModel hostModel
        = new DefaultListModel();

    private ListSelectionListener hostListener;


       // **************
       //  CONSTRUCTOR
       // **************

    /**
     *
     * This is the constructor for the CPUPane, a panel that will contain
     * information about a partition set.
     *
     *
     * @param config holds information about a partition set
     * @param data holds information from each partition
     * @param preferences the display preferences
     *
     * @see com.hp.wrm.config.PartitionSetConfiguration
     * @see com.hp.wrm.data.PartitionSetDataCluster
     * @see WLMPreferences
     */
    public CPUPane(PartitionSetConfiguration config,
                   PartitionSetDataCluster data,
                   WLMPreferences preferences) {

        super(config, data, preferences);

        // fill in the host list
        Enumeration parEnum = config.getPartitions();

        while (parEnum.hasMoreElements()) {

            // The list holds the partition configuration objects themselves, shown by their
            // toString. getSeriesAndPoints casts the selections back to WLMConfiguration.
            hostModel.addElement(parEnum.nextElement());
        }

        // create the list's listener
        hostListener = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {

                    // Any selection change rebuilds the bottom component.
                    updateBottomComponent();
                }
            };


        // create the list
        hostList = new JList(hostModel);

        // add the listener to the hostList
        hostList.addListSelectionListener(hostListener);


        // create the Box which will be the top component of the split pane
        Box topBox = new Box(BoxLayout.X_AXIS);
        topBox.add(undockButton);

        topBox.add(new JScrollPane(hostList));


        // create the split pane
        setTopComponent(topBox);
        setBottomComponent(getOpeningComponent());

        // Places the divider 100 pixels from the top.
        setDividerLocation(100); // make sure the initial location is sane

    }

       // *****************************
       // PROTECTED AND PRIVATE METHODS
       // *****************************

    protected JLabel getOpeningLabel() {

        // The label is created once and reused on later calls.
        if (openingLabel != null) { return openingLabel; }

        openingLabel = new JLabel("Select one or more hosts above.");

        return openingLabel;
    }

    /**
     *
     * Maps the CPU count and CPU used series of each selected host to
     * the number of history points to display, or returns null when
     * no host is selected.
     *
     */
    private Hashtable getSeriesAndPoints() throws WLMException {

        // Stays null when no host is selected, which makes createNewGraph and createNewFrame
        // return null.
        Hashtable seriesAndPoints = null;

        try {

            Object[] values = hostList.getSelectedValues();

            if (values.length >= 1) {

                seriesAndPoints = new Hashtable();
                int maxHistoryPoints;
                WLMConfiguration config;

                for (int i=0; i < values.length; i++) {

                    config = (WLMConfiguration)values[i];

                    maxHistoryPoints = 0;

                    WLMIntervalConfig interval = config.getGlobalTunable().getWLMInterval();

                    if (!preferences.displayAllHistory()) {

                        maxHistoryPoints = preferences.getDisplayHistoryInSeconds();
                    }

                    // Seconds of history divided by the host's WLM interval, truncated. For
                    // example, 600 s with a 60 s interval gives 10 points, and 90 s gives 1. When
                    // all history is displayed the count stays 0. A zero interval throws
                    // ArithmeticException, which this method does not catch.
                    maxHistoryPoints = maxHistoryPoints / interval.getIntegerValue();


                    // Both series of a host are keyed by the series object and get the same point
                    // count.
                    seriesAndPoints.put(dataCluster.getCPUCountSeries(config.getHostname().getValue()), new Integer(maxHistoryPoints));
                    seriesAndPoints.put(dataCluster.getCPUUsedSeries(config.getHostname().getValue()),  new Integer(maxHistoryPoints));
                }
            }

            return seriesAndPoints;

        } catch (NullPointerException npe) {

            // A NullPointerException here is reported as data still being retrieved. The selection
            // is cleared and the user must select again.
            hostList.clearSelection();

            StringBuffer sb = new StringBuffer();
            sb.append("The requested data is currently being retrieved.  ");
            sb.append("Please make your selection again.");

            throw new WLMException(sb.toString());
        }
    }

    /**
     * Removes the listener and drops references before the superclass cleanup, so the pane cannot
     * be used afterwards.
     */
    public void destroy() {

        hostModel.removeAllElements();
        hostList.removeListSelectionListener(hostListener);

        hostModel = null;
        hostList = null;
        hostListener = null;

        super.destroy();

    }

    protected WLMGraphPanel createNewGraph() throws WLMException {

        Hashtable seriesAndPoints = getSeriesAndPoints();

        if (seriesAndPoints == null) { return null; }

        return new CustomGraph(seriesAndPoints);

    }

    protected JFrame createNewFrame(WLMGraphPanel graph) {

        if (graph == null) { return null; }

        // The title combines the set name with the history preference string.
        String title = new String(parSetConfig.getName() + " CPU graph " + preferences.getHistoryString());

        JFrame graphFrame = new JFrame(title);

        graphFrame.setSize(new Dimension(500, 400));
        graphFrame.getContentPane().add(graph);

        return graphFrame;
    }
}

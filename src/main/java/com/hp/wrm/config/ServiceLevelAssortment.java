package com.hp.wrm.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * This class implements the data structure which stores a list of all
 * service levels configured through the graphical interface
 */
public class ServiceLevelAssortment extends Assortment
{
	/**
	 * Count for generating unique names
	 */
	private int usageCounter = 1;

	/**
	 * Count for generating unique names
	 */
	private int sharesCounter = 1;

	/**
	 * Count for generating unique names
	 */
	private int perfCounter = 1;

	public String toString()
	{
		return new String("Service-level objectives");
	}

	/**
	 * Retrieves the string representation of this object, representing a part of the
	 * configuration file.
	 *
	 * @return configuration string representation
	 */
	public String getConfig()
	{
		StringBuffer config = new StringBuffer();

		// SLOs are separated by one blank line, for example "slo a {...}\n\nslo b {...}". An
		// element that is not a ServiceLevelConfig adds no text, but the separator after it is
		// still appended.
		for ( Enumeration e = getElements(); e.hasMoreElements(); )
		{
			Object curElem = e.nextElement();

			if ( curElem instanceof ServiceLevelConfig )
			{
				ServiceLevelConfig curSLO = (ServiceLevelConfig) curElem;
				config.append(curSLO.getConfig());
			}

			// if we have more elements, append two newline characters
			if ( e.hasMoreElements() )
				config.append("\n\n");
		}

		return config.toString();
	}

	// ------------------------------------------------------------------------
	// Implementation of abstract Assortment methods
	// ------------------------------------------------------------------------

	/**
	 * Return the text which denotes to the user that they can add more elements.
	 * Pressing the button with this text will prompt the addition of another element
	 * to this Assortment.
	 *
	 * @return the label displayed on the button
	 */
	protected String getAddButtonText()
	{
		return new String("Add SLO");
	}

	/**
	 * Return the text which denotes to the user that they can remove elements.
	 * Pressing the button with this text will prompt the removal of an existing
	 * List element to this Assortment.
	 *
	 * @return the label displayed on the button
	 */
	protected String getRemoveButtonText()
	{
		return new String("Remove SLO");
	}

	/**
	 * Return the message which denotes to the user what the label of this Assortment means.
	 * This message is displayed in the tree node and when the Assortment is selected in
	 * the tree.
	 *
	 * @return the description which is displayed on the message
	 */
	public String getMessageText()
	{
		return new String("service-levels");
	}

	/**
	 * Return the configuration text that is displayed at the top of the modify pane
	 * when the Assortment is first selected.
	 *
	 * @return the textual description
	 */
	protected String getOpeningConfigText()
	{
		return new String("Add a new service-level or modify/remove an existing one.");
	}

	/**
	 * Return instance of action listener which determines what behavious is invoked when
	 * adding an element
	 *
	 * @return the ActionListener
	 */
	public ActionListener getAddButtonListener()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				ServiceLevelConfig newSLO = null;

				JLabel prompt = new JLabel("Add an SLO so that the group's allocation:");

				JRadioButton usageSLOButton = new JRadioButton(
				        "Varies with the group's usage");
				JRadioButton CPUSharesSLOButton = new JRadioButton(
				        "Is fixed or varies in proportion to a metric");
				JRadioButton perfSLOButton = new JRadioButton("Varies to meet a"
				        + " performance goal");
				// One button starts selected and the ButtonGroup keeps exactly one selected, so
				// one branch below always runs and newSLO is never null when added.
				usageSLOButton.setSelected(true);

				// only select one slo type at a time
				ButtonGroup buttonGroup = new ButtonGroup();
				buttonGroup.add(usageSLOButton);
				buttonGroup.add(CPUSharesSLOButton);
				buttonGroup.add(perfSLOButton);

				Box pane = new Box(BoxLayout.Y_AXIS);
				pane.add(prompt);
				pane.add(usageSLOButton);
				pane.add(CPUSharesSLOButton);
				pane.add(perfSLOButton);

				// With an options array, showOptionDialog returns the chosen index. "OK" is index
				// 0, which equals YES_OPTION. Cancel (1) and closing the dialog (CLOSED_OPTION,
				// -1) fall to default and add nothing.
				int option = JOptionPane.showOptionDialog(null, pane, "Create a "
				        + "new SLO", JOptionPane.DEFAULT_OPTION,
				        JOptionPane.QUESTION_MESSAGE, null, new Object[] { "OK",
				                "Cancel" }, new String("OK"));
				switch ( option )
				{
					default:
						return;
					case JOptionPane.YES_OPTION:
						break;
				}

				// create the appropriate objects and set a suggested name for the
				// slo
				if ( usageSLOButton.isSelected() )
				{
					// Each SLO type has its own counter, post-incremented, so names run
					// usage_slo_1, usage_slo_2 and so on. The counters never go back, so removing
					// an SLO does not free its number.
					newSLO = new UsageSLOConfig();
					newSLO.setName("usage_slo_" +
						usageCounter++);
				} else if ( CPUSharesSLOButton.isSelected() )
				{
					newSLO = new CPUSharesSLOConfig();
					newSLO.setName("shares_slo_" +
						sharesCounter++);
				} else if ( perfSLOButton.isSelected() )
				{
					newSLO = new PerformanceSLOConfig();
					newSLO.setName("perf_slo_" +
						perfCounter++);
				}

				add(newSLO);
				// The new SLO is added first and then selected, so the selection refers to an
				// element already in the list.
				configurableList.setSelectedValue(newSLO, true);
			}
		};
	}

	// ------------------------------------------------------------------------
	// End implementation of abstract Assortment methods
	// ------------------------------------------------------------------------

	/**
	 * Returns the number of data series managed by this assortment.
	 *
	 * @return three data series for each service level
	 */
	public int getDataSeriesCount()
	{
		// Each SLO contributes three data series; for example, 4 SLOs give 12.
		return listModel.size() * 3;
	}
}

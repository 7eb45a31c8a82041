package com.hp.wrm.config;

import com.hp.wrm.config.fields.FieldElement;
import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMGraphicsFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * This class implements the data structure which stores SLO-specific metric configuration information.
 * It extends the <code>MetricConfig</code> class with an associated service-level name.
 */
public class SLOMetricConfig extends MetricConfig
{
	/**
	 * The associated service-level name
	 */
	private String associatedSLO;

	/**
	 * Whether the associated slo name is set
	 */
	private boolean associatedSLOSet;

	/**
	 * The input gui field for the slo name
	 */
	private JTextField associatedSLOField;

	/**
	 * The tree label shows the SLO in parentheses only when it has been set; for example, name m1
	 * with SLO gold gives "m1 (gold)", and an unset SLO gives just "m1".
	 */
	public String toString()
	{
		if ( associatedSLOSet )
			return new String(getName() + " (" + associatedSLO + ")");
		else
			return getName();
	}

	/**
	 * Returns the associated service-level name.
	 *
	 * @return associated service-level name
	 */
	public String getAssociatedSLO()
	{
		return associatedSLO;
	}

	/**
	 * Sets the associated service-level name.
	 *
	 * @param associatedSLO The associated service-level name.
	 */
	public void setAssociatedSLO(String associatedSLO)
	{
		this.associatedSLO = associatedSLO;
		// The flag, not a null check, decides whether toString, getConfig and clone include the
		// SLO, so even a null argument counts as set.
		associatedSLOSet = true;
	}

	/**
	 * Returns the configuration file representation for this object
	 *
	 * @return the string representation
	 */
	public String getConfig()
	{
		// Produces "tune <name> [<slo>] {", a newline, the displayConfig text, then "}". For
		// example, name m1 with SLO gold starts "tune m1 gold {".
		StringBuffer config = new StringBuffer("tune " + getName());
		if ( associatedSLOSet )
			config.append(" " + associatedSLO);
		config.append(" {");
		config.append("\n");
		config.append(displayConfig());
		config.append("}");

		return config.toString();
	}

	/**
	 * Return component that displays SLO-specific metric configuration information.
	 * This component allows the user to edit the configuration information and
	 * is also part of the tree structure.
	 *
	 * @return the Component
	 */
	public Component getConfigComponent()
	{
		// When the pane is reused, only the metric name and SLO text fields are refreshed from the
		// model. The per-field rows are not rebuilt.
		if ( modifyScrollPane != null )
		{
			// component was already created; update it
			if ( metricNameSet )
				metricNameField.setText(metricName);
			if ( associatedSLOSet )
				associatedSLOField.setText(associatedSLO);
			return modifyScrollPane;
		}

		Box descriptionBox = new Box(BoxLayout.X_AXIS);
		descriptionBox.add(new JLabel("Edit the SLO-specific metric configuration:"));

		final int COLOR_BLOCK_HEIGHT = 10;
		final int COLOR_BLOCK_WIDTH = 10;

		// initial spacing from the left endge of the panel after the color block
		// has been inserted
		final int STRUT_SIZE1 = 25;

		JLabel tuneLabel = new JLabel("tune");
		JLabel openBracket = new JLabel("{");
		JLabel closeBracket = new JLabel("}");

		// create text fields for the metric name and associated slo
		metricNameField = new JTextField(15);
		metricNameField.setToolTipText("Metric name");

		if ( metricNameSet )
			metricNameField.setText(metricName);

		associatedSLOField = new JTextField(15);
		associatedSLOField.setToolTipText("SLO for which metric is being tuned");

		if ( associatedSLOSet )
			associatedSLOField.setText(associatedSLO);

		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.LINE_START;
		// REMAINDER makes every box added with these constraints the last cell of its row, so each
		// box gets its own line.
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.weightx = 0.0;

		JPanel panel = new JPanel();
		panel.setLayout(gbLayout);

		Box box2 = new Box(BoxLayout.X_AXIS);
		box2.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(
		        COLOR_BLOCK_WIDTH, COLOR_BLOCK_HEIGHT)));
		// The strut is 25 - 10 = 15, so the "tune" label starts 25 pixels in, as the closing brace
		// does. Field rows start at 50.
		box2.add(Box.createHorizontalStrut(STRUT_SIZE1 - COLOR_BLOCK_WIDTH));
		box2.add(tuneLabel);
		box2.add(Box.createHorizontalStrut(5)); // putting some spacing between
		                                        // the above and the text field to
		                                        // its right
		box2.add(metricNameField);
		box2.add(Box.createHorizontalStrut(5)); // putting some spacing between
		                                        // the above and the text field to
		                                        // its right
		box2.add(associatedSLOField);
		box2.add(Box.createHorizontalStrut(5)); // putting some spacing between
		                                        // the above and the text field to
		                                        // its right
		box2.add(openBracket);

		gbLayout.setConstraints(box2, con);
		panel.add(box2);

		// insert the additional metric specific fields and their corresponding
		// GUI input forms
		for ( int i = 0; i < fields.size(); i++ )
		{
			FieldElement curField = (FieldElement) fields.get(i);

			box2 = new Box(BoxLayout.X_AXIS);

			// add struts so that fields are a further rightwards than the opening
			// bracket
			box2.add(Box.createHorizontalStrut(STRUT_SIZE1 * 2));

			// append a JLabel and a JTextField
			box2.add(curField.getConfigurationBox());

			// add to the panel
			gbLayout.setConstraints(box2, con);
			panel.add(box2);
		}

		// add the closing brace
		box2 = new Box(BoxLayout.X_AXIS);
		box2.add(Box.createHorizontalStrut(STRUT_SIZE1));
		box2.add(closeBracket);

		gbLayout.setConstraints(box2, con);
		panel.add(box2);

		JPanel panel2 = new JPanel();

		// add color block legend
		panel2.add(WLMGraphicsFactory.createColorBlock(Color.red, new Dimension(
		        COLOR_BLOCK_WIDTH, COLOR_BLOCK_HEIGHT)));
		panel2.add(new JLabel("denotes a required field"));

		commitListener = new DefaultCommitListener(this);

		// create commit button
		commitButton = new JButton("Commit changes");
		commitButton.addActionListener(commitListener);

		Box buttonBox = new Box(BoxLayout.X_AXIS);
		buttonBox.add(commitButton);

		Box topBox = new Box(BoxLayout.Y_AXIS);
		topBox.add(Box.createVerticalStrut(10)); // put some space between the pane's
		                                         // come and the first item
		topBox.add(descriptionBox);
		topBox.add(panel);
		topBox.add(panel2);
		topBox.add(Box.createVerticalStrut(10)); // put some space between the panel
		                                         // and the button
		topBox.add(new JSeparator());
		topBox.add(Box.createVerticalStrut(10));
		topBox.add(buttonBox);
		topBox.add(Box.createVerticalStrut(10));

		modifyScrollPane = new JScrollPane(topBox);
		return modifyScrollPane;
	}

	/**
	 * Invoked when the user hits the commit button in the config component.
	 * The metric name field and additional fields are retrieved and updated.
	 *
	 * @throws WLMConfigurationException
	 *             if the configuration fields are incorrectly set
	 */
	public void commitFields() throws WLMConfigurationException
	{
		// since validation is going to be performed on all the input fields, first
		// retrieve the input fields, and store the values in a temporary array.
		// After validation successful, perform the assignment to put contents into
		// output fields
		// Both arrays are indexed like fields, so temp[i] and updateField[i] belong to
		// fields.get(i).
		String[] temp = new String[fields.size()];
		boolean[] updateField = new boolean[fields.size()];

		// validate the metric name
		String metricNameS = metricNameField.getText().trim();
		// After trim() this pattern matches only the empty string, so only a blank field is
		// rejected. The message is thrown before any value has been assigned.
		if ( metricNameS.matches("\\s*") )
		{
			throw new WLMConfigurationException("The metric name is a required field.");
		}

		// validate the associated service-level name
		String associatedSLOS = associatedSLOField.getText().trim();
		// The same blank check as for the metric name. A missing SLO name stops the commit before
		// any field is validated.
		if ( associatedSLOS.matches("\\s*") )
		{
			throw new WLMConfigurationException("The associated service-level name is a "
			        + "required field.");
		}

		// perform validation
		for ( int i = 0; i < fields.size(); i++ )
		{
			updateField[i] = false;
			FieldElement curField = (FieldElement) fields.get(i);

			// fetch the input field associated with the corresponding model field
			JTextField textField = curField.getTextField();
			// If validate throws, the commit aborts here. Nothing has been assigned or reset in the
			// model yet.
			temp[i] = curField.validate(textField.getText().trim());
			// A non-blank validated value is applied in the second pass. A blank one resets the
			// field there.
			if ( temp[i].matches("\\s*") == false )
			{
				updateField[i] = true;
			}
		}

		// after validation is successful, put the contents in the right places
		setName(metricNameS);
		// Going through the setter marks the SLO as set, so validateConfig will accept this
		// element after a successful commit.
		setAssociatedSLO(associatedSLOS);

		for ( int i = 0; i < fields.size(); i++ )
		{
			FieldElement curField = (FieldElement) fields.get(i);
			if ( updateField[i] == false )
			{
				// field not set by user, reset to defaults if they exist.
				curField.reset();
				continue;
			}

			curField.setValue(temp[i]);
		}
		// Listeners are notified only after the name, SLO and all fields hold their new values.
		fireElementWasUpdated();
	}

	/**
	 * Creates a deep copy of the object
	 *
	 * @return a copy of the object
	 */
	public Object clone()
	{
		// The base state is filled by copy(). The SLO is copied only when set, so an unset SLO
		// stays unset in the clone rather than becoming a set null.
		SLOMetricConfig newConfig = new SLOMetricConfig();
		this.copy(newConfig);

		if ( associatedSLOSet )
			newConfig.setAssociatedSLO(associatedSLO);

		return newConfig;
	}

	/**
	 * Performs the base metric validation and in addition checks if there is an
	 * associated slo specified.
	 *
	 * @throws WLMConfigurationException
	 *             called when this validation fails
	 */
	public void validateConfig() throws WLMConfigurationException
	{
		// Base validation runs first, so its errors are reported before a missing SLO is.
		super.validateConfig();
		// now check that the associated slo name is set
		if ( associatedSLOSet == false )
		{
			throw new WLMConfigurationException("The associated service-level name "
			        + "is a required field.", elementAssortment, this);
		}
	}

	/**
	 * Call when this element is going to be destroyed. Nullifies all references to other
	 * objects
	 */
	public void destroy()
	{
		// The base class is cleared first, then the references held only by this subclass.
		super.destroy();

		associatedSLO = null;
		associatedSLOField = null;
	}
}

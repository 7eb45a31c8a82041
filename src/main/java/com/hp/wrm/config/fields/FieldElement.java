package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMObject;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This abstract class provides an interface for entities that appear
 * in a configuration file.
 */
public abstract class FieldElement {
	// ---------------------------------------------------------------
	// Private or protected elements.
	// ---------------------------------------------------------------
	protected boolean valueSet = false;
	private boolean required = false;

	// ---------------------------------------------------------------
	// Swing components.
	// ---------------------------------------------------------------
	protected JLabel label;
	protected JLabel valueLabel;
	protected JTextField textField;
	protected String fieldTooltip;
	protected int fieldSize;
	private Box configBox;

	public FieldElement(int size, String tooltip) {
		fieldSize = size;
		fieldTooltip = tooltip;
	}

	/**
	 * Set the value for this configuration entry.
	 */
	public abstract void setValue(String s)
		throws WLMConfigurationException;

	/**
	 * Get the value of this configuration entry as a String.
	 */
	public abstract String getValue();

	/**
	 * Has the value of this configuration entry been set?
	 */
	public boolean isValueSet() {
		// Subclass setters must set valueSet; copy and getTextField carry over a value only when
		// it is true.
		return valueSet;
	}

	/**
	 * Reset to the original state.
	 */
	public void reset() {
		// Only the flag and the text are cleared; subclass values stay as they were.
		valueSet = false;
		if (textField != null) {
			textField.setText(null);
		}
	}

	/**
	 * Set this as a compulsory configuration element.
	 */
	public void setRequired(boolean isRequired) {
		required = isRequired;
	}

	/**
	 * Is this value required?
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Return the JLabel for the configuration entry.
	 */
	public JLabel getLabel() {
		if (label != null) {
			return label;
		} else {
			label = new JLabel(toString() + " = ");
			return label;
		}
	}

	/**
	 * Return a new JLabel showing the current value of the configuration entry.
	 */
	public JLabel getValueLabel() {
		valueLabel = new JLabel(getValue());
		return valueLabel;
	}

	/**
	 * Return the JTextField for the configuration entry.
	 */
	public JTextField getTextField() {
		if (textField != null) {
			return textField;
		} else {
			// fieldSize is the width in columns; the text is filled in only for a set value.
			textField = new JTextField(fieldSize);
			textField.setToolTipText(fieldTooltip);

			if (isValueSet()) {
				textField.setText(getValue());
			}

			return textField;
		}
	}

	/**
	 * Return a Box containing the label and text field.
	 */
	public Box getConfigurationBox() {
		if (configBox != null) {
			return configBox;
		} else {
			configBox = new Box(BoxLayout.X_AXIS);
			configBox.add(getLabel());
			configBox.add(getTextField());
			// The trailing ";" completes the "name = value;" shape started by getLabel.
			configBox.add(new JLabel(";"));
			return configBox;
		}
	}

	/**
	 * This checks whether the value is allowable for this entry.
	 * This method needs to be overridden in particular cases to check
	 * for valid values. Always call super.validate() first.
	 *
	 * @param s
	 *            String containing the configuration value
	 * @throws WLMConfigurationException
	 */
	public String validate(String s)
		throws WLMConfigurationException {
		if (s == null) {
			throw new WLMConfigurationException(toString()
				+ " cannot be null.");
		}

		// Fields that are not required accept blank here.
		if ((isRequired()) && (s.matches("\\s*"))) {
			throw new WLMConfigurationException(toString()
				+ " is a required field.");
		}
		return s;
	}

	/**
	 * Copies through getValue and setValue, so each subclass's getValue output must pass its own
	 * validate. A failure is reported and the copy goes on; the required flag is always copied.
	 */
	public FieldElement copy(FieldElement fe) {
		if (isValueSet()) {
			try {
				fe.setValue(getValue());
			} catch (WLMConfigurationException wce) {
				WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, wce);
			}
		}
		fe.setRequired(isRequired());
		return fe;
	}

	/**
	 * Components set to null here are built again on the next getter call.
	 */
	public void destroy() {
		fieldTooltip = null;
		if (textField != null) {
			textField.removeAll();
			textField = null;
		}

		if (label != null) {
			label.removeAll();
			label = null;
		}

		if (configBox != null) {
			configBox.removeAll();
			configBox = null;
		}
	}
}

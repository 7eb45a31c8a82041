package com.hp.wrm.config;

import com.hp.wrm.config.fields.CommunicationsPort;
import com.hp.wrm.config.fields.GlobalArbiter;
import com.hp.wrm.config.fields.Hostname;
import com.hp.wrm.config.fields.Login;
import com.hp.wrm.config.fields.Password;
import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMObject;
import com.hp.wrm.utils.WLMTreeNode;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * PartitionDefinition maintains the hostname, communications port, login,
 * password, and Global Arbiter-related fields of a partition.  The
 * <code>getMessageText()</code> allows messages to get text from this class,
 * and the <code>getDataVector()</code> method fills a table row with the
 * partition's values.
 */
public class PartitionDefinition extends WLMTreeNode {

	protected Hostname		hostname;
	protected CommunicationsPort comPort;
	protected Login			login;
	protected Password		password;
	protected GlobalArbiter globalArbiter;

	protected ArrayList		parFields;			/* for common par fields */

	/**
	 * default constructor.
	 */
	public PartitionDefinition() {
		super();

		hostname = new Hostname();
		comPort = new CommunicationsPort();
		login = new Login();
		password = new Password();
		globalArbiter = new GlobalArbiter();

		hostname.setRequired(true);
		login.setRequired(true);
		password.setRequired(true);
		
		// List order is the layout, validation and commit order. globalArbiter is left out, so
		// those loops never show or commit it. Subclasses append their own fields after these
		// four.
		parFields = new ArrayList();
		parFields.add(hostname);
		parFields.add(comPort);
		parFields.add(login);
		parFields.add(password);
	}

	/**
	 * constructor taking an array from a result table row.
	 * The array will contain, in order, the hostname, communications port,
	 * login, password, and whether or not this is a global arbiter.
	 */
	public PartitionDefinition(Vector par_vector) {
		// Indices 0 to 4 must match getDataVector(). A short vector, or a non-Boolean at index 4,
		// throws past the catch. A WLMConfigurationException is only reported, and the fields
		// after the failing one stay unset.
		this();
		try {
			hostname.setValue(par_vector.get(0).toString());
			comPort.setValue(par_vector.get(1).toString());
			login.setValue(par_vector.get(2).toString());
			password.setValue(par_vector.get(3).toString());
			Boolean isGlob = (Boolean)par_vector.get(4);
			globalArbiter.setBooleanValue(isGlob);
		} catch (WLMConfigurationException wlme) {
			WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, wlme);
		}
	}

	/**
	 * gets the message text associated with a partition.
	 * @return <code>String</code> "partition"
	 */
	public String getMessageText() {
		return new String("partition");
	}

	public Hostname getHostname() {
		return hostname;
	}
	
	public CommunicationsPort getCommunicationsPort() {
		return comPort;
	}
	
	public Login getLogin() {
		return login;
	}
	
	public Password getPassword() {
		return password;
	}
	
	public GlobalArbiter getGlobalArbiter() {
		return globalArbiter;
	}

	/**
	 * file the data vector with the table column values associated with
	 * this partition
	 * @return the data vector filled
	 */
	public Vector getDataVector() {

		// Unset hostname, login and password become "" so the row always has five columns. The
		// port is added whether set or not.
		Vector row = new Vector();

		/* add the table column values in the right order */
		if (hostname.isValueSet())
			row.add(hostname.getValue());
		else
			row.add(new String(""));

		row.add(comPort.getValue());
		
		if (login.isValueSet())
			row.add(login.getValue());	/* login */
		else
			row.add(new String(""));

		if (password.isValueSet())
			row.add(password.getValue());
		else
			row.add(new String(""));

		row.add(new Boolean(globalArbiter.getBooleanValue()));
		
		return row;
	}

	/**
	 * writes partition definition XML to the writer.
	 * @param writer to write XML text to
	 * @exception IOException on buffered writer
	 */
	public void writeXMLDefinition(BufferedWriter writer)
		throws IOException {

		// Output looks like <partition hostname="h" global_arbiter="1">, then <p_config> with
		// <p_port> and/or <p_user>, then </partition>. The password is never written, and p_config
		// is omitted when neither port nor login is set.
		StringBuffer buf = new StringBuffer();
		buf.append("<partition hostname=\"");
		buf.append(hostname.getValue());
		buf.append("\"");
		if (getGlobalArbiter().getBooleanValue())
			buf.append(" global_arbiter=\"1\"");
		buf.append(">");
		writer.write(buf.toString());
		writer.newLine();

		/* write the parameters */
		buf.delete(0, buf.length());

		/* write the configuration, if there is one */
		if (comPort.isValueSet() || login.isValueSet()) {
			buf.append("<p_config>");
			writer.write(buf.toString());
			writer.newLine();
			buf.delete(0, buf.length());
		}
		if (comPort.isValueSet()) {
			buf.append("<p_port>");
			buf.append(comPort.getValue());
			buf.append("</p_port>");
			writer.write(buf.toString());
			writer.newLine();
			buf.delete(0, buf.length());
		}
		if (login.isValueSet()) {
			buf.append("<p_user>");
			buf.append(login.getValue());
			buf.append("</p_user>");
			writer.write(buf.toString());
			writer.newLine();
			buf.delete(0, buf.length());
		}
		if (comPort.isValueSet() || login.isValueSet()) {
			buf.append("</p_config>");
			writer.write(buf.toString());
			writer.newLine();
			buf.delete(0, buf.length());
		}

		buf.append("</partition>");
		writer.write(buf.toString());
		writer.newLine();
		buf.delete(0, buf.length());
	}

	/**
	 * causes this to destroy its associated objects.
	 */
	public void destroy() {
		// Like the subclass destroy(), this leaves the object unusable.
		parFields.clear();

		hostname = null;
		comPort = null;
		login = null;
		password = null;
		globalArbiter = null;
		parFields = null;
	}
}

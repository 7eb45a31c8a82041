package com.hp.wrm.config.fields;

import com.hp.wrm.utils.WLMConfigurationException;
import com.hp.wrm.utils.WLMObject;

import java.util.regex.Pattern;

/***********************************************************************
 * This class encapsulates the primary host field, a hostname with an
 * optional port number.
 **********************************************************************/

public class PrimaryHost extends FieldElement
{
    /** The hostname that will act as the primary host */
    private String hostname;

    /** Boolean variable indicating if the hostname has been specified */
    private boolean hostnameSet;

    /** Port for the primary host to use */
    private int port;

    /** Boolean variable indicating if the port has been specified */
    private boolean portSet;

    /** Read-only tooltip string describing this field */
    private static String tooltip = "<hostname> [ : <port_number> ]";

    /***********************************************************************
     * Set up this PrimaryHost object.
     **********************************************************************/

    public PrimaryHost()
    {
        // Width 30 leaves room for hostname plus port text.
        super(30, tooltip);
	// Both flags start false, so getValue returns "" and isValueSet returns false until a hostname
	// is stored.
	hostnameSet = false;
	portSet = false;
    }

    /***********************************************************************
     * Display this field's name.
     **********************************************************************/

    public String toString()
    {
        return "primary_host";
    }

    /***********************************************************************
     * Set the field to be the specified primary host value.  
     *
     * @param value The value to associate with this field
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public void setValue(String value)
        throws WLMConfigurationException
    {
        // Verify that the value is appropriate for this field
        validate(value);

        // Take apart the line--if it did not enter a hostname, do nothing
        if (!value.matches("\\s*"))
        {
	    // Split the value into two strings, one at the colon
	    String[] fields = Pattern.compile(":").split(value, 2);

	    // Store the hostname from the field
	    setHostname(fields[0].trim());
	    portSet = false;
		
	    // If a port number has been specified, get it and store it
	    if (fields.length > 1)
	    {
	        // validate has already parsed this text. The split limit of 2 means only the first
	        // colon divides host from port. "hostA:9691" gives hostA and 9691, while "a:1:2"
	        // leaves "1:2" as port text, which validate rejects.
	        try
	        {
		    // Surrounding spaces are trimmed, so the "hostA : 9691" form written by getValue reads
		    // back the same.
		    setPort(Integer.parseInt(fields[1].trim()));
	        }
		// Report a port that is not an integer
	        catch (NumberFormatException nfe)
		{
		    // A failure here is reported through WLMObject.message rather than thrown, and the
		    // port flag stays cleared.
		    WLMObject.message(WLMObject.WLM_MSG_EXCEPTION, nfe);
		}
	    }
	}
    }
	
    /***********************************************************************
     * Return all the information for the primary_host field as a string.
     *
     * @return A String representing the value for this Object
     **********************************************************************/

    public String getValue()
    {
        StringBuffer buffer = new StringBuffer();
    	// Nothing is written without a hostname, even if a port was set directly.
    	if (hostnameSet)
	{
	    buffer.append(hostname);
	    if (portSet)
	    {
	        // Produces "hostA : 9691" for hostname hostA and port 9691.
	        buffer.append(" : ");
		buffer.append(port);
	    }
        }
	return buffer.toString();
    }

    /***********************************************************************
     * Check to see whether the value of the hostname is set.
     *
     * @return the status of hostname
     **********************************************************************/

    public boolean isValueSet()
    {
	// Reports hostnameSet rather than the inherited valueSet, which this class does not set.
	return hostnameSet;
    }

    /***********************************************************************
     * Store the specified hostname as the hostname for this field.
     *
     * @param hostname the hostname to associate with this field
     **********************************************************************/

    public void setHostname(String hostname)
    {
	this.hostname = hostname;
	hostnameSet = true;
    }

    /***********************************************************************
     * Store the specified port as the port for this field.
     *
     * @param port the port to associate with this field
     **********************************************************************/

    public void setPort(int port)
    {
	this.port = port;
	portSet = true;
    }

    /***********************************************************************
     * Reset the value of this field and clear the hostname and port
     * flags.
     **********************************************************************/

    public void reset()
    {
	// The parent reset runs first, then both flags are cleared. The stored hostname and port stay
	// in their fields but are no longer reported.
	super.reset();
	hostnameSet = false;
	portSet = false;
    }

    /***********************************************************************
     * Verify that the specified value is appropriate for this field.
     * 
     * If there is not a port number associated with this value, then
     * return it as legal, since it is acceptable to not have a port
     * number. Otherwise, ensure that the port number is an integer.
     *
     * @param value The value whose validity must be verified.
     * @return The value if it is valid
     * @throws WLMConfigurationException The value is not acceptable
     **********************************************************************/

    public String validate(String value)
        throws WLMConfigurationException
    {
        super.validate(value);

	// Blank text is accepted here, and setValue then leaves the field unchanged.
	if (!value.matches("\\s*"))
        {
	    String fields[] = Pattern.compile(":").split(value, 2);

	    // Only integer syntax is checked, so 0, negatives and values above 65535 pass. The
	    // hostname part is not checked, so ":9691" passes with an empty hostname.
	    if (fields.length > 1)
	    {
	        try
	        {
		    Integer.parseInt(fields[1].trim());
		}
		catch (NumberFormatException nfe)
		{
		    throw new WLMConfigurationException("The primary host" +
			" port must be an integer.");
		}
	    }
	}

	return value;
    }
}

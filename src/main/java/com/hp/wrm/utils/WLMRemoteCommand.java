package com.hp.wrm.utils;

import com.hp.wrm.monitor.WLMPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Physical layer for remote procedure call.  This handles the connection
 * between the tool and the server.
 */
public class WLMRemoteCommand extends WLMObject {
  /** The TCP socket to connect the two applications together. */
  private Socket socket;
  /** The socket input stream connection. */
  private InputStreamReader in_is;
  /** The buffered reader connection. */
  private BufferedReader in;
  /** The socket output stream connection. */
  private OutputStreamWriter out_os;
  /** The buffered writer connection. */
  private BufferedWriter out;
  
  /**
   * Construtor.
   * @param hostname the hostname of the server
   * @param port the port of the server
   * @param login the login id
   * @param password the password
   * @param command the command to execute
   * @exception WLMException thrown if any of the connection steps fail
   */
  public WLMRemoteCommand(String hostname, int port, String login,
      String password, String command) throws WLMException {
    this(hostname, port, login, password, command, null);
  }
  
  /**
   * Construtor.
   * @param hostname the hostname of the server
   * @param port the port of the server
   * @param login the login id
   * @param password the password
   * @param command the command to execute
   * @param preview the optional data sent after the command, or null
   * @exception WLMException thrown if any of the connection steps fail
   */
  public WLMRemoteCommand(String hostname, int port, String login,
      String password, String command, String preview) throws WLMException {
    // The data mode defaults to "3", which is sent as the first line of the exchange.
    this(hostname, port, login, password, "3", command, preview);
  }

  /**
   * Construtor.
   * @param hostname the hostname of the server
   * @param port the port of the server
   * @param login the login id
   * @param password the password
   * @param datamode the data mode to exchange in
   * @param command the command to execute
   * @param preview the optional data sent after the command, or null
   * @exception WLMException thrown if any of the connection steps fail
   */
  public WLMRemoteCommand(String hostname, int port, String login,
      String password, String datamode, String command, String preview) 
      throws WLMException {
    try {
      // The default of 1 opens SSL; any other number opens a plain socket, but only 0 also waits
      // for data. A non-numeric value ends in the generic communication error.
      int securemode = 
          Integer.parseInt(System.getProperty(WLMPreferences.SECURE_PROP, "1"));

      // Opens the appropriate connection
      if (securemode == 1) {
        SSLSocket ssock = (SSLSocket)(((SSLSocketFactory)(SSLSocketFactory.
            getDefault())).createSocket(hostname, port));
        ssock.setUseClientMode(true);
        SSLParameters sslparams = ssock.getSSLParameters();
        // This makes the handshake check the server certificate against hostname; a mismatch
        // surfaces as SSLException.
        sslparams.setEndpointIdentificationAlgorithm("HTTPS");
        ssock.setSSLParameters(sslparams);
        // Handshaking now makes SSL failures reach the SSLException handler here rather than on
        // the first write.
        ssock.startHandshake();
        socket = ssock;
      } else {
        socket = new Socket(hostname, port);
      }

      // Opens the I/O streams for the socket
      in_is = new InputStreamReader(socket.getInputStream());
      in = new BufferedReader(in_is);
      out_os = new OutputStreamWriter(socket.getOutputStream());
      out = new BufferedWriter(out_os);
      String newline = new String("\n");

      // Sends the mode to the server
      out.write(datamode, 0, datamode.length());
      out.write(newline, 0, newline.length());
      // Without the flush the mode line can stay in the buffer while readLine below waits.
      out.flush();

      // When not in secure mode, wait until data is available or timeout
      if (securemode == 0) {
        boolean datafound = false;
        // This is the number of one-second polls, default 10, each after its second; zero or less
        // skips polling and fails at once.
        int waits = Integer.parseInt(System.getProperty(
            "com.hp.wrm.timeout", "10"));
        for (int idx = 0; idx < waits; idx++) {
          Thread.sleep(1000);
          if (socket.getInputStream().available() > 0) {
            datafound = true;
            break;
          }
        }

        if (!datafound) {
          StringBuffer msg = new StringBuffer();
          msg.append("No data was available to read on host ");
          msg.append(hostname);
          msg.append(".  Make sure\nthe WLM daemon ");
          msg.append("/opt/wlm/bin/wlmcomd");
          msg.append(" is running in the correct mode\n");
          msg.append("or increase the communication timeout.");
          throw new WLMException(msg.toString());          
        }
      }

      // Checks acknowledgment of connection
      String ack = in.readLine();
      // readLine returns null at end of stream, which fails here and ends in the generic
      // communication error.
      if (!ack.equals("ACK")) {
        StringBuffer msg = new StringBuffer();
        msg.append("The WLM product running on ");
        msg.append(hostname);
        msg.append(" and this tool are incompatible.");
        throw new WLMException(msg.toString());
      }
      
      // Sends the correct login and password to RPC method
      out.write(login, 0, login.length());
      out.write(newline, 0, newline.length());
      out.write(password, 0, password.length());
      out.write(newline, 0, newline.length());
      out.flush();

      // Checks acknowledgment of correct login and password
      ack = in.readLine();
      if (!ack.equals("ACK")) {
        StringBuffer msg = new StringBuffer();
        msg.append("Incorrect login or password for ");
        msg.append(hostname);
        msg.append(".");
        throw new WLMException(msg.toString());
      }

      // Sends the command
      out.write(command, 0, command.length());
      out.write(newline, 0, newline.length());
      // The framing is the command line, then a count line, then the preview plus newline. The
      // count includes that newline, so "abc" sends "4"; null sends "0" and no body.
      if (preview == null) {
        String preview_bytes = new String("0");
        out.write(preview_bytes, 0, preview_bytes.length());
        out.write(newline, 0, newline.length());
      } else {
        String preview_bytes = 
            Integer.toString(preview.length() + 1);
        out.write(preview_bytes, 0, preview_bytes.length());
        out.write(newline, 0, newline.length());
        out.write(preview, 0, preview.length());
        out.write(newline, 0, newline.length());
      }
      // The caller reads the reply through getBufferedReader.
      out.flush();
    } catch (UnknownHostException ex) {
      StringBuffer msg = new StringBuffer();
      msg.append("Could not find the host ");
      msg.append(hostname);
      msg.append(".");
      throw new WLMException(msg.toString());
    } catch (SSLException ex) {
      StringBuffer msg = new StringBuffer();
      msg.append("A secure communication error has occurred with ");
      msg.append("host " + hostname + ".  Make sure the host's public ");
      msg.append("certificate\nis installed in your keystore and ");
      msg.append("the WLM daemon /opt/wlm/bin/wlmcomd");
      msg.append(" is running in secure mode.");
      throw new WLMException(msg.toString());
    } catch (Exception ex) {
      // Messages built above are rethrown unchanged instead of being replaced by the generic one.
      if (ex instanceof WLMException) {
        throw (WLMException)ex;
      }
      StringBuffer msg = new StringBuffer();
      msg.append("A communication error has occurred with host ");
      msg.append(hostname);
      msg.append(".  Make sure the WLM\ndaemon ");      
      msg.append("/opt/wlm/bin/wlmcomd");
      msg.append(" is running in the correct mode and the port ");
      msg.append("number is correct.");

      throw new WLMException(msg.toString());
    }
  }
  
  /**
   * Gets the canonical hostname of the connected host.
   * @return the canonical hostname of the connected host
   */
  public String getCanonicalHostname() {
    // This is valid only before destroy(), which sets socket to null.
    return this.socket.getInetAddress().getCanonicalHostName();
  }
  
  /**
   * Gets the buffered reader stream from the socket.
   * @return the buffered reader stream from the socket
   */
  public BufferedReader getBufferedReader() {
    return in;
  }
  
  /**
   * Gets the buffered writer stream from the socket.
   * @return the buffered writer stream from the socket
   */
  public BufferedWriter getBufferedWriter() {
    return out;
  }

  /**
   * Destroys the connection between the server and the tool.
   */
  public void destroy() {
    // Fields are nulled only when every close succeeds; an IOException skips the remaining closes
    // and is only logged at EXCEPTION level.
    try {
      in.close();
      out.close();
      in_is.close();
      out_os.close();
      socket.close();
      in = null;
      out = null;
      in_is = null;
      out_os = null;
      socket = null;
    } catch (IOException ioe) {
      message(WLM_MSG_EXCEPTION, ioe);
    }
  }
}

/*
 * A PLAIN STAND-IN for the per-host WLM daemon that the program reaches through
 * com.hp.wrm.utils.WLMRemoteCommand. The real daemon is a host program these machines lack; this
 * small program speaks the same protocol so the program's classes can be run and tested against a
 * real socket. It is not part of the program's jar.
 *
 * Run:   java stubs/host/WLMHostStandIn.java [options]      (one source file, Java 8 language)
 * Tests: WLMHostStandIn host = WLMHostStandIn.start("--port", "0", ...); host.getPort(); host.stop();
 *
 * Options
 *   --port N            port to listen on (default 9692; 0 picks a free port)
 *   --login NAME        login it accepts (default root)
 *   --password PW       password it accepts (default secret)
 *   --keystore FILE     serve TLS with the key in FILE (without it: plain sockets)
 *   --storepass PW      password of that keystore (default changeit)
 *   --storetype TYPE    type of that keystore (default the JDK's default type, e.g. PKCS12)
 *   --root DIR          folder for the files it saves (default wlm-host-root in java.io.tmpdir)
 *   --wlm FILE          WLM configuration active at start (saved under the root by its file name)
 *   --par FILE          global arbiter configuration active at start (likewise)
 *   --quiet             print nothing per connection
 *
 * The protocol (what the stand-in needs of the project's protocol page)
 *
 * One exchange per connection:
 *   1. client: the data mode line, "3". Server: "ACK". Anything else means "incompatible".
 *   2. client: the login line, then the password line. Server: "ACK" if both match, else "NAK"
 *      and close (the client then reports "Incorrect login or password").
 *   3. client: the command line, a count line (characters of the preview plus one, or 0), then
 *      the preview text and a newline when the count is not 0.
 *   4. server: the reply lines, then it closes. The client reads to end of stream.
 * Secure mode (client property com.hp.wrm.secure=1) opens TLS, checks the certificate against the
 * trust store ~/.keystore (JKS) and checks that it names the host (endpoint identification HTTPS),
 * so the key must carry the host name as a subject alternative name (e.g. dns:localhost). With
 * com.hp.wrm.secure=0 the client opens a plain socket. One mode per start.
 *
 * Commands (WLM_* address the per-host WLM, PAR_* the global arbiter):
 *   WLMCONF_CHECK, PARCONF_CHECK  preview: configuration text. Reply: that text as read, then any
 *                                 "ERROR: text" / "WARNING: text" lines (this stand-in adds none).
 *   WLMCONF_GET, PARCONF_GET      no preview. Reply: the active configuration text, or one
 *                                 "ERROR: text" line when nothing is active.
 *   WLMCONF_SAVE, PARCONF_SAVE    preview: first line the file name, the rest the configuration
 *                                 text. Reply: nothing on success, else the error text. The file is
 *                                 written under the root folder.
 *   WLM_RUN, PAR_RUN              preview: daemon arguments. Reply: nothing on success, else the
 *                                 error text. -k stops; -a FILE activates the saved FILE (then
 *                                 *CONF_GET returns it; a FILE never saved is an error); -p (passive),
 *                                 -t (audit), -l LIST (LIST is "all" or a comma-separated list of
 *                                 slo, metric, group, host) are recorded.
 *   WLM_DATA                      no preview. Reply: one sample block, or one "ERROR: text" line
 *                                 when WLM is stopped.
 *
 * A sample block (one element a line; time is seconds since the epoch):
 *   <sample time="1797000000">
 *   <sys name="localhost" cpus="4" cpuuse="1.5" interval="5" hmincpu="0" hmaxcpu="400"/>
 *   <grp name="OTHERS" id="1" cpuent="150.0" cpuuse="90.0" mement="0.0" memuse="0.0" on="1" gmincpu="10.0" gmaxcpu="400.0"/>
 *   <slo name="resp" pri="1" bar="0.0" ask="150.0" got="150.0" fail="0" on="1" clip="0" goal="2.0"/>
 *   <slo name="util" pri="2" bar="0.0" ask="100.0" got="90.0" fail="0" on="1" clip="0" low="50.0" high="75.0"/>
 *   <met name="resp_time" val="1.7" age="0" pid="4242"/>
 *   </sample>
 * The stand-in computes it from what it has: cpus is this machine's processor count, cpuuse its
 * one-minute load average (in CPUs, at most cpus), interval the wlm_interval of the active
 * configuration (default 60), and one grp, slo and met line for each workload group, SLO and
 * metric named there. Entitlements share cpus * 100 equally among the groups (within their
 * gmincpu/gmaxcpu), group usage shares the load likewise; an SLO asks for and gets its group's
 * entitlement; a metric's value is its goal times (0.5 + cpuuse / cpus), else cpuuse. A usage
 * goal's metric, _CPU_GROUP, is the group's usage in percent of its entitlement.
 */
package stubs.host;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A plain stand-in for the per-host WLM daemon (see the comment at the top of this file).
 */
public class WLMHostStandIn {
  /** The text files are read and written in this character set. */
  private static final Charset CHARSET = Charset.forName("UTF-8");

  /** The login the stand-in accepts. */
  private final String login;
  /** The password the stand-in accepts. */
  private final String password;
  /** The folder the saved files go to. */
  private final File root;
  /** Whether to print a line per connection. */
  private final boolean verbose;
  /** The listening socket. */
  private final ServerSocket server;
  /** The thread that accepts connections. */
  private final Thread acceptor;
  /** The connections being served, closed by stop(). */
  private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());
  /** The state of the per-host WLM. */
  private final Daemon wlm = new Daemon("WLM");
  /** The state of the global arbiter. */
  private final Daemon par = new Daemon("global arbiter");
  /** The host name written in the sys line. */
  private final String hostname;
  /** Set by stop(). */
  private volatile boolean stopped;

  /** What the stand-in keeps of one daemon: the active file, whether it runs, the flags. */
  private static class Daemon {
    final String title;
    File active;
    boolean running;
    boolean passive;
    boolean audit;
    String logging;

    Daemon(String title) {
      this.title = title;
    }
  }

  /**
   * Starts a stand-in with the command-line options (see the top of this file) and returns it
   * once it listens.
   * @param args the options, e.g. "--port", "0", "--root", dir, "--wlm", file
   * @return the running stand-in; getPort() tells its port
   * @exception Exception thrown if an option is wrong or the socket or key cannot be set up
   */
  public static WLMHostStandIn start(String... args) throws Exception {
    return new WLMHostStandIn(args);
  }

  /**
   * Runs the stand-in from the command line until it is killed.
   * @param args the options (see the top of this file)
   * @exception Exception thrown if it cannot start
   */
  public static void main(String[] args) throws Exception {
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("--help") || args[i].equals("-h")) {
        System.out.println("usage: java stubs/host/WLMHostStandIn.java [--port N] [--login NAME]"
            + " [--password PW]\n  [--keystore FILE [--storepass PW] [--storetype TYPE]]"
            + " [--root DIR] [--wlm FILE] [--par FILE] [--quiet]");
        return;
      }
    }
    WLMHostStandIn host = new WLMHostStandIn(args);
    host.acceptor.join();
  }

  /**
   * Sets up the stand-in from the options and starts listening.
   * @param args the options
   * @exception Exception thrown if an option is wrong or the socket or key cannot be set up
   */
  private WLMHostStandIn(String[] args) throws Exception {
    Map<String, String> opts = new HashMap<String, String>();
    boolean quiet = false;
    for (int i = 0; i < args.length; i++) {
      String a = args[i];
      if (a.equals("--quiet")) {
        quiet = true;
      } else if (a.matches("--(port|login|password|keystore|storepass|storetype|root|wlm|par)")
          && i + 1 < args.length) {
        opts.put(a.substring(2), args[++i]);
      } else {
        throw new IllegalArgumentException("unknown or incomplete option: " + a);
      }
    }
    verbose = !quiet;
    login = get(opts, "login", "root");
    password = get(opts, "password", "secret");
    root = new File(get(opts, "root",
        new File(System.getProperty("java.io.tmpdir"), "wlm-host-root").getPath())).getAbsoluteFile();
    root.mkdirs();
    String h = "localhost";
    try {
      h = InetAddress.getLocalHost().getHostName();
    } catch (IOException e) {
      // keeps localhost
    }
    hostname = h;
    if (opts.containsKey("wlm")) {
      wlm.active = install(new File(opts.get("wlm")));
      wlm.running = true;
    }
    if (opts.containsKey("par")) {
      par.active = install(new File(opts.get("par")));
      par.running = true;
    }

    int port = Integer.parseInt(get(opts, "port", "9692"));
    String keystore = opts.get("keystore");
    if (keystore == null) {
      server = new ServerSocket(port);
    } else {
      char[] pass = get(opts, "storepass", "changeit").toCharArray();
      KeyStore ks = KeyStore.getInstance(get(opts, "storetype", KeyStore.getDefaultType()));
      InputStream kin = new FileInputStream(keystore);
      try {
        ks.load(kin, pass);
      } finally {
        kin.close();
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, pass);
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(kmf.getKeyManagers(), null, null);
      server = ctx.getServerSocketFactory().createServerSocket(port);
    }
    log("WLM host stand-in on port " + server.getLocalPort() + (keystore == null ? " (plain)"
        : " (TLS)") + ", login " + login + ", root " + root + ", WLM config "
        + (wlm.active == null ? "none" : wlm.active.getName()) + ", arbiter config "
        + (par.active == null ? "none" : par.active.getName()));

    acceptor = new Thread(new Runnable() {
      public void run() {
        accept();
      }
    }, "wlm-host-accept");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  /**
   * Gets the port the stand-in listens on.
   * @return the port
   */
  public int getPort() {
    return server.getLocalPort();
  }

  /**
   * Gets the folder the saved files go to.
   * @return the root folder
   */
  public File getRoot() {
    return root;
  }

  /**
   * Stops listening and closes the connections being served.
   */
  public void stop() {
    stopped = true;
    try {
      server.close();
    } catch (IOException e) {
      // already closed
    }
    synchronized (open) {
      for (Socket s : open) {
        try {
          s.close();
        } catch (IOException e) {
          // already closed
        }
      }
    }
    try {
      acceptor.join(5000);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** Accepts connections and serves each in a thread of its own. */
  private void accept() {
    while (!stopped) {
      final Socket s;
      try {
        s = server.accept();
      } catch (IOException e) {
        if (!stopped) {
          log("accept failed: " + e);
        }
        return;
      }
      open.add(s);
      Thread t = new Thread(new Runnable() {
        public void run() {
          try {
            serve(s);
          } finally {
            open.remove(s);
          }
        }
      }, "wlm-host-" + s.getPort());
      t.setDaemon(true);
      t.start();
    }
  }

  /**
   * Serves one exchange: handshake, login, command, reply, close.
   * @param s the connection
   */
  private void serve(Socket s) {
    String who = s.getInetAddress().getHostAddress() + ":" + s.getPort();
    try {
      s.setSoTimeout(60000);
      // The client writes and reads in its platform character set.
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
      Writer out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream()));
      String mode = in.readLine();
      if (!"3".equals(mode)) {
        send(out, "NAK\n");
        log(who + ": data mode " + mode + " refused");
        return;
      }
      send(out, "ACK\n");
      String user = in.readLine();
      String pass = in.readLine();
      if (!login.equals(user) || !password.equals(pass)) {
        send(out, "NAK\n");
        log(who + ": login " + user + " refused");
        return;
      }
      send(out, "ACK\n");
      String command = in.readLine();
      String count = in.readLine();
      if (command == null || count == null) {
        return;
      }
      String preview = null;
      int n = Integer.parseInt(count.trim());
      if (n > 0) {
        char[] buf = new char[n];
        int got = 0;
        while (got < n) {
          int r = in.read(buf, got, n - got);
          if (r < 0) {
            break;
          }
          got += r;
        }
        // The count includes the newline that follows the preview.
        preview = new String(buf, 0, got > 0 && buf[got - 1] == '\n' ? got - 1 : got);
      }
      String reply;
      try {
        reply = handle(command.trim(), preview);
      } catch (RuntimeException e) {
        reply = "ERROR: " + e + "\n";
      }
      send(out, reply);
      log(who + ": " + command + (preview == null ? "" : " [" + n + "]") + " -> "
          + (reply.length() == 0 ? "ok" : firstLine(reply)));
    } catch (Exception e) {
      if (!stopped) {
        log(who + ": " + e);
      }
    } finally {
      try {
        s.close();
      } catch (IOException e) {
        // already closed
      }
    }
  }

  /**
   * Runs one command.
   * @param command the command line
   * @param preview the preview text without its last newline, or null
   * @return the reply text, each line ending with a newline; "" for none
   */
  private String handle(String command, String preview) {
    if (command.equals("WLMCONF_CHECK") || command.equals("PARCONF_CHECK")) {
      return preview == null ? "" : lines(preview);
    } else if (command.equals("WLMCONF_GET")) {
      return get(wlm);
    } else if (command.equals("PARCONF_GET")) {
      return get(par);
    } else if (command.equals("WLMCONF_SAVE") || command.equals("PARCONF_SAVE")) {
      return save(preview);
    } else if (command.equals("WLM_RUN")) {
      return run(wlm, preview);
    } else if (command.equals("PAR_RUN")) {
      return run(par, preview);
    } else if (command.equals("WLM_DATA")) {
      return data();
    }
    return "ERROR: unknown command " + command + "\n";
  }

  /**
   * Gives the active configuration text of a daemon.
   * @param d the daemon
   * @return the text, or an ERROR line
   */
  private String get(Daemon d) {
    File f;
    synchronized (this) {
      f = d.active;
    }
    if (f == null) {
      return "ERROR: no " + d.title + " configuration is active on " + hostname + ".\n";
    }
    try {
      return lines(read(f));
    } catch (IOException e) {
      return "ERROR: cannot read " + f.getName() + ": " + e.getMessage() + "\n";
    }
  }

  /**
   * Saves a configuration file under the root.
   * @param preview the file name line, then the text
   * @return "" on success, else the error text
   */
  private String save(String preview) {
    if (preview == null) {
      return "ERROR: no file name and configuration were sent.\n";
    }
    int nl = preview.indexOf('\n');
    String name = (nl < 0 ? preview : preview.substring(0, nl)).trim();
    String text = nl < 0 ? "" : preview.substring(nl + 1);
    File f = saved(name);
    if (f == null) {
      return "ERROR: \"" + name + "\" is not a file name the host can save.\n";
    }
    synchronized (this) {
      try {
        f.getParentFile().mkdirs();
        Writer w = new OutputStreamWriter(new FileOutputStream(f), CHARSET);
        try {
          w.write(text);
          if (!text.endsWith("\n")) {
            w.write("\n");
          }
        } finally {
          w.close();
        }
      } catch (IOException e) {
        return "ERROR: cannot save " + name + ": " + e.getMessage() + "\n";
      }
    }
    return "";
  }

  /**
   * Runs a daemon with its arguments.
   * @param d the daemon
   * @param args the arguments
   * @return "" on success, else the error text
   */
  private String run(Daemon d, String args) {
    StringTokenizer st = new StringTokenizer(args == null ? "" : args);
    File activate = null;
    boolean kill = false;
    boolean passive = false;
    boolean audit = false;
    String logging = null;
    while (st.hasMoreTokens()) {
      String t = st.nextToken();
      if (t.equals("-k")) {
        kill = true;
      } else if (t.equals("-p")) {
        passive = true;
      } else if (t.equals("-t")) {
        audit = true;
      } else if (t.equals("-a") || t.equals("-l")) {
        if (!st.hasMoreTokens()) {
          return "ERROR: option " + t + " needs a value.\n";
        }
        String v = st.nextToken();
        if (t.equals("-l")) {
          if (!v.matches("all|(slo|metric|group|host)(,(slo|metric|group|host))*")) {
            return "ERROR: bad -l list \"" + v + "\": use all, or slo, metric, group, host"
                + " separated by commas.\n";
          }
          logging = v;
        } else {
          activate = saved(v);
          if (activate == null || !activate.isFile()) {
            return "ERROR: the configuration file " + v + " was never saved on " + hostname
                + ".\n";
          }
        }
      } else {
        return "ERROR: unknown option " + t + ".\n";
      }
    }
    if (kill && activate != null) {
      return "ERROR: -a and -k cannot be given together.\n";
    }
    synchronized (this) {
      if (kill) {
        d.running = false;
      }
      if (activate != null) {
        d.active = activate;
        d.running = true;
      }
      d.passive = passive;
      d.audit = audit;
      d.logging = logging;
    }
    return "";
  }

  /**
   * Computes one sample block.
   * @return the block, or an ERROR line when WLM is stopped
   */
  private String data() {
    File f;
    synchronized (this) {
      f = wlm.running ? wlm.active : null;
    }
    if (f == null) {
      return "ERROR: WLM is not running on " + hostname + ".\n";
    }
    Conf c;
    try {
      c = new Conf(read(f));
    } catch (IOException e) {
      return "ERROR: cannot read " + f.getName() + ": " + e.getMessage() + "\n";
    }
    int cpus = Runtime.getRuntime().availableProcessors();
    double load = ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
    double used = Math.max(0, Math.min(cpus, load));
    double total = cpus * 100.0;
    int groups = Math.max(1, c.groups.size());

    StringBuffer b = new StringBuffer();
    b.append("<sample time=\"" + System.currentTimeMillis() / 1000 + "\">\n");
    b.append("<sys name=\"" + hostname + "\" cpus=\"" + cpus + "\" cpuuse=\"" + num(used)
        + "\" interval=\"" + c.num("interval", 60) + "\" hmincpu=\"" + c.num("hmincpu", 0)
        + "\" hmaxcpu=\"" + c.num("hmaxcpu", (int)total) + "\"/>\n");
    Map<String, Double> ent = new HashMap<String, Double>();
    for (int i = 0; i < c.groups.size(); i++) {
      String[] g = c.groups.get(i);
      double min = c.num("gmincpu:" + g[0], 0);
      double max = c.num("gmaxcpu:" + g[0], (int)total);
      double e = Math.max(min, Math.min(max, total / groups));
      ent.put(g[0], Double.valueOf(e));
      b.append("<grp name=\"" + g[0] + "\" id=\"" + g[1] + "\" cpuent=\"" + num(e)
          + "\" cpuuse=\"" + num(Math.min(e, used * 100 / groups))
          + "\" mement=\"0.0\" memuse=\"0.0\" on=\"1\" gmincpu=\"" + num(min) + "\" gmaxcpu=\""
          + num(max) + "\"/>\n");
    }
    Map<String, Double> values = new HashMap<String, Double>();
    List<String> names = new ArrayList<String>(c.metrics);
    for (int i = 0; i < c.slos.size(); i++) {
      Map<String, String> s = c.slos.get(i);
      Double e = ent.get(s.get("group"));
      double ask = e == null ? total / groups : e.doubleValue();
      String goal = s.get("goal");
      b.append("<slo name=\"" + s.get("name") + "\" pri=\"" + s.get("pri") + "\" bar=\"0.0\" ask=\""
          + num(ask) + "\" got=\"" + num(ask) + "\" fail=\"");
      if (goal != null && goal.startsWith("metric ")) {
        // metric NAME < F  or  metric NAME > F
        String[] w = goal.split("\\s+");
        double target = w.length > 3 ? Double.parseDouble(w[3]) : 1.0;
        double val = target * (0.5 + used / cpus);
        values.put(w[1], Double.valueOf(val));
        boolean fail = w.length > 2 && (w[2].equals("<") ? val >= target : val <= target);
        b.append((fail ? "1" : "0") + "\" on=\"1\" clip=\"0\" goal=\"" + num(target) + "\"/>\n");
      } else if (goal != null && goal.startsWith("usage")) {
        // usage _CPU [LOW [HIGH]]; the field's defaults are 50 and 75
        String metric = "_CPU_" + s.get("group");
        values.put(metric, Double.valueOf(100 * Math.min(ask, used * 100 / groups) / ask));
        if (!names.contains(metric)) {
          names.add(metric);
        }
        String[] w = goal.split("\\s+");
        b.append("0\" on=\"1\" clip=\"0\" low=\"" + (w.length > 2 ? num(Double.parseDouble(w[2]))
            : "50.0") + "\" high=\"" + (w.length > 3 ? num(Double.parseDouble(w[3])) : "75.0")
            + "\"/>\n");
      } else {
        b.append("0\" on=\"1\" clip=\"0\"/>\n");
      }
    }
    String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
    for (int i = 0; i < names.size(); i++) {
      String m = names.get(i);
      Double v = values.get(m);
      b.append("<met name=\"" + m + "\" val=\"" + num(v == null ? used : v.doubleValue())
          + "\" age=\"0\" pid=\"" + pid + "\"/>\n");
    }
    b.append("</sample>\n");
    return b.toString();
  }

  /**
   * The names and numbers the sample block needs, read from a configuration text: the global
   * keywords, the prm groups with gmincpu/gmaxcpu, the slo blocks, the metrics and wlm_interval.
   */
  private static class Conf {
    /** Group name and id pairs, in order. */
    final List<String[]> groups = new ArrayList<String[]>();
    /** One map per SLO: name, pri, group, goal. */
    final List<Map<String, String>> slos = new ArrayList<Map<String, String>>();
    /** Metric names, each once. */
    final List<String> metrics = new ArrayList<String>();
    /** Numbers: hmincpu, hmaxcpu, interval, gmincpu:GROUP, gmaxcpu:GROUP. */
    final Map<String, String> numbers = new HashMap<String, String>();

    /**
     * Scans a configuration text: top-level "kw = value;" statements and "NAME... { kw = value;
     * ... }" blocks; a value runs to its ';'.
     * @param text the configuration text
     */
    Conf(String text) {
      int i = 0;
      int n = text.length();
      while (true) {
        i = skip(text, i);
        if (i >= n) {
          break;
        }
        int brace = text.indexOf('{', i);
        int semi = text.indexOf(';', i);
        if (semi >= 0 && (brace < 0 || semi < brace)) {
          statement(null, text.substring(i, semi));
          i = semi + 1;
          continue;
        }
        if (brace < 0) {
          break;
        }
        String[] head = text.substring(i, brace).trim().split("\\s+");
        i = brace + 1;
        Map<String, String> slo = null;
        if (head[0].equals("slo") && head.length > 1) {
          slo = new HashMap<String, String>();
          slo.put("name", head[1]);
          slo.put("pri", "2");
          slos.add(slo);
        } else if (head[0].equals("tune") && head.length > 1) {
          metric(head[1]);
        }
        while (true) {
          i = skip(text, i);
          if (i >= n) {
            break;
          }
          if (text.charAt(i) == '}') {
            i++;
            break;
          }
          semi = text.indexOf(';', i);
          if (semi < 0) {
            i = n;
            break;
          }
          String block = head[0].equals("tune") && head.length == 1 ? "tune" : head[0];
          if (slo != null) {
            sloStatement(slo, text.substring(i, semi));
          } else {
            statement(block, text.substring(i, semi));
          }
          i = semi + 1;
        }
      }
    }

    /** Skips white space and '#' comments. */
    private static int skip(String text, int i) {
      while (i < text.length()) {
        char ch = text.charAt(i);
        if (ch == '#') {
          while (i < text.length() && text.charAt(i) != '\n') {
            i++;
          }
        } else if (Character.isWhitespace(ch)) {
          i++;
        } else {
          break;
        }
      }
      return i;
    }

    /** Reads a statement at the top level (block null), in prm or in the global tune. */
    private void statement(String block, String stmt) {
      int eq = stmt.indexOf('=');
      if (eq < 0) {
        return;
      }
      String kw = stmt.substring(0, eq).trim();
      String value = stmt.substring(eq + 1).trim();
      if (block == null && (kw.equals("hmincpu") || kw.equals("hmaxcpu"))) {
        numbers.put(kw, value);
      } else if ("tune".equals(block) && kw.equals("wlm_interval")) {
        numbers.put("interval", value);
      } else if ("prm".equals(block)
          && (kw.equals("groups") || kw.equals("gmincpu") || kw.equals("gmaxcpu"))) {
        String[] entries = value.split(",");
        for (int i = 0; i < entries.length; i++) {
          String[] p = entries[i].split(":");
          String name = p[0].trim();
          String second = p.length > 1 ? p[1].trim() : "";
          if (!kw.equals("groups")) {
            numbers.put(kw + ":" + name, second);
          } else if (!name.equals("_IDLE_") && name.length() > 0) {
            // A PSET group has no id in the text; it gets one past the FSS range 0..63.
            groups.add(new String[] {name,
                second.matches("\\d+") ? second : Integer.toString(64 + groups.size())});
          }
        }
      }
    }

    /** Reads a statement of an slo block. */
    private void sloStatement(Map<String, String> slo, String stmt) {
      int eq = stmt.indexOf('=');
      if (eq < 0) {
        return;
      }
      String kw = stmt.substring(0, eq).trim();
      String value = stmt.substring(eq + 1).trim();
      if (kw.equals("pri")) {
        slo.put("pri", value);
      } else if (kw.equals("entity")) {
        // PRM group NAME
        String[] w = value.split("\\s+");
        slo.put("group", w[w.length - 1]);
      } else if (kw.equals("goal")) {
        slo.put("goal", value);
        String[] w = value.split("\\s+");
        if (w[0].equals("metric") && w.length > 1) {
          metric(w[1]);
        }
      }
    }

    /** Adds a metric name once. */
    private void metric(String name) {
      if (!metrics.contains(name)) {
        metrics.add(name);
      }
    }

    /** Gives a number read from the text, or a default. */
    int num(String key, int dflt) {
      try {
        return Integer.parseInt(numbers.get(key).trim());
      } catch (RuntimeException e) {
        return dflt;
      }
    }
  }

  /**
   * Maps a file name sent by the client to a file under the root.
   * @param name the name, e.g. /etc/opt/wlm/conf/a.wlm or a.wlm
   * @return the file, or null if the name is empty or leaves the root
   */
  private File saved(String name) {
    String rel = name.replace('\\', '/');
    while (rel.startsWith("/")) {
      rel = rel.substring(1);
    }
    if (rel.length() == 0 || rel.endsWith("/") || ("/" + rel + "/").contains("/../")) {
      return null;
    }
    return new File(root, rel);
  }

  /**
   * Copies a start-up configuration under the root by its file name.
   * @param f the file
   * @return the copy
   * @exception IOException thrown if it cannot be read or written
   */
  private File install(File f) throws IOException {
    String text = read(f);
    File copy = new File(root, f.getName());
    if (!copy.getAbsoluteFile().equals(f.getAbsoluteFile())) {
      Writer w = new OutputStreamWriter(new FileOutputStream(copy), CHARSET);
      try {
        w.write(text);
      } finally {
        w.close();
      }
    }
    return copy;
  }

  /** Reads a whole file. */
  private static String read(File f) throws IOException {
    InputStream in = new FileInputStream(f);
    try {
      StringBuffer b = new StringBuffer();
      InputStreamReader r = new InputStreamReader(in, CHARSET);
      char[] buf = new char[4096];
      int n;
      while ((n = r.read(buf)) > 0) {
        b.append(buf, 0, n);
      }
      return b.toString();
    } finally {
      in.close();
    }
  }

  /** Ends a non-empty text with a newline. */
  private static String lines(String text) {
    return text.length() == 0 || text.endsWith("\n") ? text : text + "\n";
  }

  /** Gives the first line of a text. */
  private static String firstLine(String text) {
    int nl = text.indexOf('\n');
    return nl < 0 ? text : text.substring(0, nl) + (nl < text.length() - 1 ? " ..." : "");
  }

  /** Writes and flushes. */
  private static void send(Writer out, String text) throws IOException {
    out.write(text);
    out.flush();
  }

  /** Writes a number with at most two decimals, as a Java float prints it. */
  private static String num(double v) {
    return String.valueOf((float)(Math.round(v * 100) / 100.0));
  }

  /** Gives an option or its default. */
  private static String get(Map<String, String> opts, String key, String dflt) {
    String v = opts.get(key);
    return v == null ? dflt : v;
  }

  /** Prints a line unless quiet. */
  private void log(String text) {
    if (verbose) {
      System.out.println("[wlm-host] " + text);
    }
  }
}

package unnamed;

import java.applet.Applet;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fills the category panel with one severity indicator per alarm category and keeps them up to
 * date over one connection to the alarm server. A click on a category asks the server for a new
 * browser session and opens a BrowserFrame for it.
 */
public class AlarmCategoryList extends Thread implements ActionListener {
    public Panel panel;
    public String serverName;
    public boolean applet;
    public Applet parentApplet;
    public ConfigReader cfg;
    public String user;
    public SocketConnection connection;
    public Hashtable indicators = new Hashtable();
    public Vector frames = new Vector();

    /**
     * Connects at once, so that stopThread always finds the connection run() reads from.
     */
    public AlarmCategoryList(Panel panel, String serverName, int serverPort, boolean applet, Applet parentApplet, ConfigReader cfg, String user) {
        this.panel = panel;
        this.serverName = serverName;
        this.applet = applet;
        this.parentApplet = parentApplet;
        this.cfg = cfg;
        this.user = user;
        panel.setLayout(new GridLayout(0, 1));
        try {
            connection = new SocketConnection(serverName, serverPort);
            Log.log(2, "ACL connect: <" + serverName + ":" + serverPort + ">");
        } catch (IOException e) {
            Log.log(0, "ACL Exception caught: " + e);
        }
    }

    /**
     * Reads the server's lines until it sends 6 or 7, closes the connection, or stopThread closes
     * it.
     */
    public void run() {
        if (connection == null)
            return;
        try {
            connection.getWriter().println("60 " + user);
            Log.log(2, "*-> sending: 60 " + user);
            Log.log(2, "  +-- REQUEST_CATEGORY_STATUS");
            String line;
            while ((line = connection.getReader().readLine()) != null && !line.equals("6") && !line.equals("7")) {
                Log.logMessage(2, "<-* received: " + line);
                handleMessage(line);
            }
        } catch (IOException e) {
            Log.log(2, "ACL connection closed: " + e);
        }
        Log.log(2, "ACL closing: <" + serverName + ">");
        connection.close();
    }

    /**
     * 62 recolours the row of a known category, or appends a row for a new one; 9 opens the
     * browser of a new session.
     */
    public void handleMessage(String line) {
        int bel = line.indexOf('\u0007');
        if (line.startsWith("61 ")) {
            Log.log(2, "  +-- RETURN_CATEGORY_STATUS");
        } else if (line.startsWith("62 ")) {
            Log.log(2, "  +-- NOTIFY_CATEGORY_STATUS");
            String name = line.substring(bel + 1);
            LabelButton indicator = new SeverityItem(name, line.substring(3, bel), cfg.getColors()).getIndicator();
            LabelButton row = (LabelButton) indicators.get(name);
            if (row != null) {
                row.fillColor = indicator.fillColor;
                row.repaint();
            } else {
                indicators.put(name, indicator);
                indicator.addActionListener(this);
                panel.add(indicator);
                panel.validate();
            }
        } else if (line.startsWith("9 ")) {
            Log.log(2, "  +-- NOTIFY_NEW_CLIENT");
            String[] f = (bel < 0 ? line : line.substring(0, bel)).split(" ", 4);
            frames.addElement(new BrowserFrame(f[3], serverName, Integer.parseInt(f[1]), cfg, applet, parentApplet, f[2], bel < 0 ? null : line.substring(bel + 1)));
        }
    }

    /**
     * A click on a category asks the server for a browser session of that category.
     */
    public void actionPerformed(ActionEvent e) {
        connection.getWriter().println("8 " + e.getActionCommand());
        Log.log(2, "*-> sending: 8 " + e.getActionCommand());
        Log.log(2, "  +-- REQUEST_NEW_CLIENT");
    }

    /**
     * Says goodbye, closes the socket so that the blocked read in run() fails at once, and shuts
     * every browser opened from this list.
     */
    public void stopThread() {
        if (connection != null) {
            connection.getWriter().println("6");
            Log.log(2, "*-> sending: 6");
            try {
                connection.socket.close();
            } catch (IOException e) {
                Log.log(0, "ACL Exception caught: " + e);
            }
        }
        for (int i = 0; i < frames.size(); i++)
            ((BrowserFrame) frames.elementAt(i)).shutdown();
    }
}

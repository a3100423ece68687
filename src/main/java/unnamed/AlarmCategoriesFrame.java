/*
 * Shows the alarm-categories view either inside a host applet or in its own window, with an
 * AlarmCategoryList worker thread filling the shared panel. The constructor builds the container,
 * starts the worker and, for a window, sizes and shows the frame. Closing the window calls
 * shutdown, which hides the frame, stops and joins the worker, sets state to 0 and, unless
 * ResourceLocator reports embedded mode, exits the JVM.
 */
package unnamed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class AlarmCategoriesFrame {
    public String ownerName;
    /**
     * Written only through setState, whose notifyAll wakes any thread waiting on this object for a
     * change.
     */
    public int state;
    public Frame frame;
    public Panel panel;
    public AlarmCategoryList worker;

    public void shutdown() {
        if (frame != null)
            frame.setVisible(false);
        // The thread is asked to stop before join waits for it to end.
        worker.stopThread();
        try {
            worker.join();
        } catch (InterruptedException e) {
            // An interrupt during the join is only logged, and shutdown carries on.
            System.out.println("Interrupt occured: " + e);
        }
        // Runs after the worker has ended or the wait for it was interrupted.
        setState(0);
        if (!ResourceLocator.isEmbedded()) {
            Log.log(2, "ACD System.exit() being called.");
            System.exit(0);
        }
    }

    public synchronized void setState(int i) {
        state = i;
        notifyAll();
    }

    public AlarmCategoriesFrame(String serverName, int serverPort, boolean applet, Applet parentApplet, ConfigReader cfg, String user, String owner) {
        ownerName = owner;
        // In applet mode the applet itself becomes the panel and frame stays null, which both
        // shutdown and the sizing step check for.
        if (applet) {
            parentApplet.setLayout(new BorderLayout());
            panel = parentApplet;
        } else {
            frame = new Frame(Localizer.localize("6", "Alarm Categories"));
            frame.setLayout(new BorderLayout());
            panel = new Panel();
            frame.add("Center", panel);
            frame.addWindowListener(new ACAdapter());
            Image iconImage = Toolkit.getDefaultToolkit().getImage(ResourceLocator.getImagePath() + "minor.gif");
            if (iconImage != null)
                frame.setIconImage(iconImage);
        }
        // The worker starts before the sizing request below, so it can be filling the panel while
        // the frame is still hidden.
        worker = new AlarmCategoryList(panel, serverName, serverPort, applet, parentApplet, cfg, user);
        worker.start();
        // Before showing the frame, asks the server for the row count to size its height. The
        // height is 31 px per row plus one extra row, so 5 rows gives 186 px. On an IOException,
        // or a reply without a row count, the default of 180 is kept. The frame is placed at the
        // top-right corner of the screen.
        if (!applet && frame != null) {
            int frameWidth = 250;
            int frameHeight = 180;
            int xPos = Toolkit.getDefaultToolkit().getScreenSize().width - frameWidth;
            SocketConnection conn = null;
            try {
                // The sizing query uses the fixed port 2346 rather than serverPort.
                conn = new SocketConnection(serverName, 2346);
                Log.log(2, "ACD connect: <" + serverName + ":" + 2346 + ">");
                PrintWriter out = conn.getWriter();
                BufferedReader in = conn.getReader();
                out.println("51");
                Log.log(2, "*-> sending: " + 51);
                Log.log(2, "  +-- REQUEST_CATEGORY_LIST");
                String reply = in.readLine();
                // A null reply from a closed stream makes the tokenizer throw, and the catch below
                // then keeps the height at 180.
                StringTokenizer st = new StringTokenizer(reply);
                String code = st.nextToken();
                if (code.equals("52")) {
                    int numRows = Integer.parseInt(st.nextToken());
                    if (numRows > 0)
                        frameHeight = (numRows + 1) * 31;
                }
                Log.log(2, "ACD closing: <" + serverName + ":" + 2346 + ">");
            } catch (Exception e) {
                Log.log(0, "ACD Exception caught: " + e);
            } finally {
                if (conn != null)
                    conn.close();
            }
            frame.setBounds(xPos, 0, frameWidth, frameHeight);
            frame.setVisible(true);
        }
    }

    class ACAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            shutdown();
        }

    }

}

package applethost;

import hp.ov.jalarm.AlarmBrowser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stand-in for the applet host (a web browser's Java plug-in, or appletviewer), which this JDK no
 * longer has. It runs AlarmBrowser as an applet in a Frame:
 * <pre>java applethost.AppletHost &lt;page URL&gt; [NAME=VALUE ...]</pre>
 * The page URL is both the code base and the document base (the stand-in server's HTTP side);
 * every NAME=VALUE is an applet parameter. showDocument prints the URL and the target.
 */
public class AppletHost extends WindowAdapter implements AppletStub, AppletContext {
    public URL base;
    public Hashtable params = new Hashtable();
    public Applet applet;
    public Frame frame;

    public AppletHost(String[] args) throws MalformedURLException {
        base = new URL(args[0]);
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
    }

    public static void main(String[] args) throws MalformedURLException {
        AppletHost host = new AppletHost(args);
        host.applet = new AlarmBrowser();
        host.applet.setStub(host);
        host.frame = new Frame("Applet");
        host.frame.add("Center", host.applet);
        host.frame.addWindowListener(host);
        host.frame.setSize(250, 250);
        host.frame.setVisible(true);
        host.applet.init();
        host.applet.start();
        host.frame.validate();
    }

    /**
     * Leaving the page: the applet is stopped and destroyed, then the host ends. An exception
     * thrown by stop() or destroy() is printed and the host goes on closing.
     */
    public void windowClosing(WindowEvent e) {
        try {
            applet.stop();
        } catch (RuntimeException x) {
            x.printStackTrace();
        }
        try {
            applet.destroy();
        } catch (RuntimeException x) {
            x.printStackTrace();
        }
        frame.dispose();
        System.exit(0);
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return (String) params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration getApplets() { return new Vector().elements(); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator getStreamKeys() { return null; }
}

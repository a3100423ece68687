/*
 * Frame that hosts an EventBrowser, giving it host, port, configuration and session data, an icon
 * and the parent applet, then running init and start; closing the window runs stop and destroy.
 */
package unnamed;

import hp.ov.jalarm.EventBrowser;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

public class BrowserFrame extends Frame {

    public EventBrowser eb;

    public BrowserFrame(String frameName,
    String host,
    int port,
    ConfigReader configReader,
    boolean applet,
    Applet parentApplet,
    String sessionId,
    String initialFilter) {
		super();
		
		eb = new EventBrowser(host, port, configReader, applet, sessionId, frameName, initialFilter);
		eb.setFrame(this);
		
		// The icon comes from the applet's code base in applet mode, otherwise from the local
		// image path; a malformed URL leaves no icon set.
		Image icon = null;
		if (applet) {
            try {
                URL iconurl = new URL(parentApplet.getCodeBase(), "/OvDocs/C/images/nnm/jalarm/minor.gif");
                icon = parentApplet.getImage(iconurl);
            } catch (MalformedURLException e) {
                System.out.println("Error: Malformed URL - " + e);
                icon = null;
            }
		} else {
            icon = Toolkit.getDefaultToolkit().getImage(ResourceLocator.getImagePath() + "minor.gif");
		}
		
		if (icon != null) {
			setIconImage(icon);
		}
		
		// Passes parentApplet even when applet is false.
		eb.setApplet(parentApplet);
		
		// init runs after setFrame and setApplet, so the browser already has both.
		eb.init();
		eb.start();
		
		this.addWindowListener(new EBFAdapter());
	}
	
	/**
	 * Called on window closing; stop precedes destroy.
	 */
	public void shutdown() {
		eb.stop();
		eb.destroy();
	}
	
	class EBFAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			shutdown();
		}
	}

}

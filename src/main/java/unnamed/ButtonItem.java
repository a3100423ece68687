/*
 * Describes one entry read from a token stream: four consecutive tokens become label, image name,
 * command and description, in that fixed order. The image is loaded separately, either through a
 * frame's toolkit under ResourceLocator's base path or relative to an applet's code base, and both
 * loaders block on a MediaTracker until the image is done.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;

public class ButtonItem
{
    public String label = null;
    public String imageName = null;
    public String command = null;
    public String description = null;
    public Image image = null;

    /**
     * Only sval is read, so a token the tokenizer reports as a number leaves the matching field
     * null; an IOException stops reading and leaves the later fields as they were.
     */
    public void read(StreamTokenizer st)
    {
        try
        {
            st.nextToken();
            this.label = st.sval;

            st.nextToken();
            this.imageName = st.sval;

            st.nextToken();
            this.command = st.sval;

            st.nextToken();
            this.description = st.sval;
        }
        catch(IOException e)
        {
            System.out.print("readButtonItem IOException :");
            System.out.println(e.getMessage());
        }
    }	

    public void loadImageFromFrame(Frame frame)
    {
        // Toolkit.getImage returns before the pixels are loaded; the tracker below makes this
        // method wait for the load to finish.
        image = frame.getToolkit().getImage(ResourceLocator.getBasePath() + imageName);
        MediaTracker tracker = new MediaTracker(frame);
        try 
        {
            tracker.addImage(image,0);
            // waitForID blocks the calling thread until image 0 finishes loading or fails; if
            // interrupted, the partly loaded image is still kept in the field.
            tracker.waitForID(0);
        }
        catch(InterruptedException e)
        {
            System.out.println("Error: interrupted load of gif - "+e);
        }
    }

    public void loadImageFromApplet(Applet applet)
    {
        try
        {
	        image = applet.getImage
    			(new URL(applet.getCodeBase(),
		                 "/OvDocs/C/images/nnm/jalarm/" + imageName));
    		MediaTracker tracker = new MediaTracker(applet);
	    	try 
    		{
	    		tracker.addImage(image,0);
		    	tracker.waitForID(0);
	    	}
		    catch(InterruptedException e)
		    {
	    		System.out.println("Error: interrupted load of gif - "+e);
    		}
		}
		catch(MalformedURLException e)
		{
	    	System.out.println("Error: malformed exception: "+e);
		}
	}

    public Image getImage()
    {
	return image;
    }

    public String getLabel()
    {
	return label;
    }

    public String getCommand()
    {
	return command;
    }

}

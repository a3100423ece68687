/*
 * Loads a configuration made of three counted sections (colors, enums, events) from a token stream
 * and answers lookups against them. Both constructors set up a StreamTokenizer the same way and
 * read the sections strictly in that order, because each reader consumes the tokens that follow
 * the previous section. The no-argument constructor fetches the stream over HTTP from a CGI on the
 * local host, while the other reads a caller-supplied reader and leaves it open. getEnumColor and
 * getEnumImage find an enum value by name, and getEnumColor resolves that value through getColor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Vector;

public class ConfigReader 
{
    public Vector colors;
    public Vector enums;
    public Vector events;

    public Vector getColors() 
    {
	return colors;
    }

    public Vector getEnums() 
    {
	return enums;
    }

    public Vector getEvents() 
    {
	return events;
    }

    /**
     * Returns null after printing the error if the local host name cannot be resolved.
     */
    public static String getLocalHostName()
    { 
        String who = null;

        try
        { 
            who = InetAddress.getLocalHost().getHostName(); 
        }
        catch(UnknownHostException e)
        {
            System.out.println("Error: Could not get localhost - "+e); 
        }   

        return who; 
    }

    public ConfigReader()
    {
	try
	    {
		String spec_file_name =
		    "http://" + getLocalHostName() +
		    "/cgi-bin/drive?specfiles=NNM.spec&specfilecount=1";
		URL url = new URL(spec_file_name);
		try 
		    {
			BufferedReader stream = new BufferedReader(
			    new InputStreamReader(url.openStream()));
			StreamTokenizer st = new StreamTokenizer(stream);

    	    		// Characters from '!' through 0xFF become word characters and everything from
    	    		// 0 through space becomes whitespace, so tokens split only on spaces and
    	    		// control characters; double-quoted text arrives as one token without its
    	    		// quotes.
    	    		st.wordChars('!','\u00FF'); // Looks for a character range.

	    		st.whitespaceChars(0,' '); // Sets the whitespaceCharacters - a space separates 	
	    		
	    		st.quoteChar('"'); // Looks for a string in double quotes. 

			readColors(st);
	    		readEnums(st);
	    		readEvents(st);
	    		stream.close();
		    } 
		catch (IOException e) 
		    {
			System.out.print("ReadConfig IOException :");
			System.out.println(e.getMessage());
		    }
	    } 
	catch (MalformedURLException e) 
	    {
		System.out.print("ReadConfig MalformedURLException :");
		System.out.println(e.getMessage());
	    }
    }

    public ConfigReader(BufferedReader stream)
    {
	StreamTokenizer st = new StreamTokenizer(stream);

    	st.wordChars('!','\u00FF'); // Looks for a character range.

	st.whitespaceChars(0,' '); // Sets the whitespaceCharacters - a space separates 	

	st.quoteChar('"'); // Looks for a string in double quotes. 

	readColors(st);
	readEnums(st);
	readEvents(st);
    }

    /**
     * Each section starts with a count read through nval. The Vector is sized to that count and
     * that many ColorSpec records are read, each consuming its own tokens. An IOException ends the
     * section early and keeps the records read so far.
     */
    public void readColors(StreamTokenizer st) 
    {
	try 
	    {
		int count;
		st.nextToken();
		count = (int) st.nval;
		colors = new Vector(count);
		for ( int i = 0; i < count; i++) 
		    {
			ColorSpec c = new ColorSpec();
			c.read(st);	
			colors.addElement(c);
		    }
	    } 
	catch (IOException e) 
	    {
		System.out.print("read_color_list IOException :");
		System.out.println(e.getMessage());
	    }
    }

    /**
     * Same counted layout as readColors, filling enums with EnumType records.
     */
    public void readEnums(StreamTokenizer st) 
    {
	try 
	    {
		int count;
		st.nextToken();
		count = (int) st.nval;
		enums = new Vector(count);
		for ( int i = 0; i < count; i++) 
		    {
			EnumType e = new EnumType();
			e.read(st);
			enums.addElement(e);
		    }
	    } 
	catch (IOException e) 
	    {
		System.out.print("read_enum_list IOException :");
		System.out.println(e.getMessage());
	    }
    }

    /**
     * Same counted layout, filling events with EventType records through readEventType.
     */
    public void readEvents(StreamTokenizer st) 
    {
	try 
	    {
		int count;
		st.nextToken();
		count = (int) st.nval;
		events = new Vector(count);
		for ( int i = 0; i < count; i++) 
		    {
			EventType e = new EventType();
			e.readEventType(st);
			events.addElement(e);
		    }
	    } 
	catch (IOException e) 
	    {
		System.out.print("read_event_list IOException :");
		System.out.println(e.getMessage());
	    }
    }

    /**
     * Searches every enum type for the first value whose name equals val and maps that value's
     * string through getColor. For example, a value whose value string is "c_red" yields the color
     * of the ColorSpec named "c_red". Returns null when no value or no color matches.
     */
    public Color getEnumColor(String val) 
    {
	Color c = null;
	// Obtain the color of the named enum value
	Vector enums = getEnums();

	for (int i=0; i < enums.size(); i++) 
	    {
		Vector enumValue =
		    ((EnumType) enums.elementAt(i)).getItems();

		for (int j=0; j < enumValue.size(); j++) 
		    {
			EnumValue ev =
			    (EnumValue) enumValue.elementAt(j);

			if (ev.getName().equals(val)) 
			    {
				String colorValue =
				    ev.getValue();
				c = getColor(colorValue);
				return c;
			    }
		    }
	    }
	return c;
    }

    public Image getEnumImage(Component cmp, Color c, String val) 
    {
	Image enumImage = null;
	Vector enums = getEnums();
	
	for (int i=0; i < enums.size(); i++) 
	    {
		Vector enumValue =
		    ((EnumType) enums.elementAt(i)).getItems();
		
		for (int j=0; j < enumValue.size(); j++) 
		    {
			EnumValue ev =
			    (EnumValue) enumValue.elementAt(j);
			
			if (ev.getName().equals(val)) 
			    {
				enumImage = ev.getImage(cmp,c);
				return enumImage;
			    }
		    }
	    }
	return enumImage;
    }

    /**
     * Unlike the other lookups, this matches val against enum type names, not value names. It
     * reports true as soon as any value of a matching type has a non-null value string.
     */
    public boolean hasEnumImage(String val) 
    {
	boolean hasImage = false;
	Vector enums = getEnums();
	
	for (int i=0; i < enums.size(); i++) 
	    {
		EnumType enumItem =	(EnumType) enums.elementAt(i);
		
		if (enumItem.getName().equals(val)) 
		    {
			Vector enumValue =
			    ((EnumType) enums.elementAt(i)).getItems();
		
			for (int j=0; j < enumValue.size(); j++) 
			    {
				EnumValue ev =
				    (EnumValue) enumValue.elementAt(j);
				
				if (ev.getValue() != null) 
				    {
					hasImage = true;
					return hasImage;
				    }
			    }
		    }
	    }	    
	return hasImage;
    }
    
    /**
     * Linear search by exact name: the first ColorSpec with that name wins, and null means none
     * matched.
     */
    public Color getColor(String val) 
    {
	Color c = null;
	Vector colors = getColors();

	for (int i=0; i < colors.size(); i++) 
	    {
		ColorSpec cs = 
		    (ColorSpec) colors.elementAt(i);
		
		if (cs.getName().equals(val)) 
		    {
			c = cs.getColor();
			return c;
		    }
	    }
	return c;
    }
}

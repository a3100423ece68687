/*
 * Fetches event rows from a server over a socket and lays them out in a TreeGrid.
 * loadContributions sends one request, reads a reply header "23 <count>" and that many lines,
 * closes the socket and hands the lines to buildTable. buildTable sets grid, heading and width
 * properties from the model's event types, adding an image column before each shown enum field
 * whose enum has an image. It then calls applyRowStyles, which turns each line into a
 * "|"-separated row through buildRowFormat and places the enum images. columnWidths and priority
 * carry state between these calls.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ContributionReader {

/**
 * Server address for the socket opened in loadContributions; the constructor sets both before
 * calling it.
 */
public String host;
public int port;

/**
 * Appended after "22 0 " to form the request line.
 */
public String eventFilter; 
/**
 * Supplies the event types, the enum image check and the enum colors and images used while
 * building the grid.
 */
public ConfigReader model;
/**
 * Space-separated width list built up in buildTable and applied as "simpleWidths" at the end of
 * applyRowStyles; it is reset to "2c " for each event type.
 */
public String columnWidths;

/**
 * Priority of the row most recently parsed by buildRowFormat; applyRowStyles copies it into that
 * row right after the parse.
 */
public int priority;
public Panel panel;

/**
 * The whole network exchange happens before the constructor returns. panel is null when an
 * IOException occurred or the reply was cut short or malformed.
 */
public ContributionReader(ConfigReader model,String eventFilter,String host,int port){
	this.model=model;
	this.eventFilter=eventFilter;
	this.host=host;
	this.port=port;
	panel=loadContributions();
}

public Panel getPanel() {
	return(panel);
	}

/**
 * Returns null on any of the caught failures, otherwise the grid from buildTable, which is also
 * null if the model has no event types.
 */
public TreeGrid loadContributions() {

Vector contributions=null; // of String
TreeGrid grid=null;
SocketConnection connection=null;

try {

	connection = new SocketConnection(host, port);
        Log.log(2,"ReadContrib Opened connection to ["+host+":<"+port+">]");
        PrintWriter out = connection.getWriter();
        BufferedReader in = connection.getReader();

	contributions=new Vector();

	// With filter "x" the line sent is "22 0 x".
	String request="22 0 "+eventFilter;
	Log.logMessage(2,"RC Sending REQUEST_CONTRIB_EVENTS :"+request);
	out.println(request);
	// On a closed stream readLine returns null and the tokenizer throws NullPointerException;
	// that, an empty line and a bad count end in the handler below like an IOException.
	String line=in.readLine();
	Log.logMessage(2,"RC Received :"+line);
	StringTokenizer st=new StringTokenizer(line);
	String code=st.nextToken();
	int i=0;
		// Any other first token logs an error, reads no more lines and still builds the table with
		// zero rows.
		if (code.equals("23")) {
		 // A missing count token throws NoSuchElementException and a non-number
		 // NumberFormatException, both caught below; a count of 0 or less reads nothing.
		 int expecting=Integer.parseInt(st.nextToken());
		 Log.log(2,"RC Expect count = "+expecting);
		while(i<expecting) {
			line=in.readLine();
			Log.logMessage(2,i+") RC Received :"+line);
			// If the stream ends early, null lines are stored, and building their rows throws
			// NullPointerException into the handler below.
			contributions.addElement(line);
			i++;
		}
	} 
	 else {
			Log.log(0,"Error: unexpected command '"+code+"' returned.");
		}

	Log.log(2,"ReadContrib Closing connection to ["+host+":<"+port+">]");
	// Closed before buildTable runs; if buildTable then throws one of the caught exceptions, the
	// handler calls close on the same connection again.
	connection.close();    // close down the connection.

	grid=buildTable(contributions);


	} catch (IOException | NullPointerException | NoSuchElementException | NumberFormatException exception) {
		Log.log(0,"ReadContrib Exception message caught: "+exception);
		if (connection!=null) connection.close();
		return(null);
	}
	
	return(grid);

}

/**
 * Maps a field type to its width entry with a trailing space, so entries can be concatenated into
 * columnWidths; unknown types get "10c ", and "fld_num" and "fld_catg" get "0c ". A null type
 * throws NullPointerException.
 */
private String fieldWidthSpec(String type) {

	String width="10c ";

	if (type.equals("fld_ack")) width="5c ";
	else if(type.equals("fld_cor")) width="5c ";
	else if(type.equals("fld_sev")) width="12c ";
	else if(type.equals("fld_date")) width="30c ";
	else if(type.equals("fld_src")) width="25c ";
	else if(type.equals("fld_desc")) width="175c ";
	else if(type.equals("fld_num")) width="0c ";
	else if(type.equals("fld_catg")) width="0c "; // category
	return(width);
}

/**
 * Builds a new grid for each event type in turn, so the grid returned is the one for the last
 * type.
 */
public TreeGrid buildTable(Vector contributions) {

TreeGrid grid=null;
EventType et=null;
PropertyList ps;


	Vector events=model.getEvents();
        for (int i=0;i<events.size();i++) {
		et=(EventType)events.elementAt(i);
		grid=new TreeGrid();
		grid.setLicenseCheck(new Scaler());
		ps=new PropertyList();
		// Layout stays frozen while properties are applied and is released at the end of each
		// pass.
		grid.setProperty("layoutFrozen",true);
		ps.putBoolean("allowColumnResize", true);
		ps.putBoolean("allowColumnHide", true);
		ps.putValue("selectionPolicy", "SELECT_NONE");
		ps.putInt("headingRows", 1);
		// count real fields, dubble if binary
		int binCount=0;
		for (int j=0;j<et.getFieldList().size();j++) {
		  FieldItem fi=(FieldItem)et.getFieldList().elementAt(j);
		  if (fi.isShowText()) {
		   String fieldName=fi.getName();
		   if (fieldName.length()>5) {
		   if (fieldName.substring(0,5).equals("enum:")) {
			   String enumName=fieldName.substring(5,fieldName.length());
				       if (model.hasEnumImage(enumName)) binCount=binCount+1;
		   }
		  }
		  }
		}
		// One column per field, one per image column counted above, and one leading column: 4
		// fields with one shown enum field that has an image give 6 columns.
		ps.putInt("columns", et.getFieldList().size()+binCount+1);
		ps.putValue("columnSizePolicy", "SIZE_TO_FIT");
                ps.putValue("horizontalSizePolicy", "SIZE_FIXED");
                grid.applyProperties(ps);
		ps.clear();
		// Default cell style: left aligned, white background, no borders, 12-point plain
		// SansSerif.
		ps.putBoolean("cellDefaults", true);
		ps.putValue("cellAlignment", "ALIGNMENT_LEFT");
		ps.putValue("cellBackground", "#ffffff");
		ps.putValue("cellLeftBorderType", "BORDER_NONE");
		ps.putValue("cellRightBorderType", "BORDER_NONE");
		ps.putValue("cellTopBorderType", "BORDER_NONE");
		ps.putValue("cellBottomBorderType", "BORDER_NONE");
                ps.putValue("cellFont", new Font("SansSerif", Font.PLAIN, 12));
		
		grid.applyProperties(ps);
		ps.clear();
		ps.putValue("rowType", "HEADING");
                ps.putInt("row", 0);
                ps.putInt("column", 0);
                ps.putValue("cellFont", new Font("SansSerif", Font.PLAIN, 12));
		grid.applyProperties(ps);

		// extraCol counts image columns placed so far and shifts later headings right. The heading
		// column is computed before the increment: with field 0 an enum with an image, its heading
		// goes to column 1, extraCol becomes 1, widths grow to "2c 3c " plus field 0's width, and
		// field 1's heading goes to column 3.
		int extraCol=0;
		columnWidths="2c ";

		for (int j=0;j<et.getFieldList().size();j++) {
                 ps.clear();
                 ps.putValue("rowType", "HEADING");
                 ps.putValue("cellFont", new Font("SansSerif", Font.PLAIN, 12));
		 ps.putInt("row", 0);
                 ps.putInt("column", j+extraCol+1);
                 FieldItem fi=(FieldItem)et.getFieldList().elementAt(j);
                 if (fi.isShowText()) {
                   String fieldName=fi.getName();
                   if (fieldName.length()>5) {
                    if (fieldName.substring(0,5).equals("enum:")) {
                           String enumName=fieldName.substring(5,fieldName.length());
                                       if (model.hasEnumImage(enumName)) {
						 ps.putInt("cellColumnSpan", 1);
                                         extraCol=extraCol+1;
					 columnWidths=columnWidths+"3c ";
					}
                    }
                 }
		}
		 // Every field adds a width, whether or not its text is shown.
		 columnWidths=columnWidths+fieldWidthSpec(fi.getType());
                 ps.putValue("cellAlignment", "ALIGNMENT_LEFT");
                 ps.putValue("cellString", fi.getLabel());

		 grid.applyProperties(ps);
                }
		applyRowStyles(grid,et.getFieldList(),contributions);
		grid.setProperty("layoutFrozen",false);
		grid.setProperty("doubleBuffer", true);
                grid.setProperty("immediateDraw", false);

}
return grid;
}

/**
 * Uses the columnWidths built by the buildTable pass that calls it; ftEventList holds the raw
 * reply lines, one row per line.
 */
public void applyRowStyles(TreeGrid grid,Vector ftFields,Vector ftEventList) {

PropertyList ps;
AlarmRow rows[];
Vector rowFormats; // row format strings, one per row
String value;
                        
	ps=new PropertyList();
	rows=new AlarmRow[ftEventList.size()];
	rowFormats=new Vector();

        for (int j=0;j<ftEventList.size();j++) {
		// Read in a row string and format it into a row format string.
		rows[j]=new AlarmRow();
		String rowString=(String)ftEventList.elementAt(j);
		rowFormats.addElement(buildRowFormat(rowString,ftFields));
		// Reads the priority that buildRowFormat on the line above just stored, so these two calls
		// must stay in this order.
		rows[j].priority=priority;
		rows[j].hasChildren=false;
		rows[j].first=false;
                rows[j].status="Warning";
	}

	// A row has children when the next row has a higher priority.
	for (int j=0;j<ftEventList.size()-1;j++) {
	       // For priorities 1, 2, 2 only row 0 gets children; the last row keeps the false set in
	       // the first loop.
	       if (rows[j+1].priority >rows[j].priority)
	       	rows[j].hasChildren=true;
		else rows[j].hasChildren=false;
	}
	// Only row 0 is marked first; with no rows nothing is marked.
	if (ftEventList.size()>0) rows[0].first=true;
	grid.setAlarmRows(rows,0);
	// The enum images are drawn with createImage, which needs a component with a peer.
	Frame imageFrame=new Frame();
	imageFrame.addNotify();

        for (int j=0;j<ftEventList.size();j++) {
		grid.setRowText(j,(String)rowFormats.elementAt(j));

		// StringTokenizer skips empty tokens, so the empty image slots written as "||" by
		// buildRowFormat vanish and the tokens line up as the leading column, then one value per
		// field.
		StringTokenizer cells=new StringTokenizer((String)rowFormats.elementAt(j),"|");
		
		cells.nextToken(); // skip the leading column
		// Counts image columns up to and including field li, which fixes the grid column for that
		// field's image.
		int binCount=0;
		for (int li=0;li<ftFields.size();li++) {
		  String fieldName=((FieldItem)ftFields.elementAt(li)).getName();
		  value=cells.nextToken();
		  FieldItem fi=(FieldItem)ftFields.elementAt(li);	
		  if (fi.isShowText()) {
		   if (fieldName.length()>5) {
		    if (fieldName.substring(0,5).equals("enum:")) {
			   String enumName=fieldName.substring(5,fieldName.length());
			   	if (model.hasEnumImage(enumName)) binCount=binCount+1;
		    }
	  	  }
		 } 
	
		if (fieldName.length()>5) {
                    // A shown field whose enum has no image got no image column and keeps its text.
                    if (fieldName.substring(0,5).equals("enum:") && (fi.isEnumFor(model) || !fi.isShowText())) {
				Color eColor=model.getEnumColor(value);				
				Image img=model.getEnumImage(imageFrame,eColor,value);
				ps.clear();
                         	ps.putInt("row", j);
				// A shown field's image goes into its image column just before its text: field 0
				// with an image gives binCount 1 and column 1. A field whose text is hidden gets
				// the image in its own column instead: field 1 after one image column lands in
				// column 3.
				if (fi.isShowText()) ps.putInt("column",li+binCount);
				else ps.putInt("column",li+binCount+1);
				ps.putValue("cellType", "IMAGE_CELL");
				ps.putValue("cellImage",img);
                        	grid.applyProperties(ps);
		    }
		}
		}
	}
	// The frame exists only for image creation and is released once every row is done.
	imageFrame.dispose();
	
	 ps.clear();
         // Applied once after all rows, from the list built in buildTable.
         ps.putValue("simpleWidths", columnWidths);
         grid.applyProperties(ps);
}


/**
 * Space-separated tokens come first: the first is skipped and the second is parsed as the row's
 * priority and stored in the field. Each field then consumes two tokens separated by the character
 * with code 7 and keeps the second. The row starts with " |" for the leading column, an extra "|"
 * marks each image column, and values are joined by "|": two fields, the first a shown enum with
 * an image, with values v0 and v1 give " ||v0|v1". Too few tokens throw NoSuchElementException.
 */
public String buildRowFormat(String rowString, Vector ftFields){
 StringTokenizer st=new StringTokenizer(rowString);
 st.nextToken(" ");
 priority=Integer.parseInt(st.nextToken(" "));
 String value=" ",format=" |";
 for (int j=0;j<ftFields.size();j++) {
       FieldItem fi=(FieldItem)ftFields.elementAt(j);
       value=st.nextToken(""+(char)7);
       value=st.nextToken(""+(char)7);
       if (fi.isShowText()) {
	  String fieldName=fi.getName();
	  if (fieldName.length()>5) {
	   if (fieldName.substring(0,5).equals("enum:")) {
	    String enumName=fieldName.substring(5,fieldName.length());
	    if (model.hasEnumImage(enumName)) { 
		format=format+"|";
	    }
	   }
	  }
	}
       if (j==0)
       	format=format+value;
       else format=format+"|"+value;
	}
	return(format);
}

}

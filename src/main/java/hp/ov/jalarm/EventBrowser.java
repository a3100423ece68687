/*
 * Shows server-supplied alarm rows in a paged Grid inside a Frame, with buttons, menus, a filter
 * dialog and a summary row, all built from the ConfigReader model. init builds the window and then
 * starts a thread whose run method opens the SessionConnection, sends the summary request and the
 * filter command, and reads lines until the exit token or the end of the stream. Each line goes to
 * handleMessage on the AWT event thread. There its first token selects the method that sizes,
 * fills, inserts, changes or deletes rows, using pager, pendingLines and expectedEvents. setFrame,
 * and setApplet in applet mode, must be called before init.
 */
package hp.ov.jalarm;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Scaler;
import unnamed.ProgressFrame;
import unnamed.Log;
import unnamed.OkDialog;
import unnamed.DateCriteriaPanel;
import unnamed.EventType;
import unnamed.SelectionState;
import unnamed.ConfigReader;
import unnamed.ConfirmDialog;
import unnamed.StatusItem;
import unnamed.ButtonItem;
import unnamed.ItemTable;
import unnamed.ExitDialog;
import unnamed.PropertyList;
import unnamed.StatusGroup;
import unnamed.BorderedPanel;
import unnamed.TableEvent;
import unnamed.ListEditorPanel;
import unnamed.TableEventListener;
import unnamed.MenuList;
import unnamed.MenuItemSpec;
import unnamed.ImageButton;
import unnamed.FilterItem;
import unnamed.Grid;
import unnamed.FilterExpression;
import unnamed.MenuGroup;
import unnamed.EditorCanvas;
import unnamed.FieldItem;
import unnamed.FilterGroup;
import unnamed.SessionConnection;
import unnamed.Localizer;
import unnamed.Initializer;
import unnamed.LabelButton;
import unnamed.EventDetails;

public class EventBrowser extends java.applet.Applet implements TableEventListener,EventDetails,Runnable
{
	/**
	 * Configuration that supplies event types, fields, buttons, menus, filter groups, status
	 * groups and enum colors and images. Every builder and parser here walks its getEvents() list.
	 */
	public ConfigReader model;
	/**
	 * Becomes true once the first event-data message has set the column widths, so later headers
	 * skip setSimpleWidths.
	 */
	public boolean headerLoaded = false;
	public boolean useApplet = true;
	/**
	 * While true, the next event-data message rebuilds pager and resizes the table. It starts true
	 * and is set again by the new-cache message.
	 */
	public boolean cacheDirty = true;

	public int port;
	public String host;
	public ConfirmDialog filterDialog;
	public Frame frame;
	public Applet  applet;
	
	public MenuBar menuBar;

	/**
	 * Last command built by buildFilterCommand, or null before the first build; that is why the
	 * first build leaves filtersChanged false. Cancel in the filter dialog restores the controls
	 * from it.
	 */
	public String filterCommand;
	/**
	 * Per-item messages for list filters, sent right after filterCommand; cleared and refilled on
	 * every build.
	 */
	public Vector filterArgs;
	// The filter controls of this browser, by FilterItem: the spec objects are shared by every browser.
	public Hashtable filterControls = new Hashtable();
	/**
	 * Set by buildFilterCommand: true only when a previous command exists and the new command or
	 * its arguments differ from it.
	 */
	public boolean filtersChanged = false;

	/**
	 * One SelectionState per page: active marks a page as requested, selected marks it as filled.
	 * Recreated whenever cacheDirty is set.
	 */
	public ItemTable pager;
	/**
	 * Lines still due for the page being loaded; handleEventData sets it and handleOneLine counts
	 * it down.
	 */
	public int expectedEvents;
	public SessionConnection connection;
	public String sessionId;
	/**
	 * The event table. buildTable creates one per event type, so this holds the last one created.
	 */
	public Grid table;
	/**
	 * Summary grid of the last status group built; updateStatusItems and updateStatusText write to
	 * it.
	 */
	public Grid statusTable;
	/**
	 * MessageFormat pattern for the status text, with {0} the title, {1} the current Date and {2}
	 * the filter text.
	 */
	public String statusFormat;
	/**
	 * Column of the field marked as uuid, from which getNames and runCommand read row keys; stays
	 * 0 when no field is marked.
	 */
	public int keyColumn;
	/**
	 * Row texts from one-line messages, held until expectedEvents for the page reaches zero.
	 */
	public Vector pendingLines = new Vector();
	/**
	 * Zero-based index of the page being loaded; the page numbers in server messages are
	 * one-based.
	 */
	public int currentPage;
	// The top row the list was given when it was last scrolled to its end.
	public int endTopRow;
	public String title;
	/**
	 * Column of the last descending sort request, or -1 when the next click on any column asks for
	 * descending order.
	 */
	public int sortColumn = -1;
	/**
	 * Filter handed in at construction; init only logs it.
	 */
	public String initialFilter;

	public EventBrowser()
	{
	}

	/**
	 * Leaves frame and applet unset, so setFrame, and setApplet when useApplet, must be called
	 * before init.
	 */
	public EventBrowser(String host, int port, ConfigReader config, boolean useApplet, String sessionId, String title, String initialFilter)
	{
		this.title     = title;

	        this.host      = host;
	        this.port      = port;
	        this.useApplet = useApplet;
	        headerLoaded = false;
	        model          = config;
	        filterArgs     = new Vector();
		this.sessionId = sessionId;
		this.initialFilter = initialFilter;
	}

//***************************************************************************
//** Initialize the window.
//***************************************************************************
    public void init()
    {
        Log.log(2,"* EventBrowser Applet.init()");
        
        // The window title and the loading caption are localized patterns that take the browser
        // title as {0}.
        String   titleFormat  = Localizer.localize("34"," {0} Browser");
        Object[] args         = { title };
        String   browserTitle = new MessageFormat(titleFormat).format(args);
        frame.setTitle(browserTitle);

        String   loadingFormat  = Localizer.localize("46"," Loading {0} ");
        Object[] loadingArgs        = { browserTitle };
        String   loadingTitle = new MessageFormat(loadingFormat).format(loadingArgs);

            // create progress indicator & initialize window
        ProgressFrame progress = new ProgressFrame(loadingTitle);
        
        // Only in applet mode does closing the window send the exit message; the frame itself is
        // disposed by run after the read loop ends.
        if (useApplet)
            frame.addWindowListener(new EBAdapter());
        
        frame.setBackground(Color.lightGray);

            // Create four panels for holding each window component
         BorderedPanel buttons = new BorderedPanel();
	 // tablePanel holds the event Grid and status holds the summary Grid. The filters panel is not
	 // added to the frame; it becomes the filter dialog's content.
	 Panel      filters = new Panel();
	 Panel      tablePanel = new Panel();
	 Panel      status  = new Panel();

	 progress.setProgress(10);

	 frame.setLayout(new BorderLayout()); 
	 frame.add("North",  buttons);
	 frame.add("Center", tablePanel);
	 frame.add("South",  status);

	 progress.setProgress(20);

         addButtons(buttons);

	 // Fills filterControls for every filter item. run's first buildFilterCommand casts those
	 // entries, so this must happen before the reader thread starts.
	 EditorCanvas tabs = buildFilterTabs(filters);

	 // setup Filter dialog box
         
	 filterDialog = new ConfirmDialog(filters,true, true, true, false, true, false);
	 filterDialog.setTitle(Localizer.localize("35","Filter Alarms"));
	 filterDialog.setSize(610,270);
	    
	 // FWAListener tells the four dialog buttons apart by identity, so it must receive the buttons
	 // of this very dialog instance.
	 FWAListener fd = new FWAListener(filterDialog.getOkButton(),
	                                  filterDialog.getApplyButton(),
	                                  filterDialog.getCancelButton(),
	                                  filterDialog.getHelpButton(),
	                                  tabs );
	                
	 filterDialog.addButtonListener(fd);

	 // The filter given at construction is only logged; the server is sent the command built from
	 // the dialog's initial controls instead.
	 if (initialFilter != null)
	 {
	     Log.log(0,"NOTIFY_NEW_CLIENT filter processing NOT implemented.\n");
	     Log.log(0,"ignoring filter: " + initialFilter);
	 }

	 progress.setProgress(40);

      	 // Sets table and keyColumn and registers this browser as the grid's listener;
      	 // handleMessage needs table as soon as lines arrive.
      	 buildTable(tablePanel);

	 progress.setProgress(60);
        
         // Sets statusFormat and statusTable, which the summary messages and updateStatusText
         // write to.
         buildStatusPanel(status);

	 progress.setProgress(80);

	 menuBar = new MenuBar();
	 frame.setMenuBar(menuBar); 
	 buildMenuBar(menuBar);

	 progress.setProgress(90);

	 // Let's open this page up for business!!!

	 frame.setSize(1000,630);
	 frame.setVisible(true);

	 // Now let's layout the columns

	 Vector eventTypes = model.getEvents();
	 // Each pass sets the table to its preferred size at the origin; the loop variable is not used
	 // inside the body.
	 for (int i=0;i<eventTypes.size();i++)
	 {
	     EventType eventType = (EventType)eventTypes.elementAt(i);
	     
             int      width, height;
	     Dimension size = this.table.getPreferredSize();
             width  = size.width;
             height = size.height;
	     this.table.setBounds(0, 0, width, height);
         }
	 // The frame was laid out when it was shown; this lays the list out again to fill its area.
	 frame.validate();

         progress.setProgress(100);
	 progress.setVisible(false);

	 // Start up the server thread

	 Thread grid2server = new Thread(this);
	 // Started last, after every grid and filter control exists, since run sends the filter
	 // command at once and handleMessage writes into the grids.
	 grid2server.start();
    }

    /**
     * Fixed ids are checked first and each returns. Any other id is matched against the configured
     * actions of every event type, and each match runs by its action type, so two actions sharing
     * an id both run. Types other than URL, JAVACLASS, JAVACLASSPERSELECTED and COMMAND are passed
     * over.
     */
    public void handleAction(String actionId)
    {
	if (actionId.equals("FILTERS"))
	{
	    Log.log (2,"* open filter dialog");
	    filterDialog.setVisible(true);
	    return;
	}

	if (actionId.equals("CLEARFILTERS"))
	{
	    Log.log (2,"* reset filters to initial state");
	    updateStatusText("");
	    // The old dialog is discarded and a new one built, so every control returns to the initial
	    // value its filter expression gives. buildFilterTabs stores the new controls under the
	    // same FilterItem keys, replacing the old entries.
	    filterDialog.dispose();
	    
	    Panel      filters = new Panel();
            EditorCanvas tabs    = buildFilterTabs(filters);
	 
	    filterDialog = new ConfirmDialog(filters,true, true, true, false, true, false);
	    FWAListener fd = new FWAListener(filterDialog.getOkButton(),
                                  filterDialog.getApplyButton(),
                                  filterDialog.getCancelButton(),
                                  filterDialog.getHelpButton(),
                                  tabs );

	    filterDialog.addButtonListener(fd);
	    filterDialog.setSize(610,270);
	    filterDialog.setTitle(Localizer.localize("35","Filter Alarms"));
	    
	    // The rebuilt command is sent whether or not filtersChanged is set, followed by any
	    // list-filter messages.
	    buildFilterCommand();
	    connection.send(filterCommand);
	    for (int i = 0; i < filterArgs.size(); i++)
	    {
	        connection.send((String)filterArgs.elementAt(i));
	    }
	    return;
	}

	if (actionId.equals("EXIT"))
	{
	    Log.log (2,"* EXIT received.");
	    	    
	    // Only the exit message is sent here; the teardown happens in run once it reads a line of
	    // "6" or reaches the end of the stream.
	    connection.send("6");
	    Log.log (2,"  +-- NOTIFY_UI_EXIT");

	    return;
	}

	if (actionId.equals("ABOUT"))
	{
	    Log.log (0,"* open ABOUT dialog");
	    	    
	    String about = Localizer.localize ("36","Example Corp. OpenView NNM Release B.06.00\n" +
	    			   "Copyright(c) 1990-1998 Example Corp., All Rights Reserved.\n" +
	    			   "Licensing Terms: /OvDocs/ReleaseNotes/C/LICENSE.TXT");
	    	    
	    OkDialog aboutDialog = new OkDialog(new Frame(), Localizer.localize("37","About Alarm Browser"), about);
	    aboutDialog.setVisible(true);
	    
	    return;
	}

   	// No dialog is built for this id; it is only logged.
   	if (actionId.equals("GOTO"))
	{
	    Log.log (0,"* goto page dialog NOT constructed!");
	    return;
	}
   	
   	// Check to see if it matches a configured action

   	Vector eventTypes = model.getEvents();

        for (int i = 0; i < eventTypes.size(); i++)
        {
	    EventType eventType = (EventType)eventTypes.elementAt(i);
	    Vector    actions   = eventType.getActions();

	    for (int j = 0; j < actions.size(); j++)
	    {
		// getActionID is compared with the id a UAListener passes in, which is the configured
		// command of the clicked button or menu item.
		ActionItem actionItem = (ActionItem)actions.elementAt(j);

		if (actionItem.getActionID().equals(actionId))
		{
		    if (actionItem.getActionType().equals("URL"))
		    {
			launchAction (actionItem);
		    }
		    else
		    {
			if (actionItem.getActionType().equals("JAVACLASS"))
			{
			    runJavaAction (actionItem, true);
			}
			else
			{
			    if (actionItem.getActionType().equals("JAVACLASSPERSELECTED"))
			    {
				runJavaAction (actionItem, false);
			    }
			    else
			    {
				if (actionItem.getActionType().equals("COMMAND"))
				{
				    runCommand (actionItem);
				}
			    }
			}
		    }
		}
	    }
	}
	
	Log.log (2,"* Action command: " + actionId);
    }

    /**
     * On UnknownHostException the error is logged and null is returned, and buildActionUrl then
     * puts that null into the URL as the text "null".
     */
    public static String getLocalHostName() {
    	String val = null;
	try {
		InetAddress host = InetAddress.getLocalHost();
		val = host.getHostName();
		Log.log (2,"* getLocalHost() = " + val);
	} catch (UnknownHostException e) {
		Log.log (0,"Error: Could not get localhost - " + e);
	}
	return val;
    }

    public String buildActionUrl(ActionItem actionItem, int row)
    {
        String url = null;
        int begin = 0;

        Vector fieldIds = actionItem.getFieldIDs();

	String localHost = getLocalHostName();
	if (actionItem.getActionString().equalsIgnoreCase("http")) {
		if (fieldIds.size() == 0)
			url = "http://" + localHost + "/?";
		else {
			String fieldId = (String)fieldIds.elementAt(0);
			url = "http://" + getCellValue(row,fieldId) + "/?";
			begin++;
		}
	}
	else
		if (actionItem.getActionString().equalsIgnoreCase("ftp")) {
			if (fieldIds.size() == 0)
				url = "ftp://" + localHost + "/?";
			else {
				String fieldId = (String)fieldIds.elementAt(0);
				url = "ftp://" + getCellValue(row,fieldId) + "/?";
				begin++;
			}
		}
		else
			if (actionItem.getActionString().equalsIgnoreCase("telnet")) {
				if (fieldIds.size() == 0)
					url = "telnet://" + localHost + "/?";
				else {
					String fieldId = (String)fieldIds.elementAt(0);
					url = "telnet://" + getCellValue(row,fieldId) + "/?";
					begin++;
				}
			}
			else
				url = actionItem.getActionString() + "/?";


        // begin skips the field already used as the host, and the first parameter gets no '&'.
        // Values go through URLEncoder's one-argument form, which uses the platform default
        // encoding.
        for (int k = begin; k < fieldIds.size(); k++)
    	{
	    String fieldId = (String)fieldIds.elementAt(k);
	        
	    if (k == begin)
	        url = url + fieldId + "=" + URLEncoder.encode (getCellValue(row,fieldId));
	    else
	        url = url + "&" + fieldId + "=" + URLEncoder.encode (getCellValue(row,fieldId));
        }

	return(url);
    }

    /**
     * With no selection, or when the action names no fields, the action string is opened once as
     * it stands. Otherwise one URL is built and opened per selected row.
     */
    public void launchAction(ActionItem actionItem)
    {
	// getSelectedRows gives null when nothing is selected, and every caller in this class checks
	// for that.
	int[] rows = table.getSelectedRows();

	if (rows == null)
	{
	    openUrl (actionItem.getActionString());
	    return;
	}

	if (actionItem.getFieldIDs().size() == 0)
	{
	    openUrl (actionItem.getActionString());
	    return;
	}

	for (int i = 0; i < rows.length; i++)
	    openUrl(buildActionUrl(actionItem, rows[i]));
    }

    /**
     * Opens in a new browser window ("_blank") unless the string itself names a target after a
     * comma.
     */
    public void openUrl(String newurl)
    {
	setValue (newurl, "_blank");
    }

    /* Opens the given URL in the target frame.  A value of the form "url,target"
     * overrides the target frame.
     */
    public void setValue (String value, String target)
    {
	// Exactly two comma-separated tokens split into URL and target, e.g. "page.html,main". A
	// string with no comma, or with more than one, is used whole with the given target.
	StringTokenizer st=new StringTokenizer(value, ",");
	if (st.countTokens() == 2)	
	{
	    value=st.nextToken();
	    target=st.nextToken();
	}

	/* show document in browser*/
	if (useApplet) 
	{
	    // In applet mode a relative value is resolved against the page the applet came from and
	    // shown through the AppletContext. A malformed URL is logged and dropped.
	    try
	    {
		URL    base = applet.getDocumentBase();
		URL    htmlPage = new URL (base, value);
		AppletContext ap = applet.getAppletContext();
		ap.showDocument (htmlPage, target);
	    }
	    catch (MalformedURLException e)
	    {
	        Log.log (0,"Error: malformed URL in spawnURL-" + e);
		return;
	    }
	} 
	else
	{
	    // Outside an applet the value is handed to an external command as its single argument, and
	    // a failure to start that command is only logged.
	    try
	    {
		Runtime.getRuntime().exec(new String[] {"ovweb", value});
	    }
	    catch (IOException e)
	    {
		Log.log (0,"Error: IO exception - " + e);
	    }
	}
    }

    /**
     * fname is matched against each field's getType(), not its name, and null is returned when no
     * field of any event type matches.
     */
    public String getCellValue(int row, String fname)
    {
	Vector eventTypes = model.getEvents();

        for (int i = 0; i < eventTypes.size(); i++)
        {
	    EventType eventType = (EventType)eventTypes.elementAt(i);
	    Vector    fields    = eventType.getFieldList();

	    int       enumColumns    = 0;

            for (int j = 0; j < fields.size(); j++)
            {
                FieldItem fieldItem = (FieldItem)fields.elementAt(j);

    	        // enumColumns is incremented before the match, so an enum field resolves to its text
    	        // column. For [enum sev, host], sev reads column 1 and host reads column 2. Only
    	        // the first event type containing the field is searched.
    	        if (fieldItem.isEnumFor (model))
		    enumColumns++;

	        if (fieldItem.getType().equals(fname))
	        {
		    // The cell is read as its string. j+enumColumns accounts for the extra image column
		    // placed before each enum field.
		    return(String)table.getCellValue(row, j+enumColumns, "cellString");
	        }
	    }
        }

        return(null);
    }

    /**
     * Loads the class named by the action string, which must implement Initializer. With
     * notPerRow, or with no selection, one instance gets {host, sessionId}. Otherwise each
     * selected row gets its own instance, with host, sessionId and then that row's values for the
     * action's fields in order.
     */
    public void runJavaAction(ActionItem actionItem, boolean notPerRow)
    {
	try 
        {
            Log.log (2,"* running action: " + actionItem.getActionString());
            
            Initializer   action;
            String [][]   values = null;

            Class actionClass = Class.forName(actionItem.getActionString());

	    int   rows[] = table.getSelectedRows();

	    if ((rows == null) || (notPerRow == true))
	    {
		action = (Initializer)actionClass.newInstance();
		String [] args = new String[2];

		args[0] = host;
		args[1] = sessionId;
		
		action.init(args, this);

		return;
	    }
	    else
	    {
    	        Vector fieldIds = actionItem.getFieldIDs();
	        // All rows' values are collected before any instance is created; two selected rows and
	        // one field give a 2 by 3 array.
	        values = new String[rows.length][fieldIds.size()+2];

	        for (int i = 0; i < rows.length; i++)
	        {
		    values[i][0] = host;
		    values[i][1] = sessionId;

	    	    for (int j = 0; j < fieldIds.size(); j++)
	    	    {
		        String fieldId = (String)fieldIds.elementAt(j);

		        values[i][j+2] = getCellValue(rows[i],fieldId);
	    	    }
	        }
	
	        for (int i = 0; i < rows.length; i++)
	        {
	            action = (Initializer)actionClass.newInstance();
		    action.init(values[i], this);
	        }
	    }
	}
	catch (ClassNotFoundException e)
	{ Log.log (0,"Class not found Exception: " + e); }
	catch (java.lang.InstantiationException e)
	{ Log.log (0,"Instantiation Exception caught: " + e); }
	catch (java.lang.IllegalAccessException e)
	{ Log.log (0,"Illegal Access Exception caught: " + e); }
    } 

    /**
     * Row count of the table, which handleEventData sizes to the whole category, so it includes
     * rows whose page has not arrived.
     */
    public int getCount()
    {
	return(table.getIntValue("rows"));
    }
    
    /**
     * Returns the key-column text of each selected row, or an empty array when nothing is
     * selected. This and the getters around it answer the Initializer instances, which receive
     * this browser in init.
     */
    public String[] getNames()
    {
	int rows[] = table.getSelectedRows();

	if (rows == null)
	{
	    return(new String[0]);
	}

	String names[] = new String[rows.length];
	for (int i = 0; i < rows.length; i++)
	{
	    names[i] = new String((String)table.getCellValue(rows[i], keyColumn, "cellString"));
	}

	return(names);
    }

    public String[] getValues(String field)
    {
	int rows[] = table.getSelectedRows();

	if (rows == null)
	{
	    return(new String[0]);
	}

	String values[] = new String[rows.length];
	for (int i = 0; i < rows.length; i++)
	{
	    // Each selected row's value for the field is read through getCellValue, in selection
	    // order.
	    values[i] = new String(getCellValue(rows[i],field));
	}

	return(values);
    }

    public String getName()
    {
	return(title);
    }

    public ConfigReader getSourceList()
    {
	return(model);
    }

    /**
     * Sends the action id followed by the key-column text of each selected row, space-separated;
     * for two rows this gives "37 <session> <id> k1 k2". With no selection only the id is sent.
     */
    public void runCommand(ActionItem actionItem)
    {  
	String command = actionItem.getActionID();
        int    rows[]  = table.getSelectedRows();

	for (int i = 0; rows != null && i < rows.length; i++)
        {
	    String item;
	    
	    item = (String)table.getCellValue(rows[i], keyColumn, "cellString");
	    command = command + " " + item;
	}
	
	connection.send("37 " + sessionId + " " + command);
	Log.log (2,"  +-- REQUEST_RUN_ACTION");
    }

    public void setFrame(Frame frame)
    {
	// Only the first frame is accepted; later calls are logged and ignored.
	if (this.frame == null)
	{
	    this.frame = frame;
	    return;
	}
	
	Log.log (0,"Error current frame not NULL, this should never happen!");
    }

    public void setApplet(Applet applet)
    {
	this.applet = applet;
    }

//*****************************************************************************
//* Applet start hook.
//*****************************************************************************
    public void start()
    {
        Log.log(2, "* EventBrowser Applet.start()");
    }

//******************************************************************************************
//** Synchronous server loop thread
//******************************************************************************************
    public void run()
    {
        // Runs on its own thread for the life of the browser and owns the read loop over the
        // connection.
        boolean done = false;

	    // Go ahead and open the connection
        connection = new SessionConnection(host, port);

	    // Send status request.
        connection.send("11");
        Log.log(2,"  +-- REQUEST_SUMM_DATA");
	    
	    // build the filter command...
	buildFilterCommand();
	// The filter command is followed by its list-filter messages, in order. The same three-step
	// sequence is sent again when the database-loaded message arrives.
	connection.send(filterCommand);

	for (int i = 0; i < filterArgs.size(); i++)
	{
	    connection.send((String)filterArgs.elementAt(i));
	}
	
	while (!done)
	{
	    String line = connection.readLine();
	    Log.logMessage(2, "<-* received: " + line);
	
	    // A null line means the stream has ended; either that or the exit token stops the loop.
	    if (line == null || line.equals("6"))
	    {
    		Log.log(2,"  +-- NOTIFY_UI_EXIT");
        		
        	done = true;

		continue;
	    }
	    
	    // Each message is handled on the event thread, which lays the grids out, so that thread and
	    // this one never take the tree lock and a Grid's monitor in opposite orders.
	    try
	    {
	        EventQueue.invokeAndWait(new Runnable()
	        {
	            public void run() { handleMessage(line); }
	        });
	    }
	    catch (Exception e)
	    {
	        // An exception from the handler, or an interrupt while waiting, leaves run as a
	        // RuntimeException, and the cleanup below is then skipped.
	        throw new RuntimeException(e);
	    }
    	}
	
	// final clean up...

	Log.log(2,"** EventBrowser closing dialogs & connection.");
	    
	// The cleanup runs on this thread after the loop: the dialog is hidden, the connection closed
	// and the window disposed.
	filterDialog.setVisible(false);
	connection.close();
	frame.dispose();
    }

//*****************************************************************************
//** Handles incoming client/server messages. 
//*****************************************************************************
    public void handleMessage(String line)
    { 
	// Dispatches on the first whitespace-separated token. Later steps read the rest from the same
	// tokenizer, some switching its delimiter to BEL ("\007"). An empty line makes nextToken throw
	// NoSuchElementException.
	StringTokenizer tokenizer = new StringTokenizer(line);
	String          token     = tokenizer.nextToken();
	
        if (token.equals("4"))     //  RETURN_UI_SUMM_DATA
        {
	    Log.log(2, "  +-- RETURN_UI_SUMM_DATA");
            updateStatus (tokenizer);
            return;
        }
	
	if (token.equals("2"))
	{
	    Log.log(2, "  +-- RETURN_UI_EVENT_DATA");
            handleEventData(tokenizer);
	    return;
	}
	
	if (token.equals("3"))
	{
	    Log.log(2, "  +-- RETURN_UI_ONE_LINE");

	    // The selection is saved because updateRows deselects every row; the same indices are
	    // reselected afterwards.
	    int selRows[] = table.getSelectedRows();

            handleOneLine (tokenizer);

	    if (selRows != null)
	    {
	        for (int i = 0; i < selRows.length; i++)
	            table.selectRow(selRows[i], false);
	    }


	    return;
	}

	if (token.equals("28"))
	{
	    Log.log(2, "  +-- NOTIFY_POPUP_MESSAGE");
	    
	    // Switching the delimiter to BEL returns the rest of the first part, including its leading
	    // space. Each later BEL-separated part goes on its own line after a blank line.
	    String message = tokenizer.nextToken("\007");

	    message = message + "\n \n";
	    
	    while (tokenizer.hasMoreTokens())
	        message = message + "\n" + tokenizer.nextToken("\007");

	    OkDialog notifyDialog = new OkDialog(new Frame(), Localizer.localize("38","Popup Message"), message);
	    notifyDialog.setVisible(true);

	    return;
	}

	if (token.equals("29"))
	{
	    Log.log(2, "  +-- NOTIFY_EVENT_DELETED");
	    
	    // No selection is saved or restored around a deletion.
	    handleDeletedEvent(tokenizer);
	    
	    return;
	}

	if (token.equals("30"))
	{
	    Log.log(2, "  +-- NOTIFY_EVENT_CHANGED");

	    // Changed rows keep their indices, so the saved selection is restored unchanged.
	    int selRows[] = table.getSelectedRows();

	    handleChangedEvent(tokenizer);

	    if (selRows != null)

	    {
	        for (int i = 0; i < selRows.length; i++)
	            table.selectRow(selRows[i], false);
	    }

	    return;
	}

	if (token.equals("31"))
	{
	    Log.log(2, "  +-- NOTIFY_NEW_EVENT");

	    int selRows[] = table.getSelectedRows();
	    // Example of the shift below: selected rows [2, 5] with an insert at 3 are reselected as
	    // [2, 6].
	    int index = handleNewEvent(tokenizer);

	    // A selected row at or after the inserted index moved down by one.
	    if (selRows != null)
	    {
	        for (int i = 0; i < selRows.length; i++)
	            table.selectRow(selRows[i] >= index ? selRows[i] + 1 : selRows[i], false);
	    }

	    return;
	}

	if (token.equals("32"))
	{
	    Log.log(2, "  +-- NOTIFY_NEW_CACHE");
	    
	    // Only flagged here; the next event-data message rebuilds the pager and the table size.
	    cacheDirty = true;
	    
	    return;
	}

	if (token.equals("42"))
	{
	    Log.log(2, "  +-- RETURN_LOADING_DB");

                  // Only informs the user that the data is still loading; nothing is requested and
                  // nothing is retried.
                  String message = Localizer.localize("69","'ovalarmsrv' is still loading the event data. Please wait.");
		
                  OkDialog notifyDialog = new OkDialog(new Frame(), Localizer.localize("24","Informational"), message);
                  notifyDialog.setVisible(true);
		
		return;
	}

	if (token.equals("43"))
	{
	    Log.log(2, "  +-- NOTIFY_DB_LOADED");
            
            // Send status request.
            connection.send("11");
            // Repeats run's startup requests: the summary request, then the filter command, then
            // the list-filter messages.
            Log.log(2,"  +-- REQUEST_SUMM_DATA");
	    
	    // build the filter command...
	    buildFilterCommand();
	    connection.send(filterCommand);

	    for (int i = 0; i < filterArgs.size(); i++)
	    {
	        connection.send((String)filterArgs.elementAt(i));
	    }

	    return;
	}
	
	if (token.equals("40"))
	{
	    Log.log(2, "  +-- NOTIFY_BEEP");

	    Toolkit tk =  Toolkit.getDefaultToolkit();
	    // Two system beeps, plus a line on the console.
	    tk.beep();
	    tk.beep();

	    System.out.println("Beep beep - \007\007");
	    
	    return;
	}

	if (token.equals("7"))
	{
	    Log.log(2, "  +-- NOTIFY_PSI_CLOSING");

	    // Shows a localized notice that the server has exited. The reader loop keeps running until
	    // it reads "6" or reaches the end of the stream.
	    new ExitDialog(Localizer.localize("68","'ovalarmsrv' has exited, the web alarm browser is no longer usable."), true, 1);
	    
	    return;
	}

	// Unrecognized tokens are logged together with the whole line and are otherwise ignored.
	Log.log(0,"Unknown command token: '" + token + "'");
	Log.log(0,"Ignoring message: ");
	Log.logMessage(0,line);
	return;
    }

// *************************************************************************************
//* Handles incoming status messages.
// *************************************************************************************
    public void updateStatus(StringTokenizer tokenizer)
    {
	    // Let's make sure we're dealing with a status message
        if (tokenizer.countTokens() != 1)
        {
            Log.log (0,"Error: no status message.");
        }

	// Each status group of each event type takes one BEL-separated token per entry, in
	// configuration order, and writes them into row 0 of statusTable.
	Vector eventTypes = model.getEvents();
        for (int i = 0; i < eventTypes.size(); i++)
        {
	    EventType eventType    = (EventType)eventTypes.elementAt(i);
	    Vector    statusGroups = eventType.getStatusGroups();

            for (int j = 0; j < statusGroups.size(); j++)
            {
		StatusGroup statusGroup = (StatusGroup)statusGroups.elementAt(j);

		updateStatusItems (tokenizer, statusTable, statusGroup.getEntries());
	    }
	}
        
    }

    public void updateStatusItems(StringTokenizer tokenizer, Grid table, Vector entries)
    {
	if (entries.size() == 0)
	{
	    Log.log (0,"Error: no elements in status item list");
	}

	// Values are joined with an empty slot before each one. For entries [a, b] and tokens 3 and 7
	// the text is "|3||7", matching the two columns per item that createSummaryTable lays out.
	// With no entries one token is still read.
	String rowText = "|" + tokenizer.nextToken("\007");  

	for (int i = 1; i < entries.size(); i++)
	{
	    rowText = rowText + "||" + tokenizer.nextToken("\007");              
	}

	table.setRowText(0, rowText);
	table.refresh();
    }

    /**
     * Writes each row text at baseRow+k, then places an enum image in the row for each enum field.
     * Layout stays frozen and the selection cleared while it works; callers that need the
     * selection restore it themselves.
     */
    public void updateRows(EventType eventType, Vector rows, int baseRow)
    {
	Vector fields = eventType.getFieldList();

	PropertyList props = new PropertyList();

	table.setBooleanValue ("layoutFrozen", true);
	table.deselectAllRows(false);

	for (int k = 0; k < rows.size(); k++) 
	{
	    String row = (String)rows.elementAt(k);

	    table.setRowText(k+baseRow, row);

	    // StringTokenizer skips empty tokens, so the empty slot parseRowValues puts before an enum
	    // value yields nothing, and each nextToken returns one field's value.
	    StringTokenizer st = new StringTokenizer(row, "|");
    
	    int enumColumns = 0;

	    for (int j = 0; j < fields.size(); j++)
	    {
		FieldItem field     = (FieldItem)fields.elementAt(j);
		String    fieldName = field.getName();
		String    value       = st.nextToken();
	    	    
		// Handle setting of Image Cells 

		if (field.isEnumFor(model))
		    enumColumns++;

		// Only names longer than "enum:" qualify, so a name of exactly "enum:" gets no image.
		if (fieldName.length() > 5)
		{
		   // A shown field whose enum has no image has no blank column and keeps its text.
		   if (fieldName.substring(0, 5).equals("enum:") && (field.isEnumFor(model) || !field.isShowText()))
		   {
		       // The image is looked up from the value's enum color, through the applet or the
		       // frame depending on the mode.
		       Color c = model.getEnumColor(value);
	    	    
		       Image    im = null;

		       if (useApplet)
		           im = model.getEnumImage(applet, c, value);
		       else
		           im = model.getEnumImage(frame, c, value);
	 	    	    
		       props.clear();
		       props.putInt("row", k+baseRow);

		       // enumColumns already counts this field, so for a shown-text enum j+enumColumns-1
		       // is its image column. With fields [enum:sev, host] that is column 0, with the text
		       // in column 1. Otherwise the image goes into column j+enumColumns, the field's
		       // value column.
		       if (field.isShowText())
	    		    props.putInt("column", j+enumColumns-1);
		       else
	    		    props.putInt("column", j+enumColumns);
	    	   
		       props.putValue("cellType", "IMAGE_CELL");
		       props.putValue("cellImage", im);

		       table.applyProperties(props);
		   }
	       }
	    }
	}
        
    	// Layout is unfrozen only after every row is written, and the grid is then redrawn once.
    	table.setBooleanValue ("layoutFrozen", false);
	table.refresh();
    }
    
    /**
     * Wraps the single row text in a Vector so updateRows can write it at the given index.
     */
    public void setRow(EventType eventType, String newrow, int row)
    {
	Vector rows = new Vector();
	
	rows.addElement(newrow);
	
	updateRows(eventType, rows, row);
    }
    
    public void deleteRow(int index)
    {
	table.deleteRows(1, index, 1);
    }
    
    public void insertRow(EventType eventType, int index, String newrow)
    {
	// A row is appended, and then the rows from index to the old end are moved down by one. With
	// 10 rows and index 3, lastRow is 10 and moveRows gets 4, 3 and 7. The new text is then
	// written at index.
	table.addRows(1);
	
	// lastRow is the index of the row just appended.
	int lastRow = table.getIntValue("rows") - 1;
	
	table.moveRows(index+1, index, lastRow-index);
	
	Vector rows = new Vector();
	
	rows.addElement(newrow);
	updateRows(eventType, rows, index);
    }

    public void handleEventData(StringTokenizer tokenizer)
    {
        // get the expected number of events and set up the used vector

	Vector eventTypes = model.getEvents();

        // For each event type the message carries the expected line count, the one-based page
        // number and the page count, then the column header the first time.
        for (int i = 0; i < eventTypes.size(); i++)
        {
	    EventType eventType = (EventType)eventTypes.elementAt(i);

	    int expected = Integer.parseInt(tokenizer.nextToken());

	    if (expected == 0) 
	    {
                Log.log(1,"WARNING: No Events Returned");
	    }

	    int page     = Integer.parseInt(tokenizer.nextToken());
	    int pages    = Integer.parseInt(tokenizer.nextToken());

	    Log.log(2, "* expecting " + expected + " events, page " + page + " of " + pages);

	    if (!headerLoaded)
	    {
	        // The header holds a type and a length per field, BEL-separated; it is read only once
	        // per browser.
	        setSimpleWidths(tokenizer, table, eventType.getFieldList());
	        headerLoaded = true;
	    }

	    expectedEvents = expected;
	    // Converted to zero-based, as updateRows and pager expect.
	    currentPage = page-1;

	    if (cacheDirty)
	    {
		Log.log(2, "* maxloadcount/events per page : " + eventType.getPageSize());
		// The per-page limit comes from eventType.getPageSize(), as the log line above states.
		pager = new ItemTable(pages, eventType.getPageSize());

		// The last page is marked as requested, so loadPage never asks for it.
		pager.itemAt(pages-1).setActive(true);
	    
		// Every page before the last is taken as full. A page size of 100, 3 pages and 40 expected
		// give 240 rows.
		int entries = (pages-1)*((eventType.getPageSize())) + expected;
		Log.log(2, "* total alarms in category  = " + entries);
	    
		// The table is emptied and sized to the full count at once, so rows outside loaded pages
		// stay blank until their page arrives.
		table.clearRows();
		table.addRows(entries);
	    
		scrollToEnd(entries);
	    
		// Cleared inside the loop, so only the first event type of a message rebuilds the pager.
		cacheDirty = false;
	    }
	}
    }

    // Scrolls the list to its last row and records the top row that gives.
    public void scrollToEnd(int rows)
    {
	PropertyList props = new PropertyList();
	props.putInt("scrollRow", rows);
	table.applyProperties(props);
	// Reading the value back gives the top row the grid actually settled on, which handleOneLine
	// compares with its current scroll position.
	endTopRow = table.getIntValue("scrollRow");
    }

    /**
     * Takes two BEL-separated tokens per field, type then length, and adds a "3c " width before
     * each enum field's own width. [enum sev, host] with lengths 10 and 20 give "3c 10c 20c ".
     */
    public void setSimpleWidths(StringTokenizer tokenizer, Grid table, Vector fields)
    {
	String widths = "";

	for (int k = 0; k < fields.size(); k++)
	{
	    FieldItem field = (FieldItem)fields.elementAt(k);
	    
	    if (field.isEnumFor (model))
		widths = widths + "3c ";
	    
	    tokenizer.nextToken("\007");  // Get rid of the type
	    String length = tokenizer.nextToken("\007");
	    widths = widths + length + "c ";
	}

	PropertyList props = new PropertyList();
	props.clear();
	props.putValue("simpleWidths", widths);
	table.applyProperties(props);
    }
    
    /**
     * Takes a type and a value per field and joins the values with '|', adding an extra '|' before
     * each enum value for its image column. [enum sev, host] with Major and n1 give "|Major|n1".
     */
    public String parseRowValues(StringTokenizer tokenizer, Vector fields)
    {
	String row = "";
	
	for (int k = 0; k < fields.size(); k++)
	{
	    FieldItem field = (FieldItem)fields.elementAt(k);
	    
	    tokenizer.nextToken("\007");  // Get rid of the type
	    String value = tokenizer.nextToken("\007");
		    
	    if (field.isEnumFor (model))
		row = row + "|";
	    
	    if (k == 0)
		    row = row + value;
	    else
		row = row + "|" + value;
	}
	
	return (row);
    }

    /**
     * Each message carries one row, and its leading event-type token is skipped with a space
     * delimiter. When the count for the page reaches zero, the collected rows are written from
     * currentPage times the page limit; page 2 with limit 100 starts at row 200.
     */
    public void handleOneLine(StringTokenizer tokenizer)
    {
	Vector eventTypes = model.getEvents();

        for (int i = 0; i < eventTypes.size(); i++)
        {
	    EventType eventType = (EventType)eventTypes.elementAt(i);

	    tokenizer.nextToken (" ");	// this skips over event type.
	    pendingLines.addElement(parseRowValues(tokenizer, eventType.getFieldList()));

	    if (--expectedEvents == 0)
	    {
	        Log.log(2, "REL Expecting 0 more lines.");
	        // Marking the page selected stops loadPage from requesting it again.
	        pager.itemAt(currentPage).setSelected(true);
                 
	        updateRows(eventType, pendingLines, currentPage*pager.getLimit());
	        // Cleared so the next page starts empty; rows collect here across all the messages of
	        // one page.
	        pendingLines.removeAllElements();

	        // Filled rows are taller than the empty ones the list was scrolled over, so as long as
	        // the list still stands where it was scrolled to its end, it is scrolled there again.
	        if (table.getIntValue("scrollRow") == endTopRow)
	            scrollToEnd(table.getIntValue("rows"));
	    }
	    else
	    {
	        Log.log(2, "REL Expecting " + expectedEvents + " more lines.");
	    }
	}
    }
           
    public void handleChangedEvent(StringTokenizer tokenizer)
    {
	// The first token is the index of the row that the new values replace.
	int index = Integer.parseInt(tokenizer.nextToken());
        
	Vector eventTypes = model.getEvents();

        for (int i = 0; i < eventTypes.size(); i++)
        {
	    EventType eventType = (EventType)eventTypes.elementAt(i);
	    setRow(eventType, parseRowValues(tokenizer, eventType.getFieldList()), index);
	}
    }
           
    public void handleDeletedEvent(StringTokenizer tokenizer)
    {
	int index = Integer.parseInt(tokenizer.nextToken());

	// The token after the index is read and discarded before the row is removed.
	tokenizer.nextToken(" ");
            
	deleteRow(index);
        
	Log.log(2, "* index of DELETED event: " + index);
    }
           
    public int handleNewEvent(StringTokenizer tokenizer)
    {
	// The index is returned so handleMessage can shift the selected rows at or after it.
	int index = Integer.parseInt(tokenizer.nextToken());

	Vector eventTypes = model.getEvents();

        for (int i = 0; i < eventTypes.size(); i++)
        {
	    EventType eventType = (EventType)eventTypes.elementAt(i);
	    insertRow(eventType, index, parseRowValues(tokenizer, eventType.getFieldList()));
	}            
	Log.log(2, "* index of ADDED event: " + index);
	return index;
    }
           
//******************************************************************************************
//** Stops the event browser.
//******************************************************************************************
    public void stop() 
    {
        Log.log(2, "* EventBrowser Applet.stop()");
	// Stopping the applet sends the exit message; the connection is closed by run after the read
	// loop ends.
	connection.send("6");
	Log.log (2,"  +-- NOTIFY_UI_EXIT");
    }
//******************************************************************************************
//** Applet destroy hook.
//******************************************************************************************
    public void destroy() 
    {
        Log.log(2, "* EventBrowser Applet.destroy()");
    }
    
// *****************************************************************************
// * Event Handler for UserActions clicked on.
// *****************************************************************************

    class UAListener implements ActionListener
    {
	/**
	 * Label this listener answers to. Menu listeners are added to the whole Menu, which passes
	 * every item's event to all of them, so this comparison picks the listener of the clicked
	 * item; a MenuItem's action command defaults to its label.
	 */
	public String command;
	/**
	 * Action id passed on to handleAction when the label matches.
	 */
	public String actionId;
	
	public UAListener(String command, String actionId)
	{
	    this.command  = command;
	    this.actionId = actionId;
	}

	public void actionPerformed(ActionEvent e)
	{
	    if (e.getActionCommand().equals(command))
	    {
		Log.log (2,"* Action ID: " + actionId + " Action cmd: " + command);
		handleAction(actionId);
	    }
	}

    }
    
    class EBAdapter extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
    		// Closing does not dispose the window here; that waits for run's cleanup.
    		connection.send("6");  // NOTIFY_UI_EXIT
    		Log.log(2,"  +-- NOTIFY_UI_EXIT");
        }

        public EBAdapter()
        {
        }
        
    }

// *****************************************************************************
// * Add user action buttons
// *****************************************************************************

    public void addButtons(BorderedPanel bp)
    {
	// One ImageButton per configured button of every event type, in configuration order. Images
	// load through the applet or the frame, so setApplet or setFrame must have been called first.
	Vector buttons = new Vector();
	
	Vector eventTypes = model.getEvents();

        for (int k = 0; k < eventTypes.size(); k++)
        {
            EventType eventType = (EventType)eventTypes.elementAt(k);
	    
	    buttons = eventType.getButtons();
            
            for (int i = 0; i < buttons.size(); i++)
            {
        	    ButtonItem bi = (ButtonItem)buttons.elementAt(i);
            
            	if (useApplet)
            	    bi.loadImageFromApplet(this.applet);
            	else
            	    bi.loadImageFromFrame (this.frame);
            
            	ImageButton newb = new ImageButton(bi.getImage(),bi.getLabel());
            
            	// The listener matches on the button label and passes the button's command as the
            	// action id.
            	UAListener li = new UAListener(bi.getLabel(), bi.getCommand());
            	newb.addActionListener(li);
            	bp.add(newb);
            }
	}
}

// ********************************************************************************
// * Add menu items from the config file into the menu popup
// ********************************************************************************
    
    public void addMenuItems(MenuGroup m, Menu pullRight, String command)
    {
	// Scans the group's extra lists for those named command. in becomes true at the first match,
	// and the first non-matching list after it ends the scan, so only a consecutive run of
	// same-named lists is added.
	boolean     in      = false;
	Vector lists = m.getExtraItems();

	for (int k = 0; k < lists.size(); k++)
	{
	    MenuList list = (MenuList)lists.elementAt(k);

	    if (list.getName().equals(command))
    	    {
    		in = true;

    		Vector items = list.getItems();

    		for (int i = 0; i < items.size(); i++)
    	    	{
    		    MenuItemSpec item = (MenuItemSpec)items.elementAt(i);
            
	    	switch (item.getType())
		    {
    		    // Item types: 1 adds a menu item, 2 a separator, 3 a submenu filled recursively
    		    // from the lists named by its command.
    		    case 1:
    	    	    {
    	        	MenuItem newMenuItem = new MenuItem(item.getLabel());
	        	UAListener  listener     = new UAListener(item.getLabel(), item.getCommand());
    	        
    	        	pullRight.addActionListener(listener);
    	        	pullRight.add(newMenuItem);
    	        
    	        	break;
    		    }
    
    		    case 2:
    		    {
    			pullRight.addSeparator();
    			break;
    		    }
    	        
    		    case 3:
    		    {
    			Menu newPR = new Menu(item.getLabel());
    			addMenuItems (m, newPR, item.getCommand());
    			pullRight.add(newPR);
    			break;
    		    }
			default:
			    break;
    		    }
    		}
    	    }
	    else
	        if (in)
    		return;

	}
    }

// ********************************************************************************
// * Build the Menu Bar from the config file information
// ********************************************************************************
    
    public void buildMenuBar(MenuBar mb)
    {

	// Each MenuList of each menu group becomes one top-level menu, in list order; its items use
	// the same three types as addMenuItems.
	Menu pullRight=null;

	Vector eventTypes = model.getEvents();

        for (int j = 0; j < eventTypes.size(); j++)
        {
	    EventType eventType = (EventType)eventTypes.elementAt(j);
	    Vector    groups = eventType.getMenuGroups();

            for (int k = 0; k < groups.size(); k++)
            {
		MenuGroup menuGroup = (MenuGroup)groups.elementAt(k);

		Vector items = menuGroup.getItems();

                for (int i = 0; i < items.size(); i++)
		{
		    MenuList menuList = (MenuList)items.elementAt(i);
            
		    pullRight = new Menu(menuList.getName());
		    mb.add(pullRight);
            
		    Vector menuSpecs = menuList.getItems();

		    for (int l = 0; l < menuSpecs.size(); l++)
		    {
			MenuItemSpec menuSpec = (MenuItemSpec)menuSpecs.elementAt(l);
               
			switch (menuSpec.getType())
			{
			    case 1:
			    {
				MenuItem newMenuItem = new MenuItem(menuSpec.getLabel());
				UAListener  listener     = new UAListener(menuSpec.getLabel(), menuSpec.getCommand());
 
				pullRight.addActionListener(listener);
				pullRight.add(newMenuItem);
    
				break;
			    }
					
			    case 2:
			    {
				pullRight.addSeparator();
				break;
			    }
		        
			    case 3:
			    {
				Menu newPR = new Menu(menuSpec.getLabel());
				addMenuItems (menuGroup, newPR, menuSpec.getCommand());
				pullRight.add(newPR);
    
				break;
			    }
			    default:
				break;
			}
		    }
		}
	    }
	}
    }

// ********************************************************************************
// * Add the Status Panel to the base BorderedPanel
// ********************************************************************************
    
    public void buildStatusPanel(Panel status)
    {
	Vector eventTypes = model.getEvents();
	
	for (int j = 0; j < eventTypes.size(); j++)
	{
	    EventType eventType    = (EventType)eventTypes.elementAt(j);
	    Vector    statusGroups = eventType.getStatusGroups();

	    // The layout is set again for each event type. Each group's grid is added to the centre,
	    // and a later add there replaces the earlier grid, so only the last group's grid is shown
	    // and kept in statusTable.
	    status.setLayout(new BorderLayout());

	    for (int i=0; i < statusGroups.size(); i++)
	    {
		StatusGroup statusGroup = (StatusGroup)statusGroups.elementAt(i);

		statusFormat = statusGroup.getLabel();
		statusTable  = createSummaryTable(statusGroup.getEntries());

		// Relies on statusFormat and statusTable, set just above.
		updateStatusText("");
	    
		status.add("Center", statusTable);
	    }
	 }
	 
    }

    public void updateStatusText(String filterText)
    {
	// Formats statusFormat with the title, the current time and the given filter text, and writes
	// the result as one cell string of statusTable.
	Object[] args = { title, new java.util.Date(), filterText };

	String text = new MessageFormat(statusFormat).format(args);

	PropertyList props = new PropertyList();
	props.clear();
	props.putInt("rowType",        2);
	props.putInt("row",            0);
	props.putValue("cellFont",     new Font("SansSerif",Font.PLAIN, 12));
	props.putValue("cellString",   text);
	statusTable.applyProperties(props);
    }
    
// ********************************************************************************
// * Creates the summary status table placed in the status panel
// ********************************************************************************

    public Grid createSummaryTable(Vector statusItems)
    {
	// Builds a one-row grid with a heading row and a footer whose cell spans all columns, without
	// scrollbars and with no row selection.
	PropertyList props   = new PropertyList();
        Grid summaryTable = new Grid();
	
	LabelButton    lb;
	Color          c;
        String width  = "";
        
        summaryTable.setLicenseCheck(new Scaler());
        summaryTable.setBooleanValue("layoutFrozen", true);
        summaryTable.setIntValue("scrollbarSize", 0);
                
	props.putValue("selectionPolicy", "SELECT_NONE");
	props.putInt("headingRows",1);
	props.putInt("footerRows",1);
	// Two columns per status item: one for a colored label or an image, one for the text.
	int columns = statusItems.size()*2;
	props.putInt("columns",columns);
	props.putInt("columnWidth",13);
	props.putValue("horizontalSizePolicy", "SIZE_TO_FIT");
	props.putValue("verticalSizePolicy", "SIZE_TO_FIT");    
	summaryTable.applyProperties(props);

        props.clear();
        props.putBoolean("cellDefaults",   true);
	props.putInt("cellAlignment",      1);
	props.putValue("cellBackground",   "#ffffff");
	props.putInt("rowType",            3);
	props.putInt("columnType",         3);
	props.putValue("cellFont",         new Font("SansSerif",Font.PLAIN, 12));
	summaryTable.applyProperties(props);

	for (int i=0;i<statusItems.size();i++)
	{
	    Image    img;
	    StatusItem status = (StatusItem)statusItems.elementAt(i);

	    String statusName = status.getStatus();
	    c = model.getEnumColor(statusName);
	    
	    // With an enum color a LabelButton component goes into the heading cell. Otherwise the
	    // enum image, if one exists, fills the even column and the status text the odd one, or the
	    // text alone is used.
	    if (c != null) 
	    {
		lb = new LabelButton(statusName, c);
		lb.setShape(2);
		lb.setColorRule(2);

		summaryTable.addCellComponent(0, 0, 1, 2*i, lb);

		props.clear();

		props.putValue("cellFont", new Font("SansSerif",Font.PLAIN,12));
		props.putInt("cellColumnSpan", 1);
		summaryTable.applyProperties(props);
		// Each item adds a pair of widths; the result is applied after the loop as simpleWidths.
		width = width + "15c 5c ";
	    }
	    else
	    {
	        if (useApplet)
		    img = model.getEnumImage(this.applet, c, status.getStatus());
	        else
		    img = model.getEnumImage(this.frame, c, status.getStatus());

	        if (img != null)
	        {
		    props.clear();
		    props.putInt("rowType",0);
		    props.putValue("cellFont", new Font("SansSerif",Font.PLAIN,12));
		    props.putInt("row",0);
		    props.putInt("column", 2*i);
		    props.putValue("cellType", "IMAGE_CELL");
		    props.putValue("cellImage", img);
		    props.putValue("cellRightBorderType","BORDER_NONE");
		    summaryTable.applyProperties(props);
	
		    props.clear();
		    props.putInt("rowType",0);
		    props.putValue("cellFont", new Font("SansSerif",Font.PLAIN,12));
		    props.putInt("row",0);
		    props.putInt("column",2*i+1);
		    props.putValue("cellString", status.getStatus());
		    props.putValue("cellLeftBorderType","BORDER_NONE");
		    summaryTable.applyProperties(props);
		    width = width + "3c 15c ";
	        }
	        else
	        {
		    props.clear();
		    props.putInt("rowType",0);
		    props.putValue("cellFont", new Font("SansSerif",Font.PLAIN,12));
		    props.putInt("row", 0);
		    props.putInt("column", 2*i);
		    props.putInt("cellColumnSpan", 1);
		    props.putValue("cellString", status.getStatus());
		    summaryTable.applyProperties(props);
		    width = width + "15c 5c ";
	        }
	    }
	}
        
	props.clear();
        props.putValue("simpleWidths",     width);
        summaryTable.applyProperties(props);
	props.clear();
	props.putInt("rowType",    0);
	props.putValue("cellFont", new Font("SansSerif",Font.PLAIN,12));	
	props.putInt("row",        0);
	props.putInt("cellAlignment",    1);
	props.putInt("columnType",       1);
	props.putInt("cellTopMargin",    2);
	props.putInt("cellBottomMargin", 2);
	props.putInt("cellRightMargin",  2);
	props.putInt("cellLeftMargin",   2);
	props.putValue("cellFont",       new Font("SansSerif",Font.PLAIN,12));
	summaryTable.applyProperties(props);
	
	props.clear();
	props.putValue("rowType", "FOOTER");
	props.putInt("row",        0);
	props.putInt("columnType",    1);
	props.putInt("cellAlignment",    1);
	props.putInt("cellColumnSpan", columns);
	summaryTable.applyProperties(props);
	
	summaryTable.addRows(1);
	// Row 0 starts with zero placeholders; updateStatusItems replaces this text when a summary
	// arrives.
	summaryTable.setRowText(0, "|0||0||0||0||0||0");
	
	// Even columns lose their right border and odd ones their left, so each pair reads as a single
	// cell.
	for (int i=0;i<columns;i++)
	{
	    props.clear();
	    props.putInt("row",0);
	    props.putInt("column", i);
	    if (i%2 == 0)
	        props.putValue("cellRightBorderType","BORDER_NONE");
	    else
	        props.putValue("cellLeftBorderType","BORDER_NONE");

	    summaryTable.applyProperties(props);
	}
	
	summaryTable.setBooleanValue("layoutFrozen", false);
	summaryTable.setBooleanValue("doubleBuffer", true);
	summaryTable.setBooleanValue("immediateDraw", false);
	
	return (summaryTable);
}

// ********************************************************************************
// * Create the tabbed panel to hold the sliding tab panels...
// ********************************************************************************
    
    public EditorCanvas buildFilterTabs(Panel panel)
    {
	// One tab per filter group across all event types, labelled by the group description, five
	// tabs to a row. The help button maps the active tab number back to a group index.
	EditorCanvas tabs = new EditorCanvas();
	    
	tabs.setProperty("font", new Font("SansSerif",Font.PLAIN,12));
	
	tabs.setIntValue("tabsPerRow", 5);
	
	panel.setLayout(new BorderLayout());
	panel.add("Center", tabs);
	panel.setBackground(Color.lightGray);
	
	Vector eventTypes = model.getEvents();

	for (int i = 0; i < eventTypes.size(); i++)
	{
	    EventType eventType = (EventType)eventTypes.elementAt(i);
	    Vector    groups    = eventType.getFilterGroups();
            
	    for (int j = 0; j < groups.size(); j++)
	    {
		FilterGroup filterGroup = (FilterGroup)groups.elementAt(j);
		Vector      filters     = filterGroup.getFilters();

		// buildFilterPanel also stores each control in filterControls.
		tabs.add(filterGroup.getDescription(), buildFilterPanel(filters));
	    }
        }
        
	return tabs;
    }

    /**
     * Lays out one row per filter item, with gridy as its index, and stores each control in
     * filterControls under its FilterItem.
     */
    public Panel buildFilterPanel(Vector fl)
    {
	GridBagLayout       layout = new GridBagLayout();
	GridBagConstraints   gbc   = new GridBagConstraints();
	Panel               panel  = new Panel();
        
	panel.setLayout(layout);
	    
	for (int j = 0;j < fl.size();j++)
	{
	    FilterItem fi = (FilterItem)fl.elementAt(j);
            
	    // States map to controls: 1 checkbox, 2 text, 3 date, 4 choice, 5 list.
	    // buildFilterCommand casts getValue() by the same numbers.
	    if (fi.getState() == 2)
	    {
	    	gbc.gridwidth  = 1;
	    	gbc.gridheight = 1;
	    	gbc.gridx      = 1;
	    	gbc.gridy      = j;
	        gbc.anchor     = GridBagConstraints.WEST;
	    
	    	Label label = new Label(fi.getLabel());
	    	layout.setConstraints(label, gbc);
	    	panel.add(label);
	    
	    	gbc.gridx   = 2;
	    	gbc.gridy   = j;
	        gbc.anchor  = GridBagConstraints.CENTER;
	    
	    	// The text field starts with the first value of the filter expression, or empty when
	    	// the expression has none.
	    	String initial = getFirstValue(fi.getExpression());
	    
	    	TextField expr = new TextField(initial, 10);
	        filterControls.put(fi, expr);
	        
	    	layout.setConstraints(expr, gbc);
	    	panel.add(expr);
	    }

	    if (fi.getState() == 1)
	    {
	    	gbc.gridwidth  = 1;
	    	gbc.gridheight = 1;
	    	gbc.gridx      = 1;
	    	gbc.gridy      = j;
				gbc.anchor     = GridBagConstraints.CENTER;
	    
	    	Checkbox checkbox = new Checkbox();
	    	// Checkboxes start checked; applyFilterState later clears them and sets them from a
	    	// command.
	    	checkbox.setState(true);
	        filterControls.put(fi, checkbox);
	        
	    	layout.setConstraints(checkbox, gbc);
	    	panel.add(checkbox);
	    	    
			// An enum color turns the label into a colored LabelButton; without one a plain Label
			// is used.
			Color c = model.getEnumColor(fi.getLabel());
	    	    
			if (c == null)
			{
	    	    Label label = new Label(fi.getLabel());
	    	    gbc.gridx  = 2;
	    	    gbc.gridy  = j;
	    	    gbc.anchor = GridBagConstraints.WEST;
	        
	    	    layout.setConstraints(label, gbc);
	    	    panel.add(label);
			}
			else
			{
	    	    LabelButton lb = new LabelButton(fi.getLabel(), c);
	    	    lb.setShape(2);
	    	    lb.setColorRule(2);
	    
	    	    gbc.gridx   = 2;
	    	    gbc.gridy   = j;
	    	    gbc.anchor  = GridBagConstraints.WEST;
	    
	    	    layout.setConstraints(lb, gbc);
	    	    panel.add(lb);
			}
	    }
	    
	    if (fi.getState() == 3)
	    {
	    	gbc.gridwidth			= 1;
	    	gbc.gridheight			= 1;
	    	gbc.gridx					= 1;
	    	gbc.gridy					= j;
			gbc.anchor				= GridBagConstraints.CENTER;
			// gbc is reused across items, so fill stays BOTH for every item laid out after a date
			// or list filter.
			gbc.fill				= GridBagConstraints.BOTH;
	    	    
			String				initialTime			= getFirstValue(fi.getExpression());
			long				longTime			= 0;
			DateCriteriaPanel	dcp					= null;

			try
			{
				// The expression value is taken as epoch seconds and turned into milliseconds, so
				// "3600" gives 3,600,000. A non-number is logged and, like 0, falls back to the
				// current time.
				longTime = Long.parseLong(initialTime) * 1000;
			}
			catch (NumberFormatException nfe)
			{
				Log.log(0, "Exception: " + nfe + " while converting: " + initialTime);
			}


			if (longTime != 0)
				dcp = new DateCriteriaPanel (new Date(longTime), fi.getLabel());
			else 
				dcp = new DateCriteriaPanel (new Date(), fi.getLabel());

			filterControls.put(fi, dcp);
	        
			layout.setConstraints(dcp.getPanel(), gbc);
			panel.add(dcp.getPanel());
	    }
	    
	    if (fi.getState() == 4)
	    {
	    	gbc.gridwidth      = 1;
	    	gbc.gridheight     = 1;
	    	gbc.gridx          = 1;
	    	gbc.gridy          = j;
	        gbc.anchor         = GridBagConstraints.CENTER;

	    	Choice choiceList = new Choice();
	        
	    	// Choice options come from the choices of the first expression entry.
	    	Vector initialOptions = getFirstOptions(fi.getExpression());
	        
	    	for (int i = 0; i < initialOptions.size();i++)
	    	choiceList.add((String)initialOptions.elementAt(i));

	        filterControls.put(fi, choiceList);

	    	layout.setConstraints(choiceList, gbc);
	    	panel.add(choiceList);
	    }
	    if (fi.getState() == 5)
	    {
	    	gbc.gridwidth      = 1;
	    	gbc.gridheight     = 1;
	    	gbc.gridx          = 1;
	    	gbc.gridy          = j;
	        gbc.anchor         = GridBagConstraints.CENTER;
	        gbc.fill           = GridBagConstraints.BOTH;

	    	ListEditorPanel lp = new ListEditorPanel(fi.getLabel());
	        
	    	// List filters start with the choices of the first expression entry as their items.
	    	Vector initialOptions = getFirstOptions(fi.getExpression());
	    	String items[] = new String[initialOptions.size()];
	        
	    	for (int i = 0; i < initialOptions.size();i++)
	            items[i] = (String)initialOptions.elementAt(i);
                    
		lp.addItems(items);

	        filterControls.put(fi, lp);

	    	layout.setConstraints(lp.getPanel(), gbc);
	    	panel.add(lp.getPanel());
	    }
	}
	
	return panel;
    }
// ********************************************************************************
// * Retrieve the first FilterExpression value in the fe
// ********************************************************************************

    public String getFirstValue(FilterExpression fe)
    {
	Vector entries = new Vector();
	
	int type = 0; // Corresponds to the 1st String (facet) being searched
	// Collects the expression's entries and returns the value of the first. An expression with no
	// entries gives "".
	fe.collectEntries(fe, entries);

	if (entries.size() >= 1) 
	{
	    if (type > entries.size()) 
		return("");
	    else 
		return(((FilterExpression)entries.elementAt(type)).getValue());
	}
	
	return("");
    }
	
    /**
     * Uses the same search as getFirstValue but returns the first entry's choices, or null when
     * there are no entries.
     */
    public Vector getFirstOptions(FilterExpression fe)
    {
	Vector entries = new Vector();
	
	int type = 0; // Corresponds to the 1st String ("facet") being searched
	fe.collectEntries(fe,entries);

	if (entries.size() >= 1) 
	{
	    if (type > entries.size()) 
		return(null);
	    else 
		return(((FilterExpression)entries.elementAt(type)).getChoices());
	}
	
	return(null);
    }

// *****************************************************************************
// * Event Handler for the FilterWindowActions
// *****************************************************************************

    class FWAListener implements ActionListener
    {
	/**
	 * Each button is compared by reference with the event source.
	 */
	public Object filterButton;
	public Object applyButton;
	public Object closeButton;
	public Object helpButton;
	
	/**
	 * Used by the help button to find the active tab.
	 */
	public EditorCanvas tabs;
	
	/**
	 * The dialog passes its OK, apply, cancel and help buttons in that order.
	 */
	public FWAListener(Object filters, Object apply, Object close, Object help, EditorCanvas t)
	{
	    filterButton = filters;
	    applyButton  = apply;
	    closeButton  = close;
	    helpButton   = help;
	    tabs         = t;
	}

	public void actionPerformed(ActionEvent e)
	{
	    Object source = e.getSource();
	   
	    // OK rebuilds the command and, only when it changed, sends it and marks the status
	    // "(Filtered)". The dialog is hidden either way.
	    if (source == filterButton)
	    {
		    buildFilterCommand();

	    	if (filtersChanged)
       		{
       		    updateStatusText(Localizer.localize ("76","(Filtered)"));
			connection.send (filterCommand);
        	    
			for (int i = 0; i < filterArgs.size(); i++)
			{
			    connection.send((String)filterArgs.elementAt(i));
			}
       		}
	    
	    filterDialog.setVisible(false);
	    return;
	}
	    
	    // Apply does the same without hiding the dialog.
	    if (source == applyButton)
	    {
		    buildFilterCommand();

	    	if (filtersChanged)
			{
	    		updateStatusText(Localizer.localize ("76","(Filtered)"));
		        connection.send (filterCommand);
        	    
			for (int i = 0; i < filterArgs.size(); i++)
			{
			    connection.send((String)filterArgs.elementAt(i));
			}
			
	    		return;
			}
	    }
	    
	    // Cancel hides the dialog and resets the controls from the last built command, discarding
	    // edits made since then.
	    if (source == closeButton)
	    {
		    filterDialog.setVisible(false);
		    applyFilterState(filterCommand, filterArgs);
		    return;
	    }

	    if (source == helpButton)
	    {
	    	// The topic is the name of the group whose index within its event type equals the
	    	// active tab number. With several event types the last match wins, and no match leaves
	    	// "null" in the URL.
	    	int activeTabNumber = tabs.getIntValue("activeTabNum");

			String topic = null;

			Vector eventTypes = model.getEvents();

        	for (int i = 0; i < eventTypes.size(); i++)
        	{
	    		EventType eventType = (EventType)eventTypes.elementAt(i);
	    		Vector    groups    = eventType.getFilterGroups();
	    		
	    		for (int j = 0; j < groups.size(); j++)
	    		{
					FilterGroup filterGroup = (FilterGroup)groups.elementAt(j);
					if (j == activeTabNumber)
		    			topic = filterGroup.getName();
	    		}
			}
	
	    	String url = "/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=" + topic;

			// The relative help URL goes through openUrl, so in applet mode it resolves against
			// the document base.
			openUrl(url);
			Log.log(2, "Open Help: " + url);
	    	return;
	    }
	}
    }

// ********************************************************************************
// * Lay out the event table in the table panel
// ********************************************************************************

    public void buildTable(Panel panel)
    {
	GridBagLayout      layout = new GridBagLayout();
	GridBagConstraints gbc    = new GridBagConstraints();

	panel.setLayout(layout);

	Vector eventTypes = model.getEvents();

	// Each event type gets its own Grid, placed at cell 0,0 with full weight; table is left
	// holding the last one.
	for (int i = 0; i < eventTypes.size(); i++)
	{
	    EventType eventType = (EventType)eventTypes.elementAt(i);

	    createEventTable(eventType.getFieldList(), eventType.getPageSize());

	    gbc.fill       = GridBagConstraints.BOTH;
	    gbc.weightx    = 100.0;
	    gbc.weighty    = 100.0;
	    gbc.gridx      = 0;
	    gbc.gridy      = 0;
	    gbc.gridwidth  = 6;
	    gbc.gridheight = 1;

	    layout.setConstraints(table, gbc);
	    panel.add(table);
	}
    }

// *****************************************************************************
// * Handles column selection (sorting) and scrolling in the event table.
// *****************************************************************************

    public void handleTableEvent(TableEvent event)
    {
	// Events with id 5014 carry a column and request a server-side sort, while events with id 5012
	// carry a row and load its page.
	if (event.getID() == 5014)
	{
	    Log.log(2, "  ** select row: " + event.getRow());

	    String field = null;

	    Vector eventTypes = model.getEvents();

	    for (int i = 0; i < eventTypes.size(); i++)
	    {
		EventType eventType = (EventType)eventTypes.elementAt(i);
		Vector    fields    = eventType.getFieldList();

		int       enumColumns    = 0;

		for (int j = 0; j < fields.size(); j++)
		{
		    FieldItem fieldItem = (FieldItem)fields.elementAt(j);

		    // Here the column is compared before the current field adds to enumColumns. For [enum A,
		    // B], column 0 maps to A and column 2 maps to B, while column 1 matches no field.
		    if (j + enumColumns == event.column)
		    {
			field = fieldItem.getType();
			break;
		    }

		    if (fieldItem.isEnumFor(model))
			enumColumns++;
		}
	    }

	    // Clicking the same column twice toggles to ascending order
	    if (sortColumn == event.column)
	    {
		// The message is "57 <session> <0 or 1> <field>", with 1 logged as descending. A column
		// matching no field sends the field as "null".
		connection.send("57 " + sessionId + " 0 " + field);
		Log.log(2, "  +-- REQUEST_SORT_FIELD ascending on " + field);
		// Reset so that a third click on the same column asks for descending order again.
		sortColumn = -1;
		return;
	    }

	    connection.send("57 " + sessionId + " 1 " + field);
	    Log.log(2, "  +-- REQUEST_SORT_FIELD descending on " + field);
	    sortColumn = event.column;
	    return;
	}

	if (event.getID() == 5012)
	{
	    // The page holding the row is loaded and the next one prefetched. Limit 100 and row 250
	    // load pages 2 and 3 when there are at least 4 pages.
	    int page = event.getRow() / pager.getLimit();

	    loadPage(page);

	    if (page + 1 < pager.count())
		loadPage(page + 1);

	    Log.log(2, "  ** scroll row: " + event.getRow());
	}
    }

// ********************************************************************************
// * Creates the event table with one heading column per field
// ********************************************************************************

    public void createEventTable(Vector fields, int pageSize)
    {
	// Builds the event Grid with one extra column per enum field for its image. Fields [enum sev,
	// host, id] give 4 columns, with headings at 0, 2 and 3.
	table = new Grid();
	table.setLicenseCheck(new Scaler());

	PropertyList props = new PropertyList();

	table.setBooleanValue("layoutFrozen", true);

	props.putBoolean("allowColumnResize", true);
	props.putBoolean("allowColumnHide", true);
	props.putValue("selectionPolicy", "SELECT_MULTIPLE_ROW");
	props.putInt("headingRows", 1);

	int enums = 0;

	for (int i = 0; i < fields.size(); i++)
	{
	    if (((FieldItem)fields.elementAt(i)).isEnumFor(model))
		enums++;
	}

	props.putInt("columns", fields.size() + enums);
	props.putInt("columnWidth", 25);
	table.applyProperties(props);

	props.clear();
	props.putBoolean("cellDefaults", true);
	props.putValue("cellAlignment", "ALIGNMENT_LEFT");
	props.putValue("cellBackground", "#ffffff");
	props.putValue("cellLeftBorderType", "BORDER_NONE");
	props.putValue("cellRightBorderType", "BORDER_NONE");
	props.putValue("cellTopBorderType", "BORDER_NONE");
	props.putValue("cellBottomBorderType", "BORDER_NONE");
	props.putInt("rowType", 3);
	props.putInt("columnType", 3);
	props.putValue("cellFont", new Font("SansSerif",Font.PLAIN,12));
	table.applyProperties(props);

	int enumColumns = 0;

	for (int i = 0; i < fields.size(); i++)
	{
	    props.clear();
	    props.putInt("rowType", 0);
	    props.putValue("cellFont", new Font("SansSerif",Font.PLAIN,12));
	    props.putInt("cellAlignment", 0);
	    props.putInt("row", 0);
	    props.putInt("column", i + enumColumns);

	    FieldItem field = (FieldItem)fields.elementAt(i);

	    // keyColumn uses the same shifted index, so in that example a uuid field id lands at
	    // column 3.
	    if (field.isUuid())
		keyColumn = i + enumColumns;

	    if (field.isEnumFor(model))
	    {
		props.putInt("cellColumnSpan", 1);
		enumColumns++;
	    }

	    props.putValue("cellString", field.getLabel());

	    // Hidden fields keep their column but with zero width, so column indices stay aligned with
	    // the row text.
	    if (field.isHidden())
		props.putInt("columnWidth", 0);

	    table.applyProperties(props);
	}

	table.setBooleanValue("doubleBuffer", true);
	table.setBooleanValue("immediateDraw", false);
	// TableEvents from the grid come back to handleTableEvent.
	table.addGridListener(this);
	table.setBooleanValue("layoutFrozen", false);
    }

// ********************************************************************************
// * Requests a page from the server unless it is already loaded or requested
// ********************************************************************************

    public void loadPage(int page)
    {
	// Sends the one-based page number, "24 3" for page 2, only when the page is neither requested
	// nor filled. It then marks the page as requested, so repeated scroll events do not send it
	// again.
	Log.log(2, "* load page: " + page);

	SelectionState state = pager.itemAt(page);

	if (!state.isSelected() && !state.isActive())
	{
	    Log.log(2, "* page fault - requesting page: " + page);

	    String request = "24 " + (page + 1);

	    Log.log(2, "  +-- REQUEST_PAGE");
	    connection.send(request);
	    state.setActive(true);
	}
    }

//************************************************************************************
//* Build a filter command server will understand from the internal filter model,
// * and compare it with the previous filter command to set filtersChanged.
// * With no previous command, filtersChanged is false.
// ************************************************************************************

    public void buildFilterCommand()
    {
	int filterCount = 0;

	// The old command and argument text are kept so filtersChanged can be set after the rebuild.
	String oldFilterCommand = filterCommand;
	String oldFilterArgs    = filterArgs.toString();
	// terms collects the \007-terminated terms of the command, and this.filterArgs (the Vector)
	// collects the separate per-item messages for list filters.
	String terms            = "";
	
	this.filterArgs.removeAllElements();

	Vector eventTypes = model.getEvents();

        for (int i = 0; i < eventTypes.size(); i++)
        {
	    EventType eventType = (EventType)eventTypes.elementAt(i);
        	Vector    groups    = eventType.getFilterGroups();

	    for (int j = 0; j < groups.size(); j++)
	    {
		FilterGroup filterGroup = (FilterGroup)groups.elementAt(j);
		Vector      filters     = filterGroup.getFilters();

		for (int k = 0; k < filters.size(); k++)
		{                     
		    FilterItem filter = (FilterItem)filters.elementAt(k);
		
		    // Each control is read by the state number it was built with. Terms end with BEL and
		    // filterCount counts them; a checkbox adds its name only when checked, while a text
		    // field always adds "name=text", empty text included.
		    switch (filter.getState())
		    {
			case 1:
			{			
			    Checkbox   cb   = (Checkbox)filterControls.get(filter);
			    boolean    on   = cb.getState();

			    if (on)
			    {
				terms = terms + filter.getName() + "\007";
				filterCount++;
			    }
			    break;
			}
		
			case 2:
			{
			    TextField  tf   = (TextField)filterControls.get(filter);
			    String     str  = tf.getText();
			    
			    if (!str.equals(""))
			    {
				terms = terms + filter.getName() + 
					     "=" + 
					     tf.getText() + "\007";
				filterCount++;
			    }
			    else
			    {
				terms = terms + filter.getName() + 
					     "=" + 
					     "\007";
				filterCount++;
			    }
			    
			    break;
			}
			
			case 3:
			{
			    String temp = terms + filter.getName();
	
			    DateCriteriaPanel dcp = (DateCriteriaPanel)filterControls.get(filter);

				// Operator index 0 means all and sends ">0"; indexes 1 to 6 send <, <=, =, !=, >=
				// and > with the panel's epoch seconds.
				switch (dcp.getOperatorIndex())
				{
					case 0:
						temp = temp + ">0";
						break;
					case 1:
						temp = temp + "<" + dcp.getEpochSeconds();
						break;
					case 2:
						temp = temp + "<=" + dcp.getEpochSeconds();
						break;
					case 3:
						temp = temp + "=" + dcp.getEpochSeconds();
						break;
					case 4:
							temp = temp + "!=" + dcp.getEpochSeconds();
						break;
					case 5:
							temp = temp + ">=" + dcp.getEpochSeconds();
						break;
					case 6:
							temp = temp + ">" + dcp.getEpochSeconds();
						break;
					default:
						Log.log(0, "Error with comparison operator defaulting to ALL");
						temp = temp + ">0";
						break;
				}
 

				    terms       = temp + "\007";
	                                filterCount++;
			    break;
			}
			
			
			case 4:
			{
			    // A choice adds "name=<selected item>".
			    String temp       = terms + filter.getName() + "=";
			    
			    Choice choice     = (Choice)filterControls.get(filter);
			    terms   = temp + choice.getSelectedItem() + "\007";
			    filterCount++;
			    break;
			}
			
			case 5:
			{
			    String         temp  = terms + filter.getName();
			    ListEditorPanel lp   = (ListEditorPanel)filterControls.get(filter);
			    String         list[] = lp.getItems();
							    
			    temp       = temp + "=";
			    // A list adds "name=<item count>" and one "39 <name> <item>" message per item to
			    // filterArgs, so two items give "name=2" plus two messages.
			    terms = temp + list.length;
			    
			    for (int m=0;m<list.length;m++)
			    {
			    	this.filterArgs.addElement("39 " + filter.getName() + " " + list[m]);
			    	
			    }
			    
			    terms   = terms + "\007";
			    filterCount++;
			    break;
			
			}
			
			default:
			{
			    Log.log(0, "Error: unknown object type in buildFilterCommand().");
			    break;
			}
		    }
		}
	    }

	    // The command is "1", the page size, the term count and the terms; a checked Major and
	    // host text n1 with page size 100 give "1 100 2 Major\007host=n1\007". It is set per event
	    // type while the terms keep accumulating.
	    filterCommand = "1 " + eventType.getPageSize() + " " + filterCount + " " + terms;

	    // Track whether the filters differ from the previous command
	
	    if ((oldFilterCommand != null) && (oldFilterArgs != null))
	    {
		// Argument lists are compared by their toString text.
		if ((oldFilterCommand.equals(filterCommand)) && (oldFilterArgs.equals(this.filterArgs.toString())))
		{
		    Log.log(2, "* FILTERS UNchanged.");
		    filtersChanged = false;
		}
		else
		{
		    Log.log(2, "* FILTERS changed.");
		    filtersChanged = true;
		}
	    }
	    else
	    {
	        filtersChanged = false;
	        Log.log(2, "* NO original filters.");
	    }
	}
    }

//********************************************************************************* 
//* Splits a filter token into its name (0), operator (1) or value (2).
// *****************************************************************************

    public String parseFilterPart(String tok, int portion)
    {
	    // Trimming matters because applyFilterState reads terms after switching to BEL, which
	    // leaves a leading space on the first term.
	    tok = tok.trim();
	    
	    int equalPosition = 0;
	    int valuePosition = 0;
	    
	    // Finds the first operator character. One at index 0 counts as none, so "=x" is taken as a
	    // name.
	    for (int i = 0;i < tok.length();i++)
	    {
		if ((tok.charAt(i) == '=')  
		    || (tok.charAt(i) == '!')
		    || (tok.charAt(i) == '<')
		    || (tok.charAt(i) == '>'))
		{
		    equalPosition = i;
		    break;
		}
	    }
        
	    if (equalPosition == 0)
	        equalPosition = tok.length();
        
	    // Skips the run of operator characters. "sev>=1700" gives name "sev", operator ">=" and
	    // value "1700".
	    for (int i=equalPosition;i<tok.length();i++)
	    {
		if ((tok.charAt(i) != '=') 
		    && (tok.charAt(i) != '!')
		    && (tok.charAt(i) != '<')
		    && (tok.charAt(i) != '>'))
		{
		    valuePosition = i;
		    break;
		}
	    }

	    if (valuePosition == 0)
	        valuePosition = tok.length();

	        
	    switch (portion)
	    {
		    case 0:
			return(tok.substring(0, equalPosition));
			
		    case 1:
			// A missing operator or value gives null: "host=" gives a null value, and "sev" gives
			// null for both.
			if ((tok.substring(equalPosition, valuePosition)).length() == 0)
			    return(null);
			else
			    return(tok.substring(equalPosition, valuePosition));
			
		    case 2:
			if ((tok.substring(valuePosition, tok.length())).length() == 0)
			    return(null);
			else
			    return(tok.substring(valuePosition, tok.length()));
			
		    default:
			    Log.log(0,"Unknown portion value: " + portion);
		    return(tok);
	    }
    }

//********************************************************************************* 
//* Applies a filter command back to the filter controls (i.e. set & clear fields).
// *****************************************************************************

    public void applyFilterState(String filterCmd, Vector filterArgs)
    {
	Checkbox         cb;
	ListEditorPanel  lp;

	// This reads the format buildFilterCommand produces: a leading token, the type id, the term
	// count, then \007-terminated terms.
	StringTokenizer st = new StringTokenizer(filterCmd);
	
	// The second token is the page size that buildFilterCommand wrote, and it is skipped. The
	// parameter filterArgs hides the field of the same name.
	st.nextToken(); // filter token
	st.nextToken(); // event number
	
		int totalArgs = new Integer(st.nextToken()).intValue();	
	
	// Deselect all enums in all tabs first
	
	Vector eventTypes = model.getEvents();

        // Every checkbox is cleared first, so only names present in the command end up checked.
        for (int i = 0; i < eventTypes.size(); i++)
        {
	    EventType eventType = (EventType)eventTypes.elementAt(i);
	    Vector    groups    = eventType.getFilterGroups();

            for (int j = 0; j < groups.size(); j++)
            {
		FilterGroup filterGroup = (FilterGroup)groups.elementAt(j);
		Vector      filters     = filterGroup.getFilters();
		
		for (int k = 0;k<filters.size();k++)
		{
		    FilterItem filter = (FilterItem)filters.elementAt(k);

		    switch (filter.getState())
		    {
	   			case 1:
			{
			    cb = (Checkbox)filterControls.get(filter);
				    cb.setState(false);
			    break;
			}
		
			default:
			    Log.log (2,"* No processing to be done: " + filter.getName());
			    break;
		    }
		}
	    }
	}
	    
	while (totalArgs-- > 0)
	{
		// Each term is read up to the next BEL and matched by name against every filter.
		String token     = st.nextToken("\007");
		String filterTok = parseFilterPart(token, 0);

		Log.log(2,"* parsing filter ID = " + filterTok);

		for (int l = 0; l < eventTypes.size(); l++)
		{
		    EventType eventType = (EventType)eventTypes.elementAt(l);
		    Vector groups = eventType.getFilterGroups();

		    for (int m = 0; m < groups.size(); m++)
		    {
			FilterGroup filterGroup = (FilterGroup)groups.elementAt(m);
			Vector filters = filterGroup.getFilters();
			
			for (int n = 0;n < filters.size();n++)
			{
			    FilterItem filter = (FilterItem)filters.elementAt(n);

			    if (filter.getName().equals(filterTok))
			    {
					switch (filter.getState())
					{	
				    case 1:
				    {
					cb = (Checkbox)filterControls.get(filter);
	    			    cb.setState(true);
					break;
				    }
				    
				    case 2:
				    {
					TextField tf   = (TextField)filterControls.get(filter);
					String    text = parseFilterPart(token, 2);
				    
		    			    if (text == null)
						tf.setText("");
		    			    else
						tf.setText(text);

					break; 
				    }
				    
				    case 3:
				    {
						
						DateCriteriaPanel dcp   = (DateCriteriaPanel)filterControls.get(filter);
						String			  op	   = parseFilterPart(token,1);
						String			  time	   = parseFilterPart(token,2);

						// The operator maps back to the panel index that buildFilterCommand uses;
						// ">" with time "0" selects index 0, meaning all.
						if (op.equals(">"))
						{
								dcp.setOperatorIndex(6);
						}
				
						if (op.equals("<"))
						{
								dcp.setOperatorIndex(1);
						}

						if (op.equals("="))
						{
								dcp.setOperatorIndex(3);
						}

						if (op.equals("!="))
						{
								dcp.setOperatorIndex(4);
						}
				
						if (op.equals(">="))
						{
								dcp.setOperatorIndex(5);
						}
						
						if (op.equals("<="))
						{
								dcp.setOperatorIndex(2);
						}

				
		    			// A nonzero time is restored as epoch seconds.
		    			if (!time.equals("0"))
						{
							dcp.setEpochSeconds(new Long(time).longValue());
						}
						else
						{
							if (op.equals(">"))
							{
								dcp.setOperatorIndex(0);
							}
						}
						break;
				    }
		
				    case 4:
				    {
					Choice choiceList = (Choice)filterControls.get(filter);
					String selected   = parseFilterPart(token, 2);
					
		    			    // A missing value leaves the choice as it was.
		    			    if (selected != null)
					choiceList.select(selected);

					break;
				    }
				    
				    case 5:
				    {
					lp = (ListEditorPanel)filterControls.get(filter);

		    			    // The list is rebuilt from the "39 <name> <item>" messages that name this
		    			    // filter: the first token is skipped, the second is the filter's name, and
		    			    // the rest after their space becomes the item.
		    			    if (filterArgs.size() > 0)
		    			    {
						// substring(1) below drops the space left after the name token, and
						// Arrays.copyOf trims the array to the items that named this filter.
						String items[] = new String[filterArgs.size()];
						int count = 0;
						lp.clearItems();

						for (int i = 0; i < filterArgs.size(); i++)
						{
						    StringTokenizer itemTokens = new StringTokenizer((String)filterArgs.elementAt(i));
						
						    itemTokens.nextToken();
						    if (itemTokens.nextToken().equals(filter.getName()))
							items[count++] = itemTokens.nextToken("\007").substring(1);
						}

				    		lp.addItems(Arrays.copyOf(items, count));
		    			    }

					break;
				    }
		
				    default:
					break;
				}
				// Leaves this group's filter loop at the first name match.
				break;
			    }
			}
		    }
		}
	}
    }

}

package hp.ov.jalarm;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import unnamed.Log;
import unnamed.ConfirmDialog;
import unnamed.CheckboxGroupPanel;
import unnamed.SocketConnection;
import unnamed.Localizer;
import unnamed.Initializer;
import unnamed.EventDetails;

/**
 * This class defines the AdditionalAction. The AdditionalAction is a helper application for the
 * AlarmBrowser.
 * This helper application allows the user to add additional actions at run time.
 */
public class AdditionalAction implements Initializer {
    public static final int SERVICE_PORT = 2346;
    public ConfirmDialog df;
    public CheckboxGroupPanel crd;
    public List loa;
    public String hostname;
    public String th_id;
    public EventDetails acb;

    /**
     * This method lays out the Add Action dialog.
     */
    public void layoutAADialog() {

        GridBagLayout gbl = new GridBagLayout();
        Container panel = new Panel();

        panel.setLayout(gbl);

        Label scopeLabel = new Label(Localizer.localize("2", "Scope of Action:"));
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 1;
	c.gridy = 1;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	c.insets = new Insets(0,0,0,0);
	gbl.setConstraints(scopeLabel,c);
	panel.add(scopeLabel);

	String selectedAlarms = Localizer.localize("1", "Selected Alarms");
	String allAlarms = Localizer.localize("3", "All Alarms in Browser");
	String scopeItems = selectedAlarms + "\u00071\u0007" + allAlarms + "\u00070";
	
	crd = new CheckboxGroupPanel(scopeItems);

	c = new GridBagConstraints();
	c.gridx = 1;
	c.gridy = 2;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	c.insets = new Insets(0,0,0,0);
	gbl.setConstraints(crd.getPanel(),c);
	panel.add(crd.getPanel());
	
	Label actionLabel = new Label(Localizer.localize("4", "Action:"));
	c = new GridBagConstraints();
	c.gridx = 1;
	c.gridy = 3;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	c.insets = new Insets(0,0,0,0);
	gbl.setConstraints(actionLabel,c);
	panel.add(actionLabel);

	this.loa = new List(11, false);

	c = new GridBagConstraints();
	c.gridx = 1;
	c.gridy = 4;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.fill = GridBagConstraints.BOTH;
	c.anchor = GridBagConstraints.WEST;
	c.insets = new Insets(0,0,0,0);
	gbl.setConstraints(this.loa,c);
	panel.add(this.loa);

	boolean modal = true;
	boolean diffOKButton = true;
	boolean diffApplyButton = true;
	boolean diffDescribeButton = true;
	boolean diffHelpButton = true;
	boolean statusWindow = false;
	
	this.df = new ConfirmDialog(panel, modal, diffOKButton, 
				   diffApplyButton,
				   diffDescribeButton,
				   diffHelpButton, statusWindow);
		       
	return;
    }

    /**
     * This method builds the list of Additional Actions.
     */
    public void buildAdditionalActionList () {

	String token = null;
	SocketConnection ct = null;

	try {
	    ct = new SocketConnection(this.hostname, SERVICE_PORT);

            PrintWriter pr = ct.getWriter();
            BufferedReader bf = ct.getReader();

	    pr.println("48");
	   
	    token = "";

	    StringTokenizer st = new StringTokenizer(bf.readLine());

	    int loop=0;
	    if(st.nextToken().equals("49")) { // RETURN_CONF_ACTIONS
		loop = Integer.parseInt(st.nextToken());

		for(int i=0;i<loop;i++) {
		    st = new StringTokenizer(bf.readLine());

		    if(st.nextToken().equals("50")) { // RETURN_CONF_ONE_ACTION
			token = st.nextToken("\u0007");
			// Add to List
			this.loa.addItem(token);
		    } else {
			Log.log(0, "Error: expecting RETURN_CONF_ONE_ACTION."); 
		    }
		}
	    } else {
		Log.log(0, "Error: expecting RETURN_CONF_ACTIONS.");
	    }
	} catch (IOException | RuntimeException e) {
	    Log.log(0, "AA buildAdditionalActionList() Exception Message caught: "+e);
	} finally {
	    if (ct != null) {
		ct.close();
	    }
	}
    }

    /**
     * This method is called when the user has chosen Additional Action via
     * the AlarmBrowser.  It performs the following tasks:
     *
     *   1. Lays out the Additional Action dialog.
     *   2. Creates the list of Additional Actions over a TCP/IP connection
     *      using the hostname/port values.
     *   3. Displays <I>Additional Actions</I> dialog.
     *
     * @par args The host name (args[0]) and the th_id (args[1]).
     * @par ctx The EventDetails object.
     */
    public void init(String[] args, EventDetails ctx) {
	String categoryName = null;

	this.hostname = args[0];
	this.th_id = args[1];
	this.acb = ctx;

	categoryName = ctx.getName();

	layoutAADialog();

	buildAdditionalActionList();
	    
	this.df.addButtonListener(new OACDHDListener(this.df.getOkButton(),
							 this.df.getApplyButton(),
							 this.df.getCancelButton(),
							 this.df.getDescribeButton(),
							 this.df.getHelpButton()));

	this.df.setSize(500, 450);
	String pattern = Localizer.localize("5", "Additional Actions on {0}") ;
	Object arguments[] = {categoryName};
	MessageFormat messageFormat = new MessageFormat (pattern);
	String title = messageFormat.format (arguments);
	
        this.df.setTitle(title);

	this.df.setVisible(true);
    }
      
    class OACDHDListener implements ActionListener {
	public Object okButton;
	public Object applyButton;
	public Object cancelButton;
	public Object describeButton;
	public Object helpButton;
	public final AdditionalAction owner;

	public OACDHDListener(Object ok, Object apply, Object cancel, Object describe, Object help) {
	    super();
	    owner = AdditionalAction.this;
	    this.okButton = ok;
	    this.applyButton = apply;
	    this.cancelButton = cancel;
	    this.describeButton = describe;
	    this.helpButton = help;
	}

	public void actionPerformed(ActionEvent evt) {

	    SocketConnection ct = null;
	    PrintWriter pr = null;
	    BufferedReader bf = null;
	    Object source = evt.getSource();

	    if (source == okButton) {
		Checkbox c = owner.crd.getSelected();
		Log.log(2,"Ok pressed select:"+c.getLabel());
		String select[];
		select = owner.loa.getSelectedItems();

		if (select.length != 0) {
		    try {
			ct = new SocketConnection(owner.hostname, SERVICE_PORT);
			pr = ct.getWriter();
			bf = ct.getReader();

		    
			if(c.getLabel().equals(Localizer.localize("1", "Selected Alarms"))) {
			    String ids[] = owner.acb.getNames();

			    for(int i=0;i<select.length;i++) {
				String command = "54 1 " + ids.length + " " + select[i];
				pr.println(command);
				for(int j=0;j<ids.length;j++) {
				    pr.println("53 " + ids[j]);
				}
			    }// for select.length 
			} else {// else scope = ALL 
			    for(int i=0;i<select.length;i++) {
				String command = "54 0 " + 0 + " " + select[i] ;
				pr.println(command);
			    }// for select.length
			}
			ct.close();
		    } catch (IOException e) {
			Log.log(0, "AdditionalAction 'Ok' Exception Message caught: "+e);
		    }
		}// if (select.length != 0)

		owner.df.setVisible(false);
		owner.df.dispose();

		return;
	    }
	    if (source == applyButton) {
		
		Checkbox c = owner.crd.getSelected();
		Log.log(2,"Apply pressed select: "+c.getLabel());
		String select[];
		select = owner.loa.getSelectedItems();

		try {
		    ct = new SocketConnection(owner.hostname, SERVICE_PORT);
		    pr = ct.getWriter();
		    bf = ct.getReader();

		    if(c.getLabel().equals(Localizer.localize("1", "Selected Alarms"))) {
			
			String ids[] = owner.acb.getNames();

			for(int i=0;i<select.length;i++) {
			    String command = "54 1 " + ids.length + " " + select[i];
			    pr.println(command);
			    for(int j=0;j<ids.length;j++) {
				command = "53 " + ids[j];
				pr.println(command);
			    }
			}// for select.length 
		    } else {// else scope = ALL
			for (int i=0; i<select.length; i++) {
			    String command = "54 0 " + 0 + " " + select[i] ;
			    pr.println(command);
			}
		    }
		    ct.close();
		} catch (IOException e) {
		    Log.log(0, "AdditionalAction 'apply' Exception Message caught: "+e);
		}

		return;

	    }
	    if ((source == cancelButton)) {
		Log.log(2,"Cancel pressed.");
		owner.df.setVisible(false);
		owner.df.dispose();
		return;
	    }
	    if (source == describeButton) {
		Log.log(2,"Describe pressed - no description available.");
		return;
	    }
	    if (source == helpButton) {
		Log.log(2,"HELP pressed.");

		return;
	    }
	}
    }
}

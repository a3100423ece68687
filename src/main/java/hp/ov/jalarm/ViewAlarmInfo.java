/*
 * Shows alarm details in a dialog with a "Details" tab and, when correlations can be read, a
 * "Correlations" tab. main runs it on its own from a uuid, host and port: it first asks the server
 * for its configuration with request "41", then builds the correlation reader from that
 * configuration. init is the launcher path. It takes the host from argv[0] and one message uuid
 * from each argument from argv[2] onward, and raises one dialog per uuid on port 2346. It takes
 * the source list from the event details instead of from the server configuration.
 */
package hp.ov.jalarm;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

import unnamed.ConfigReader;
import unnamed.ConfirmDialog;
import unnamed.ContributionReader;
import unnamed.DetailsDialogListener;
import unnamed.DetailsReader;
import unnamed.EditorCanvas;
import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.Localizer;
import unnamed.Log;
import unnamed.OkDialog;
import unnamed.SocketConnection;

public class ViewAlarmInfo implements Initializer
{
   public static final int    SERVICE_PORT = 2346;
  
   public static void main(String[] args)
   {
      String uuid     = null; // message uuid
      String hostname = null; // server on which the message resides
      int    port     = 0;

      // Configures logging before the argument checks, so the log calls below have a target.
      Log.configure(0,null);

      // get uuid, host and port
      if(args.length == 3)
      {
          uuid = args[0];
          Log.log(2,"uuid = "+args[0]);
          hostname = args[1];
          Log.log(2,"host = "+args[1]);
          // A port that is not a number throws NumberFormatException here, which nothing in this
          // method catches.
          port = Integer.parseInt(args[2]);
          Log.log(2,"port = "+args[2]);
      }
      else
      {  
          System.out.println("Usage: ViewAlarmInfo <uuid> <host> <port>");
          // A wrong argument count ends the process with status 0 after printing the usage line.
          System.exit(0);
      }

      Log.log(2,"building details panel...");
      // Built from uuid, host and port alone, before and apart from the socket opened below.
      DetailsReader details = new DetailsReader(uuid,hostname,port);

      ConfigReader  config = null;

      try
      {
         // open a connection to the server computer
         SocketConnection connection = new SocketConnection(hostname,port);
         Log.log(2,"ViewAlarmInfo Opened connection to ["+hostname+":<"+port+">]");
         PrintWriter ss_writer = connection.getWriter();
         BufferedReader ss_reader = connection.getReader();

         // request the server to send the configuration data
         String cfgreq = "41";
         Log.log(2, "Sending REQUEST_SPECDATA: "+cfgreq);
         // The request must be written before ConfigReader reads from the same connection, which
         // is closed only after the configuration has been read.
         ss_writer.println(cfgreq);

         // read the configuration data from the server
         config = new ConfigReader(ss_reader);

         connection.close();
         Log.log(2,"ViewAlarmInfo Closing connection to ["+hostname+":<"+port+">]");
      }
      catch (IOException e)
      {
         System.out.println("Error: could not establish a connection with '"
	    +hostname+
	    "', make sure that 'ovalarmsrv' is running on that system.");
         Log.log(0,"ViewAlarmInfo exception caught: "+e);
         // On a connection failure the process exits here, so config is non-null whenever the code
         // below runs.
         System.exit(0);
      }


      Log.log(2,"ViewAlarmInfo building contrib panel...");
      // Depends on the config read above, so it must stay after the try block.
      ContributionReader contrib = new ContributionReader(config,uuid,hostname,port);

      EditorCanvas editor = new EditorCanvas();
      editor.setProperty("font", new Font("SansSerif", Font.PLAIN, 12));
      editor.setProperty("tabsPerRow", 5);
      editor.add(Localizer.localize("63","Details"),details.getPanel());
      // The panel is null when the correlations could not be read; the tab is left out then.
      if (contrib.getPanel() != null)
         editor.add(Localizer.localize("64","Correlations"),contrib.getPanel());

      ConfirmDialog dialog =
         new ConfirmDialog(editor,true,false,false,false,true,false);

      Button okbutton = new Button(Localizer.localize("65","Close"));
      okbutton.setActionCommand("Ok");
      dialog.setOkButton(okbutton);
      dialog.setSize(780,830);

      // main passes null as the last argument, while init passes the event details.
      dialog.addButtonListener(
         new DetailsDialogListener(dialog, dialog.getOkButton(),
            dialog.getHelpButton(), null));

      dialog.setTitle(Localizer.localize("66","Alarm Information"));
      dialog.setBackground(Color.lightGray);

      Log.log(2,"ViewAlarmInfo dialog being raised.");
      dialog.setVisible(true);

   }

   public ViewAlarmInfo()
   { }
  
   // initializer method
   public void init(String[] argv, EventDetails details)
   {
      Log.log(2,"ViewAlarmInfoAction starting...");
  
      Log.log(2,"VAIA argc = "+argv.length);
      // whenever the argument vector is less or equal than 2, it means
      // that no message has been tagged to be displayed
      if (argv.length <= 2)
      {
         String   msgtxt = Localizer.localize("67","No message has been selected therefore no details will be displayed.");
         OkDialog   okDialog = new OkDialog(
            new Frame(),
	    Localizer.localize("24","Informational"),
	    msgtxt);
         okDialog.show();

      }
      for(int i=0;i<argv.length;i++)
       Log.log(2,"VAIA argv["+i+"] = '"+argv[i]+"'");

      // iterate over the argument vector(s)
      for(int i=2;i < argv.length; i++)
      {
         Log.log(2,"VAIA building details panel...");
         // argv[i] is the message uuid and argv[0] is the host, the same host for every dialog.
         DetailsReader detailsReader = new DetailsReader(argv[i],argv[0],SERVICE_PORT);

         Log.log(2,"VAIA building contrib panel...");
	 // Uses the event details' source list where main uses the server configuration.
	 ContributionReader contrib = new ContributionReader(details.getSourceList(),argv[i],argv[0],SERVICE_PORT);

	 EditorCanvas editor = new EditorCanvas();
	 editor.setProperty("font", new Font("SansSerif", Font.PLAIN, 12));
	 editor.setProperty("tabsPerRow", 5);
	 editor.add(Localizer.localize("63","Details"),detailsReader.getPanel());
	 if (contrib.getPanel() != null)
	    editor.add(Localizer.localize("64","Correlations"),contrib.getPanel());

	 ConfirmDialog dialog =
	    new ConfirmDialog(editor,true,false,false,false,true,false);

	 Button okbutton = new Button(Localizer.localize("65","Close"));
	 okbutton.setActionCommand("Ok");
	 dialog.setOkButton(okbutton);
	 // Narrower than the dialog in main (700 against 780). The validate call lays out the tabs
	 // before the listener is attached and the dialog is shown.
	 dialog.setSize(700,830);
         dialog.validate();

	 dialog.addButtonListener(
	    new DetailsDialogListener(dialog, dialog.getOkButton(),
	    dialog.getHelpButton(), details));

	 dialog.setTitle(Localizer.localize("66","Alarm Information"));
	 dialog.setBackground(Color.lightGray);

         Log.log(2,"ViewAlarmInfoAction dialog being raised.");
         dialog.setVisible(true);
      }
   }
}

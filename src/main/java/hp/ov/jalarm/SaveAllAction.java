/*
 * Asks the server for its save directory, shows a dialog asking for a file name, and sends a save
 * request for a whole thread. init first opens one connection, sends a one-word query and reads
 * one reply line. If the reply starts with 64, its next word replaces the default "/tmp", which
 * then fills the {1} slot of the dialog label. The inner listener stores the typed name in
 * field_val and calls sendCommandMessage, which opens a second connection and writes one request
 * line. After OK, Enter or Cancel the dialog is hidden and disposed.
 */
package hp.ov.jalarm;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import unnamed.ConfirmDialog;
import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.LabeledField;
import unnamed.Localizer;
import unnamed.Log;
import unnamed.ResourceLocator;
import unnamed.SocketConnection;

public class SaveAllAction implements Initializer {
	public ConfirmDialog df;
	public LabeledField ltf;
	public EventDetails acb;

	public String hostname;
	public String th_id;
	public String field_val;

	public final static int SERVICE_PORT = 2346;

	public void init( String[] argv, EventDetails context ) {
		String       category_val;
		// Kept in the label when the directory query cannot connect, gets an unexpected reply
		// code, or gets a reply without a second word.
		String       default_save_dir = "/tmp";

		Log.log( 2, "SaveAllAction() starting...");
		this.printArgs( argv );

		// argv[0] is the host and argv[1] the thread id. Both are needed before the directory
		// query below can connect.
		hostname = argv[ 0 ];
		th_id    = argv[ 1 ];
		acb = context;

		Log.log( 2, "SAA hostname = " + hostname );
		Log.log( 2, "SAA thread_id = " + th_id );

		category_val = context.getName();

		Log.log( 2, "SAA category_val = " + category_val );

		// This will ask for the server's save directory

		SocketConnection connection = null;
		try {
			connection = new SocketConnection( hostname, SERVICE_PORT );
			Log.log( 2, "SAA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]" );
			PrintWriter     writer = connection.getWriter();
			BufferedReader  reader = connection.getReader();

			String dir_command = "63";

			Log.logMessage( 2, "SAA REQUEST_SAVE_DIR sending: " + dir_command );
			writer.println( dir_command );

			// readLine returns null at end of stream, which makes the StringTokenizer constructor
			// throw NullPointerException. A blank line makes nextToken throw
			// NoSuchElementException. Both are RuntimeExceptions caught below, leaving "/tmp" in
			// place.
			StringTokenizer tokenizer = new StringTokenizer( reader.readLine() );
			String response = tokenizer.nextToken();

			// A reply of "64 /var/save" sets the directory to /var/save. Only the second
			// whitespace-separated word is used.
			if ( response.equals( "64" ) ) {
				default_save_dir = tokenizer.nextToken();
			}
			else {
				Log.log( 0, "SAA received improper response: '" + response + "'" );
			}
		} catch( IOException | RuntimeException e ) {
			Log.log( 0, "SAA Exception Message caught: " + e );
		} finally {
			if ( connection != null ) {
				Log.log( 2, "SAA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]"  );
				connection.close();
			}
		}

		// Build dialog
		String text   = "Enter the filename to be saved\non the Network Management Server ( {0} )\nin the directory ( {1} )";
		String key    = "74";

		text = Localizer.localize( key, text );
   	// {0} is the server name and {1} the directory chosen above, for example "/tmp" when the query
   	// failed.
   	Object[] args = { ResourceLocator.getServerName(),
											default_save_dir };

		MessageFormat form = new MessageFormat( text );
		text = form.format( args );
		Log.log( 2, "SAA Text Label: " + text );

   	// The textfield panel
   	ltf = new LabeledField( text  );

   	df = new ConfirmDialog( ltf.getPanel(), true, false, true, false, true, false);

   	df.addButtonListener( new OCHTFDListener(ltf.getField(),
																						 df.getOkButton(),
																						 df.getCancelButton(),
																						 df.getHelpButton()
																						 )
   		);
		df.setSize( 500, 170 );

		// Set the proper title
		text=" Save All in {0}";
		// The title's {0} is the context's name.
		key = "50";
		text = Localizer.localize( key, text );
		args = new String[] { category_val };

		form = new MessageFormat( text );
		text = form.format( args );
		df.setTitle( text );

		Log.log( 2, "SAA dialog title: " + text );

   	df.setVisible( true );

	}

	public void sendCommandMessage() {
		try {
			// A fresh connection, separate from the one used for the directory query in init.
			SocketConnection connection = new SocketConnection( hostname, SERVICE_PORT );
			Log.log( 2, "SAA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]" );
			PrintWriter     writer = connection.getWriter();
			// The reader is opened but no reply is read here
			connection.getReader();

			// Ask to save thread_id.  This number is in string form.
			String save_command = "45" + " " +
																	 th_id + " " +
																	 "0 0 " +
																	 field_val; // Target is [0] in a save all...

			Log.logMessage( 2, "SAA REQUEST_SAVE sending: " + save_command );
			writer.println( save_command );

			Log.log( 2, "SAA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]"  );
			connection.close();

		} catch( IOException e ) {
			Log.log( 0, "SAA Exception Message caught: " + e );
			return;
		}
	}

	/**
	 * prints the arguments
	 */
	public void printArgs( String argv[] ) {
		Log.log( 2, "SAA argc = " + argv.length );
		for( int i = 0; i < argv.length; i++ )
			Log.log( 2, "SAA argv[" + i + "] = '" + argv[i] + "'" );
	}

	class OCHTFDListener implements ActionListener {

		public TextField    textField;
		public Object		 okButton, cancelButton, helpButton;

		public OCHTFDListener( TextField field, Object okButton_, Object cancelButton_, Object helpButton_ ) {
			textField    = field;
			textField.addActionListener( this );
			okButton     = okButton_;
			cancelButton = cancelButton_;
			helpButton   = helpButton_;
   }

	/**
	 * Enter and OK both send before hiding and disposing, so a failed send is only logged and the
	 * dialog still closes. Cancel disposes without sending, and Help leaves the dialog open.
	 */
	public void actionPerformed( ActionEvent ae ) {

		Object   source = ae.getSource();

		if ( source == textField ) {
			Log.log( 2, "SAA Text FIELD hit return:" );
			field_val = textField.getText();
			sendCommandMessage();

			Log.log( 2, "SAA <return> closing dialog." );
			df.setVisible( false );
			// Disposing releases the dialog's native window resources. The dialog is not shown
			// again after this.
			df.dispose();
		}
		else if (source == okButton) {
			Log.log( 2, "SAA Ok pressed:" );
			field_val = textField.getText();
			sendCommandMessage();

			Log.log( 2, "SAA Ok closing dialog." );
			df.setVisible( false );
			df.dispose();
		}
		else if (source == cancelButton) {
			Log.log( 2, "SAA Cancel pressed:" );
			df.setVisible( false );
			df.dispose();
			Log.log( 2, "SAA Cancel closing dialog." );
		}
		else if (source == helpButton) {

			// Passes a fixed help path and a target name to the context. The dialog stays open.
			acb.setValue( "/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=AB_File_Menu", "OvHelp" );
			Log.log( 2, "HELP pressed." );
		}
	}
	}
}

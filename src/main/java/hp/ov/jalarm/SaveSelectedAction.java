/*
 * Asks the server for its save directory, shows a dialog asking for a file name, and sends a save
 * request covering the entries currently selected in the context. init opens one connection for
 * the directory query: a reply starting with 64 supplies the directory, otherwise "/tmp" stays. It
 * then builds the labelled field, dialog and listener. When the user confirms, the listener stores
 * the typed name in field_val and calls sendCommandMessage. On a second connection, that method
 * writes a header with the selection count, then one line per selected name. The dialog is
 * disposed after OK, Enter or Cancel.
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

public class SaveSelectedAction implements Initializer {
	/**
	 * Hidden and then disposed by the listener, so each init call builds a new one.
	 */
	public ConfirmDialog df;
	public LabeledField ltf;
	/**
	 * Read by sendCommandMessage for the selected names and written by Help.
	 */
	public EventDetails acb;

	public String hostname;
	public String th_id;
	public String field_val;

	public final static int SERVICE_PORT = 2346;

	public void init( String[] argv, EventDetails context ) {
		String       category_val;
		// Shown in the label when the directory query fails in any caught way or returns a code
		// other than 64.
		String       default_save_dir = "/tmp";

		Log.log( 2, "SaveSelectedAction() starting...");
		this.printArgs( argv );

		// argv[0] is the host and argv[1] the thread id. Fewer than two arguments throw here,
		// after printArgs has logged them.
		hostname = argv[ 0 ];
		th_id    = argv[ 1 ];
		acb = context;

		Log.log( 2, "SSA hostname = " + hostname );
		Log.log( 2, "SSA thread_id = " + th_id );

		category_val = context.getName();

		Log.log( 2, "SSA category_val = " + category_val );

		// This will ask for the server's save directory

		SocketConnection connection = null;
		try {
			connection = new SocketConnection( hostname, SERVICE_PORT );
			Log.log( 2, "SSA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]" );
			PrintWriter     writer = connection.getWriter();
			BufferedReader  reader = connection.getReader();

			String dir_command = "63";

			Log.logMessage( 2, "SSA REQUEST_SAVE_DIR sending: " + dir_command );
			writer.println( dir_command );

			// A null line from end of stream, or a blank line, ends in a RuntimeException caught
			// below, so the default directory is kept.
			StringTokenizer tokenizer = new StringTokenizer( reader.readLine() );
			String response = tokenizer.nextToken();

			// For the reply "64 /data/saves", the directory becomes /data/saves. Any words after
			// the second are ignored.
			if ( response.equals( "64" ) ) {
				default_save_dir = tokenizer.nextToken();
			}
			else {
				Log.log( 0, "SSA received improper response: '" + response + "'" );
			}
		} catch( IOException | RuntimeException e ) {
			Log.log( 0, "SSA Exception Message caught: " + e );
		} finally {
			if ( connection != null ) {
				Log.log( 2, "SSA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]"  );
				connection.close();
			}
		}

		// Build dialog
		String text   = "Enter the filename to be saved\non the Network Management Server ( {0} )\nin the directory ( {1} )";
		String key    = "74";

		text = Localizer.localize( key, text );
   	// The label's {0} is the server name and {1} the directory resolved above.
   	Object[] args = { ResourceLocator.getServerName(),
											default_save_dir };

		MessageFormat form = new MessageFormat( text );
		text = form.format( args );
		Log.log( 2, "SSA Text Label: " + text );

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
		text=" Save Selected in {0}";
		// The title's {0} is the context's name.
		key = "51";
		text = Localizer.localize( key, text );
		args = new String[] { category_val };

		form = new MessageFormat( text );
		text = form.format( args );
		df.setTitle( text );

		Log.log( 2, "SSA dialog title: " + text );

   	df.setVisible( true );

	}

	public void sendCommandMessage() {
		try {
			// Opens a second connection, independent of the directory query in init.
			SocketConnection connection = new SocketConnection( hostname, SERVICE_PORT );
			Log.log( 2, "SSA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]" );
			PrintWriter     writer = connection.getWriter();
			// The reader is opened but no reply is read here
			connection.getReader();

			// The selection is read now, so the count in the header matches the name lines sent
			// below. With no selection, the count is 0 and only the header is written.
			String[] data = acb.getNames();

			// Ask to save thread_id.  This number is in string form.
			String save_command = "45" + " " +
																	 th_id + " " +
																	 "1 " +
																	 data.length + " " +
																	 field_val;

			Log.logMessage( 2, "SSA REQUEST_SAVE sending: " + save_command );
			writer.println( save_command );

			// Send each selected entry
			for( int i = 0; i < data.length; i++ ) {
				save_command = "53" + " " + data[ i ];
				Log.logMessage( 2, "SSA RETURN_UI_ONE_SELECT sending: " + save_command );
				writer.println( save_command );
			}

			Log.log( 2, "SSA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]"  );
			connection.close();

		} catch( IOException e ) {
			Log.log( 0, "SSA Exception Message caught: " + e );
			return;
		}
	}

	/**
	 * prints the arguments
	 */
	public void printArgs( String argv[] ) {
		Log.log( 2, "SSA argc = " + argv.length );
		for( int i = 0; i < argv.length; i++ )
			Log.log( 2, "SSA argv[" + i + "] = '" + argv[i] + "'" );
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
	 * Enter and OK send the request, then hide and dispose the dialog even if sending failed.
	 * Cancel disposes without sending, and Help keeps the dialog open.
	 */
	public void actionPerformed( ActionEvent ae ) {

		Object   source = ae.getSource();

		if ( source == textField ) {
			Log.log( 2, "SSA Text FIELD hit return:" );
			field_val = textField.getText();
			sendCommandMessage();

			Log.log( 2, "SSA <return> closing dialog." );
			df.setVisible( false );
			df.dispose();
		}
		else if (source == okButton) {
			Log.log( 2, "SSA Ok pressed:" );
			field_val = textField.getText();
			sendCommandMessage();

			Log.log( 2, "SSA Ok closing dialog." );
			df.setVisible( false );
			df.dispose();
		}
		else if (source == cancelButton) {
			Log.log( 2, "SSA Cancel pressed:" );

			Log.log( 2, "SSA Cancel closing dialog." );
			df.setVisible( false );
			df.dispose();
		}
		else if (source == helpButton) {

			// Passes a fixed help path and a target name to the context. The dialog is neither
			// hidden nor disposed.
			acb.setValue( "/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=AB_File_Menu", "OvHelp" );
			Log.log( 2, "HELP pressed:" );
		}
	}
	}
}

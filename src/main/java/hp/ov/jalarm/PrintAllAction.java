/*
 * Shows a dialog asking for a printer name, then sends one print request for a whole thread to the
 * server on a fixed port. init takes the host and thread id from its arguments, builds the
 * labelled text field and dialog, and attaches the inner listener. When the user confirms, the
 * listener copies the typed text into field_val and calls sendCommandMessage, which writes a
 * single line and closes the socket. sendCommandMessage reads only the fields set in init and by
 * the listener, so init must run first.
 */
package hp.ov.jalarm;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

import unnamed.ConfirmDialog;
import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.LabeledField;
import unnamed.Localizer;
import unnamed.Log;
import unnamed.ResourceLocator;
import unnamed.SocketConnection;

/**
 * PrintAllAction for the thread print command<br>
 * It takes the server name and the thread id as arguments
 */
public class PrintAllAction implements Initializer {
	/**
	 * Created in init. The listener hides it after OK, Enter or Cancel but never disposes it.
	 */
	public ConfirmDialog df;
	public LabeledField ltf;
	public EventDetails acb;

	/**
	 * Set from argv in init. sendCommandMessage reads it to open a new socket on each send.
	 */
	public String hostname;
	public String th_id;
	/**
	 * Printer name as typed. The listener writes it just before calling sendCommandMessage, which
	 * appends it verbatim as the last word of the command.
	 */
	public String field_val;

	public final static int SERVICE_PORT = 2346;

	/**
	 * Needs at least two arguments: argv[0] is the host and argv[1] the thread id. With fewer, the
	 * indexing below throws, after printArgs has already logged what was given.
	 */
	public void init( String[] argv, EventDetails context ) {
		String       category_val;

		Log.log( 2, "PrintAllAction() starting...");
		this.printArgs( argv );

		hostname = argv[ 0 ];
		th_id    = argv[ 1 ];
		acb = context;

		Log.log( 2, "PAA hostname = " + hostname );
		Log.log( 2, "PAA thread_id = " + th_id );

		category_val = context.getName();

		Log.log( 2, "PAA category_val = " + category_val );

		// Build dialog
		String text   = " Enter the name of a printer attached to the Network Management Server ( {0} )";
		String key    = "43";

		text = Localizer.localize( key, text );
   	// The {0} slot of the localized pattern is filled with the server name, so the label names the
   	// host the printer must be attached to.
   	Object[] args = { ResourceLocator.getServerName() };

		MessageFormat form = new MessageFormat( text );
		text = form.format( args );
		Log.log( 2, "PAA Text Label: " + text );

   	// The textfield panel
   	ltf = new LabeledField( text  );

   	df = new ConfirmDialog( ltf.getPanel(), true, false, true, false, true, false);

   	// One listener serves the field, which it registers on itself, and the three buttons. It tells
   	// them apart by comparing the event source to the objects captured here.
   	df.addButtonListener( new OCHTFDListener(ltf.getField(),
																						 df.getOkButton(),
																						 df.getCancelButton(),
																						 df.getHelpButton()
																						 )
   		);
		df.setSize( 900, 150 );

		// Set the proper title
		text=" Print All in {0}";
		key = "44";
		text = Localizer.localize( key, text );
		// The title's {0} becomes the context's name. For example, " Print All in {0}" with the
		// name Alarms gives " Print All in Alarms".
		args = new String[] { category_val };

		form = new MessageFormat( text );
		text = form.format( args );
		df.setTitle( text );

		Log.log( 2, "PAA dialog title: " + text );

   	df.setVisible( true );

	}

	public void sendCommandMessage() {
		try {
			// Each request uses its own connection. An IOException while opening or writing is
			// logged, and the method returns without retrying.
			SocketConnection connection = new SocketConnection( hostname, SERVICE_PORT );
			Log.log( 2, "PAA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]" );
			PrintWriter     writer = connection.getWriter();
			// The reader is opened but no reply is read here
			connection.getReader();

			// Ask to print thread_id.  This number is in string form.
			String print_command = "25" + " " +
																	 th_id + " " +
																	 "0 0 " +
																	 field_val; // Target is [0] in a print all...

			Log.logMessage( 2, "PAA REQUEST_PRINT sending: " + print_command );
			// println sends the request as one line. No acknowledgement is awaited before the
			// socket is closed.
			writer.println( print_command );

			Log.log( 2, "PAA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]"  );
			connection.close();

		} catch( IOException e ) {
			Log.log( 0, "PAA Exception Message caught: " + e );
			return;
		}
	}

	/**
	 * prints the arguments
	 */
	public void printArgs( String argv[] ) {
		Log.log( 2, "PAA argc = " + argv.length );
		for( int i = 0; i < argv.length; i++ )
			Log.log( 2, "PAA argv[" + i + "] = '" + argv[i] + "'" );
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
	 * Enter in the field and OK take the same path: read the text, send, hide. Cancel only hides
	 * the dialog, and Help leaves it open.
	 */
	public void actionPerformed( ActionEvent ae ) {

		Object   source = ae.getSource();

		if ( source == textField ) {
			Log.log( 2, "PAA Text FIELD hit return:" );
			field_val = textField.getText();
			sendCommandMessage();

			Log.log( 2, "PAA <return> closing dialog." );
			df.setVisible( false );
		}
		else if (source == okButton) {
			Log.log( 2, "PAA Ok pressed:" );
			field_val = textField.getText();
			sendCommandMessage();

			Log.log( 2, "PAA Ok closing dialog." );
			df.setVisible( false );
		}
		else if (source == cancelButton) {
			Log.log( 2, "PAA Cancel pressed:" );

			Log.log( 2, "PAA Cancel closing dialog." );
			df.setVisible( false );
		}
		else if (source == helpButton) {

			// Passes a fixed help path and a target name to the context. The dialog stays visible.
			acb.setValue( "/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=AB_File_Menu", "OvHelp" );
			Log.log( 2, "HELP pressed:" );
		}
	}
	}
}

/*
 * Shows a dialog asking for a printer name, then sends a print request for the selected entries of
 * a thread to the server on a fixed port. init reads the host and thread id from its arguments,
 * builds the labelled field and dialog, and attaches the inner listener. When the user confirms,
 * the listener copies the field text into field_val and calls sendCommandMessage. That method
 * fetches the current selection from the context and, on one connection, writes a header line
 * carrying the selection count and then one line per selected name.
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
 * PrintSelectedAction for the thread print command<br>
 * It takes the server name and the thread id as arguments
 */
public class PrintSelectedAction implements Initializer {
	/**
	 * Hidden, but not disposed, by the listener once the user confirms or cancels.
	 */
	public ConfirmDialog df;
	public LabeledField ltf;
	/**
	 * Context passed to init. sendCommandMessage reads the selected names from it at send time,
	 * not when the dialog is built, and Help writes to it.
	 */
	public EventDetails acb;

	public String hostname;
	public String th_id;
	/**
	 * Printer name; set by the listener immediately before each send.
	 */
	public String field_val;

	public final static int SERVICE_PORT = 2346;

	public void init( String[] argv, EventDetails context ) {
		String       category_val;

		Log.log( 2, "PrintSelectedAction() starting...");
		this.printArgs( argv );

		// argv[0] is the server host and argv[1] the thread id. Fewer than two arguments make this
		// throw, after printArgs has logged them.
		hostname = argv[ 0 ];
		th_id    = argv[ 1 ];
		acb = context;

		Log.log( 2, "PSA hostname = " + hostname );
		Log.log( 2, "PSA thread_id = " + th_id );

		category_val = context.getName();

		Log.log( 2, "PSA category_val = " + category_val );

		// Build dialog
		String text   = " Enter the name of a printer attached to the Network Management Server ( {0} )";
		String key    = "43";

		text = Localizer.localize( key, text );
   	// Fills {0} of the label pattern with the server name from ResourceLocator.
   	Object[] args = { ResourceLocator.getServerName() };

		MessageFormat form = new MessageFormat( text );
		text = form.format( args );
		Log.log( 2, "PSA Text Label: " + text );

   	// The textfield panel
   	ltf = new LabeledField( text  );

   	df = new ConfirmDialog( ltf.getPanel(), true, false, true, false, true, false);

   	// The listener's constructor also registers it on the text field, so Enter reaches the same
   	// handler as the buttons.
   	df.addButtonListener( new OCHTFDListener(ltf.getField(),
																						 df.getOkButton(),
																						 df.getCancelButton(),
																						 df.getHelpButton()
																						 )
   		);
		df.setSize( 900, 150 );

		// Set the proper title
		text=" Print Selected in {0}";
		key = "45";
		text = Localizer.localize( key, text );
		// The title's {0} is the context's name.
		args = new String[] { category_val };

		form = new MessageFormat( text );
		text = form.format( args );
		df.setTitle( text );

		Log.log( 2, "PSA dialog title: " + text );

   	df.setVisible( true );

	}

	public void sendCommandMessage() {
		try {
			SocketConnection connection = new SocketConnection( hostname, SERVICE_PORT );
			Log.log( 2, "PSA Opened connection to [" + hostname + ":<" + SERVICE_PORT + ">]" );
			PrintWriter     writer = connection.getWriter();
			// The reader is opened but no reply is read here
			connection.getReader();

			// The names are read here, at send time, so the count in the header always equals the
			// number of name lines that follow. An empty selection gives a count of 0 and no name
			// lines.
			String[] data = acb.getNames();

			// Ask to print thread_id.  This number is in string form.
			String print_command = "25" + " " +
																	 th_id + " " +
																	 "1 " +
																	 data.length + " " +
																	 field_val;

			Log.logMessage( 2, "PSA REQUEST_PRINT sending: " + print_command );
			writer.println( print_command );

			// Send each selected entry
			for( int i = 0; i < data.length; i++ ) {
				print_command = "53" + " " + data[ i ];
				Log.logMessage( 2, "PSA RETURN_UI_ONE_SELECT sending: " + print_command );
				writer.println( print_command );
			}

			Log.log( 2, "PSA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]"  );
			connection.close();

		} catch( IOException e ) {
			// Only IOException is caught here. The dialog is still hidden by the caller
			// afterwards.
			Log.log( 0, "PrintSelectedAction Exception Message caught: " + e );
			return;
		}
	}

	/**
	 * prints the arguments
	 */
	public void printArgs( String argv[] ) {
		Log.log( 2, "PSA argc = " + argv.length );
		for( int i = 0; i < argv.length; i++ )
			Log.log( 2, "PSA argv[" + i + "] = '" + argv[i] + "'" );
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
	 * Enter and OK both read the field and send before hiding. Cancel hides without sending, and
	 * Help leaves the dialog open.
	 */
	public void actionPerformed( ActionEvent ae ) {

		Object   source = ae.getSource();

		if ( source == textField ) {
			Log.log( 2, "PSA Text FIELD hit return:" );
			field_val = textField.getText();
			sendCommandMessage();

			Log.log( 2, "PSA <return> closing dialog." );
			df.setVisible( false );
		}
		else if (source == okButton) {
			Log.log( 2, "PSA Ok pressed:" );
			field_val = textField.getText();
			sendCommandMessage();

			Log.log( 2, "PSA Ok closing dialog." );
			df.setVisible( false );
		}
		else if (source == cancelButton) {
			Log.log( 2, "PSA Cancel pressed:" );

			Log.log( 2, "PSA Cancel closing dialog." );
			df.setVisible( false );
		}
		else if (source == helpButton) {

			// Passes a fixed help path and a target name to the context without closing the
			// dialog.
			acb.setValue( "/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=AB_File_Menu", "OvHelp" );
			Log.log( 2, "HELP pressed:" );
		}
	}
	}
}

package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * This class defines the structure that represents a given AlarmServer 
 * <I>action item</I>.  An action item consists of the following seven fields:
 *
 * <PRE>
 * 1. action_id 
 * 2. action_type 
 * 3. action_string 
 * 4. num_of_fields  
 * 5. <FIELD_ID_1 ... FIELD_ID_N>
 * 6. num_of_users   
 * 7. <USER_1 ... USER_N>
 * </PRE>
 *
 * This class also provides Get methods to return the action ID and the various
 * IDs and users associated with a given action ID.
 */
public class ActionItem {
	/**
	 * A String representing the <EM>ID String</EM> of an action. 
	 */
	public String action_id = null;

	/**
	 * A String representing the action <EM>type</EM>.
	 */
	public String action_type = null;


	/**
	 * A String holding the action string of the action.
	 */
	public String action_string = null;

	/**
	 * A Vector of Strings that contains <EM>num_of_fields</EM> field_ID
	 * <EM>tokens</EM> associated with the action.
	 */
	public Vector field_ids = null;           

	/**
	 * A Vector of Strings that contains <EM>num_of_users</EM> user ID
	 * tokens associated with the action.
	 */
	public Vector user_ids = null;

	/**
	 * This method reads the information associated with a single action from
	 * the given tokenizer.
	 *
	 * @par <TT>instream</TT> A <TT>StreamTokenizer</TT> object containing the
	 * contents of the action definition.
	 *
	 */
	public void readActionItem(StreamTokenizer instream) {
		int i,size;

		// Tokens are read in a fixed order: id, type, string, field count, the field ids, user
		// count, then the user ids. Text tokens come from sval, which is null for a numeric token
		// or at end of stream. End of stream raises no IOException, so a short input leaves null
		// entries.
		try {
    		// action id
    		instream.nextToken();
    		this.action_id = instream.sval;
    
    		// action type
    		instream.nextToken();
    		this.action_type = instream.sval;
    
    		// action String
    		instream.nextToken();
    		this.action_string = instream.sval;
    
    		// num fields
    		instream.nextToken();
    		// The count comes from nval and is truncated to int, so 2.0 gives 2.
    		size = (int) instream.nval;
    
    		// field ids
    		this.field_ids = new Vector(size);
    		for(i=0;i<size;i++){
    			instream.nextToken();
    			this.field_ids.addElement(instream.sval);
    		}
    	    
    		// num users
    		instream.nextToken();
    		size = (int) instream.nval;
    
    		// user ids
    		this.user_ids = new Vector(size);
    		for(i=0;i<size;i++){
    			instream.nextToken();
    			this.user_ids.addElement(instream.sval);
    		}
		} catch (IOException e) {
    		// On IOException the fields read so far keep their new values and the rest keep their
    		// old ones.
    		System.out.print("readActionItem IOException :");
    		System.out.println(e.getMessage());    
		}
    
		return;
	}


	/**
	 * This method returns the action ID associated with a given action.
	 *
	 * @return The action ID.
	 */
	public String getActionID() {
		return this.action_id;
	}


	/**
	 * This method returns the ACTION_TYPE associated with a given action.
	 *
	 * @return The action type.
	 */
	public String getActionType() {
		return this.action_type;
	}

	/**
	 * This method returns the action string associated with a given action.
	 *
	 * @return The action string.
	 */
	public String getActionString() {
		return this.action_string;
	}

	/**
	 * This method returns the list of field IDs of the action.
	 *
	 * @return The list of field IDs.
	 */
	public Vector getFieldIDs() {
		return this.field_ids;
	}


	/**
	 * This method returns the list of user IDs of the action.
	 *
	 * @return The list of user IDs.
	 */
	public Vector getUserIDs() {
		return this.user_ids;
	}


	/**
	 * This method prints the contents of this action item.
	 *
	 * @par os A PrintStream channel on which the field information is printed.
	 */
	public void printActionItem (PrintStream os) {
		int i = 0;
    
		os.print("ID = " + action_id);
		os.print(" Type = " + action_type);
		os.println(" String = " + action_string);
    
		// field_ids and user_ids start null, so readActionItem must have run first or this throws
		// NullPointerException.
		for (i=0; i<field_ids.size(); i++) {
			String fieldid_str = (String)field_ids.elementAt(i);
			os.println("field[ " +i+ " ] = "+ fieldid_str);
		}
    
		for (i=0; i<user_ids.size(); i++) {
			String user_str = (String)user_ids.elementAt(i);
			os.println("user[ " +i+ " ] = "+ user_str);
		}
	}
}

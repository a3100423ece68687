/*
 * Holds one event type's settings read from a StreamTokenizer: readEventType reads an id, a page
 * size, a key name and a secondary key, then calls seven list readers in a fixed order. Each list
 * reader reads a count token, then that many items, each item parsing its own tokens from the same
 * stream. Every reader catches only IOException, prints it and returns, so a failure leaves that
 * list part-filled and the next reader carries on from wherever the stream stopped. The getters
 * hand back the stored Vectors themselves.
 */
package unnamed;

import hp.ov.jalarm.ActionItem;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class EventType
{
	// This contains the fields of an event type. The read method reads
	// one group of event type information from the input stream.


	public String id = null;
	public int pageSize = 0;
	public String keyName = null;
	public String secondaryKey = null;
	public Grid context = null;

 	/**
 	 * Each list is null until its reader runs, then holds the parsed items in stream order.
 	 */
 	public Vector fieldList = null;
 	public Vector sortGroups = null;
	public Vector statusGroups = null;
	public Vector filterGroups = null;
    public Vector menuGroups = null;
	public Vector actions = null;
	public Vector buttons = null;


	public EventType()
	{
	}

	/**
	 * The token order is fixed: id, the page size, key name, secondary key, then seven
	 * counted lists in the order called below. Reordering any call misreads the rest of the
	 * stream.
	 */
	public void readEventType
	(
		StreamTokenizer st)
	{
		try {
			st.nextToken();
			id = st.sval;
			st.nextToken();
			// The token's double value is truncated toward zero, so 25.0 and 25.9 both give 25.
			pageSize = (int)st.nval;
			st.nextToken();
			// The word NULL means no key. StreamTokenizer clears sval for numeric tokens and at
			// end of stream, so equals then throws NullPointerException, which the IOException
			// handler does not catch.
			if (st.sval.equals("NULL"))
				keyName = null;
			else
				keyName = st.sval;
			st.nextToken();
			if (st.sval.equals("NULL"))
				secondaryKey = null;
                        else
                                secondaryKey = st.sval;

			// Each list reader has its own handler, so an IOException inside one does not skip the
			// readers after it.
			readFieldList(st);
			readSortGroupList(st);
			readStatusGroupList(st);
			readFilterGroupList(st);
			readMenuGroupList(st);
			readActionList(st);
			readButtonList(st);

		} catch(IOException e) {
			System.out.print("readEventType IOException :");
			System.out.println(e.getMessage());
		}
	}

	public void readFieldList(
		StreamTokenizer st)
	{
		try {
			st.nextToken();
			// A count of zero gives an empty Vector; a negative count makes the Vector constructor
			// throw IllegalArgumentException, which is not caught here. The other list readers
			// follow the same count-then-items layout.
			int numItems=(int)st.nval;
			fieldList=new Vector(numItems);
			for(int i=0;i<numItems;i++) {
				FieldItem fi=new FieldItem();
				fi.read(st);
				fieldList.addElement(fi);
			}
		} catch(IOException e) {
			System.out.print("readFieldList IOException :");
			System.out.println(e.getMessage());
		}
	}


        public void readSortGroupList(
                StreamTokenizer st)
        {
                try {
                        st.nextToken();
                        int numItems=(int)st.nval;
                        sortGroups=new Vector(numItems);
                        for(int i=0;i<numItems;i++) {
                                SortGroup sg=new SortGroup();
				sg.read(st);
                                sortGroups.addElement(sg);
                        }
                } catch(IOException e) {
                        System.out.print("readSortGroupList IOException :");
                        System.out.println(e.getMessage());
                }
        }


	public void readStatusGroupList(
		StreamTokenizer st)
	{
		try {
			st.nextToken();
			int numItems=(int)st.nval;
			statusGroups=new Vector(numItems);
			for(int i=0;i<numItems;i++) {
				StatusGroup sg=new StatusGroup();
				sg.readFrom(st);
				statusGroups.addElement(sg);
			}
		} catch(IOException e) {
			System.out.print("readStatusGroupList IOException :");
			System.out.println(e.getMessage());
		}
	}

//Read the filter groups, add them to the filter list
	public void readFilterGroupList
	( StreamTokenizer st )
	{
		try {
			st.nextToken();
			int numItems=(int)st.nval;
			filterGroups=new Vector(numItems);
			for(int i=0;i<numItems;i++) {
				FilterGroup fg=new FilterGroup();
                                fg.read(st);
                                filterGroups.addElement( fg);
                        }
                } catch(IOException e) {
                        System.out.print("readFilterGroupList IOException :");
                        System.out.println(e.getMessage());
                }
        }


	public void readMenuGroupList
	( StreamTokenizer st )
        {
                try {
                        st.nextToken();
			int numItems=(int)st.nval;
                        menuGroups=new Vector(numItems);
                        for(int i=0;i<numItems;i++) {
                                MenuGroup mg=new MenuGroup();
                                mg.read(st);
                                menuGroups.addElement( mg);
                        }
                } catch(IOException e) {
                        System.out.print("readMenuGroupList IOException :");
                        System.out.println(e.getMessage());
                }
        }

	public void readActionList(
		StreamTokenizer st)
	{
		try {
			st.nextToken();
			int numItems=(int)st.nval;
			actions = new Vector(numItems);
			for(int i=0;i<numItems;i++) {
				ActionItem ai=new ActionItem();
				ai.readActionItem(st);
				actions.addElement(ai);
			}

		} catch(IOException e) {
			System.out.print("readActionList IOException :");
			System.out.println(e.getMessage());
		}
	}

	public void readButtonList(
		StreamTokenizer st)
	{
		try {
			st.nextToken();
			int numItems=(int)st.nval;
			buttons = new Vector(numItems);
			for(int i=0;i<numItems;i++) {
				ButtonItem bi=new ButtonItem();
				bi.read(st);
				buttons.addElement(bi);
			}
		} catch(IOException e) {
			System.out.print("readButtonList IOException :");
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Returns the page size, not the id string.
	 */
	public int getPageSize()
	{
		return pageSize;
	}

	/**
	 * Returns the stored Vector, so a caller's changes to it show up in this object.
	 */
	public Vector getFieldList()
	{
		return fieldList;
	}

	public Vector getStatusGroups()
	{
		return statusGroups;
	}

	public Vector getFilterGroups()
	{
		return filterGroups;
	}

        public Vector getMenuGroups()
        {
                return menuGroups;
        }


	public Vector getActions()
	{
		return actions;
	}

	public Vector getButtons()
	{
		return buttons;
	}

}

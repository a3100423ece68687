/*
 * Reads a menu group from a token stream in a fixed order: name, title, a count and that many
 * MenuList entries, then a second count and that many extra MenuList entries. Each MenuList reads
 * its own tokens from the same tokenizer. The getters return the stored Vectors themselves, so
 * callers share them.
 */
package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

//  *********************************************************************
//
// 	Class:			MenuGroup
//
//  *********************************************************************

public
class MenuGroup {
			public String		name = null;
			public String		title = null;
			public Vector		items = null;	// vector of MenuList objects
			public Vector		extraItems = null; // vector of MenuList objects

			public void
		read (StreamTokenizer stok)
		{
			try {
				stok.nextToken ();			// name
				this.name = stok.sval;

				stok.nextToken ();			// title
				this.title = stok.sval;

				stok.nextToken ();			// item count

				int select_count = (int)stok.nval;
				items = new Vector (select_count);
				for (int lp=0; lp<select_count; lp++) {
					MenuList	menuList = new MenuList ();
					menuList.read (stok);
					items.addElement (menuList);
				}
				// This count is read only after every regular MenuList has taken its tokens, so a
				// MenuList that reads a different number of tokens shifts this value.
				stok.nextToken ();			// extra item count
				int extra_select_count = (int)stok.nval;
				extraItems = new Vector (extra_select_count);
				for (int lp=0; lp<extra_select_count; lp++) {
					MenuList	menuList = new MenuList ();
					menuList.read (stok);
					extraItems.addElement (menuList);
				}
			 } catch (IOException io) {
				System.out.print("readMenuGroup IOException :"); 
				System.out.println(io.getMessage());
			}
		}

			public Vector
		getItems ()
		{
			return items;
		}

			public Vector
		getExtraItems ()
		{
			return extraItems;
		}
}

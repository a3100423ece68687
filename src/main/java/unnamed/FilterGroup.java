/*
 * Reads one filter group from a token stream in a fixed order: name, description, a numeric count,
 * then that many FilterItem entries. Each entry is read by FilterItem.read from the same
 * tokenizer, so the token order must match exactly. An IOException is printed and leaves the
 * fields partly filled.
 */
package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

//  *********************************************************************
//
// 	Class:			FilterGroup
//
//  *********************************************************************

public
class FilterGroup {
			public String		name = null;
			public String		description = null;
			public Vector		filters = null;

		public void
		read (StreamTokenizer stok)
		{
		try {
				stok.nextToken ();			// name
				this.name = stok.sval;

				stok.nextToken ();			// description
			this.description = stok.sval;

			stok.nextToken ();			// filter count

			// nval is a double that is cast here, so a count token of 3 gives three FilterItem
			// reads.
			int count = (int)stok.nval;
				filters = new Vector (count);
			for (int lp=0; lp<count; lp++) { 
				FilterItem f = new FilterItem ();
				f.read (stok);
				filters.addElement (f);
			}

			} catch (IOException io) {
			System.out.print("readFilterGroup IOException :"); 
				System.out.println(io.getMessage());
		}
	}
			public String
		getName ()
	{
			return name;
	}
			public String
		getDescription ()
	{
			return description;
	}
			public Vector
		getFilters ()
			{
 			return filters;
		}
}

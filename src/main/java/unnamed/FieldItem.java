package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;

public 
class FieldItem {
			public boolean		hidden = false;
			public String		name = null;
			public String		type = null;
			public String		label = null;
			public String		defaultValue = null;
			public String		helpText = null;
			public boolean		showText = false;
			public boolean		uuid = false;

		public void
	read (StreamTokenizer stok) 
			{
		try {
				stok.nextToken ();			// hidden ?
				// Every token is read through sval, so each must be a word or quoted string; the
				// fields come in the fixed order shown.
				if (stok.sval.equals ("HIDDEN")) {
				this.hidden = true;
				} else {
				this.hidden = false;
				}

				stok.nextToken ();			// name
				this.name = stok.sval;

				stok.nextToken ();			// type
				this.type = stok.sval;

				stok.nextToken ();			// label
				this.label = stok.sval;

				stok.nextToken ();			// default value
			// The literal word NULL stands for no default value; the help text below uses the same
			// convention.
			if (stok.sval.equals ("NULL")) {
					this.defaultValue = null;
			} else {
					this.defaultValue = stok.sval;
			}

				stok.nextToken ();			// help text
				this.helpText = stok.sval;
			if (stok.sval.equals ("NULL")) {
					this.helpText = null;
			} else {
					this.helpText = stok.sval;
			}

			stok.nextToken ();			// show text
			if (stok.sval.equals ("SHOWTEXT")) {
					this.showText = true;
			}
			else {
					this.showText = false;
			}
			stok.nextToken ();			// uuid text
			if (stok.sval.equals ("UUID")) {
					this.uuid = true;
			}
			else {
					this.uuid = false;
			}

			} catch (IOException io) {
			System.out.print("readFieldItem IOException :"); 
				System.out.println(io.getMessage());
		}
	}
			public boolean
		isHidden ()
			{
			return hidden;
			}
			public boolean
		isEnumFor (ConfigReader reader)
			{
			// true for a shown "enum:" field whose enum name the reader has an image for
			// "enum:" is five characters, so the name must be longer than that; "enum:color" looks
			// up "color". Requires a non-null name.
			if (isShowText() && name.length() > 5 && name.substring(0,5).equals("enum:") &&
				reader.hasEnumImage (name.substring(5,name.length()))) {
				return true;
			}
			else {
				return false;
			}
			}
			public String
		getName ()
			{
			return name;
			}
			public String
		getType ()
			{
			return type;
			}
			public String
		getLabel ()
			{
			return label;
			}
			public boolean
		isShowText ()
			{
			return showText;
			}
			public boolean
		isUuid ()
			{
			return uuid;
			}
}

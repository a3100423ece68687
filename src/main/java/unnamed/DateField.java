package unnamed;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

/*****************************************************************************
**
** Class:		DateField
**
** Description: Read-only text field showing a date and/or time, whose
**				fields can be selected by mouse and rolled up or down
**
*****************************************************************************/

public class DateField extends TextField implements ActionListener, MouseListener
{
	/*****************************************************************************
	**
	**	CONSTANTS
	**
	*****************************************************************************/

	// use date and time
	public final static int DATE_AND_TIME = 0;
	// use just time
	public final static int TIME_ONLY = 1;
	// use just date
	public final static int DATE_ONLY = 2;

	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	public int			mode 			= DATE_AND_TIME;	// date or time

	public Date		date;					// used to hold the date that is diplayed
	
	public DateFormat	format;					// format for the current date
	
	public SimpleTimeZone timeZone;			// timezone object
	
	public Calendar	calendar;				// used to compute dates displayed
	
	public String		text;					// current text in the input field

	public String		pattern;	

	/**
	 * Same length as text, with every rendered date or time character replaced by its pattern
	 * letter, so a caret index maps straight to a field.
	 */
	public String 		lookupText;

	/**
	 * Holds a field type code from 0 to 7 set by setFieldType. rollField takes the
	 * same code; 0 rolls nothing.
	 */
	public int 		fieldType = 0;		// type of the selected field, used for rolling
	
	/**
	 * Refreshed only on single clicks, so a double click reuses the previous position.
	 */
	public int			caretPos;				// used to keep selection around
	public int			selStart;
	public int			selEnd;

	/*****************************************************************************
	**
	**	METHODS
	**
	*****************************************************************************/

	/*****************************************************************************
	** Method :		displayedText
	** Description:	returns the currently displayed text
	*****************************************************************************/
	public String displayedText()
	{
		return(text);
	}

	/*****************************************************************************
	** Method :		setTime
	** Description:	sets the date/time to display
	*****************************************************************************/
	public void setTime(long time)
	{
		// Order matters: calendar and text must be current before updateLookupText rebuilds lookupText
		// from text and pattern.
		date = new Date(time);
		calendar.setTime(date);
		text = format.format(date);
		updateLookupText();
		setText(text);
	}

	/*****************************************************************************
	** Method :		updateFormat
	** Description:	refreshes the format being used by the date field
	*****************************************************************************/
	public void updateFormat()
	{
		// select the DateFormat instance based on the mode
		switch(mode)
		{
			// Any mode other than TIME_ONLY or DATE_ONLY gets the date and time format.
			case TIME_ONLY:
				format = DateFormat.getTimeInstance();
				break;
			case DATE_ONLY:
				format = DateFormat.getDateInstance();
				break;
			case DATE_AND_TIME:
				format = DateFormat.getDateTimeInstance();
				break;
			default:
				format = DateFormat.getDateTimeInstance();
				break;
		}

		// get the pattern used for this date field
		pattern = ((SimpleDateFormat)format).toPattern();

		// ensure that our locale's timezone is set for the format
		format.getTimeZone();
		// The cast to SimpleDateFormat needs the factory to return that subclass, or it throws
		// ClassCastException. The constructors hand this same zone to the calendar, so rolling and
		// formatting agree. updateFormat must therefore run before calendar.setTimeZone.
		timeZone = new SimpleTimeZone(ResourceLocator.getTimeZoneOffset(), "JWY");
		format.setTimeZone(timeZone);
	}

	/*****************************************************************************
	** Method :		DateField
	** Description:	create a date field, defaults to entering date & time
	*****************************************************************************/
	public DateField()
	{
		super();
		setEditable(false);
		// we'll display the current time by default
		date = new Date();
		// create our format string
		updateFormat();
		// create our calendar
		calendar = Calendar.getInstance();
		// timeZone is only created in updateFormat, which has to run first.
		calendar.setTimeZone(timeZone);
		calendar.setTime(date);
		/// use format to generate our starting text
		text = format.format(date);
		// Needs text and pattern set. It also reselects at selStart, which starts at 0.
		updateLookupText();
		setText(text);
		addMouseListener(this);
	}

	/*****************************************************************************
	** Method :		DateField
	** Description:	create a date field, allows mode to be set
	*****************************************************************************/
	public DateField(int mode)
	{
		super();
		// Unknown modes fall back to DATE_AND_TIME.
		if ((mode == TIME_ONLY) || (mode == DATE_ONLY) || (mode == DATE_AND_TIME))
			this.mode = mode;
		else
			this.mode = DATE_AND_TIME;
		setEditable(false);
		// we'll display the current time by default
		date = new Date();
		// create our format string
		updateFormat();
		// create our calendar
		calendar = Calendar.getInstance();
		calendar.setTimeZone(timeZone);
		calendar.setTime(date);
		/// use format to generate our starting text
		text = format.format(date);
		updateLookupText();
		setText(text);
		addMouseListener(this);
	}

	/*****************************************************************************
	** Method :		DateField
	** Description:	create a date field with a specified date, allows mode to be set
	*****************************************************************************/
	public DateField(Date aDate, int mode)
	{
		super();
		if ((mode == TIME_ONLY) || (mode == DATE_ONLY) || (mode == DATE_AND_TIME))
			this.mode = mode;
		else
			this.mode = DATE_AND_TIME;
		setEditable(false);
		// we'll display the passed time
		date = aDate;
		// create our format string
		updateFormat();
		// create our calendar
		calendar = Calendar.getInstance();
		calendar.setTimeZone(timeZone);
		calendar.setTime(date);
		/// use format to generate our starting text
		text = format.format(date);
		updateLookupText();
		setText(text);
		addMouseListener(this);
	}
		
	/*****************************************************************************
	** Method :		rollField
	** Description:	updates (rolls) the requested field
	*****************************************************************************/
	private void rollField(int type, boolean up)
	{

		// adjust the field based on type
		switch(type)
		{
			// Codes match setFieldType. Calendar.roll changes one field without carrying, so
			// rolling the minute up from 59 gives 0 and leaves the hour alone.
			case 0:	// failed to select anything
					break;
			case 1: // month field
					calendar.roll(Calendar.MONTH, up);
					break;
			case 2: // day of month field
					calendar.roll(Calendar.DAY_OF_MONTH, up);
					break;
			case 3: // year of field
					calendar.roll(Calendar.YEAR, up);
					break;
			case 4: // hour field, for 24 hour time
					calendar.roll(Calendar.HOUR_OF_DAY, up);
					break;
			case 5:	// minutes field
					calendar.roll(Calendar.MINUTE, up);
					break;
			case 6:	// seconds field
					calendar.roll(Calendar.SECOND, up);
					break;
			// Twelve one-hour rolls of HOUR_OF_DAY move 12 hours within the same day, flipping
			// AM/PM without changing the date.
			case 7: // AM/PM field, roll by twelve hours
					for (int i = 0; i < 12; i++)
						calendar.roll(Calendar.HOUR_OF_DAY, up);
					break;
			default:Log.log(2, "Unable to modify field type: " + type);
		}
		// update our stored date
		date = calendar.getTime();

		// create a new string, update to date
		text = format.format(date);
		// Rendered widths can change after a roll, for example a month name, so lookupText is
		// rebuilt.
		updateLookupText();

		// set our new text value
		setText(text);
	}

	/*****************************************************************************
	** Method :		countRun
	** Description:	returns the length of a run of characters in the date pattern
	*****************************************************************************/
	private int countRun(int start, char ref)
	{
		// Counts consecutive ref characters starting at start, including start. For example "yyyy"
		// from index 0 gives 4. The caller must ensure pattern.charAt(start) == ref.
		char cur = ref;
		int count = 1;
		while (cur == ref)
		{
			start++;
			if (start >= pattern.length())
				break;
			cur = pattern.charAt(start);
			if (cur == ref)
				count++;
		}
		return(count);
	}

	/*****************************************************************************
	** Method :		measureRun
	** Description:	returns the length of a run after it has been rendered
	*****************************************************************************/
	private int measureRun(int length, char ref)
	{
		// Formats the current date with a pattern of just this run to get its rendered width. For
		// example "d" on the 25th renders "25", which is 2 characters.
		int count = 0;
		StringBuffer patBuffer = new StringBuffer();

		// build a pattern based on the requested parameters
		for (int i = 0; i < length; i++)
			patBuffer.append(ref);

		// make a clone of our existing SimpleDateFormat, 
		// set the pattern to that run instruction, getRunLength()
		SimpleDateFormat runFormat = (SimpleDateFormat)format.clone();
		runFormat.applyPattern(patBuffer.toString());
		count = runFormat.format(date).length();
		return(count);
	}

	/*****************************************************************************
	** Method :		updateLookupText
	** Description:	updates the string use to match the pattern for cursor selection
	*****************************************************************************/
	private void updateLookupText()
	{
		// Starts as a copy of text so it has the same length. Writing past that length throws
		// StringIndexOutOfBoundsException.
		StringBuffer lookupBuffer = new StringBuffer(text);
		char cur;
		int runLength = 0;
		int start = 0;
		int match = 0;

		// for each character in the pattern
		for(int i = 0; i < pattern.length(); i++)
		{
			// get the character
			cur = pattern.charAt(i);
			
			// what type of character is it?
			switch(cur)
			{
				// uninteresting characters, adjust output and index
				case 'G': // era designator
				// These letters are only reported and do not advance start.
				case 'S': // fraction of seconds
				case 'E': // day in week
				case 'D': // day in year
				case 'F': // day of week in month
				case 'w': // week in year
				case 'z': // time zone
						System.err.println("Unprocessed Time format character '" + cur +
											"' will probably cause problems with format selection!");
						break;
				// date & time fields to process separately
				case 'y': // year, 2 or 4 digits
				case 'M': // month in year
				case 'd': // date
				case 'h': // hour of day, 12 hours
				case 'H': // hour of day, 24 hours
				case 'k': // hour of day [1-24], 12 hours
				case 'K': // hour of day [0-11], 24 hours
				case 'm': // minute
				case 's': // second
				case 'a': // AM/PM
						// first get a count of the number of characters
						runLength = countRun(i, cur);
						// handle size issues with variable number of cahracters
						// measure the run
						int mRun =  measureRun(runLength, cur);
						// increment the index by the size of the run - 1
						i += (runLength-1);
						// set as the bigger of the two runs
						if (mRun > runLength)
							runLength = mRun;
						// for the selection to work, fill the run with cur
						for (int j = 0; j < runLength; j++)
							lookupBuffer.setCharAt(start++, cur);
						break;

				// everything else, copy the pattern character
				default: 
						// Literal pattern characters map one to one onto the rendered text.
						lookupBuffer.setCharAt(start++, cur);
			}
		}
		
		// error check
		if (start != text.length())
		{
			// A length mismatch is only logged.
			Log.log(2, "Lookup String length (" + start + ") does match format length (" + text.length() + "), ");
			Log.log(2, "Selection will not work properly.");
		}

		// convert our string buffer object into a string object
		lookupText = lookupBuffer.toString();

		// force a selection update
		selectField(selStart);
	}

	/*****************************************************************************
	** Method :		setFieldType
	** Description:	sets the field type based on a given index
	*****************************************************************************/
	private void setFieldType(char cur)
	{
		// Codes 1 to 7 match rollField. All four hour letters map to 4, which rolls HOUR_OF_DAY.
		switch(cur)
		{
			// date & time fields to process separately
			case 'y': // year, 2 or 4 digits
					fieldType = 3;
					break;
			case 'M': // month in year
					fieldType = 1;
					break;
			case 'd': // date
					fieldType = 2;
					break;
			case 'h': // hour of day, 12 hours
					fieldType = 4;
					break;
			case 'H': // hour of day, 24 hours
					fieldType = 4;
					break;
			case 'k': // hour of day [1-24], 12 hours
					fieldType = 4;
					break;
			case 'K': // hour of day [0-11], 24 hours
					fieldType = 4;
					break;
			case 'm': // minute
					fieldType = 5;
					break;
			case 's': // second
					fieldType = 6;
					break;
			case 'a': // AM/PM
					fieldType = 7;
					break;
			default:
					fieldType = 0;
					break;
		}
	}
	
	/*****************************************************************************
	** Method :		selectField
	** Description:	sets the start/end selection based on a given index
	*****************************************************************************/
	private void selectField(int val)
	{
		// val is a caret index from 0 to the length. At the end, the preceding character decides
		// the field. lookupText must not be empty.
		int i;
		char cur;

		// get the character at or before the position value
		if (val == lookupText.length())
			cur = lookupText.charAt(val-1);
		else
			cur = lookupText.charAt(val);

		// select our field based on desired characters
		setFieldType(cur);
		// select based on type
		switch(cur)
		{
			// we have a time or date character, select that field
			case 'y': // year, 2 or 4 digits
			case 'M': // month in year
			case 'd': // date
			case 'h': // hour of day, 12 hours
			case 'H': // hour of day, 24 hours
			case 'm': // minute
			case 's': // second
			case 'a': // AM/PM
					// convert character position to string index
					if (val == 0)
					{
						// At index 0 the selection extends forward over the run.
						selStart = val;
						selEnd = val;
						if (lookupText.length() > 1)
							selEnd = val + 1;

						// scan to end of run, search for end while characters are the same
						for (i = val + 1; (i < lookupText.length()) && (lookupText.charAt(i) == cur); i++)
						{	// repeatedly update selection position during search
							selEnd = i + 1;
						}

						break;
					}

					if (val == lookupText.length())
					{
						// At the end the selection extends backward. The loop stops before index
						// 0.
						selStart = val;
						selEnd = val;
						if (lookupText.length() > 1)
							selStart = val - 1;

						// select backwards to find run
						for (i = val -1; (i > 0) && (lookupText.charAt(i) == cur); i--)
						{	// keep updating selection, scanning backwards
							selStart = i;
						}


						break;
					}

					// convert character position to string index
					selEnd = val;
					// Because of val++, the forward scan starts at the original val and the
					// backward scan starts one before it.
					selStart = val;

					// select to end of run, test for run end
					for (i = val++; (i < lookupText.length()) && (lookupText.charAt(i) == cur); i++)
					{	// update the end position
						selEnd = i + 1;
					}

					// select backwards to find run
					for (i = val -1; (i >=0 ) && (lookupText.charAt(i) == cur); i--)
					{	// updated selection backwards
						selStart = i;
					}

					break;

			// we have either an error or uninteresting character
			// selection has no effect
			default: // no selection
					// Also reached for 'k' and 'K'. setFieldType has still stored 4 for those, so
					// rolling still changes the hour.
					selEnd = 0;
					selStart = 0;
		}
	}

	/*****************************************************************************
	** Method :		mouseClicked
	** Description:	mouse clicked on the field, update selection
	*****************************************************************************/
	public void mouseClicked(MouseEvent event)
	{
		// get current caret position
		if (event.getClickCount() < 2)
			caretPos = getCaretPosition();
		
		// select based on caret position
		selectField(caretPos);
		// Applies the range that selectField just computed.
		select(selStart, selEnd);
	}
	
	/*****************************************************************************
	** Method :		mouse___
	** Description:	stub implementations of the unused mouse interfaces
	*****************************************************************************/
	public void mouseEntered(MouseEvent event) 	{ }
	public void mouseExited(MouseEvent event) 	{ }
	public void mousePressed(MouseEvent event) 	{ }
	public void mouseReleased(MouseEvent event) { }

	/*****************************************************************************
	** Method :		actionPerformed
	** Description:	handle up & down events
	*****************************************************************************/
	public void actionPerformed(ActionEvent event)
	{
		// forward or backwards
		if (event.getActionCommand().equals("UP"))
			rollField(fieldType, true);
		else
			rollField(fieldType, false);

		// Any command other than "UP" rolls down. The same range is reselected after the text is
		// replaced.
		select(selStart, selEnd);
	}

}

// end of file

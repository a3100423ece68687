package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;

public class FilterItem                   
{
    public String name;                     // Name of FilterItem
    public String label;                    // Known as
    public Object value;
    public FilterExpression   expression;   // Expression used for this FilterItem
    public int state;                       // State of the FilterItem.
    
    public FilterItem() 
    {
	name = null;                 // Initially name is null 
	label = null;                // Label used to edit this FilterItem
	expression = null;           // Initially expression is null
	value = null;
	state = 0;
    }

    /**
     * Reads a name token, a label token, then a filter expression. On IOException the message is
     * printed and the fields read so far stay set.
     */
    public void read(StreamTokenizer in) 
    {
	try
	{
	    in.nextToken();
	    // name and label are taken from sval, so both tokens must be words or quoted strings.
	    name = in.sval;
	    in.nextToken();
	    label = in.sval;
	    expression = new FilterExpression();
	    expression.parse(in);
	    // map the entry type of the expression to the state of the item
	    switch (expression.findEntryType(expression))
	    {
	    // Entry types 0 to 4 become states 1 to 5; any other type becomes 1, the same as type 0.
	    // State stays 0 only if no expression was read.
	    case 0:
		state = 1;
		break;
	    case 1:
		state = 2;
		break;
	    case 2:
		state = 3;
		break;
	    case 3:
		state = 4;
		break;
	    case 4:
		state = 5;
		break;
	    default:
		state = 1;
		break;
	    }
	}
	catch (IOException e)
	{
	    System.out.print("readFilterItem IOException :");
	    System.out.println(e.getMessage());
	}
    }

    public String getName()
    {
	return(name);
    }

    public String getLabel()
    {
	return (label);
    }

    public FilterExpression getExpression()
    {
	return (expression);
    }

    public void setValue(Object newValue)
    {
	value = newValue;
    }

    public Object getValue()
    {
	return (value);
    }

    public int getState()
    {
	return state;
    }
}

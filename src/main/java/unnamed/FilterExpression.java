package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Stack;
import java.util.Vector;

// Stores a filter (sub)expression as a binary tree.
public class FilterExpression
{
    /**
     * Operator codes: 0 AND, 1 OR, 2 >, 3 <, 4 >=, 5 <=, 6 ==, 7 !=; -1 in an empty expression.
     * Entry types: 0 NOTENTRY, 1 ENTRY, 2 ENTRYDATE, 3 ENTRYPULLDOWN, 4 ENTRYLIST.
     */
    public int operator;
    public String name;
    public String value;                    // the user's chosen value
    public int entryType;                   // type of the chosen value
    public Vector choices;                  // choices from a combo or list type - otherwise this is null
    public FilterExpression left;
    public FilterExpression right;
    

    public FilterExpression()               // Constructor for an empty FilterExpression 
    {
	operator =	-1;
	name =		null;               // Initially name is null 
	entryType =     0;
	value =		null;               // Initially value is null
	choices =	null;
	left =		null;               // Initially left subtree is null
	right =		null;               // Initially right subtree is null
    }

    public FilterExpression(int opType, String itemName, int type, String itemValue,  Vector item_choices, FilterExpression l, FilterExpression r)
    {
	operator =	opType;
	name =		itemName;
	entryType =     type;
	value =		itemValue;
	choices =	item_choices;       // any alternative values for the type
	left =		l;
	right =		r;
    }

    // Parses one comparison from the stack, according to its entry type.

    private FilterExpression parseEntry(Stack stack, int operation)
    { 
	FilterExpression tree;
	// Tokens come off in reverse input order, so the input reads type, name, value, then the
	// operator. Too few tokens throw EmptyStackException.
	String strvalue = (String)stack.pop();
	String strname = (String)stack.pop();
	String strentryType = (String)stack.pop();
	if (strentryType.equals("NOTENTRY"))
	{
	    tree = new FilterExpression(operation, strname, 0, strvalue, null, null, null);
	}
	else if (strentryType.equals("ENTRY"))
	{
	    tree = new FilterExpression(operation, strname, 1, strvalue, null, null, null);
	}
	else if (strentryType.equals("ENTRYDATE"))            
	{	
	    // For ENTRYDATE the node's value is the token pushed just before the type, not strvalue.
	    String dateValue = (String)stack.pop();
	    tree = new FilterExpression(operation, strname, 2, dateValue, null, null, null);
	}
	else if (strentryType.equals("ENTRYPULLDOWN"))
	{   
	    // The count and choices were pushed before the type; the choices come out in reverse of
	    // input order. A non-numeric count throws NumberFormatException, which parse does not
	    // catch.
	    int szVec = Integer.parseInt((String)stack.pop());
	    Vector choices = new Vector();
	    for (int i = 0; i<szVec ; i++) 
	    {
		choices.addElement((String)stack.pop());
	    }
	    tree = new FilterExpression(operation, strname, 3, strvalue, choices, null, null);
	}
	else if (strentryType.equals("ENTRYLIST"))
	{
	    int szVec = Integer.parseInt((String)stack.pop());    
	    Vector choices = new Vector();
	    for (int i = 0; i<szVec ; i++) 
	    {
		choices.addElement((String)stack.pop());
	    }
	    tree = new FilterExpression(operation, strname, 4, strvalue, choices, null, null);
	}
	else 
	{
	    // An unknown type is printed and becomes NOTENTRY instead of failing.
	    System.out.println("Unknown entry type: "+ strentryType +" defaulting to NOTENTRY."); 
	    tree = new FilterExpression(operation, strname, 0, strvalue, null, null, null);
	}
	return tree;
    }
    
    
    
    // Function to parse the filter expression data   
    public void parse(StreamTokenizer in)                          
    {
	// Postfix reader: words are pushed; each comparison builds a leaf from the stack, && and ||
	// join the top two nodes, and EOFE ends. Example: ENTRY host a == NOTENTRY x b != && EOFE
	// gives AND(host==a, x!=b).
	try
	{ 
	    Stack stack = new Stack();                          
	    boolean done = false;
	    while (!done)	
	    {
		in.nextToken();
		
		// Every token up to EOFE must be a word or quoted string, since only sval is read.
		if ((in.sval.equals("EOFE")))
		{
		    done = true;
		    // The top node's fields are copied into this object, which becomes the root; anything
		    // left beneath it is discarded.
		    FilterExpression e = (FilterExpression)stack.pop();
		    operator =	e.getOperator();
		    name =	e.getName();
		    value =	e.getValue();
		    entryType =	e.getEntryType();
		    choices =	e.getChoices();
		    left =	e.getLeft();
		    right =	e.getRight();
		} 
		else if (in.sval.equals("&&"))  
		{
		    // The right operand was pushed last, so it is popped first.
		    FilterExpression r = (FilterExpression)stack.pop();
		    FilterExpression l = (FilterExpression)stack.pop();
		    stack.push(new FilterExpression(0, null, 0, null, null, l, r));
		    
		}
		else if (in.sval.equals("||"))
		{
		    FilterExpression r = (FilterExpression)stack.pop();
		    FilterExpression l = (FilterExpression)stack.pop();
		    stack.push(new FilterExpression(1, null, 0, null, null, l, r));
		}
		else if (in.sval.equals("==")) 
		{
		    stack.push(parseEntry(stack, 6));
		}		
		else if (in.sval.equals("!="))
		{
		    stack.push(parseEntry(stack, 7));
		} 
		else if (in.sval.equals(">"))
		{
		    stack.push(parseEntry(stack, 2));
		}
		else if (in.sval.equals("<"))
		{
		    stack.push(parseEntry(stack, 3));
		}
		else if (in.sval.equals(">="))
		{
		    stack.push(parseEntry(stack, 4));
		}
		else if (in.sval.equals("<="))
		{
		    stack.push(parseEntry(stack, 5));
		}
		else 
		{
		    stack.push(in.sval);
		}
	    } 
	}
	catch (IOException e)
	{
	    System.out.print("ReadFieldExpression IOException :");
	    System.out.println(e.getMessage());
	}
    }
    
    public int getOperator()
    {
	return(operator);
    }

    public String getName()
    {
	return(name);
    }

    public String getValue()
    {
	return(value);
    }

    public int getEntryType()
    {
	return(entryType);
    }

    public Vector getChoices()
    {
	return(choices);
    }

    public FilterExpression getLeft()
    {
	return(left);
    }

    public FilterExpression getRight()
    {
	return(right);
    }

    // Returns the entry type of the first node in the (sub)expression whose type is not NOTENTRY (0),
    // or NOTENTRY if there is none.
    public int findEntryType(FilterExpression expr)
    {
	if (expr == null)
	    return(0);

	if (expr.getOperator() == 1)	// OR
	{
	    int ltype = findEntryType(expr.getLeft());
	    int rtype = findEntryType(expr.getRight());
	    if (ltype != 0)
		return(ltype);
	    if (rtype != 0)
		return(rtype);
	    return(0);
	}

	if (expr.getOperator() == 0)	// AND
	{
	    int ltype = findEntryType(expr.getLeft());
	    int rtype = findEntryType(expr.getRight());
	    if (ltype != 0)
		return(ltype);
	    if (rtype != 0)
		return(rtype);
	    return(0);
	}
	return(expr.getEntryType());
    }

    // Adds every node of the expression tree whose entry type is not NOTENTRY (0) to 'filterexps'.
    public void collectEntries(FilterExpression currentExpr, Vector filterexps)
    {
	if (currentExpr == null)
	    return;

	// AND and OR nodes must be traversed.
	if (currentExpr.getOperator() == 1)
	{
	    collectEntries(currentExpr.getLeft(), filterexps);
	    collectEntries(currentExpr.getRight(), filterexps);
	}
	if (currentExpr.getOperator() == 0)
	{
	    collectEntries(currentExpr.getLeft(), filterexps);
	    collectEntries(currentExpr.getRight(), filterexps);
	} 
	// Subtrees are visited first, left then right, so entries come out left to right; AND and OR
	// nodes built by parse have type 0 and are not added.
	if ((currentExpr.getEntryType()) != 0)
	{
	    filterexps.addElement(currentExpr);
	}
    }
}

/*
 * Reads one entry as a name token, then a status token, then a FilterExpression parsed from the
 * same tokenizer, so the expression consumes the tokens that follow.
 */
package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;

public class StatusItem
{
    public String name = null;
    public String status = null;
    public FilterExpression expression = null;

    public void read(StreamTokenizer st)
    {
        try
        {
            st.nextToken();
            this.name = st.sval;

            st.nextToken();
            this.status = st.sval;

            // An IOException thrown before this line leaves expression null.
            expression = new FilterExpression();
            expression.parse(st);
        }
        catch(IOException e)
        {
            System.out.print("readStatusItem IOException :");
            System.out.println(e.getMessage());
        }
    }

    public String getStatus()
    {		
	return status;
    }

}

/*
 * Fetches one event's details from a server and fills an EventPanel with them. The constructor
 * does all the network work: it sends one request, reads a fixed number of reply lines and passes
 * each "34" line to setField, which picks the panel setter for the field id. Once constructed,
 * getPanel returns that panel for display.
 */
package unnamed;

import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class DetailsReader {
    public EventPanel event;

    /**
     * Sends "33 0 <requestId>" and expects replies of the form "34 <field> <value>". An
     * IOException, a reply cut short or a malformed line ends the reading, and fields already set
     * stay set; the panel is there (empty) even when the connection fails.
     */
    public DetailsReader(String requestId, String server, int port) {
        String field_value;
        SocketConnection conn = null;
        try {
            event = new EventPanel();
            conn = new SocketConnection(server, port);
            Log.log(2, "ReadDetails Opened connection to [" + server + ":<" + port + ">]");
            PrintWriter out = conn.getWriter();
            BufferedReader in = conn.getReader();
            String rpc = "33 0 " + requestId;
            Log.log(2, "ReadDetails sending REQUEST_DETAILS :" + rpc);
            out.println(rpc);
            field_value = null;
            // Exactly 14 lines are read, one for each field id from 0 to 13, and a line with
            // another code still uses up one of the reads.
            for(int i = 0; i < 14; i++) {
                // At end of stream readLine returns null, and the tokenizer then throws a
                // NullPointerException that is caught below.
                String inLine = in.readLine();
                Log.logMessage(2, "ReadDetails received: " + inLine);
                StringTokenizer tokens = new StringTokenizer(inLine);
                String token = tokens.nextToken();
                if (token.equals("34")) {
                    String fieldNumber = tokens.nextToken();
                    int field_id = Integer.parseInt(fieldNumber);
                    // Switching the delimiter to newline takes the rest of the line after the
                    // field number, spaces included, as the value, so "34 0 Node down" gives "
                    // Node down" with its leading space. A line with nothing after the number
                    // throws NoSuchElementException.
                    field_value = tokens.nextToken("\n");
                    setField(field_id, field_value);
                } else {
                    Log.log(0, "Error: unknown code - " + token);
                }
            }

            Log.log(2, "ReadDetails Closing connection to [" + server + ":<" + port + ">]");
            conn.close();
        } catch (IOException | NullPointerException | NoSuchElementException | NumberFormatException e) {
            Log.log(0, "ReadDetails Exception Message caught: " + e);
            if (conn != null) conn.close();
            return;
        }
    }

    public Panel getPanel() {
        return event.getPanel();
    }

    /**
     * Maps field ids 0 to 13 one-to-one onto EventPanel setters, passing the value as received
     * except for the description.
     */
    public void setField(int field_id, String field_value) {
        Log.log(2, "setField field_id=" + field_id);
        switch(field_id) {
            case 0:
                Log.log(2, "EVENT_NAME=" + field_value);
                event.setEventName(field_value);
                break;
            case 1:
                Log.log(2, "SEVERITY=" + field_value);
                event.setSeverity(field_value);
                break;
            case 2:
                Log.log(2, "SOURCES=" + field_value);
                event.setSources(field_value);
                break;
            case 3:
                Log.log(2, "EVENT_ID=" + field_value);
                event.setEventId(field_value);
                break;
            case 4:
                Log.log(2, "EVENT_IDN=" + field_value);
                event.setNumericEventId(field_value);
                break;
            case 5:
                Log.log(2, "GENERIC_TNN=" + field_value);
                event.setGenericTrapName(field_value);
                break;
            case 6:
                Log.log(2, "SPECIFIC_TN=" + field_value);
                event.setSpecificTrapNumber(field_value);
                break;
            case 7:
                Log.log(2, "SPECIFIC_TH=" + field_value);
                event.setSpecificTrapHex(field_value);
                break;
            case 8:
                Log.log(2, "ENTERPRISE_ID=" + field_value);
                event.setEnterpriseId(field_value);
                break;
            case 9:
                Log.log(2, "ENTERPRISE_IDN=" + field_value);
                event.setEnterpriseIdNumeric(field_value);
                break;
            case 10:
                Log.log(2, "OVW_OBJ_ID=" + field_value);
                event.setObjectId(field_value);
                break;
            case 11:
                Log.log(2, "EVENT_DESC=" + field_value);
                // Trimming drops the leading space kept by the reader, and each BEL character
                // ('\007') becomes a newline, so "a\007b" shows as the two lines "a" and "b".
                StringBuffer description = new StringBuffer(field_value.trim());
                int i;
                for(i = 0; i < description.length(); i++)
                    if (description.charAt(i) == '\007')
                        description.setCharAt(i, '\n');

                event.setEventDescription(new String(description));
                break;
            case 12:
                Log.log(2, "EVENT_UUID=" + field_value);
                event.setEventUuid(field_value);
                break;
            case 13:
                Log.log(2, "EVENT_CATEGORY=" + field_value);
                event.setEventCategory(field_value);
                break;
            // An unknown id is logged and ignored, so fields read after it still apply.
            default:
                Log.log(0, "ReadDetails.setField() - Unknown field_id: " + field_id + " ignoring field: " + field_value);
                break;
        }
    }
}

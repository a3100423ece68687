package unnamed;

import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Fetches the details of one event over a socket and fills an EventPanel with them.
 */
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
            Log.log(2, (new StringBuffer("ReadDetails Opened connection to [")).append(server).append(":<").append(port).append(">]").toString());
            PrintWriter out = conn.getWriter();
            BufferedReader in = conn.getReader();
            String rpc = (new StringBuffer("33 0 ")).append(requestId).toString();
            Log.log(2, (new StringBuffer("ReadDetails sending REQUEST_DETAILS :")).append(rpc).toString());
            out.println(rpc);
            field_value = null;
            // Reads exactly 14 lines, matching field ids 0 to 13. Lines with any other code are
            // logged and still count toward the 14.
            for(int i = 0; i < 14; i++) {
                String inLine = in.readLine();
                Log.logMessage(2, (new StringBuffer("ReadDetails received: ")).append(inLine).toString());
                StringTokenizer tokens = new StringTokenizer(inLine);
                String token = tokens.nextToken();
                if (token.equals("34")) {
                    String fieldNumber = tokens.nextToken();
                    int field_id = Integer.parseInt(fieldNumber);
                    // Switching the delimiter to newline makes the rest of the line, spaces
                    // included, the value. The value keeps its leading space.
                    field_value = tokens.nextToken("\n");
                    setField(field_id, field_value);
                } else {
                    Log.log(0, (new StringBuffer("Error: unknown code - ")).append(token).toString());
                }
            }

            Log.log(2, (new StringBuffer("ReadDetails Closing connection to [")).append(server).append(":<").append(port).append(">]").toString());
            conn.close();
        } catch (IOException | NullPointerException | NoSuchElementException | NumberFormatException e) {
            Log.log(0, (new StringBuffer("ReadDetails Exception Message caught: ")).append(e).toString());
            if (conn != null) conn.close();
            return;
        }
    }

    public Panel getPanel() {
        return event.getPanel();
    }

    /**
     * Maps field ids 0 to 13 onto the panel setters. Unknown ids are logged and ignored.
     */
    public void setField(int field_id, String field_value) {
        Log.log(2, (new StringBuffer("setField field_id=")).append(field_id).toString());
        switch(field_id) {
            case 0: // '\0'
                Log.log(2, (new StringBuffer("EVENT_NAME=")).append(field_value).toString());
                event.setEventName(field_value);
                break;
            case 1: // '\001'
                Log.log(2, (new StringBuffer("SEVERITY=")).append(field_value).toString());
                event.setSeverity(field_value);
                break;
            case 2: // '\002'
                Log.log(2, (new StringBuffer("SOURCES=")).append(field_value).toString());
                event.setSources(field_value);
                break;
            case 3: // '\003'
                Log.log(2, (new StringBuffer("EVENT_ID=")).append(field_value).toString());
                event.setEventId(field_value);
                break;
            case 4: // '\004'
                Log.log(2, (new StringBuffer("EVENT_IDN=")).append(field_value).toString());
                event.setNumericEventId(field_value);
                break;
            case 5: // '\005'
                Log.log(2, (new StringBuffer("GENERIC_TNN=")).append(field_value).toString());
                event.setGenericTrapName(field_value);
                break;
            case 6: // '\006'
                Log.log(2, (new StringBuffer("SPECIFIC_TN=")).append(field_value).toString());
                event.setSpecificTrapNumber(field_value);
                break;
            case 7: // '\007'
                Log.log(2, (new StringBuffer("SPECIFIC_TH=")).append(field_value).toString());
                event.setSpecificTrapHex(field_value);
                break;
            case 8: // '\b'
                Log.log(2, (new StringBuffer("ENTERPRISE_ID=")).append(field_value).toString());
                event.setEnterpriseId(field_value);
                break;
            case 9: // '\t'
                Log.log(2, (new StringBuffer("ENTERPRISE_IDN=")).append(field_value).toString());
                event.setEnterpriseIdNumeric(field_value);
                break;
            case 10: // '\n'
                Log.log(2, (new StringBuffer("OVW_OBJ_ID=")).append(field_value).toString());
                event.setObjectId(field_value);
                break;
            case 11: // '\013'
                Log.log(2, (new StringBuffer("EVENT_DESC=")).append(field_value).toString());
                // The description arrives on one line with BEL characters standing for line
                // breaks. It is trimmed and then converted, so "a\007b" becomes "a\nb".
                StringBuffer description = new StringBuffer(field_value.trim());
                int i;
                for(i = 0; i < description.length(); i++)
                    if (description.charAt(i) == '\007')
                        description.setCharAt(i, '\n');

                event.setEventDescription(new String(description));
                break;
            case 12: // '\f'
                Log.log(2, (new StringBuffer("EVENT_UUID=")).append(field_value).toString());
                event.setEventUuid(field_value);
                break;
            case 13: // '\r'
                Log.log(2, (new StringBuffer("EVENT_CATEGORY=")).append(field_value).toString());
                event.setEventCategory(field_value);
                break;
            default:
                Log.log(0, (new StringBuffer("ReadDetails.setField() - Unknown field_id: ")).append(field_id).append(" ignoring field: ").append(field_value).toString());
                break;
        }
    }
}

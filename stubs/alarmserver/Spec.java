package alarmserver;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stand-in alarm server: its reading of the spec text, the same text the client reads with
 * unnamed.ConfigReader (grammar: shared notes PROTOCOL.md section 3). The server keeps only what
 * it serves from: the fields, the page size, the default order, the status items, the filter
 * items, the COMMAND actions and the image names.
 */
public class Spec {

    /** One node of a postfix filter expression: AND/OR, or a leaf comparing a field. */
    public static class Expr {
        public String op;          // && || == != > < >= <=
        public String kind;        // NOTENTRY ENTRY ENTRYDATE ENTRYPULLDOWN ENTRYLIST (leaves)
        public String field;
        public String value;
        public List<String> choices = new ArrayList<>();
        public Expr left, right;

        boolean isLeaf() {
            return left == null;
        }

        /** Kind of the first leaf that is not NOTENTRY, left to right (FilterExpression.findEntryType). */
        String entryKind() {
            if (isLeaf())
                return kind;
            String l = left.entryKind();
            return l.equals("NOTENTRY") ? right.entryKind() : l;
        }
    }

    /** A status item or a filter item: a name, its label or status word, its expression. */
    public static class Item {
        public String name, label, group;
        public Expr expr;

        /** NOTENTRY (checkbox), ENTRY (text), ENTRYDATE, ENTRYPULLDOWN (choice) or ENTRYLIST. */
        public String kind() {
            return expr.entryKind();
        }
    }

    public String text;
    public String typeId;
    public int pageSize;
    public List<String> fieldIds = new ArrayList<>();
    public List<String> labels = new ArrayList<>();
    public List<Boolean> hidden = new ArrayList<>();
    public List<String> order = new ArrayList<>();      // "fieldId ASCENDING|DESCENDING"
    public List<String> severities = new ArrayList<>(); // enum "severity", highest first
    public List<Item> status = new ArrayList<>();
    public List<Item> filters = new ArrayList<>();
    public List<String[]> commands = new ArrayList<>(); // COMMAND actions: id, string, users
    public List<String> images = new ArrayList<>();

    private StreamTokenizer st;

    public Spec(String text) throws IOException {
        this.text = text.endsWith("\n") ? text : text + "\n";
        st = new StreamTokenizer(new StringReader(text));
        st.wordChars('!', '\u00FF');
        st.whitespaceChars(0, ' ');
        st.quoteChar('"');
        for (int n = num(); n > 0; n--) {
            word();
            if (num() == 0)
                word();
            else {
                num();
                num();
                num();
            }
        }
        for (int n = num(); n > 0; n--) {
            String name = word();
            for (int k = num(); k > 0; k--) {
                String value = word();
                String kind = word();
                String v = word();
                if (name.equals("severity"))
                    severities.add(value);
                if (kind.equals("GIF"))
                    images.add(v);
            }
        }
        int events = num();
        for (int e = 0; e < events; e++)
            readEventType(e == 0);
    }

    private void readEventType(boolean keep) throws IOException {
        String id = word();
        int size = num();
        word();
        word();
        if (keep) {
            typeId = id;
            pageSize = size;
        }
        for (int n = num(); n > 0; n--) {
            boolean h = word().equals("HIDDEN");
            word();
            String type = word();
            String label = word();
            for (int k = 0; k < 4; k++)
                word();
            if (keep) {
                hidden.add(h);
                fieldIds.add(type);
                labels.add(label);
            }
        }
        for (int n = num(); n > 0; n--) {
            word();
            word();
            for (int k = num(); k > 0; k--) {
                String column = word();
                String dir = word();
                word();
                word();
                if (keep)
                    order.add(column + " " + dir);
            }
        }
        readItems(keep ? status : new ArrayList<>());
        readItems(keep ? filters : new ArrayList<>());
        for (int n = num(); n > 0; n--) {
            word();
            word();
            for (int lists = num(); lists > 0; lists--)
                skipMenuList();
            for (int lists = num(); lists > 0; lists--)
                skipMenuList();
        }
        for (int n = num(); n > 0; n--) {
            String aid = word();
            String type = word();
            String string = word();
            StringBuilder users = new StringBuilder();
            for (int k = num(); k > 0; k--)
                word();
            for (int k = num(); k > 0; k--)
                users.append(users.length() > 0 ? " " : "").append(word());
            if (keep && type.equals("COMMAND"))
                commands.add(new String[] {aid, string, users.toString()});
        }
        for (int n = num(); n > 0; n--) {
            word();
            images.add(word());
            word();
            word();
        }
    }

    private void readItems(List<Item> into) throws IOException {
        for (int n = num(); n > 0; n--) {
            String group = word();
            word();
            for (int k = num(); k > 0; k--) {
                Item item = new Item();
                item.group = group;
                item.name = word();
                item.label = word();
                item.expr = readExpr();
                into.add(item);
            }
        }
    }

    private void skipMenuList() throws IOException {
        word();
        for (int k = num(); k > 0; k--) {
            word();
            word();
            word();
        }
    }

    /** The postfix expression up to EOFE (FilterExpression.parse and parseEntry). */
    private Expr readExpr() throws IOException {
        Stack<Object> stack = new Stack<>();
        while (true) {
            String w = word();
            if (w.equals("EOFE"))
                return (Expr) stack.pop();
            Expr e = new Expr();
            e.op = w;
            if (w.equals("&&") || w.equals("||")) {
                e.right = (Expr) stack.pop();
                e.left = (Expr) stack.pop();
            } else if (w.matches("==|!=|>|<|>=|<=")) {
                e.value = (String) stack.pop();
                e.field = (String) stack.pop();
                e.kind = (String) stack.pop();
                if (e.kind.equals("ENTRYDATE")) {
                    e.value = (String) stack.pop();
                } else if (e.kind.equals("ENTRYPULLDOWN") || e.kind.equals("ENTRYLIST")) {
                    for (int k = Integer.parseInt((String) stack.pop()); k > 0; k--)
                        e.choices.add((String) stack.pop());
                } else if (!e.kind.equals("ENTRY")) {
                    e.kind = "NOTENTRY";
                }
            } else {
                stack.push(w);
                continue;
            }
            stack.push(e);
        }
    }

    private int num() throws IOException {
        if (st.nextToken() != StreamTokenizer.TT_NUMBER)
            throw new IOException("spec: number expected at line " + st.lineno() + ", got " + st);
        return (int) st.nval;
    }

    private String word() throws IOException {
        st.nextToken();
        if (st.sval == null)
            throw new IOException("spec: word expected at line " + st.lineno() + ", got " + st);
        return st.sval;
    }

    public String[] command(String actionId) {
        for (String[] c : commands)
            if (c[0].equals(actionId))
                return c;
        return null;
    }

    /** Rank of a severity name: 0 for the highest; names outside the enum rank lowest. */
    public int rank(String severity) {
        int i = severities.indexOf(severity);
        return i < 0 ? severities.size() : i;
    }
}

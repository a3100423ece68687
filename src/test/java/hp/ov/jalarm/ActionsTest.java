package hp.ov.jalarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import unnamed.ConfirmDialog;
import unnamed.MultiLineCanvas;

/**
 * Each configured action run the way the browser runs it (handleAction with the action id, the
 * class loaded by name, init(host and session, browser) once or once per selected alarm), its
 * dialog filled in and its button pressed; then the lines the service port received (PROTOCOL.md
 * section 4) and the URLs opened.
 */
class ActionsTest {

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "ACK_ALL    |                       |       | 36 7 0",
        "ACK_SEL    |                       |       | 36 7 1001;36 7 1002",
        "UNACK_ALL  |                       |       | 44 7 0",
        "UNACK_SEL  |                       |       | 44 7 1001;44 7 1002",
        "HILITE     |                       |       | 39 7 core1;39 7 edge4",
        "DEL_ALL    |                       | OK    | 35 7 0",
        "DEL_SEL    |                       | OK    | 35 7 1001;35 7 1002",
        "PRINT_ALL  | lp1                   | OK    | 25 7 0 0 lp1",
        "PRINT_SEL  | lp1                   | OK    | 25 7 1 2 lp1;53 1001;53 1002",
        "SAVE_ALL   | out.txt               | OK    | 63;45 7 0 0 out.txt",
        "SAVE_SEL   | out.txt               | OK    | 63;45 7 1 2 out.txt;53 1001;53 1002",
        "CHG_SEV    | Major                 | OK    | 55;47 7 2 Major;53 1001;53 1002",
        "CHG_CAT    | Error Alarms          | OK    | 51;46 7 2 Error Alarms;53 1001;53 1002",
        "CHG_SEV    |                       | Help  | 55;/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=Change_Severity OvHelp",
        "ADDITIONAL | Selected Alarms       | OK    | 48;54 1 2  Page the operator;53 1001;53 1002",
        "ADDITIONAL | Selected Alarms       | Apply | 48;54 1 2  Page the operator;53 1001;53 1002",
        "ADDITIONAL | All Alarms in Browser | Apply | 48;54 0 0  Page the operator",
        "EXPLORER   | netmap                | OK    | /OvCgi/jovw.exe?MapName=netmap&ObjectName=core1 OvWwwNetworkPresenter",
    })
    void actionSendsItsRequests(String id, String input, String button, String expected) throws Exception {
        try (ActionSupport bench = new ActionSupport()) {
            EventBrowser eb = bench.browser();
            EventQueue.invokeAndWait(() -> eb.handleAction(id));
            if (button != null)
                EventQueue.invokeAndWait(() -> {
                    Frame dialog = dialog();
                    fill(dialog, input);
                    press(dialog, button);
                });
            String[] lines = expected.split(";");
            assertEquals(Arrays.asList(lines), bench.seen(lines.length));
        }
    }

    /**
     * The service closes the connection before its reply ends (at once, after the reply code, or
     * after one of the listed lines): the dialog still comes up, with the fallback directory or the
     * entries read so far.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "SAVE_ALL | 63 | <close>                  | ( /tmp )",
        "SAVE_ALL | 63 | 64;<close>               | ( /tmp )",
        "SAVE_SEL | 63 | <close>                  | ( /tmp )",
        "SAVE_SEL | 63 | 64;<close>               | ( /tmp )",
        "CHG_SEV  | 55 | <close>                  | ''",
        "CHG_SEV  | 55 | 56 2;58 Critical;<close> | Critical",
    })
    void dialogComesUpWhenTheReplyIsCutShort(String id, String request, String reply, String shown) throws Exception {
        try (ActionSupport bench = new ActionSupport()) {
            bench.replies = Map.of(request, Arrays.asList(reply.split(";")));
            EventBrowser eb = bench.browser();
            EventQueue.invokeAndWait(() -> eb.handleAction(id));
            StringBuilder text = new StringBuilder();
            EventQueue.invokeAndWait(() -> {
                Frame dialog = dialog();
                if (dialog != null)
                    text(dialog, text.append(dialog.getTitle()).append('\n'));
            });
            assertTrue(text.length() > 0, "no dialog");
            assertTrue(text.toString().contains(shown), text.toString());
        }
    }

    /** The action's dialog on the screen, or null. */
    static Frame dialog() {
        Frame dialog = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof ConfirmDialog && f.isShowing())
                dialog = f;
        return dialog;
    }

    /** The text a dialog shows below its title: its multi-line labels and its radio buttons. */
    static void text(Container c, StringBuilder text) {
        for (Component k : c.getComponents()) {
            if (k instanceof MultiLineCanvas)
                text.append(String.join("\n", ((MultiLineCanvas)k).lines)).append('\n');
            if (k instanceof Checkbox)
                text.append(((Checkbox)k).getLabel()).append('\n');
            if (k instanceof Container)
                text((Container)k, text);
        }
    }

    /** Types the input into a text field, or picks the radio button it names; picks a list's first item. */
    static void fill(Container c, String input) {
        for (Component k : c.getComponents()) {
            if (k instanceof TextField)
                ((TextField)k).setText(input);
            if (k instanceof Checkbox && ((Checkbox)k).getLabel().equals(input))
                ((Checkbox)k).getCheckboxGroup().setSelectedCheckbox((Checkbox)k);
            if (k instanceof java.awt.List)
                ((java.awt.List)k).select(0);
            if (k instanceof Container)
                fill((Container)k, input);
        }
    }

    static void press(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && ((Button)k).getLabel().equals(label))
                k.dispatchEvent(new ActionEvent(k, ActionEvent.ACTION_PERFORMED, ((Button)k).getActionCommand()));
            if (k instanceof Container)
                press((Container)k, label);
        }
    }
}

/*
 * Checks how Session parses the session-info reply. read serves a fixed text at Session.infoProg
 * on a loopback HttpServer and constructs a Session for an applet whose document and code base
 * point at that server. The reply lines set the session id, user, roles and locale. A NoSession
 * line, a bare User line or a null applet makes the constructor throw SessionException.
 * Session.encoding and JavaLocale are static, so their values carry over between tests.
 */
package hp.ov.session;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import unnamed.SessionException;

class SessionTest {

    /** Serves reply at the session-info page and reads it through an applet whose code base is that server. */
    static Session read(String reply) throws Exception {
        // Port 0 gives each call its own free port. The finally block stops the server whether the
        // constructor returns or throws.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(Session.infoProg, ex -> {
            byte[] b = reply.getBytes(StandardCharsets.US_ASCII);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        try {
            URL base = new URL("http://127.0.0.1:" + http.getAddress().getPort() + "/applet/");
            Applet applet = new Applet();
            applet.setStub(new AppletStub() {
                public boolean isActive() { return true; }
                public URL getDocumentBase() { return base; }
                public URL getCodeBase() { return base; }
                public String getParameter(String name) { return null; }
                public AppletContext getAppletContext() { return null; }
                public void appletResize(int w, int h) { }
            });
            // Session reads the page while it is being constructed, so the server can be stopped
            // as soon as the constructor returns.
            return new Session(applet);
        } finally {
            http.stop(0);
        }
    }

    @Test
    void readsKeysRolesAndLocale() throws Exception {
        Session s = read("SessionID 42 User alice\nRoles admin operator\nJavaLocale de_DE.ISO8859-1\n");
        assertTrue(s.isSessionValid());
        assertEquals("42", s.getSessionID());
        assertEquals("alice", s.getUser());
        assertEquals("admin operator", s.roles);
        assertEquals(2, s.roleList.size());
        // From de_DE.ISO8859-1, the part after the dot becomes the static encoding, and de and DE
        // become the locale's language and country.
        assertEquals("ISO8859-1", Session.encoding);
        assertEquals(new java.util.Locale("de", "DE"), Session.getLocale());
    }

    @Test
    void withoutJavaLocaleFallsBackToUs() throws Exception {
        // JavaLocale is static and may still hold the previous test's value, so it is cleared to
        // reach the fallback.
        Session.JavaLocale = null;
        read("SessionID 7\nWebLocale fr-FR\n");
        // The reply's WebLocale fr-FR does not show up here: getWebLocale gives en-US.
        assertEquals("en-US", Session.getWebLocale());
        assertEquals(java.util.Locale.US, Session.getLocale());
    }

    @Test
    void noSessionAndBrokenRepliesThrow() {
        assertThrows(SessionException.class, () -> read("SessionID 42\nNoSession\n"));
        assertThrows(SessionException.class, () -> read("User\n"));
        assertThrows(SessionException.class, () -> new Session(null));
    }
}

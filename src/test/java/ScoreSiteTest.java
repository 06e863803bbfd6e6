/*
 * Runs stubs/ScoreSite.java in a separate JVM as a local HTTP server and makes it this JVM's HTTP
 * proxy, so every score request the game makes reaches it. The server keeps each name and code
 * sent to it and replies with all of them, '#' between entries. The game puts that reply in
 * statusText. Tests send a score from NameEntryScreen with a typed name or an empty one, list top
 * scores, and show that with no server the top-scores text is empty and play goes on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sending a score and top scores, against the score site's stand-in in stubs/. */
public class ScoreSiteTest {
    private static Process site;
    private static String port;

    @BeforeClass
    public static void startSite() throws Exception {
        // Port 0 lets the system choose a free port. The socket is closed at once so the server
        // process can bind that number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = String.valueOf(free.getLocalPort());
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The java launcher runs the single source file directly. inheritIO puts the server's
        // output in the test log.
        site = new ProcessBuilder(java, "stubs/ScoreSite.java", port).inheritIO().start();
        // Tries to connect every 100 ms, up to 300 times (about 30 s), until the server accepts.
        for (int i = 0; i < 300; i++) {
            try (Socket up = new Socket("127.0.0.1", Integer.parseInt(port))) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        // With the proxy set, a plain http URL to any host goes to the local server, which answers
        // by path and query alone.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    @AfterClass
    public static void stopSite() {
        site.destroy();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void aNameEnteredOnTheKeyboardIsSentWithTheCode() throws Exception {
        // The keyboard starts on A: RIGHT gives B and LEFT returns to A. DOWN gives H, which the
        // delete key two LEFTs left of A then removes, leaving "BA". RIGHT from delete is the send
        // key.
        String code = gameOverAndNameEntry();
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE); // B
        Phone.press(Canvas.LEFT);
        Phone.press(Canvas.FIRE); // A
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE); // H
        Phone.press(Canvas.UP);
        Phone.press(Canvas.LEFT);
        Phone.press(Canvas.LEFT);
        Phone.press(Canvas.FIRE); // the key that deletes
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE); // the key that sends
        Phone.waitFor(TextScreen.class, 0);
        // The reply lists every stored entry as "NAME CODE", so it must contain this name with the
        // game's code.
        assertTrue(Phone.state.statusText, Phone.state.statusText.contains("BA " + code));
    }

    @Test
    public void anEmptyNameIsSentAsAnonym() throws Exception {
        String code = gameOverAndNameEntry();
        // One LEFT from A is the send key, so an empty name is sent, and the game sends it as
        // "Anonym".
        Phone.press(Canvas.LEFT);
        Phone.press(Canvas.FIRE);
        Phone.waitFor(TextScreen.class, 0);
        assertTrue(Phone.state.statusText, Phone.state.statusText.contains("Anonym " + code));
    }

    @Test
    public void topScoresShowsWhatTheSiteHolds() throws Exception {
        // Stores a known entry directly through the proxy before the game asks for the list.
        new URL("http://www.gamesite.example/a.php?a=gmhi&c=ZLS&n=EVE&i=x").openStream().close();
        Phone.select(2);
        Phone.press(Canvas.FIRE);
        TextScreen text = Phone.waitFor(TextScreen.class, 0);
        Phone.ticks(2);
        String[] lines = (String[]) Phone.field(text, "lines");
        assertTrue(Phone.state.statusText, Phone.state.statusText.contains("EVE ZLS"));
        // Each '#'-separated entry in the reply becomes one line of the text screen.
        assertEquals(Phone.state.statusText.split("#").length, lines.length);
        Phone.press(Canvas.FIRE);
        Phone.waitFor(MenuScreen.class, 0);
    }

    @Test
    public void withNoSiteTopScoresShowsAnEmptyTextAndTheGameGoesOn() throws Exception {
        // Nothing listens on port 1, so the request fails. The port is set back in finally before
        // anything else uses it.
        System.setProperty("http.proxyPort", "1");
        try {
            Phone.select(2);
            Phone.press(Canvas.FIRE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        Phone.waitFor(TextScreen.class, 0);
        // A failed request leaves statusText empty, and the text screen still opens and returns to
        // the menu.
        assertEquals("", Phone.state.statusText);
        Phone.ticks(2);
        Phone.press(Canvas.FIRE);
        Phone.waitFor(MenuScreen.class, 0);
    }

    /** Plays a game to its end and goes from the game-over screen to the name entry. */
    private static String gameOverAndNameEntry() throws Exception {
        // After a full game the star key on the game-over screen opens the name entry. The code is
        // read first so the tests can find it in the reply.
        Phone.playUntilGameOver(Phone.play(1));
        String code = ((GameOverScreen) Phone.screen()).code;
        Phone.key(Canvas.KEY_STAR);
        Phone.waitFor(NameEntryScreen.class, 0);
        return code;
    }
}

/*
 * Drives the Menu and Exit soft keys through Phone against a freshly started MIDlet. Menu is
 * ignored on the splash and loading screens but opens the MenuScreen during play. Exit works both
 * as the last menu item and as a soft key.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The Menu soft key and exit. */
public class CommandsTest {
    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void menuOpensTheMenuFromPlayButNotFromSplashOrLoading() throws Exception {
        Phone.command("Menu");
        assertTrue(Phone.screen() instanceof SplashScreen);
        // Menu is pressed once on the splash and once on the loading screen; neither press may
        // change the screen.
        Phone.waitFor(LoadingScreen.class, 100);
        Phone.command("Menu");
        assertTrue(Phone.screen() instanceof LoadingScreen);
        Phone.play(1);
        Phone.command("Menu");
        Phone.waitFor(MenuScreen.class, 0);
    }

    @Test
    public void exitFromTheMenuEndsTheMidlet() throws Exception {
        // Index 4 is the last menu item, so FIRE there ends the MIDlet, and the bridge's current
        // MIDlet is then no longer a GM.
        Phone.select(4);
        Phone.press(Canvas.FIRE);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GM);
    }

    @Test
    public void exitCommandEndsTheMidlet() throws Exception {
        Phone.select(0);
        Phone.command("Exit");
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GM);
    }
}

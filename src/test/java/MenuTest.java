/*
 * Checks start-up, the main menu's selection, its idle state, pause and resume, and the wrapped,
 * scrolling text screen reached from item 3. Each test restarts GM in MicroEmulator through Phone
 * and drives it with ticks and keys on the event thread. It reads the shared GameState, and by
 * reflection the private fields that have no accessor. The pixel checks read Phone.frame, which
 * ticks paints into.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Start-up, the main menu and "company". */
public class MenuTest {
    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void startUpShowsTheSplashLoadsTheImagesThenShowsTheMenu() throws Exception {
        assertTrue("splash first", Phone.screen() instanceof SplashScreen);
        // Forty ticks are fewer than the splash lasts, so the splash must still be showing.
        Phone.ticks(40);
        assertTrue("splash for 60 ticks", Phone.screen() instanceof SplashScreen);
        Phone.waitFor(LoadingScreen.class, 100);
        // Loading the images can take many ticks, hence the 3000-tick limit here against 100 for
        // reaching the loading screen.
        Phone.waitFor(MenuScreen.class, 3000);
        assertNotNull(Phone.state.backgroundImage);
        // The seven gem images are looked up in the assets as "f0" through "f6".
        for (int i = 0; i < 7; i++) {
            assertNotNull("gem " + i, Phone.state.assets.getImage("f" + i));
        }
        assertNotNull(Phone.state.board);
    }

    @Test
    public void pauseEndsTheRenderThreadAndResumeStartsAnother() throws Exception {
        // The thread is read before the pause. Joining it shows that pauseApp ends it within a
        // second. startApp must then leave an alive thread in the same field.
        Thread render = renderThread();
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        access.pauseApp();
        render.join(1000);
        assertFalse("ended on pause", render.isAlive());
        access.startApp();
        assertTrue(renderThread().isAlive());
    }

    @Test
    public void selectionStopsAtBothEnds() throws Exception {
        // UP at the top does nothing, so one DOWN reaches item 1, which starts a normal game and
        // not the self-playing one. If UP wrapped to the bottom, DOWN would reach item 0.
        Phone.select(0);
        Phone.press(Canvas.UP);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertFalse("item 1 starts a game", Phone.waitFor(PlayScreen.class, 0).autoPlay);

        Phone.command("Menu");
        Phone.select(0);
        // Six DOWNs from item 0 overshoot the last item, 4. The UP then lands on 3, which opens
        // the TextScreen, showing that the selection stopped at 4.
        for (int i = 0; i < 6; i++) {
            Phone.press(Canvas.DOWN);
        }
        Phone.press(Canvas.UP);
        Phone.press(Canvas.FIRE);
        Phone.waitFor(TextScreen.class, 0);
    }

    @Test
    public void idleMenuShowsOnlyTheBackgroundAndTheNextKeyOnlyBringsItBack() throws Exception {
        Phone.select(3);
        Phone.ticks(1);
        // Row 2 near the left edge shows only background, while mid-height at x 12 is covered by a
        // menu item as long as the items are drawn.
        int x = 12, y = Phone.canvas.getHeight() / 2;
        assertNotEquals("a menu item", pixel(x, 2), pixel(x, y));
        // After 100 idle ticks the items are hidden, so the two pixels match.
        Phone.ticks(100);
        assertEquals("background only", pixel(x, 2), pixel(x, y));
        // This first FIRE only brings the items back and leaves the menu in place. The second FIRE
        // then acts on item 3.
        Phone.press(Canvas.FIRE);
        Phone.ticks(1);
        assertTrue(Phone.screen() instanceof MenuScreen);
        assertNotEquals(pixel(x, 2), pixel(x, y));
        Phone.press(Canvas.FIRE);
        Phone.waitFor(TextScreen.class, 0);
    }

    @Test
    public void companyWrapsItsTextAtHashesAndScrolls() throws Exception {
        Phone.select(3);
        // down before the first paint has wrapped the text
        Phone.serially(() -> {
            Phone.canvas.keyPressed(Phone.canvas.getKeyCode(Canvas.FIRE));
            Phone.canvas.keyPressed(Phone.canvas.getKeyCode(Canvas.DOWN));
        });
        TextScreen text = Phone.waitFor(TextScreen.class, 0);
        Phone.ticks(2);
        // The first two lines are the text up to the first '#' and the text between the first two.
        // The third is empty.
        String[] lines = (String[]) Phone.field(text, "lines");
        assertArrayEquals(new String[] {"Game developer:", "Bright Pixel", ""},
                new String[] {lines[0], lines[1], lines[2]});
        // Five DOWNs more than there are lines. lineOffset must stop at the last line's index,
        // lines.length - 1.
        for (int i = 0; i < lines.length + 5; i++) {
            Phone.press(Canvas.DOWN);
        }
        assertEquals("stops at the last line", lines.length - 1, Phone.field(text, "lineOffset"));
        Phone.press(Canvas.FIRE);
        Phone.waitFor(MenuScreen.class, 0);
    }

    /**
     * GameCanvas keeps its render thread in a private field, read here from the live canvas in
     * state.screenManager.
     */
    private static Thread renderThread() throws Exception {
        Field field = GameCanvas.class.getDeclaredField("renderThread");
        field.setAccessible(true);
        return (Thread) field.get(Phone.state.screenManager);
    }

    /**
     * Reads one ARGB pixel from what the last tick painted into the frame.
     */
    private static int pixel(int x, int y) {
        int[] rgb = new int[1];
        Phone.frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }
}

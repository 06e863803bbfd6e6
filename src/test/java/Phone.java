import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Plays the platform's part in the tests: starts GM in MicroEmulator as the phone does, and hands
 * the canvas its paints (ticks), keys and soft keys on the emulator's event thread, where the host
 * paints as well.
 */
final class Phone {
    static final GameState state = GameState.getInstance();
    static Navigator canvas;
    static Image frame;

    /** Starts the MIDlet anew and returns once it has its first screen. */
    static void start() throws Exception {
        state.screenManager = null;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GM"});
        for (int i = 0; i < 500 && state.screenManager == null; i++) {
            Thread.sleep(10);
        }
        canvas = state.screenManager;
        assertNotNull("GM started", canvas);
        frame = Image.createImage(canvas.getWidth(), canvas.getHeight());
    }

    /** Runs the action on the emulator's event thread and waits for it. */
    static void serially(Runnable action) throws Exception {
        Throwable[] failure = new Throwable[1];
        Object done = new Object();
        synchronized (done) {
            state.display.callSerially(() -> {
                try {
                    action.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                synchronized (done) {
                    done.notify();
                }
            });
            done.wait(10000);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    static void ticks(int count) throws Exception {
        Graphics g = frame.getGraphics();
        serially(() -> {
            for (int i = 0; i < count; i++) {
                canvas.paint(g);
            }
        });
    }

    static BaseScreen screen() {
        return canvas.currentScreen;
    }

    /** Lets ticks pass until the screen is of the given type. */
    static <T> T waitFor(Class<T> type, int maxTicks) throws Exception {
        for (int i = 0; i < maxTicks && !type.isInstance(screen()); i++) {
            ticks(1);
        }
        if (!type.isInstance(screen())) {
            fail("expected " + type.getName() + ", still on " + screen().getClass().getName());
        }
        return type.cast(screen());
    }

    /** A key by its game action (Canvas.UP, Canvas.FIRE, ...). */
    static void press(int gameAction) throws Exception {
        key(canvas.getKeyCode(gameAction));
    }

    static void key(int keyCode) throws Exception {
        serially(() -> canvas.keyPressed(keyCode));
    }

    /** Moves the main menu's selection from the top to item index (0 "learn" .. 4 "exit"). */
    static MenuScreen select(int index) throws Exception {
        MenuScreen menu = waitFor(MenuScreen.class, 3000);
        for (int i = 0; i < 4; i++) {
            press(Canvas.UP);
        }
        for (int i = 0; i < index; i++) {
            press(Canvas.DOWN);
        }
        return menu;
    }

    /** Starts "learn" (0) or "start game" (1) on a set board whose few moves all line up 5s. */
    static PlayScreen play(int menuItem) throws Exception {
        select(menuItem);
        serially(() -> {
            canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
            int[][] gems = state.board.gems;
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    gems[x][y] = (x + 2 * y) % 7;
                }
            }
            // (2,2) up makes a line of four 5s in row 1, (3,1) left one of three.
            gems[0][1] = gems[1][1] = gems[2][2] = 5;
        });
        return (PlayScreen) screen();
    }

    /** Walks the cursor to (x, y) with the keys, selects and swaps in the direction given. */
    static void swap(PlayScreen play, int x, int y, int direction) throws Exception {
        while (play.cursorX != x) {
            press(play.cursorX < x ? Canvas.RIGHT : Canvas.LEFT);
        }
        while (play.cursorY != y) {
            press(play.cursorY < y ? Canvas.DOWN : Canvas.UP);
        }
        press(Canvas.FIRE);
        press(direction);
    }

    /** Makes the moves MoveFinder finds until the game-over screen; says if "NO MOVES" showed. */
    static boolean playUntilGameOver(PlayScreen play) throws Exception {
        boolean noMoves = false;
        MoveFinder finder = new MoveFinder();
        for (int i = 0; i < 100000 && !(screen() instanceof GameOverScreen); i++) {
            if (screen() == play && finder.findMove(state.board)) {
                int dx = finder.stepX, dy = finder.stepY;
                swap(play, finder.targetX, finder.targetY,
                        dx < 0 ? Canvas.LEFT : dx > 0 ? Canvas.RIGHT : dy < 0 ? Canvas.UP : Canvas.DOWN);
            }
            noMoves |= screen() instanceof MessageScreen && "NO MOVES".equals(((MessageScreen) screen()).message);
            ticks(1);
        }
        waitFor(GameOverScreen.class, 0);
        return noMoves;
    }

    /** A soft key, handed to the screen's command listener as the emulator does. */
    static void command(String label) throws Exception {
        serially(() -> {
            DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            Enumeration commands = display.getCurrentUI().getCommandsUI().elements();
            while (commands.hasMoreElements()) {
                CommandUI ui = (CommandUI) commands.nextElement();
                if (ui.getCommand().getLabel().equals(label)) {
                    display.commandAction(ui.getCommand(), display.getCurrent());
                    return;
                }
            }
            fail("no soft key " + label);
        });
    }

    /** A private field of a screen, read for the assertions alone. */
    static Object field(Object screen, String name) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }
}

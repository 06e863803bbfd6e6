/*
 * Plays games through Phone on the board that Phone.play sets up. Each gem at (x, y) is (x + 2y) %
 * 7, except (0,1), (1,1) and (2,2), which are 5. Against that board it checks cursor wrapping, a
 * swap that slides back, clearing, scoring and refilling, a cascade, the game-over score and code,
 * and "learn" playing by itself. A swap passes through PushAnimScreen, then AnimationScreen and
 * RowScanScreen, before returning to PlayScreen or a MessageScreen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Playing a game, game over and "learn". */
public class PlayTest {
    private final GameState state = Phone.state;

    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void startGameDealsABoardWithNoLineAndTheCursorWraps() throws Exception {
        Phone.select(1);
        Phone.press(Canvas.FIRE);
        PlayScreen play = Phone.waitFor(PlayScreen.class, 0);
        assertFalse(play.autoPlay);
        assertFalse("no line of three", state.board.findMatches());
        for (int i = 0; i < 4; i++) {
            Phone.press(Canvas.LEFT);
        }
        // Four LEFTs give 7 and one DOWN gives 4, so the cursor starts at (3,3). From column 3,
        // four steps left pass column 0 and wrap to 7, and RIGHT from 7 wraps to 0.
        assertEquals(7, play.cursorX);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.RIGHT);
        assertEquals(0, play.cursorX);
        assertEquals(4, play.cursorY);
        // The star key toggles showScore each time it is pressed.
        Phone.key(Canvas.KEY_STAR);
        assertTrue("score shown", play.showScore);
        Phone.key(Canvas.KEY_STAR);
        assertFalse(play.showScore);
    }

    @Test
    public void aSwapThatMakesNoLineSlidesBack() throws Exception {
        PlayScreen play = Phone.play(1);
        Phone.swap(play, 3, 3, Canvas.RIGHT);
        Phone.waitFor(PushAnimScreen.class, 0);
        Phone.waitFor(PlayScreen.class, 20);
        // (3 + 6) % 7 = 2 and (4 + 6) % 7 = 3, so the original values show the gems slid back, and
        // no score was given.
        assertEquals("unchanged", 2, state.board.gems[3][3]);
        assertEquals(3, state.board.gems[4][3]);
        assertFalse(play.selected);
        assertEquals(0, state.score);
    }

    @Test
    public void aLineIsClearedScoredAndRefilled() throws Exception {
        PlayScreen play = Phone.play(1);
        // Row 1 is (x + 2) % 7 with 5s at x 0 and 1, giving 5,5,4,5. Swapping (2,2)'s 5 up with
        // the 4 makes four 5s at x 0..3.
        Phone.swap(play, 2, 2, Canvas.UP);
        Phone.waitFor(PushAnimScreen.class, 0);
        Phone.waitFor(AnimationScreen.class, 20);
        Phone.ticks(3);
        // Three ticks into the animation the score is still counting toward the 40 for four gems.
        assertTrue("counts up", state.score > 0 && state.score < 40);
        Phone.waitFor(RowScanScreen.class, 100);
        for (int i = 0; i < 100 && !(Phone.screen() instanceof PlayScreen
                || Phone.screen() instanceof MessageScreen); i++) {
            Phone.ticks(1);
        }
        assertTrue(state.score >= 40);
        assertFalse(state.board.hasEmptyCells());
        assertFalse(state.board.findMatches());
        // Exactly 40 means no cascade followed. Row 0 is (x + 0) % 7 = x, and it fell one cell
        // into the cleared cells of row 1.
        if (state.score == 40) {
            // no cascade: row 0 fell into the four cleared cells of row 1
            for (int x = 0; x < 4; x++) {
                assertEquals(x, state.board.gems[x][1]);
            }
        }
    }

    @Test
    public void aLineThatTheFallMakesIsClearedToo() throws Exception {
        PlayScreen play = Phone.play(1);
        // With (0,2) and (0,3) set to 0, row 0's 0 at (0,0) falls to (0,1) when row 1 clears.
        // Column 0 then holds three 0s in rows 1 to 3, and (0,4) = 8 % 7 = 1 ends the run.
        Phone.serially(() -> state.board.gems[0][2] = state.board.gems[0][3] = 0);
        Phone.swap(play, 2, 2, Canvas.UP);
        Phone.waitFor(RowScanScreen.class, 100);
        Phone.waitFor(AnimationScreen.class, 100);
        Phone.waitFor(RowScanScreen.class, 100);
        // 40 for row 1's four gems and 30 for column 0's three gives 70.
        assertTrue("row 1 and then column 0 scored", state.score >= 70);
    }

    @Test
    public void withNoMoveLeftTheGameEndsWithScoreAndCode() throws Exception {
        // playUntilGameOver reports whether a "NO MOVES" message appeared before the game-over
        // screen.
        assertTrue("NO MOVES", Phone.playUntilGameOver(Phone.play(1)));
        GameOverScreen over = (GameOverScreen) Phone.screen();
        assertEquals(state.score, over.score);
        assertTrue(over.score >= 30);
        // The code may use only these ten letters, the same set the score server accepts.
        assertTrue(over.code, over.code.matches("[ZLSKDEOPBR]+"));
        Phone.press(Canvas.FIRE);
        Phone.waitFor(MenuScreen.class, 0);
    }

    @Test
    public void learnWalksToAMoveMakesItAndEndsInTheMenu() throws Exception {
        // Menu item 0 sets autoPlay. The game moves the cursor to hintFinder's target and starts
        // the swap there itself.
        PlayScreen play = Phone.play(0);
        assertTrue(play.autoPlay);
        PushAnimScreen swap = Phone.waitFor(PushAnimScreen.class, 100);
        assertEquals(state.hintFinder.targetX, swap.startX);
        assertEquals(state.hintFinder.targetY, swap.startY);
        assertEquals(state.hintFinder.targetX, play.cursorX);
        Phone.waitFor(AnimationScreen.class, 20);
        boolean noMoves = false;
        // The game runs on its own until it returns to the menu. A MessageScreen on the way counts
        // as "NO MOVES".
        for (int i = 0; i < 20000 && !(Phone.screen() instanceof MenuScreen); i++) {
            noMoves |= Phone.screen() instanceof MessageScreen;
            Phone.ticks(1);
        }
        assertTrue("NO MOVES", noMoves);
        Phone.waitFor(MenuScreen.class, 0);
        assertTrue(state.score >= 30);
    }
}

/*
 * Runs play on the board. The cursor moves with wrap-around, FIRE toggles selection, and a
 * direction pressed while selected stores that step in targetX and targetY and goes to the swap
 * screen. With autoPlay on, tick asks the hint finder for a move and acts it out by walking the
 * cursor, selecting and swapping. paint redraws the board only when needsRedraw is set but draws
 * the cursor ring every frame, animated by ticks. buildScoreCode turns a score into a letter
 * string.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PlayScreen extends BaseScreen {
    public int cursorX;
    public int cursorY;
    public boolean selected = false;
    public int targetX;
    public int targetY;
    public boolean autoPlay = true;
    public boolean hintReady = false;
    public String scoreCode;
    public boolean showScore = false;

    public final void enter() {
        super.enter();
        this.selected = false;
    }

    public final void buildScoreCode(int score) {
        String[] letters = {"Z", "L", "S", "K", "D", "E", "O", "P", "B", "R"};
        // Example: score 7 gives 7 + 700 = 707 before the XOR.
        int x = (score % 100) + score * 100;
        x ^= 0x55AA55;
        
        String result = "";
        // Digits are taken least significant first and prepended, so the letters follow the
        // decimal digits in order, with letters[d] for digit d.
        while (x > 0) {
            int digit = x % 10;
            x /= 10;
            result = letters[digit] + result;
        }
        this.scoreCode = result;
    }

    public final void resetCursor() {
        this.cursorY = 3;
        this.cursorX = 3;
    }

    public final void paint(Graphics g) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            state.renderer.drawBoard(g, state.board);
        }

        if (showScore) {
            state.renderer.drawScore(g);
        }

        state.renderer.drawSparkle(g, this.cursorX, this.cursorY, this.selected, this.ticks);
    }

    private void moveCursor(int dx, int dy) {
        // These hold a one-cell step, not a position.
        this.targetX = dx;
        this.targetY = dy;

        if (this.selected) {
            state.goTo(BaseScreen.I_SWAP);
        } else {
            this.cursorX += dx;
            // Wraps around the edge, so moving left from column 0 goes to column 7.
            if (this.cursorX < 0) this.cursorX += 8;
            if (this.cursorX > 7) this.cursorX -= 8;

            this.cursorY += dy;
            if (this.cursorY < 0) this.cursorY += 8;
            if (this.cursorY > 7) this.cursorY -= 8;
        }
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
            case Canvas.UP:
                moveCursor(0, -1);
                break;
            case Canvas.LEFT:
                moveCursor(-1, 0);
                break;
            case Canvas.RIGHT:
                moveCursor(1, 0);
                break;
            case Canvas.DOWN:
                moveCursor(0, 1);
                break;
            case Canvas.FIRE:
                this.selected = !this.selected;
                break;
            case Canvas.KEY_STAR: // toggles the score display
                showScore = !showScore;
                break;
        }
        this.needsRedraw = true;
        System.gc();
    }

    public final void tick() {
        super.tick();
        // Only learn mode plays by itself.
        if (!this.autoPlay) return;

        if (this.ticks == 1) {
            // The hint is looked up once, on the first tick. If none is found, nothing else
            // happens.
            this.hintReady = state.hintFinder.findMove(state.board);
        }
        if (!this.hintReady) return;

        if (this.ticks % 3 == 0) {
            // Walk the cursor toward the suggested move
            if (this.ticks > 10 && this.ticks < 37) {
                if (this.cursorX < state.hintFinder.targetX) cursorX++;
                if (this.cursorX > state.hintFinder.targetX) cursorX--;
                if (this.cursorY < state.hintFinder.targetY) cursorY++;
                if (this.cursorY > state.hintFinder.targetY) cursorY--;
                this.needsRedraw = true;
            }

            if (this.ticks == 39) {
                // Select the suggested gem and its move direction
                this.needsRedraw = true;
                this.selected = true;
                // stepX and stepY give the move's direction, stored the same way moveCursor stores
                // a pressed direction.
                this.targetX = state.hintFinder.stepX;
                this.targetY = state.hintFinder.stepY;
            }

            if (this.ticks == 42) {
                // Perform the suggested move
                state.goTo(BaseScreen.I_SWAP);
            }
        }
    }
}

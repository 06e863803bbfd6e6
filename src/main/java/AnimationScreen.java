/*
 * Plays the clearing animation after a match. A private copy of the shared board has its matched
 * cells marked empty, and those gems are drawn flying off over a snapshot of the rest while the
 * shown score counts up. Marking adds points to state.score, so enter reads the score before and
 * after to get the start and the target. When the gems leave the screen, after 50 ticks or on
 * FIRE, the shared board is marked the same way, the score is set to the target and control
 * returns to returnScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AnimationScreen extends BaseScreen {
    private Board board = new Board();
    public int phase = 0;
    public int returnScreen;
    private int velocity;
    private int offsetY;
    private int displayScore;
    private int targetScore;

    public final void enter() {
        super.enter();
        this.board.copyFrom(state.board);
        if (this.phase == 0) {
            this.displayScore = state.score;
            // Only this copy loses its matched cells. state.board keeps the gem values, which
            // paint uses to draw the gems being removed.
            this.board.markAndRemove();
            this.targetScore = state.score;
            // Starting negative makes the gems rise first and then fall as tick adds to velocity.
            // On a 160-pixel-high screen velocity starts at -8.
            this.velocity = -this.height / 20;
            this.offsetY = 0;
        }
    }

    public final void paint(Graphics g) {
        if (this.ticks == 0) {
            // The board without the removed gems goes into the offscreen buffer only on the first
            // frame and is reused after that.
            Graphics bg = state.offscreenBuffer.getGraphics();
            state.renderer.drawBoard(bg, this.board);
        }

        g.drawImage(state.offscreenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

        for (int gy = 0; gy < 8; gy++) {
            for (int gx = 0; gx < 8; gx++) {
                if (this.board.gems[gx][gy] < 0) {
                    // Removed gems drift left or right in a checkerboard pattern while falling
                    int offX = -2 * this.ticks;
                    if ((gx + gy) % 2 == 0) {
                        offX = 2 * this.ticks;
                    }
                    state.renderer.drawGemWithOffset(g, state.board, gx, gy, offX, this.offsetY);
                }
            }
        }

        // drawScore reads state.score, so it gets the counted-up value here. tick restores the
        // real total on exit.
        state.score = this.displayScore;
        state.renderer.drawScore(g);
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
            case Canvas.FIRE:
                state.board.markAndRemove();
                state.score = this.targetScore;
                state.goTo(this.returnScreen);
                break;
        }
        needsRedraw = true;
        System.gc();
    }

    public final void tick() {
        super.tick();
        this.velocity++;
        if (this.height > 200) this.velocity++;
        
        this.offsetY += this.velocity;

        // Shown score counts up toward the target, faster when far behind
        if (this.targetScore - this.displayScore > 0) this.displayScore++;
        // Example: 120 behind gains 1, 1, 1, 2 and 2, so 7 per tick, while 10 behind gains only 1.
        if (this.targetScore - this.displayScore > 15) this.displayScore++;
        if (this.targetScore - this.displayScore > 25) this.displayScore++;
        if (this.targetScore - this.displayScore > 50) this.displayScore += 2;
        if (this.targetScore - this.displayScore > 100) this.displayScore += 2;

        if (this.offsetY > this.height || this.ticks > 50) {
            // This adds the points to state.score a second time, so the next line must come after
            // it to reset the score to the target.
            state.board.markAndRemove();
            state.score = this.targetScore;
            state.goTo(this.returnScreen);
        }
    }
}

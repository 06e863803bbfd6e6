/*
 * Shows the board with an optional outlined message and goes to nextScreen on FIRE or when ticks
 * reaches counter. Painting happens only when needsRedraw is set.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends BaseScreen {
    public int counter;
    public int nextScreen;
    public String message = "";

    public final void paint(Graphics g) {
        if (!needsRedraw) return;
        needsRedraw = false;
        state.renderer.drawBoard(g, state.board);

        if (message.length() > 0) {
            BaseScreen.drawOutlinedText(g, message, width / 2, 30, 0xFFFFFF);
        }
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
            case Canvas.FIRE:
                state.goTo(nextScreen);
                break;
        }
        needsRedraw = true;
        System.gc();
    }

    public final void tick() {
        super.tick();
        // The test is equality, so counter must be a value ticks actually reaches.
        if (ticks == counter) {
            state.goTo(nextScreen);
        }
    }
}

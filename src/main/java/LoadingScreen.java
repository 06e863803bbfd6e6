/*
 * Loads the logo and background images, then loads one asset per tick while a bar shows progress,
 * and goes to the new-game screen after the last one. A missing image leaves its field null.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseScreen {
    private int timer = 0;
    private int progress = 0;

    public LoadingScreen() {
        try {
            state.logoImage = Image.createImage("/logo.png");
        } catch (IOException e) {
        }
        try {
            state.backgroundImage = Image.createImage("/bg.png");
        } catch (IOException e) {
        }
        state.assets.populate();
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.width, this.height);
        paintBackground(g);
        drawProgressBar(g);
    }

    private void drawProgressBar(Graphics g) {
        int bw = this.width - 10;
        int bh = 7;
        int bx = 5;
        int by = this.height - 10 - bh;

        g.setColor(0xFF0000);
        g.fillRect(bx, by, bw, bh);
        g.setColor(0xFFFF00);
        g.fillRect(bx + 1, by + 1, bw - 2, bh - 1);
        g.setColor(0xFF0000);
        g.drawRect(bx, by, bw, bh);
        // The red fill covers the finished fraction. At 50 percent on a 128-pixel-wide screen it
        // is 59 of 118 pixels.
        g.fillRect(bx, by, (bw * this.progress) / 100, bh);
    }

    public final void tick() {
        // Example: with 20 assets, progress is 25 after 5 ticks, and the 20th tick switches
        // screens.
        int total = state.assets.size();
        state.assets.loadIndex(this.timer);
        this.timer++;
        
        if (this.timer == total) {
            state.goTo(BaseScreen.I_NEW_GAME);
        }
        this.progress = (this.timer * 100) / total;
    }
}

/*
 * Shows a centred logo on white, drawn once, and after 60 ticks switches to the loading screen. If
 * the image fails to load, the screen stays white.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen {
    private int timer = 0;
    private Image logoImage;

    public SplashScreen() {
        try {
            this.logoImage = Image.createImage("/infon.png");
        } catch (IOException e) {
        }
    }

    public final void paint(Graphics g) {
        if (!this.needsRedraw) return;

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.width, this.height);
        
        drawLogo(g);
        this.needsRedraw = false;
    }

    private void drawLogo(Graphics g) {
        if (this.logoImage != null) {
            int x = (this.width - this.logoImage.getWidth()) / 2;
            int y = (this.height - this.logoImage.getHeight()) / 2;
            g.drawImage(this.logoImage, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void tick() {
        // Uses its own timer and does not call the base class tick.
        this.timer++;
        if (this.timer == 60) {
            state.screenManager.goTo(BaseScreen.SCR_LOADING);
        }
    }
}

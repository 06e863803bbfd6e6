/*
 * Hosts the game on an MIDP canvas. launch records the MIDlet, display and screen size in the
 * shared GameState, creates a back buffer and starts a thread that asks for a repaint about every
 * 50 ms. Each paint draws the current screen into the back buffer, copies it to the display and
 * then calls the screen's tick, so game logic advances once per painted frame. Key presses become
 * game actions or number-pad directions and go to the current screen's onKey.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends Canvas implements Runnable {
    public int width;
    public int height;
    public BaseScreen currentScreen = null;
    public GameState gameState = GameState.getInstance();
    private Image backBuffer; // Double buffer
    private volatile Thread renderThread;

    public final void launch(MIDlet midlet) {
        gameState.midlet = midlet;
        gameState.display = Display.getDisplay(gameState.midlet);
        this.width = getWidth();
        this.height = getHeight();
        gameState.screenWidth = this.width;
        gameState.screenHeight = this.height;
        gameState.display.isColor();
        gameState.assets.state = gameState;
        this.backBuffer = Image.createImage(this.width, this.height);
        
        // An empty hook that runs after state and the back buffer are ready and before the first
        // repaint is requested.
        setup();
        
        renderThread = new Thread(this);
        renderThread.start();
    }

    /** Ends the render thread; the next launch starts a new one. */
    public final void stop() {
        renderThread = null;
    }

    public void setup() {
    }
    
    public final void run() {
        // This loop runs until stop. It only requests repaints, and the platform then calls paint.
        while (renderThread == Thread.currentThread()) {
            repaint();
            try {
                Thread.sleep(50L); // about 20 repaints per second
            } catch (InterruptedException e) {
            }
        }
    }

    public final void paint(Graphics g) {
        Graphics bg = g;
        // Without a back buffer the screen draws straight to g.
        if (backBuffer != null) {
            bg = backBuffer.getGraphics();
        }

        // With no screen set, a red placeholder with text is shown instead.
        if (currentScreen != null) {
            currentScreen.paint(bg);
        } else {
            bg.setColor(0xFF0000);
            bg.fillRect(0, 0, this.width, this.height);
            bg.setColor(0);
            bg.drawString("Gfx Manager", this.width / 2, this.height / 2, Graphics.TOP | Graphics.HCENTER);
        }

        if (backBuffer != null) {
            g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        
        if (currentScreen != null) {
            // Because tick runs after the copy, its changes appear on the next paint.
            currentScreen.tick();
        }
    }

    private void forwardKey(int gameKey) {
        if (currentScreen != null) {
            currentScreen.onKey(gameKey);
        }
    }

    public final void keyPressed(int keyCode) {
        // A key the device maps to a game action is handled by the first switch. Only unmapped
        // keys reach the number-pad mapping below.
        int gameAction = getGameAction(keyCode);
        switch (gameAction) {
            case Canvas.UP:
                // Screens get the game action, or Canvas.KEY_STAR for the star key.
                forwardKey(Canvas.UP);
                break;
            case Canvas.DOWN:
                forwardKey(Canvas.DOWN);
                break;
            case Canvas.LEFT:
                forwardKey(Canvas.LEFT);
                break;
            case Canvas.RIGHT:
                forwardKey(Canvas.RIGHT);
                break;
            case Canvas.FIRE:
                forwardKey(Canvas.FIRE);
                break;
            default:
                switch (keyCode) {
                    // Corner keys send two moves, vertical first, so 1 gives UP then LEFT.
                    case Canvas.KEY_NUM1:
                        forwardKey(Canvas.UP);
                        forwardKey(Canvas.LEFT);
                        break;
                    case Canvas.KEY_NUM2:
                        forwardKey(Canvas.UP);
                        break;
                    case Canvas.KEY_NUM3:
                        forwardKey(Canvas.UP);
                        forwardKey(Canvas.RIGHT);
                        break;
                    case Canvas.KEY_NUM4:
                        forwardKey(Canvas.LEFT);
                        break;
                    case Canvas.KEY_NUM5:
                        forwardKey(Canvas.FIRE);
                        break;
                    case Canvas.KEY_NUM6:
                        forwardKey(Canvas.RIGHT);
                        break;
                    case Canvas.KEY_NUM7:
                        forwardKey(Canvas.DOWN);
                        forwardKey(Canvas.LEFT);
                        break;
                    case Canvas.KEY_NUM8:
                        forwardKey(Canvas.DOWN);
                        break;
                    case Canvas.KEY_NUM9:
                        forwardKey(Canvas.DOWN);
                        forwardKey(Canvas.RIGHT);
                        break;
                    case Canvas.KEY_STAR:
                        forwardKey(Canvas.KEY_STAR);
                        break;
                }
                break;
        }
    }

    public final void keyReleased(int keyCode) {
        getGameAction(keyCode);
    }
}

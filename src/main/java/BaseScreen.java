/*
 * Base class for the game's screens. It holds the screen size, the shared GameState, a tick
 * counter and a redraw flag. It offers default key, tick and paint hooks, plus helpers that draw a
 * black background, tiled and logo backgrounds, and outlined text. enter resets the flag and the
 * counter each time a screen is shown.
 */
import javax.microedition.lcdui.Graphics;

public class BaseScreen {
	public BaseScreen() {
		// Field initializers run before this body, so initialState is already set here.
		width = initialState.screenWidth;
		height = initialState.screenHeight;
		state = initialState;

	}

	public int width;

	public int height;
	/**
	 * Target codes for goTo; they must stay distinct because they are switch labels.
	 */
	public static final int I_EXIT = 0, SCR_LOADING = 1, I_NEW_GAME = 2, SCR_MAIN_MENU = 3,
			SCR_PLAY_GAME = 11,
			I_STATS = 15, I_ABOUT = 16,
			I_SWAP = 20, SCR_PLAY_LEARN = 23, SCR_DROP_GEMS = 24, SCR_GAME_OVER = 25,
			SCR_ENTER_NAME = 26, I_SEND_SCORE = 27, I_SWAPPED = 28,
			SCR_RESUME_PLAY = 29, SCR_CHECK_MOVES = 31;

	/**
	 * Number of ticks an animated step lasts before it completes.
	 */
	public static final int STEP = 5;
	public int ticks = 0;

	public GameState initialState = GameState.getInstance(), state;
	/**
	 * Paint methods that check this skip drawing while it is false.
	 */
	public boolean needsRedraw = true;

	public void enter() {
		needsRedraw = true;
		ticks = 0;
	}

	public void onKey(int key) {
	}

	public void paint(Graphics g) {
		g.setColor(0xff00);
		g.fillRect(0, 0, width, height);
		g.setColor(0);
		g.drawString("Gfx Mode", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
	}

	public void tick() {
		ticks++;
	}

	public final void fillBackground(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
	}

	public final void paintTiles(Graphics g) {
		if (state.backgroundImage == null) {
			return;
		}
		int tileWidth = state.backgroundImage.getWidth(), tileHeight = state.backgroundImage.getHeight();
		// One extra tile per axis covers any remainder; e.g. width 176 with 16-pixel tiles draws
		// 12 columns, the last one partly off screen.
		for (int col = 0; col < width / tileWidth + 1; col++) {
			for (int row = 0; row < height / tileHeight + 1; row++) {
				g.drawImage(state.backgroundImage, col * tileWidth, row * tileHeight, Graphics.TOP | Graphics.LEFT);
			}

		}

	}

	public final void paintLogo(Graphics g) {
		if (state.logoImage != null) {
			int x = (width - state.logoImage.getWidth()) / 2;
			// The logo is centred horizontally and placed a sixteenth of the spare height down;
			// e.g. height 208 and logo height 48 give y 10.
			int y = (height - state.logoImage.getHeight()) / 16;
			g.drawImage(state.logoImage, x, y, Graphics.TOP | Graphics.LEFT);
		}

	}

	public final void paintBackground(Graphics g) {
		paintTiles(g);
		paintLogo(g);

	}

	/**
	 * Draws the text in black at the eight one-pixel neighbours of (x, y) to form an outline, then
	 * in color on top; x is the horizontal centre and y the top edge.
	 */
	public static void drawOutlinedText(Graphics g, String text, int x, int y, int color) {
		g.setColor(0);
		g.drawString(text, x - 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x - 1, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 1, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x - 1, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 1, y + 1, Graphics.TOP | Graphics.HCENTER);

		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
}

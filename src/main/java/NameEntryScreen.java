/*
 * Lets the player spell a name on a keyboard image, 7 keys per row, with the letters A to Z
 * followed by del and ok. The arrow keys move a cursor over the keys. Fire appends a letter,
 * deletes the last character, or confirms the name and sends the score.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NameEntryScreen extends BaseScreen {
	public NameEntryScreen() {
	}

	/**
	 * Field initializers run after the base ones, so state is already set when the keyboard image
	 * is fetched.
	 */
	private Image keyboard = super.state.assets.getImage("abc");

	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "ok", "del" };
	private int letterCount;
	public String playerName;
	private int cursor = 0;

	public final void enter() {
		needsRedraw = true;
		cursor = 0;
		playerName = "";
		// 28 entries: indexes 0 to 25 are letters, 26 is del and 27 is ok.
		letterCount = letters.length;
	}

	public final void paint(Graphics g) {
		if (!needsRedraw) {
			return;
		}
		needsRedraw = false;
		fillBackground(g);
		g.setColor(0xffffff);
		g.drawString("Ваше имя: " + playerName + "_", 2, 10, Graphics.TOP | Graphics.LEFT);

		// The keyboard is centred horizontally, with its bottom a fifteenth of the height above
		// the screen's bottom edge.
		int startX = (width - keyboard.getWidth()) / 2, startY = height - keyboard.getHeight() - height / 15;
		g.drawImage(keyboard, startX, startY, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xff0000);
		// Keys are 11 by 12 pixels; e.g. cursor 9 is column 2, row 1, so the box starts 22 pixels
		// right and 12 down.
		int selectedCol = cursor % 7, selectedRow = cursor / 7;
		g.drawRect(startX - 1 + selectedCol * 11, startY - 1 + selectedRow * 12, 11, 12);
		g.drawRect(startX + selectedCol * 11, startY + selectedRow * 12, 9, 10);
	}

	public final void onKey(int key) {
		switch (key) {
		case Canvas.UP:
			// On the top row UP leaves the cursor where it was.
			cursor -= 7;
			if (cursor < 0) {
				cursor += 7;
			}
			break;
		case Canvas.DOWN:
			cursor += 7;
			// DOWN wraps to the top; e.g. 24 + 7 = 31 becomes 3.
			cursor %= letterCount;
			break;
		case Canvas.LEFT:
			cursor--;
			if (cursor < 0) {
				cursor += letterCount;
			}
			break;
		case Canvas.RIGHT:
			cursor++;
			cursor %= letterCount;
			break;
		case Canvas.FIRE:
			// The last entry confirms the name.
			if (cursor == letterCount - 1) {

				// An empty name is sent as "Anonym".
				if (playerName.length() == 0) {
					playerName = "Anonym";
				}

				super.state.goTo(BaseScreen.I_SEND_SCORE);
			}
			int nameLen;
			if (cursor == letterCount - 2) {
				nameLen = playerName.length();
				if (nameLen > 0) {
					playerName = playerName.substring(0, nameLen - 1);
				}
			}

			// Only the letter entries append; the del and ok indexes are excluded.
			if (cursor < letterCount - 2) {
				playerName += letters[cursor];
			}
			break;
		}
		needsRedraw = true;
		System.gc();
	}
}

/*
 * Shows a scrollable page of text. After setText, the first paint shows a wait message, the next
 * paint wraps the text into lines that fit the screen, and later paints draw the lines from the
 * scroll offset. UP and DOWN scroll one line at a time, and fire returns to the main menu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextScreen extends BaseScreen {

	/**
	 * 0 means show the wait message, 1 means wrap on the next paint, and 2 means the lines are
	 * ready.
	 */
	private int loadState = 0;

	private String[] lines;

	private int lineOffset = 0;

	public TextScreen() {
		// The intro text is shown until setText replaces it.
		loadIntro();

	}

	private String text = "NO TEXT";

	public final void setText(String text) {
		this.text = text;
		// Resetting to 0 forces a new wrap for the new text and scrolls back to the top.
		loadState = 0;
		lineOffset = 0;
	}

	private void loadIntro() {
		setText("Robotz.##Тебе предстоит пройти 16 комнат.##В каждой комнате стоят враждебные роботы, которых нужно уничтожить.##Чем дальше ты будешь проходить, тем агрессивнее будут роботы.##Другие игры смотрите на сайте:#wap.gamesite.example");
	}

	// splits the text into screen-wide lines; '#' forces a line break
	private void wrapLines(Graphics g) {
		Vector lineBuffer = new Vector();
		Font font = g.getFont();
		String remainder = text;
		while (remainder.length() > 0) {
			int lineLen = 0;
			// The line grows one char at a time while the prefix is no wider than width minus 4
			// pixels, stopping before any '#'.
			while (lineLen < remainder.length()
					&& font.stringWidth(remainder.substring(0, lineLen + 1)) <= width - 4
					&& remainder.charAt(lineLen) != '#') {
				lineLen++;
			}
			String nextLine = remainder.substring(0, lineLen);

			remainder = remainder.substring(lineLen);
			// The '#' is consumed, so "a##b" yields the lines "a", "" and "b".
			if (remainder.length() > 0 && remainder.charAt(0) == '#') {
				remainder = remainder.substring(1);
			}
			lineBuffer.addElement(nextLine);
		}

		lines = new String[lineBuffer.size()];
		lineBuffer.copyInto(lines);
	}

	public final void paint(Graphics g) {
		if (loadState == 0) {
			Font font = g.getFont();
			fillBackground(g);
			g.setColor(0xffff);
			g.drawString("Пожалуйста,", width / 2, 20, Graphics.TOP | Graphics.HCENTER);
			g.drawString("подождите...", width / 2, 20 + font.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);
			loadState = 1;
			return;
		} else if (loadState == 1) {
			// Wrapping needs the Graphics font, so it happens here and not in setText.
			wrapLines(g);
			loadState = 2;
		}

		if (!needsRedraw) {
			return;
		}
		needsRedraw = false;
		Font font = g.getFont();
		fillBackground(g);
		g.setColor(0xffff);
		int screenY = 2;
		// Lines are drawn until the screen is full, with empty strings past the last line.
		for (int i = lineOffset;; i++) {
			String line = i < lines.length ? lines[i] : "";
			g.drawString(line, 2, screenY, Graphics.TOP | Graphics.LEFT);
			screenY += font.getHeight() + 2;
			if (screenY >= height) {
				break;
			}
		}
	}

	public final void onKey(int key) {
		switch (key) {
		case Canvas.FIRE:
			super.initialState.screenManager.goTo(BaseScreen.SCR_MAIN_MENU);
			break;
		case Canvas.UP:
			if (lineOffset > 0) {
				lineOffset--;
			}
			break;
		case Canvas.DOWN:
			// DOWN stops once the last line is at the top; lines is null until the first wrap.
			if (lines != null && lineOffset < lines.length - 1) {
				lineOffset++;
			}
			break;
		}
		needsRedraw = true;
		System.gc();
	}
}

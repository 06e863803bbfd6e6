/*
 * Shows the final score and its code, drawing only when a redraw is pending. Fire returns to the
 * main menu and '*' moves on to name entry.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameOverScreen extends BaseScreen {
	public GameOverScreen() {
	}

	public int score = 0;
	public String code = "";

	public final void paint(Graphics g) {
		if (!needsRedraw) {
			return;
		}
		needsRedraw = false;
		fillBackground(g);
		g.setColor(0xffff);
		g.drawString("Игра закончена!", 5, 10, Graphics.TOP | Graphics.LEFT);
		g.drawString("Счёт: " + score, 5, 30, Graphics.TOP | Graphics.LEFT);
		g.drawString("Код: " + code, 5, 50, Graphics.TOP | Graphics.LEFT);
		g.drawString("Нажмите * для отправки!", 5, 70, Graphics.TOP | Graphics.LEFT);
	}

	public final void onKey(int key) {
		switch (key) {
		case Canvas.FIRE:
			super.initialState.screenManager.goTo(BaseScreen.SCR_MAIN_MENU);
			break;
		// '*', as the prompt says, leads to name entry before the score is sent.
		case Canvas.KEY_STAR:
			state.goTo(BaseScreen.SCR_ENTER_NAME);
			break;
		}
		// Any key, handled or not, forces the next paint to redraw.
		needsRedraw = true;
		System.gc();
	}
}

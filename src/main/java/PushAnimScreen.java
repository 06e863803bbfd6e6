import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Slides two neighbouring gems into each other's cells over STEP ticks, then swaps them on the
 * real board.
 */
public final class PushAnimScreen extends BaseScreen {
	public PushAnimScreen() {
	}

	private Board grid = new Board();
	public int startX, startY, deltaX, deltaY, nextScreen;

	public final void enter() {
		super.enter();
		grid.copyFrom(super.state.board);
		// mark the two swapped cells so the static board leaves them out
		grid.gems[startX][startY] = -500;
		grid.gems[startX + deltaX][startY + deltaY] = -501;
	}

	public final void paint(Graphics g) {
		// The static board goes into the offscreen buffer only on the first frame; later frames
		// just copy it.
		if (ticks == 0) {
			Graphics boardG = super.state.offscreenBuffer.getGraphics();
			super.state.renderer.drawBoard(boardG, grid);
		}

		g.drawImage(super.state.offscreenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

		// Grows linearly and reaches one cell pitch, cellWidth + 1, at tick STEP; e.g. cellWidth 10,
		// tick 2: 11 * 2 / 5 = 4 pixels.
		int offset = (super.state.renderer.cellWidth + 1) * ticks / BaseScreen.STEP;
		super.state.renderer.drawGemWithOffset(g, super.state.board, startX, startY, deltaX * offset, deltaY * offset);
		// The second gem moves the opposite way, so the two cross.
		super.state.renderer.drawGemWithOffset(g, super.state.board, startX + deltaX, startY + deltaY, -deltaX * offset, -deltaY
				* offset);
	}

	public final void onKey(int key) {
		switch (key) {
		case Canvas.FIRE:
			super.state.board.swapGems(startX, startY, startX + deltaX, startY + deltaY);
			super.state.goTo(nextScreen);
			break;
		}
		needsRedraw = true;
		System.gc();
	}

	public final void tick() {
		super.tick();
		// Runs once, when ticks reaches STEP; fire does the same without waiting.
		if (ticks == BaseScreen.STEP) {
			super.state.board.swapGems(startX, startY, startX + deltaX, startY + deltaY);
			super.state.goTo(nextScreen);
		}
	}
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Animates gems falling into empty cells, one drop per pass.
 */
public final class RowScanScreen extends BaseScreen {
	public RowScanScreen() {
	}

	private Board grid = new Board();
	public int nextScreen;
	private int[] lastEmptyRow = new int[8];

	public final void enter() {
		super.enter();
		grid.copyFrom(state.board);
		// lastEmptyRow[x] is the last y in column x holding an empty (negative) cell, or -1 if
		// there is none.
		for (int x = 0; x < 8; x++) {
			lastEmptyRow[x] = -1;
			for (int y = 0; y < 8; y++)
				if (grid.gems[x][y] < 0) {
					lastEmptyRow[x] = y;
				}

		}

		// cells down to the last empty one fall, so they are left out of the static board
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++)
				if (lastEmptyRow[x] >= y) {
					// Each hidden cell gets a distinct negative value, e.g. x 2, y 3 gives -732.
					grid.gems[x][y] = -(700 + x + y * 10);
				}

		}
	}

	public final void paint(Graphics g) {
		if (ticks == 0) {
			Graphics boardG = state.offscreenBuffer.getGraphics();
			state.renderer.drawBoard(boardG, grid);
		}

		g.drawImage(state.offscreenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

		int offset = (state.renderer.cellWidth + 1) * ticks / BaseScreen.STEP;
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++)
				if (lastEmptyRow[x] >= y && state.board.gems[x][y] >= 0) {
					state.renderer.drawGemWithOffset(g, state.board, x, y, 0, offset);
				}

		}

		state.renderer.drawScore(g);
	}

	public final void onKey(int key) {
		switch (key) {
		case Canvas.FIRE:
			state.board.dropGems();
			state.goTo(nextScreen);
			break;
		}
		needsRedraw = true;
		System.gc();
	}

	public final void tick() {
		super.tick();
		// The board drops once, at tick STEP; fire does it at once.
		if (ticks == BaseScreen.STEP) {
			state.board.dropGems();
			state.goTo(nextScreen);
		}
	}
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Animates gems falling into empty cells, one drop per pass.
 */
public final class RowScanScreen extends BaseScreen {
	public RowScanScreen() {
	}

	private Board grid = new Board();
	public int levelId;
	private int[] rowLimits = new int[8];

	public final void enter() {
		super.enter();
		grid.copyFrom(state.board);
		// rowLimits[y] is the last x in row y holding an empty (negative) cell, or -1 if there is
		// none.
		for (int y = 0; y < 8; y++) {
			rowLimits[y] = -1;
			for (int x = 0; x < 8; x++)
				if (grid.gems[y][x] < 0) {
					rowLimits[y] = x;
				}

		}

		// cells up to the last empty one fall, so they are left out of the static board
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++)
				if (rowLimits[y] >= x) {
					// Each hidden cell gets a distinct negative value, e.g. y 2, x 3 gives -732.
					grid.gems[y][x] = -(700 + y + x * 10);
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
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++)
				if (rowLimits[y] >= x && state.board.gems[y][x] >= 0) {
					state.renderer.drawGemWithOffset(g, state.board, y, x, 0, offset);
				}

		}

		state.renderer.drawScore(g);
	}

	public final void onKey(int key) {
		switch (key) {
		case Canvas.FIRE:
			state.board.dropGems();
			state.handleKey(levelId);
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
			state.handleKey(levelId);
		}
	}
}

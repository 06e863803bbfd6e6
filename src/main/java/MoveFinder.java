/**
 * Searches an 8 by 8 board for one swap that would make three in a row. For each cell it looks for
 * two equal gems side by side, or with a gap between them. For each such pattern, checkMove tests
 * the neighbours of the empty end or the gap for a gem of the same type. A hit stores that gem's
 * cell in targetX and targetY, and the step toward the square it would fill in stepX and stepY.
 * Later hits overwrite earlier ones. For example, equal gems at (3,0) and (4,0) and a matching gem
 * at (2,1) give target (2,1) and step (0,-1). findMove returns true if any move was found.
 */
public final class MoveFinder extends GameComponent {
	public Board board;
	public int targetX, targetY, stepX, stepY;

	private int cellAt(int x, int y) {
		if (x >= 0 && x <= 7 && y >= 0 && y <= 7) {
			return board.gems[x][y];
		} else {
			// unique value per outside cell, so it never matches anything
			return -999 + x + y * 10;
		}
	}

	private void checkMove(int typeA, int ox, int oy, int dx, int dy) {
		int typeB = cellAt(ox + dx, oy + dy);
		if (typeB == typeA) {
			targetX = ox + dx;
			targetY = oy + dy;
			stepY = -dy;
			stepX = -dx;
		}
	}

	public final boolean findMove(Board board) {
		this.board = board;
		targetX = -1;
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				int gem = cellAt(x, y);

				int gemL = cellAt(x - 1, y);
				if (gemL == gem) {
					checkMove(gem, x - 2, y, 0, -1);
					checkMove(gem, x - 2, y, 0, 1);
					checkMove(gem, x - 2, y, -1, 0);
				}

				int gemR = cellAt(x + 1, y);
				if (gemR == gem) {
					checkMove(gem, x + 2, y, 0, -1);
					checkMove(gem, x + 2, y, 0, 1);
					checkMove(gem, x + 2, y, 1, 0);
				}

				if (gemL == gemR) {
					checkMove(gemL, x, y, 0, -1);
					checkMove(gemL, x, y, 0, 1);
				}

				int gemU = cellAt(x, y - 1);
				if (gemU == gem) {
					checkMove(gem, x, y - 2, 0, -1);
					checkMove(gem, x, y - 2, 1, 0);
					checkMove(gem, x, y - 2, -1, 0);
				}

				int gemD = cellAt(x, y + 1);
				if (gemD == gem) {
					checkMove(gem, x, y + 2, -1, 0);
					checkMove(gem, x, y + 2, 0, 1);
					checkMove(gem, x, y + 2, 1, 0);
				}

				// Equal gems above and below (x, y): a third left or right of it could move in.
				if (gemD == gemU) {
					checkMove(gemU, x, y, -1, 0);
					checkMove(gemU, x, y, 1, 0);
				}

			}

		}

		return targetX >= 0;
	}

}

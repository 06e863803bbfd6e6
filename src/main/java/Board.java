/**
 * Holds the 8 by 8 grid of gems, indexed [x][y] with row 0 at the top, and finds, clears and
 * refills runs of three. A value from 0 to 6 is a gem. A negative value is an empty cell, coded
 * -(1 + x + y * 8), so each empty cell differs from every other and can never be part of a run.
 * markAndRemove finds runs, empties them and scores 10 points per cell into state.score, and
 * dropGems then lets gems fall until it reports no empty cells.
 */
public final class Board extends GameComponent {
    public int[][] gems = new int[8][8];
    public int[][] matches = new int[8][8];

    public final void copyFrom(Board src) {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                this.gems[x][y] = src.gems[x][y];
                this.matches[x][y] = src.matches[x][y];
            }
        }
    }

    public final void fillRandom() {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                this.gems[x][y] = state.random.nextRange(0, 6);
            }
        }
        // Clearing the runs left by the random fill also adds to state.score. The loop ends once a
        // refill makes no new run.
        while (markAndRemove()) {
            while (dropGems()) {}
        }
    }

    public final void swapGems(int x1, int y1, int x2, int y2) {
        int temp = this.gems[x1][y1];
        this.gems[x1][y1] = this.gems[x2][y2];
        this.gems[x2][y2] = temp;
    }

    /**
     * Checks only that both cells lie on the board, not that the swap forms a run. For example,
     * (7, 0) with dx 1 fails.
     */
    public static boolean isValidSwap(int x1, int y1, int dx, int dy) {
        int x2 = x1 + dx;
        int y2 = y1 + dy;
        if (x1 < 0 || x1 > 7 || y1 < 0 || y1 > 7) return false;
        if (x2 < 0 || x2 > 7 || y2 < 0 || y2 > 7) return false;
        return true;
    }

    public final boolean findMatches() {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                this.matches[x][y] = 0;
            }
        }

        for (int y = 0; y < 8; y++) {
            // x stops at 5 so that x + 2 stays inside the row. Runs longer than three are covered
            // by overlapping triples.
            for (int x = 0; x < 6; x++) {
                int val = this.gems[x][y];
                if (this.gems[x + 1][y] == val && this.gems[x + 2][y] == val) {
                    this.matches[x][y] = 1;
                    this.matches[x + 1][y] = 1;
                    this.matches[x + 2][y] = 1;
                }
            }
        }

        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) {
                int val = this.gems[x][y];
                if (this.gems[x][y + 1] == val && this.gems[x][y + 2] == val) {
                    this.matches[x][y] = 1;
                    this.matches[x][y + 1] = 1;
                    this.matches[x][y + 2] = 1;
                }
            }
        }

        boolean found = false;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if (this.matches[x][y] > 0) found = true;
            }
        }
        return found;
    }

    public final boolean markAndRemove() {
        boolean found = findMatches();
        // Each marked cell scores once, even if it is in both a row run and a column run. So two
        // runs of three sharing a cell give 50, not 60.
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if (this.matches[x][y] > 0) {
                    this.gems[x][y] = -(1 + x + y * 8);
                    state.score += 10;
                }
            }
        }
        return found;
    }

    public final boolean hasEmptyCells() {
        for (int y = 7; y >= 0; y--) {
            for (int x = 0; x < 8; x++) {
                if (this.gems[x][y] < 0) return true;
            }
        }
        return false;
    }

    public final boolean dropGems() {
        boolean hasDropped = false;
        // Scanning from the bottom, an empty cell takes the gem above it and passes the emptiness
        // upward in the same pass. So one pass lowers everything above a column's lowest hole by
        // one row and puts a new random gem in row 0. A negative value copied down stays empty, so
        // callers repeat until this returns false.
        for (int y = 7; y >= 0; y--) {
            for (int x = 0; x < 8; x++) {
                if (this.gems[x][y] < 0) {
                    hasDropped = true;
                    if (y == 0) {
                        this.gems[x][y] = state.random.nextRange(0, 6);
                    } else {
                        this.gems[x][y] = this.gems[x][y - 1];
                        this.gems[x][y - 1] = -(1 + x + (y - 1) * 8);
                    }
                }
            }
        }
        return hasDropped;
    }
}

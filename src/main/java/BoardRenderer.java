/*
 * Draws the board, single gems, the cursor ring and the score on square cells sized to the screen,
 * with a one-pixel gap between cells. The constructor loads seven gem images, indexed by gem
 * value, and ten digit images from state.assets. It also works out cell size and board origin from
 * the screen size in state, so both must be set first. Every drawing method places cell (x, y) at
 * boardX + x * (cellWidth + 1), boardY + y * (cellHeight + 1).
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardRenderer extends GameComponent {
    private Image[] gemImages = new Image[7];
    private Image[] digitImages = new Image[10];
    public int boardX;
    public int boardY;
    public int cellWidth;
    public int cellHeight;
    private int screenWidth;
    private int screenHeight;

    public BoardRenderer() {
        for (int i = 0; i < 7; i++) {
            this.gemImages[i] = state.assets.getImage("f" + i);
        }
        for (int i = 0; i < 10; i++) {
            this.digitImages[i] = state.assets.getImage("d" + i);
        }

        this.screenWidth = state.screenWidth;
        this.screenHeight = state.screenHeight;
        
        // Eight cells plus nine one-pixel gaps fit across the screen. Example: 128 by 160 gives 14
        // wide and 18 high, which the next lines reduce to 14 by 14.
        this.cellWidth = (this.screenWidth - 9) / 8;
        this.cellHeight = (this.screenHeight - 9) / 8;

        if (this.cellWidth < this.cellHeight) this.cellHeight = this.cellWidth;
        if (this.cellHeight < this.cellWidth) this.cellWidth = this.cellHeight;

        // Centres the grid. For 128 by 160 with 14-pixel cells, boardX is (121 - 112) / 2 = 4 and
        // boardY is (153 - 112) / 2 = 20.
        this.boardX = ((this.screenWidth - 7) - (this.cellWidth * 8)) / 2;
        this.boardY = ((this.screenHeight - 7) - (this.cellHeight * 8)) / 2;
    }

    public final void drawSparkle(Graphics g, int gridX, int gridY, boolean selected, int frame) {
        int px = this.boardX + gridX * (this.cellWidth + 1) + this.cellWidth / 2;
        int py = this.boardY + gridY * (this.cellHeight + 1) + this.cellHeight / 2;
        int radius = 3;
        
        if (this.screenWidth > 140) radius = 4;
        if (this.screenWidth > 200) radius = 5;

        int f = frame;
        // Eighteen dots at 20-degree steps make a full ring. sin and cos return thousandths, hence
        // the division by 1000.
        for (int i = 0; i < 18; i++) {
            int color = 0xFF;
            // Every sixth value of f is white. Since f starts at frame, the white dots move around
            // the ring as frames advance.
            if (f % 6 == 0) color = 0xFFFFFF;
            
            // A selected gem's ring is red and smaller by radius. f drops by one per dot, so
            // the white dots run the other way.
            if (selected) {
                color = 0xFF0000;
                if (f % 6 == 0) color = 0xFFFFFF;
                f -= 2;
            }

            // With 14-pixel cells and radius 3, the dots sit 10 pixels from the centre, or 7 when
            // selected.
            int flightDist = radius + this.cellWidth / 2;
            if (selected) {
                flightDist -= radius;
            }

            int dx = px + flightDist * GameState.sin(i * 20) / 1000;
            int dy = py + flightDist * GameState.cos(i * 20) / 1000;
            
            g.setColor(color);
            g.fillRect(dx - radius / 2, dy - radius / 2, radius, radius);
            
            f++;
        }
    }

    public final void drawGemWithOffset(Graphics g, Board board, int gridX, int gridY, int offX, int offY) {
        int bx = this.boardX + gridX * (this.cellWidth + 1);
        int by = this.boardY + gridY * (this.cellHeight + 1);

        // Empty cells are skipped, so a caller must pass a board that still holds the gem value at
        // that cell.
        if (board.gems[gridX][gridY] >= 0) {
            Image img = this.gemImages[board.gems[gridX][gridY]];
            g.drawImage(img, bx + (this.cellWidth - img.getWidth()) / 2 + offX, 
                             by + (this.cellHeight - img.getHeight()) / 2 + offY, 
                             Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void drawBoard(Graphics g, Board board) {
        // Clears the whole screen to black first, so anything drawn earlier on g is covered.
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);

        for (int gridY = 0; gridY < 8; gridY++) {
            for (int gridX = 0; gridX < 8; gridX++) {
                int px = this.boardX + gridX * (this.cellWidth + 1);
                int py = this.boardY + gridY * (this.cellHeight + 1);

                if (board.gems[gridX][gridY] >= 0) {
                    Image img = this.gemImages[board.gems[gridX][gridY]];
                    g.drawImage(img, px + (this.cellWidth - img.getWidth()) / 2, 
                                     py + (this.cellHeight - img.getHeight()) / 2, 
                                     Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    public final void drawScore(Graphics g) {
        int charWidth = this.digitImages[0].getWidth();
        int charHeight = this.digitImages[0].getHeight();
        int ox = this.screenWidth - 2;
        int oy = this.screenHeight - 2 - charHeight;
        int sc = state.score;
        
        // Digits come out least significant first, each stepping left from 2 pixels inside the
        // right edge, so the number is right-aligned and neighbouring digits overlap by one pixel.
        // The do-while draws a single 0 for a score of 0.
        do {
            int digit = sc % 10;
            sc /= 10;
            ox -= (this.digitImages[digit].getWidth() - 1);
            g.drawImage(this.digitImages[digit], ox, oy, Graphics.TOP | Graphics.LEFT);
        } while (sc > 0);
    }
}

/*
 * Shared state for every screen, reached through the single instance from getInstance. It holds
 * platform handles, screen size, the random source, images, the board and its renderer, the score,
 * the hint finder and a status string. initGame builds the board, renderer, hint finder and
 * offscreen buffer from the current screen size, so it must follow the canvas recording that size.
 * sin and cos return values in thousandths from a quarter-wave table.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameState {
    private static GameState instance = new GameState();

    public MIDlet midlet;
    public Display display;
    public Navigator screenManager;
    /**
     * These stay 128 until launch stores the canvas size.
     */
    public int screenWidth = 128;
    public int screenHeight = 128;
    public RandomSource random = new RandomSource();
    public ImageCache assets = new ImageCache();
    public Image logoImage = null;
    public Image backgroundImage = null;
    public Image offscreenBuffer = null;
    public Board board = null;
    public BoardRenderer renderer = null;
    public int score = 0;
    public MoveFinder hintFinder = null;
    public String statusText = "ERROR";

    /**
     * Indexed by whole degrees from 0 to 90.
     */
    private static final int[] sineTable = {
        0, 17, 35, 52, 70, 87, 105, 122, 139, 156, 174, 191, 208, 225, 242, 259, 276, 292, 309, 326, 342, 358, 375, 391, 407, 423, 438, 454, 469, 485, 500, 515, 530, 545, 559, 574, 588, 602, 616, 629, 643, 656, 669, 682, 695, 707, 719, 731, 743, 755, 766, 777, 788, 799, 809, 819, 829, 839, 848, 857, 866, 875, 883, 891, 899, 906, 914, 921, 927, 934, 940, 946, 951, 956, 961, 966, 970, 974, 978, 982, 985, 988, 990, 993, 995, 996, 998, 999, 999, 1000, 1000
    };

    private GameState() {
    }

    public static GameState getInstance() {
        return instance;
    }

    public final void goTo(int target) {
        screenManager.goTo(target);
    }

    public final void initGame() {
        this.board = new Board();
        this.renderer = new BoardRenderer();
        this.hintFinder = new MoveFinder();
        this.offscreenBuffer = Image.createImage(this.screenWidth, this.screenHeight);
    }

    /**
     * Folds 0 to 360 degrees onto the table by symmetry, so sin(200) returns -sineTable[20].
     * Angles outside 0 to 360 give 0.
     */
    public static int sin(int degrees) {
        if (degrees >= 0 && degrees <= 90) return sineTable[degrees];
        if (degrees > 90 && degrees <= 180) return sineTable[180 - degrees];
        if (degrees > 180 && degrees <= 270) return -sineTable[degrees - 180];
        if (degrees > 270 && degrees <= 360) return -sineTable[360 - degrees];
        return 0;
    }

    public static int cos(int degrees) {
        // Same folding and range as sin, so cos(120) returns -sineTable[30].
        if (degrees >= 0 && degrees <= 90) return sineTable[90 - degrees];
        if (degrees > 90 && degrees <= 180) return -sineTable[degrees - 90];
        if (degrees > 180 && degrees <= 270) return -sineTable[270 - degrees];
        if (degrees > 270 && degrees <= 360) return sineTable[degrees - 270];
        return 0;
    }
}

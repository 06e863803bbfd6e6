/**
 * Keeps one lazily created instance of each screen and reuses it; goTo maps each target code
 * to a screen.
 */
public final class Navigator extends GameCanvas {
	public Navigator() {
	}

	private SplashScreen splashScreen = null;
	private LoadingScreen loadingScreen = null;
	private MenuScreen menuScreen = null;
	private TextScreen textScreen = null;
	private GameOverScreen gameOverScreen = null;
	private NameEntryScreen nameScreen = null;
	private PlayScreen playScreen = null;
	private MessageScreen messageScreen = null;
	private AnimationScreen clearScreen = null;
	private PushAnimScreen animScreen = null;
	private RowScanScreen dropScreen = null;

	public final void setup() {
		// Must be set before the first screen, as screens reach goTo through this field.
		super.gameState.screenManager = this;
		splashScreen = new SplashScreen();
		showScreen(splashScreen);
	}

	public final void openMenu() {
		goTo(BaseScreen.SCR_MAIN_MENU);
	}

	public final void quit() {
		goTo(BaseScreen.I_EXIT);
	}

	/**
	 * enter() runs before the screen becomes current, so its reset state is ready for the first
	 * paint or tick.
	 */
	private void showScreen(BaseScreen screen) {
		screen.enter();
		super.currentScreen = screen;
	}

	/**
	 * The single message screen is reused; all three fields are overwritten on each call.
	 */
	private void showMessage(int delayTicks, int targetScreen, String messageCode) {
		if (messageScreen == null) {
			messageScreen = new MessageScreen();
		}
		messageScreen.nextScreen = targetScreen;
		messageScreen.counter = delayTicks;
		messageScreen.message = messageCode;
		showScreen(messageScreen);
	}

	/**
	 * The clear screen always returns to SCR_DROP_GEMS, which starts the drop loop.
	 */
	private void showClear() {
		if (clearScreen == null) {
			clearScreen = new AnimationScreen();
		}
		clearScreen.phase = 0;
		clearScreen.returnScreen = BaseScreen.SCR_DROP_GEMS;
		showScreen(clearScreen);
	}

	public final void goTo(int target) {
		switch (target) {
		case BaseScreen.SCR_LOADING:
			if (loadingScreen == null) {
				loadingScreen = new LoadingScreen();
			}
			showScreen(loadingScreen);
			return;
		case BaseScreen.SCR_MAIN_MENU:
			// the menu is not reachable from the loading or splash screen
			if (super.currentScreen != loadingScreen && super.currentScreen != splashScreen) {
				if (menuScreen == null) {
					menuScreen = new MenuScreen();
				}
				showScreen(menuScreen);
				return;
			}
			// From the loading or splash screen, the current screen stays.
			break;
		case BaseScreen.I_NEW_GAME:
			super.gameState.initGame();
			if (menuScreen == null) {
				menuScreen = new MenuScreen();
			}
			showScreen(menuScreen);
			return;
		// A game and learn differ only in playScreen.autoPlay; both refill the board and zero the
		// score.
		case BaseScreen.SCR_PLAY_GAME:
			super.gameState.board.fillRandom();
			super.gameState.score = 0;
			if (playScreen == null) {
				playScreen = new PlayScreen();
			}
			playScreen.resetCursor();
			playScreen.autoPlay = false;
			showScreen(playScreen);
			return;
		case BaseScreen.SCR_PLAY_LEARN:
			super.gameState.board.fillRandom();
			super.gameState.score = 0;
			if (playScreen == null) {
				playScreen = new PlayScreen();
			}
			playScreen.resetCursor();
			playScreen.autoPlay = true;
			showScreen(playScreen);
			return;
		case BaseScreen.I_EXIT:
			super.gameState.midlet.notifyDestroyed();
			return;
		case BaseScreen.I_STATS:
			if (textScreen == null) {
				textScreen = new TextScreen();
			}
			textScreen.setText(super.gameState.statusText);
			showScreen(textScreen);
			return;
		case BaseScreen.I_ABOUT:
			if (textScreen == null) {
				textScreen = new TextScreen();
			}
			textScreen
					.setText("Game developer:#Bright Pixel##Download more games from:#wap.moregames.example##Auto and moto racing, card games, chess, checkers, backgammon and other games are available at WAP.MOREGAMES.EXAMPLE.##Get demos for free.");
			showScreen(textScreen);
			return;
		case BaseScreen.I_SWAP:
			// playScreen must already exist. targetX/targetY serve as the step to the neighbour;
			// an invalid swap leaves the play screen as it is.
			if (Board.isValidSwap(playScreen.cursorX, playScreen.cursorY, playScreen.targetX, playScreen.targetY)) {
				if (animScreen == null) {
					animScreen = new PushAnimScreen();
				}
				animScreen.startX = playScreen.cursorX;
				animScreen.startY = playScreen.cursorY;
				// The animation treats these as deltas, not as a cell.
				animScreen.deltaX = playScreen.targetX;
				animScreen.deltaY = playScreen.targetY;
				animScreen.nextScreen = BaseScreen.I_SWAPPED;
				showScreen(animScreen);
				return;
			}
			break;
		case BaseScreen.I_SWAPPED:
			if (super.gameState.board.findMatches()) {
				// On a match the cursor follows the moved gem, then clearing starts.
				playScreen.cursorX += playScreen.targetX;
				playScreen.cursorY += playScreen.targetY;
				showClear();
				return;
			}
			// no match: play the swap back
			animScreen.nextScreen = BaseScreen.SCR_RESUME_PLAY;
			showScreen(animScreen);
			return;
		case BaseScreen.SCR_RESUME_PLAY:
			if (playScreen == null) {
				playScreen = new PlayScreen();
			}
			showScreen(playScreen);
			return;
		case BaseScreen.SCR_CHECK_MOVES:
			// Order matters: cascading matches are cleared first; only then is a further move
			// looked for.
			playScreen.buildScoreCode(super.gameState.score);
			if (super.gameState.board.findMatches()) {
				showClear();
				return;
			}
			if (super.gameState.hintFinder.findMove(super.gameState.board)) {
				goTo(BaseScreen.SCR_RESUME_PLAY);
				return;
			}
			// Without moves, learn returns to the menu and a game ends, each after a 100-tick
			// message.
			if (playScreen.autoPlay) {
				showMessage(100, BaseScreen.SCR_MAIN_MENU, "NO MOVES");
				return;
			}
			showMessage(100, BaseScreen.SCR_GAME_OVER, "NO MOVES");
			return;
		case BaseScreen.SCR_GAME_OVER:
			if (gameOverScreen == null) {
				gameOverScreen = new GameOverScreen();
			}
			gameOverScreen.score = super.gameState.score;
			// The code shown is the play screen's score code.
			gameOverScreen.code = playScreen.scoreCode;
			showScreen(gameOverScreen);
			return;
		case BaseScreen.SCR_ENTER_NAME:
			if (nameScreen == null) {
				nameScreen = new NameEntryScreen();
			}
			showScreen(nameScreen);
			return;
		case BaseScreen.I_SEND_SCORE:
			// Needs nameScreen and playScreen to exist; the call waits for the full response
			// before the text screen is shown.
			super.gameState.statusText = ScoreSender.fetchResponse(nameScreen.playerName, playScreen.scoreCode);
			super.gameState.goTo(BaseScreen.I_STATS);
			return;
		case BaseScreen.SCR_DROP_GEMS:
			// The drop animation re-enters this case until no cell is empty, then moves are
			// checked.
			if (!super.gameState.board.hasEmptyCells()) {
				goTo(BaseScreen.SCR_CHECK_MOVES);
				return;
			}
			if (dropScreen == null) {
				dropScreen = new RowScanScreen();
			}
			dropScreen.nextScreen = BaseScreen.SCR_DROP_GEMS;
			showScreen(dropScreen);
			return;
		}
	}
}

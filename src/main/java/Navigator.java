/**
 * Keeps one lazily created instance of each screen and reuses it; goTo maps each target code
 * to a screen.
 */
public final class Navigator extends GameCanvas {
	public Navigator() {
	}

	private SplashScreen splashScreen = null;
	private LoadingScreen titleScreen = null;
	private MenuScreen menuScreen = null;
	private TextScreen textScreen = null;
	private GameOverScreen gameOverScreen = null;
	private NameEntryScreen nameScreen = null;
	private PlayScreen playScreen = null;
	private MessageScreen messageScreen = null;
	private AnimationScreen delayScreen = null;
	private PushAnimScreen animScreen = null;
	private RowScanScreen rowScreen = null;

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
	 * The delay screen always returns to SCR_CLEAR_COLUMN, which starts the drop loop.
	 */
	private void showDelay() {
		if (delayScreen == null) {
			delayScreen = new AnimationScreen();
		}
		delayScreen.phase = 0;
		delayScreen.returnScreen = BaseScreen.SCR_CLEAR_COLUMN;
		showScreen(delayScreen);
	}

	public final void goTo(int target) {
		switch (target) {
		case BaseScreen.SCR_TITLE:
			if (titleScreen == null) {
				titleScreen = new LoadingScreen();
			}
			showScreen(titleScreen);
			return;
		case BaseScreen.SCR_MAIN_MENU:
			// the menu is not reachable from the title or splash screen
			if (super.currentScreen != titleScreen && super.currentScreen != splashScreen) {
				if (menuScreen == null) {
					menuScreen = new MenuScreen();
				}
				showScreen(menuScreen);
				return;
			}
			// From the title or splash screen, the current screen stays.
			break;
		case BaseScreen.I_NEW_GAME:
			super.gameState.initGame();
			if (menuScreen == null) {
				menuScreen = new MenuScreen();
			}
			showScreen(menuScreen);
			return;
		// Puzzle and action modes differ only in playScreen.active; both refill the board and zero
		// the score.
		case BaseScreen.SCR_PLAY_PUZZLE:
			super.gameState.board.fillRandom();
			super.gameState.score = 0;
			if (playScreen == null) {
				playScreen = new PlayScreen();
			}
			playScreen.resetCursor();
			playScreen.active = false;
			showScreen(playScreen);
			return;
		case BaseScreen.SCR_PLAY_ACTION:
			super.gameState.board.fillRandom();
			super.gameState.score = 0;
			if (playScreen == null) {
				playScreen = new PlayScreen();
			}
			playScreen.resetCursor();
			playScreen.active = true;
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
		case BaseScreen.I_SELECT:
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
				animScreen.nextScreen = BaseScreen.I_SELECT2;
				showScreen(animScreen);
				return;
			}
			break;
		case BaseScreen.I_SELECT2:
			if (super.gameState.board.findMatches()) {
				// On a match the cursor follows the moved gem, then clearing starts.
				playScreen.cursorX += playScreen.targetX;
				playScreen.cursorY += playScreen.targetY;
				showDelay();
				return;
			}
			// no match: play the swap back
			animScreen.nextScreen = BaseScreen.I_SELECT3;
			showScreen(animScreen);
			return;
		case BaseScreen.I_SELECT3:
			if (playScreen == null) {
				playScreen = new PlayScreen();
			}
			showScreen(playScreen);
			return;
		case BaseScreen.SCR_CHECK_MOVES:
			// Order matters: cascading matches are cleared first; only then is a further move
			// looked for.
			playScreen.buildHintText(super.gameState.score);
			if (super.gameState.board.findMatches()) {
				showDelay();
				return;
			}
			if (super.gameState.hintFinder.findMove(super.gameState.board)) {
				goTo(BaseScreen.I_SELECT3);
				return;
			}
			// Without moves, action mode returns to the menu and puzzle mode ends the game, each
			// after a 100-tick message.
			if (playScreen.active) {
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
			// The code shown is the play screen's hint text.
			gameOverScreen.code = playScreen.hintText;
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
			super.gameState.statusText = ScoreSender.fetchResponse(nameScreen.playerName, playScreen.hintText);
			super.gameState.goTo(BaseScreen.I_STATS);
			return;
		case BaseScreen.SCR_CLEAR_COLUMN:
			// The drop animation re-enters this case until no cell is empty, then moves are
			// checked.
			if (!super.gameState.board.hasEmptyCells()) {
				goTo(BaseScreen.SCR_CHECK_MOVES);
				return;
			}
			if (rowScreen == null) {
				rowScreen = new RowScanScreen();
			}
			rowScreen.nextScreen = BaseScreen.SCR_CLEAR_COLUMN;
			showScreen(rowScreen);
			return;
		}
	}
}

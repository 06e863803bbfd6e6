/**
 * Base of the game's non-screen parts; each reaches the shared GameState through state.
 */
public class GameComponent {
    public GameState state = GameState.getInstance();
}

package unnamed;

/**
 * Aborts the current frame; GameView's loop catches it around one frame and goes on.
 */
public class GameException extends RuntimeException {
}

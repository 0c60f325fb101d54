package unnamed;

/**
 * Thrown by Player2.update while the money is negative.
 */
public class InvalidMoneyException extends GameException {
}

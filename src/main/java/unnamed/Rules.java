/*
 * Returns the absolute value of nextInt's remainder by range, plus min: min to min + range - 1.
 */
package unnamed;

import java.util.Random;

public final class Rules {
	private Random rnd = new Random();

	public final int randomInt(int range, int min) {
		return Math.abs(this.rnd.nextInt() % range) + min;
	}

}

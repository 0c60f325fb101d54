/*
 * Supplies random integers in an offset range.
 */
import java.util.Random;

public final class RandomSource {

    public RandomSource() {
        random = new Random();
    }

    public final int nextIntInRange(int i, int j) {
        // The remainder lies between -(i-1) and i-1, so abs gives 0 to i-1 before j is added.
        return Math.abs(random.nextInt() % i) + j;
    }

    private Random random;
}

/*
 * Adds step while velocity is below 8, then zeroes any result within ±step.
 */
package unnamed;

public final class MathUtil {

    public MathUtil(Midlet_B midlet) {
    }

    public static float applyGravity(float step, float velocity) {
        if (velocity < 8.0F) {
            velocity += step;
        }

        if (velocity < step && velocity > -step) {
            velocity = 0.0F;
        }

        return velocity;
    }
}

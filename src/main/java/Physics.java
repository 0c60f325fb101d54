/**
 * Adds gravity to a vertical speed below 8, then zeroes any speed smaller than one gravity step.
 */
public final class Physics {

    public Physics(Midlet_B midlet) {
    }

    public static float applyGravity(float f, float f1) {
        float f2 = f1;
        if (f1 < 8F) {
            f2 = f1 + f;
        }
        if (f2 < f && f2 > -f) {
            f2 = 0.0F;
        }
        return f2;
    }
}

/**
 * Adds mass to a vertical speed below 8, then zeroes any result strictly between -mass and mass.
 */
public class Phisic {
    private Midlet_B midlet;
    public Phisic(Midlet_B midlet) {
        this.midlet = midlet;
    }
    public float gravitashion(float mass, float vs) {
        float ret = vs;
        if (vs < 8) {
            ret += mass;
        }
        if ((ret < mass) && (ret > -mass)) {
            ret = 0;
        }
        return ret;
    }
}

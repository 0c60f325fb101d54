/*
 * Wraps one Random; gen(x, y) returns y to y+|x|-1, and an x of 0 throws.
 */
import java.util.Random;

public class GenRan {
    Random r = new Random();
    public GenRan() {}
    public int gen(int x, int y) {

        return Math.abs((r.nextInt())%x)+y;


}
}

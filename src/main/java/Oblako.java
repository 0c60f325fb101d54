/*
 * Cloud sprites scattered over the map that drift left one pixel per draw and reappear at the
 * right map edge with a new frame and height. They also set the game's suncol flag whenever one
 * overlaps the sun collision sprite.
 */
import javax.microedition.lcdui.game.Sprite;

public class Oblako {
    private Midlet_B midlet;
    private Sprite[] sprites;
    private int number;
    private int[] x, y;
    private int[] type;

    public Oblako(Midlet_B midlet, int number, int mapw) {
        this.midlet = midlet;
        this.number = number;
        sprites = new Sprite[this.number];
        x = new int[this.number];
        y = new int[this.number];
        type = new int[this.number];
        for (int i = 0; i < this.number; i++) {
            sprites[i] = new Sprite(this.midlet.getIC().obl, 141, 74);
            type[i] = this.midlet.getGR().gen(2, 0);
            x[i] = this.midlet.getGR().gen(mapw * 16, 0);
            y[i] = this.midlet.getGR().gen(200, -30);
        }
    }

    public void draw() {
        for (int i = 0; i < number; i++) {
            // The overlap test runs before setPosition, so it uses the position from the previous
            // draw.
            if (sprites[i].collidesWith(midlet.getDC().getGame().suncollision, true)) {
                midlet.getDC().game.suncol = true;
            }
            sprites[i].setPosition(x[i], y[i]);
            sprites[i].setFrame(type[i]);
            sprites[i].paint(midlet.getDC().geetGraphics());
            x[i]--;
            // Once a cloud is fully off the left edge, it respawns only on a random chance, so it
            // may wait off-screen for several frames.
            if (x[i] < -141 && midlet.getGR().gen(150, 0) == 1) {
                x[i] = midlet.getDC().getGame().mapw * 16;
                type[i] = midlet.getGR().gen(2, 0);
                y[i] = midlet.getGR().gen(200, -30);
            }
        }
    }
}

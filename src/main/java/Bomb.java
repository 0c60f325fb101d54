/*
 * Simulates one thrown bomb. Each step() probes the map tile under, above, left and right of the
 * centre, bounces off matching tile values with damping and loses life by impact speed. It then
 * applies gravity when nothing is underneath, adds drag, moves, and clamps to the map. When life
 * reaches zero it hands itself to nul_bmb. draw() paints the bomb and a second animated sprite 16
 * px above it.
 */
import javax.microedition.lcdui.game.Sprite;

public class Bomb {

    private Midlet_B midlet;
    public Sprite sprite;
    public Sprite sprite2;
    public float x;
    public float y;
    public float hs;
    public float vs;
    private int live;
    private boolean down;

    public Bomb(Midlet_B mid, int x, int y, float hs, float vs) {
        // Life falls by 1 per step, by impact speed on bounces, and by 10 per overlapping monster
        // per step.
        live = 100;
        down = true;
        midlet = mid;
        sprite = new Sprite(midlet.getIC().bmb, 18, 18);
        sprite2 = new Sprite(midlet.getIC().isk, 16, 16);
        this.x = x;
        this.y = y;
        this.hs = hs;
        this.vs = vs;
    }

    public void step() {
        int cell;
        down = true;
        live--;
        // A probe outside the map reads as 7, which is not among the floor values tested next.
        try { cell = midlet.getDC().getGame().TLmap.getCell((int) (x / 16), (int) ((y + 8) / 16));
        } catch (IndexOutOfBoundsException ioobe) { cell = 7;}
        if (cell == 2 || cell == 3 || cell == 9 || cell == 10) {
            // Downward speed counts as damage, e.g. vs 5 costs 5 life and leaves vs -3.0, while hs
            // keeps 90%.
            live = (int) (live - vs);
            vs = -vs / 10 * 6;
            hs = hs / 10 * 9;
            down = false;
            // Forces the rebound upward whatever the sign of vs was before.
            if (vs > 0) vs = -vs;
        }

        // Here an out-of-map probe reads as 7, which does count as a ceiling.
        try {cell = midlet.getDC().getGame().TLmap.getCell((int) (x / 16), (int) ((y - 8) / 16));
        } catch (IndexOutOfBoundsException ioobe) {cell = 7;}
        if (cell == 5 || cell == 6 || cell == 7 || cell == 10) {
            // Rising speed is negative, so adding it lowers life; vs then ends at zero, so gravity
            // pulls the bomb back down.
            live = (int) (live + vs);
            vs = -vs / 10 * 6;
            hs = hs / 10 * 9;
            if (vs < 0) vs = -vs;
            vs = 0;
        }

        // Side probes sit 9 px out, matching the bomb's radius; off-map reads as 3.
        try {cell = midlet.getDC().getGame().TLmap.getCell((int) ((x - 9) / 16), (int) (y / 16));
        } catch (IndexOutOfBoundsException i) {cell = 3;}
        if (cell == 3 || cell == 4 || cell == 5 || cell == 10) {
            live = (int) (live + hs);
            hs = -hs / 10 * 6;
            vs = vs / 10 * 9;
            // A left-wall hit always leaves hs positive, pushing the bomb right.
            if (hs < 0) {
            hs = -hs;
            }
        }

        try {cell = midlet.getDC().getGame().TLmap.getCell((int) ((x + 9) / 16), (int) (y / 16));
        } catch (IndexOutOfBoundsException i) {cell = 3;}
        if (cell == 7 || cell == 8 || cell == 9 || cell == 10) {
            live = (int) (live - hs);
            hs = -hs / 10 * 6;
            vs = vs / 10 * 9;
            // A right-wall hit always leaves hs negative, pushing the bomb left.
            if (hs > 0) {
            hs = -hs;
            }
        }

        // Gravity is skipped on a step that found floor, so a resting bomb does not sink into it.
        if (down) {
            vs = midlet.getDC().getGame().phisic.gravitashion(0.2f, vs);
        }
        // Drag removes 1/80 of horizontal speed each step, e.g. 8 becomes 7.9.
        hs -= hs / 80;
        x += hs;
        y += vs;

        // Keeps the 9 px radius inside the map, which is mapw*16 by maph*16 pixels.
        if (x < 9) x = 9;
        if (y < 9) y = 9;
        if (x + 9 > midlet.getDC().getGame().mapw * 16) x = midlet.getDC().getGame().mapw * 16 - 9;
        if (y + 9 > midlet.getDC().getGame().maph * 16) y = midlet.getDC().getGame().maph * 16 - 9;
        if (live <= 0) {
            midlet.getDC().getGame().nul_bmb((int) x, (int) y, midlet.getDC().getGame().mi);
        }
        for (int i = 0; i < midlet.getDC().getGame().monster_number; i++) {
            if (sprite.collidesWith(midlet.getDC().getGame().monster[i].getSprite(), true)) {
                live -= 10;
            }
        }
        sprite2.nextFrame();
    }

    public void draw() {
        sprite.setPosition((int) x -9 - midlet.getDC().getGame().viewx, (int) y -9 - midlet.getDC().getGame().viewy);
        sprite2.setPosition((int) x - midlet.getDC().getGame().viewx, (int) y -16 - midlet.getDC().getGame().viewy);
        sprite.paint(midlet.getDC().geetGraphics());
        sprite2.paint(midlet.getDC().geetGraphics());
    }
}

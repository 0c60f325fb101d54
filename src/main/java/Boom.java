/*
 * Plays one explosion at a map point and applies its effects. The visible and collision sprites
 * share an 8-entry sequence, each image shown twice, and are centred on x, y with a 48 px offset.
 * Each step() chains to bombs the collision mask overlaps, paints, advances both sprites and
 * removes the explosion once the sequence wraps. It then calls dead() on the bomber if its sprite
 * is hit.
 */
import javax.microedition.lcdui.game.Sprite;

public class Boom {
    private Midlet_B midlet;
    public  Sprite sprite;
    public  Sprite collision;
    public  int x;
    public  int y;
    public  int power;

    public Boom(Midlet_B mid, int x, int y, int power) {
        this.x = x;
        this.y = y;
        this.midlet = mid;
        sprite = new Sprite(midlet.getIC().bom2, 96, 96);
        // A separate collision image with the same sequence makes the hit area follow the
        // animation.
        collision = new Sprite(midlet.getIC().bom2c, 96, 96);
        int[] fullframe = {0, 0, 1, 1, 2, 2, 3, 3};
        sprite.setFrameSequence(fullframe);
        collision.setFrameSequence(fullframe);
    }

    public void step() {
        sprite.setPosition(x - 48 - midlet.getDC().getGame().viewx, y - 48 - midlet.getDC().getGame().viewy);
        collision.setPosition(x - 48 - midlet.getDC().getGame().viewx, y - 48 - midlet.getDC().getGame().viewy);

        for (int i = 0; i < midlet.getDC().getGame().bmb_number; i++) {
            // Pixel-level test, so only opaque parts of the blast set off a bomb.
            if (collision.collidesWith(midlet.getDC().getGame().bomb[i].sprite, true)) {
                midlet.getDC().getGame().nul_bmb((int) midlet.getDC().getGame().bomb[i].x, (int) midlet.getDC().getGame().bomb[i].y, i);
            }
        }

        sprite.paint(midlet.getDC().geetGraphics());
        sprite.nextFrame();
        collision.nextFrame();

        // After 8 steps the sequence index wraps to 0, which ends the explosion.
        if (sprite.getFrame() == 0) {
            midlet.getDC().getGame().nul_boom(midlet.getDC().getGame().mi);
        }

        // dead() ignores hits during invulnerability, so repeated overlap costs one life.
        if (collision.collidesWith(midlet.getDC().getGame().bomber.getSprite(), true)) {
            midlet.getDC().getGame().bomber.dead();
        }
    }
}

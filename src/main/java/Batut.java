/*
 * Animates a 16×16 sprite once for each on() call and draws it at a fixed map position offset by
 * the view.
 */
import javax.microedition.lcdui.game.Sprite;

public class Batut {
	
    public Midlet_B B;
    public int x;
    public int y;
    public Sprite s;
    public boolean action = false;

    public Batut(Midlet_B mid, int xx, int yy) {
        B = mid;
        x = xx;
        y = yy;
        s = new Sprite(B.getIC().bat, 16, 16);
        int[] fullframe = {0, 1, 1, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1};
        s.setFrameSequence(fullframe);
    }

    public void draw() {
        if (action) {
            s.nextFrame();
            // The 13-entry sequence wraps to index 0 after 13 nextFrame calls, which ends the
            // animation.
            if (s.getFrame() == 0) action = false;
        }
        s.setPosition(x - B.getDC().getGame().viewx, y - B.getDC().getGame().viewy);
        s.paint(B.getDC().geetGraphics());
    }

    public void on() {
        this.action = true;
    }
}

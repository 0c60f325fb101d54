/*
 * Holds a trampoline's map position, a 16x16 sprite cut from the trampoline image, and the
 * bouncing flag that an enemy sets when it lands on it.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Animated 16x16 trampoline. Its flag is set while it bounces.
 */
public final class Coin {
    
    public Midlet_B game;
    public Sprite sprite;
    public boolean bouncing = false;
    public int y, x;
    

    public Coin(final Midlet_B game, final int x, final int y) {
        this.game = game;

        this.x = x;
        this.y = y;
        sprite = new Sprite(this.game.getIC().trampoline, 16, 16);

        // Frames 0 to 2 play once, then frame 1 is held for seven steps.
        final int anim[] = { 0, 1, 1, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1 };
        sprite.setFrameSequence(anim);
    }
}

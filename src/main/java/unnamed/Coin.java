package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Animated 16x16 collectible. Its flag records whether it has been taken.
 */
public final class Coin {
    
    public Midlet_B game;
    public Sprite sprite;
    public boolean collected = false;
    public int index, type;
    

    public Coin(final Midlet_B game, final int type, final int index) {
        this.game = game;

        this.type = type;
        this.index = index;
        sprite = new Sprite(this.game.getIC().trampoline, 16, 16);

        // Frame 1 is held for seven of the thirteen ticks.
        final int anim[] = { 0, 1, 1, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1 };
        sprite.setFrameSequence(anim);
    }
}

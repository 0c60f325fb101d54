package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Large enemy made of two 96x96 layers centred on a fixed origin. The front layer is drawn, and
 * the back layer is used for hits.
 */
public final class Boss {

    private Midlet_B game;
    private int originX, originY;
    private Sprite frontSprite;
    public Sprite backSprite;

    public Boss(final Midlet_B game, final int x, final int y) {
        originX = x;
        originY = y;
        this.game = game;

        frontSprite = new Sprite(this.game.getIC().explosion, 96, 96);
        backSprite = new Sprite(this.game.getIC().explosionColor, 96, 96);
        // Each of the four frames is held for two ticks, so one cycle takes 8 updates.
        final int[] anim = {0, 0, 1, 1, 2, 2, 3, 3};
        frontSprite.setFrameSequence(anim);
        backSprite.setFrameSequence(anim);
    }

    public final void update() {
        // Subtracting 48, half of 96, centres the sprite on the origin. Subtracting the camera
        // gives screen coordinates.
        frontSprite.setPosition(
                originX - 48 - game.getDC().level.cameraX,
                originY - 48 - game.getDC().level.cameraY);

        backSprite.setPosition(
                originX - 48 - game.getDC().level.cameraX,
                originY - 48 - game.getDC().level.cameraY);

        for (int i = 0; i < game.getDC().level.particleCount; i++) {
            if (backSprite.collidesWith(game.getDC().level.particles[i].bodySprite, true) == true) {
                game.getDC().level.addBulletAt((int) game.getDC().level.particles[i].posX,
                        (int) game.getDC().level.particles[i].posY, i);
            }
        }

        // Only the front layer is painted here. The back layer's frame is advanced alongside it.
        frontSprite.paint(game.getDC().getPaintGraphics());
        frontSprite.nextFrame();
        backSprite.nextFrame();

        // each full animation cycle removes the bullet at the scene's cursor
        if (frontSprite.getFrame() == 0) {
            final GameScene scene = game.getDC().level;
            final int index = game.getDC().level.cursor;

            try {
                // Reading bullets[i + 1] runs past the array when the count fills it. The catch
                // below still lowers the count.
                for (int i = index; i < scene.bulletCount; i++) {
                    scene.bullets[i] = scene.bullets[i + 1];
                }

                scene.bulletCount--;

            } catch (ArrayIndexOutOfBoundsException e) {
                scene.bullets[8] = null;
                scene.bulletCount--;
            }
        }

        if (backSprite.collidesWith(game.getDC().level.hero.getSprite(), true)) {
            game.getDC().level.hero.hurt();
        }
    }
}

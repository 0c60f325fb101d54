package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A blast made of two 96x96 layers centred on a fixed origin. The sprite is drawn, and the
 * collision layer is used for hits.
 */
public final class Boss {

    private Midlet_B game;
    private int originX, originY;
    private Sprite sprite;
    public Sprite collisionSprite;

    public Boss(final Midlet_B game, final int x, final int y) {
        originX = x;
        originY = y;
        this.game = game;

        sprite = new Sprite(this.game.getIC().explosion, 96, 96);
        collisionSprite = new Sprite(this.game.getIC().explosionCollision, 96, 96);
        // Each of the four frames is held for two ticks, so one cycle takes 8 updates.
        final int[] anim = {0, 0, 1, 1, 2, 2, 3, 3};
        sprite.setFrameSequence(anim);
        collisionSprite.setFrameSequence(anim);
    }

    public final void update() {
        // Subtracting 48, half of 96, centres the sprite on the origin. Subtracting the camera
        // gives screen coordinates.
        sprite.setPosition(
                originX - 48 - game.getDC().level.cameraX,
                originY - 48 - game.getDC().level.cameraY);

        collisionSprite.setPosition(
                originX - 48 - game.getDC().level.cameraX,
                originY - 48 - game.getDC().level.cameraY);

        for (int i = 0; i < game.getDC().level.particleCount; i++) {
            if (collisionSprite.collidesWith(game.getDC().level.particles[i].bodySprite, true) == true) {
                game.getDC().level.explodeParticle((int) game.getDC().level.particles[i].posX,
                        (int) game.getDC().level.particles[i].posY, i);
            }
        }

        // Only the sprite is painted here. The collision layer's frame is advanced alongside it.
        sprite.paint(game.getDC().getPaintGraphics());
        sprite.nextFrame();
        collisionSprite.nextFrame();

        // each full animation cycle removes the blast at the scene's loop index
        if (sprite.getFrame() == 0) {
            final GameScene scene = game.getDC().level;
            final int index = game.getDC().level.loopIndex;

            try {
                // Reading blasts[i + 1] runs past the array when the count fills it. The catch
                // below still lowers the count.
                for (int i = index; i < scene.blastCount; i++) {
                    scene.blasts[i] = scene.blasts[i + 1];
                }

                scene.blastCount--;

            } catch (ArrayIndexOutOfBoundsException e) {
                scene.blasts[8] = null;
                scene.blastCount--;
            }
        }

        if (collisionSprite.collidesWith(game.getDC().level.hero.getSprite(), true)) {
            game.getDC().level.hero.hurt();
        }
    }
}

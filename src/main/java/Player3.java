/*
 * A bouncing projectile drawn as a body sprite and an animated head sprite, moving over the
 * level's 16-pixel tile grid. Each update probes the tiles below, above, left and right of its
 * centre, reflects and damps velocity on listed tile codes, applies gravity, moves, clamps to the
 * map, and counts health down. At zero health or less it asks the level to remove it. render draws
 * both sprites offset by the level's camera.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Player3 {
    private Midlet_B game;
    public Sprite bodySprite;
    private Sprite headSprite;
    public float x;
    public float y;
    private float velocityX;
    private float velocityY;
    /**
     * Works as a lifetime: it drops 1 per update and further on floor, ceiling and wall hits and
     * on enemy contact.
     */
    private int health;
    private boolean onGround;

    public Player3(Midlet_B midlet, int i, int j, float f, float f1) {
        health = 100;
        onGround = true;
        game = midlet;
        bodySprite = new Sprite(midlet.getIC().bomb, 18, 18);
        headSprite = new Sprite(midlet.getIC().spark, 16, 16);
        x = i;
        y = j;
        velocityX = f;
        velocityY = f1;
    }

    public final void update() {
        // Reset every frame and cleared only by a floor bounce, so gravity is skipped on the frame
        // the projectile bounces.
        onGround = true;
        health--;
        int i;
        // tile below
        try {
            // The probe sits 8 px below the centre, and dividing by 16 turns pixels into a tile
            // column and row; an index outside the map counts as tile 7.
            i = game.getDC().level.tileLayer.getCell((int) (x / 16F), (int) ((y + 8F) / 16F));
        } catch (IndexOutOfBoundsException indexoutofboundsexception) {
            i = 7;
        }
        if (i == 2 || i == 3 || i == 9 || i == 10) {
            health -= velocityY;
            // Example: a downward speed of 5 takes 5 from health, becomes -3 (60% reversed), and
            // horizontal speed keeps 90%.
            velocityY = (-velocityY / 10F) * 6F;
            velocityX = (velocityX / 10F) * 9F;
            onGround = false;
            if (velocityY > 0.0F) {
                velocityY = -velocityY;
            }
        }
        // tile above
        try {
            i = game.getDC().level.tileLayer.getCell((int) (x / 16F), (int) ((y - 8F) / 16F));
        } catch (IndexOutOfBoundsException indexoutofboundsexception1) {
            // Tile 7 is in the ceiling set below, so the top edge of the map acts as a ceiling.
            i = 7;
        }
        if (i == 5 || i == 6 || i == 7 || i == 10) {
            health += velocityY;
            velocityY = (-velocityY / 10F) * 6F;
            velocityX = (velocityX / 10F) * 9F;
            if (velocityY < 0.0F) {
                velocityY = -velocityY;
            }
            // Whatever the sign fix above produced, a ceiling hit ends with no vertical speed.
            velocityY = 0.0F;
        }
        // tile to the left
        try {
            i = game.getDC().level.tileLayer.getCell((int) ((x - 9F) / 16F), (int) (y / 16F));
        } catch (IndexOutOfBoundsException indexoutofboundsexception2) {
            // Tile 3 is in the left-wall set, so the left edge of the map acts as a wall.
            i = 3;
        }
        if (i == 3 || i == 4 || i == 5 || i == 10) {
            health += velocityX;
            velocityX = (-velocityX / 10F) * 6F;
            velocityY = (velocityY / 10F) * 9F;
            if (velocityX < 0.0F) {
                velocityX = -velocityX;
            }
        }
        // tile to the right
        try {
            i = game.getDC().level.tileLayer.getCell((int) ((x + 9F) / 16F), (int) (y / 16F));
        } catch (IndexOutOfBoundsException indexoutofboundsexception3) {
            i = 3;
        }
        if (i == 7 || i == 8 || i == 9 || i == 10) {
            health -= velocityX;
            velocityX = (-velocityX / 10F) * 6F;
            velocityY = (velocityY / 10F) * 9F;
            if (velocityX > 0.0F) {
                velocityX = -velocityX;
            }
        }
        if (onGround) {
            game.getDC();
            velocityY = Physics.applyGravity(0.2F, velocityY);
        }
        // Horizontal drag removes 1/80 of the speed per frame, for example 8 becomes 7.9.
        velocityX -= velocityX / 80F;
        x += velocityX;
        y += velocityY;
        if (x < 9.0F) {
            x = 9F;
        }
        if (y < 9.0F) {
            y = 9F;
        }
        // mapWidth << 4 is the map width in pixels; with 20 tiles it is 320, so x is capped at
        // 311, keeping 9 px clear of the edge.
        if (x + 9F > game.getDC().level.mapWidth << 4) {
            x = (game.getDC().level.mapWidth << 4) - 9;
        }
        if (y + 9F > game.getDC().level.mapHeight << 4) {
            y = (game.getDC().level.mapHeight << 4) - 9;
        }
        if (health <= 0) {
            game.getDC().level.removeProjectile((int) x, (int) y, game.getDC().level.loopIndex);
        }
        // Pixel-level collision: each overlapping enemy takes 10 health on every frame of contact.
        for (int j = 0; j < game.getDC().level.enemyCount; j++) {
            if (bodySprite.collidesWith(game.getDC().level.enemies[j].getSprite(), true)) {
                health -= 10;
            }
        }

        headSprite.nextFrame();
    }

    public final void render() {
        // The 18 px body frame is shifted by 9 to centre it, and the head is drawn 16 px above the
        // centre.
        bodySprite.setPosition((int) x - 9 - game.getDC().level.cameraX, (int) y - 9 - game.getDC().level.cameraY);
        headSprite.setPosition((int) x - game.getDC().level.cameraX, (int) y - 16 - game.getDC().level.cameraY);
        bodySprite.paint(game.getDC().getGraphicsContext());
        headSprite.paint(game.getDC().getGraphicsContext());
    }

}

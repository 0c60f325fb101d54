/*
 * A bouncing projectile. Each update probes the tiles below, above, left and right of its centre.
 * Solid tile codes reflect and damp its velocity and change its health. Health also falls by one
 * per update and by 30 per overlapping enemy, and explodeParticle is called once it reaches zero.
 * The level is reached through midlet.getDC() and supplies the tile layer, map size, camera and
 * enemies. draw turns the world position into screen coordinates using the level camera.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Particle {

    private Midlet_B midlet;
    public Sprite bodySprite;
    private Sprite sparkSprite;
    public float posX;
    public float posY;
    private float velX;
    private float velY;
    /**
     * Falls by one per update, so with no impacts or enemy hits it reaches zero after 100 updates.
     */
    private int health = 100;
    /**
     * Set back to true at the start of every update and cleared only when the tile below matches a
     * floor code. While it stays true, applyGravity adds downward speed.
     */
    private boolean falling = true;

    public Particle(Midlet_B midlet, int x, int y, float velXIn, float velYIn) {
        this.midlet = midlet;
        bodySprite = new Sprite(this.midlet.getIC().bomb, 18, 18);
        sparkSprite = new Sprite(this.midlet.getIC().spark, 16, 16);
        posX = x;
        posY = y;
        velX = velXIn;
        velY = velYIn;
    }

    public final void update() {
        falling = true;
        --health;
        int cell;
        // tile below
        try {
            // Pixel coordinates are divided by 16 to get tile indices, so posX 40 and posY 30
            // probe column 2, row 2 ((30+8)/16 = 2.375). An out-of-range lookup counts as code 7,
            // which the ceiling check matches and this floor check does not.
            cell = midlet.getDC().level.tileLayer.getCell((int) (posX / 16), (int) ((posY + 8) / 16));
        } catch (IndexOutOfBoundsException e) {
            cell = 7;
        }

        if (cell == 2 || cell == 3 || cell == 9 || cell == 10) {
            // Floor bounce reverses velY and keeps 60% of it, and keeps 90% of velX. For example,
            // velY 5 becomes -3. The sign check makes the result point upward even when velY was
            // already negative.
            health -= velY;
            velY = 6 * (-velY / 10);
            velX = 9 * (velX / 10);
            falling = false;
            if (velY > 0) {
                velY = -velY;
            }
        }

        // tile above
        try {
            cell = midlet.getDC().level.tileLayer.getCell((int) (posX / 16), (int) ((posY - 8) / 16));
        } catch (IndexOutOfBoundsException e) {
            cell = 7;
        }

        // velY ends at 0 whatever the reflection steps produced, so a ceiling hit stops vertical
        // motion. Only velX damping and the health change remain.
        if (cell == 5 || cell == 6 || cell == 7 || cell == 10) {
            health += velY;
            velY = 6 * (-velY / 10);
            velX = 9 * (velX / 10);
            if (velY < 0) {
                velY = -velY;
            }

            velY = 0.0F;
        }

        // tile to the left
        try {
            cell = midlet.getDC().level.tileLayer.getCell((int) ((posX - 9) / 16), (int) (posY / 16));
        } catch (IndexOutOfBoundsException e) {
            // Out-of-range side probes count as code 3. The left-wall check treats that as solid,
            // and the right-wall check does not.
            cell = 3;
        }

        // Left wall: velX is reversed and scaled to 60%, then forced non-negative so the particle
        // moves right, away from the wall.
        if (cell == 3 || cell == 4 || cell == 5 || cell == 10) {
            health += velX;
            velX = 6 * (-velX / 10);
            velY = 9 * (velY / 10);
            if (velX < 0) {
                velX = -velX;
            }
        }

        // tile to the right
        try {
            cell = midlet.getDC().level.tileLayer.getCell((int) ((posX + 9) / 16), (int) (posY / 16));
        } catch (IndexOutOfBoundsException e) {
            cell = 3;
        }

        // Right wall: the same damping as the left wall, but velX is forced non-positive so the
        // particle moves left.
        if (cell == 7 || cell == 8 || cell == 9 || cell == 10) {
            health -= velX;
            velX = 6 * (-velX / 10);
            velY = 9 * (velY / 10);
            if (velX > 0) {
                velX = -velX;
            }
        }

        if (falling) {
            // Adds 0.2 per update while velY is below 8, and snaps speeds within ±0.2 to zero.
            velY = MathUtil.applyGravity(0.2F, velY);
        }

        // Drag removes 1/80 of velX before it moves the particle, so 8 becomes 7.9.
        posX += (velX -= velX / 80.0F);
        posY += velY;
        // The 9-pixel margin matches half the 18-pixel body. At the left and right edges the
        // particle bounces back at 60% speed.
        if (posX < 9) {
            posX = 9.0F;
            velX = 6 * (-velX / 10.0F);
        }

        if (posY < 9) {
            posY = 9.0F;
            velY = 0.0F;
        }

        if (posX + 9 > midlet.getDC().level.mapWidth * 16) {
            posX = midlet.getDC().level.mapWidth * 16 - 9;
            velX = 6 * (-velX / 10.0F);
        }

        if (posY + 9 > midlet.getDC().level.mapHeight * 16) {
            posY = midlet.getDC().level.mapHeight * 16 - 9;
        }

        // Calls explodeParticle with the level's loop index on every update in which health is zero
        // or below.
        if (health <= 0) {
            midlet.getDC().level.explodeParticle((int) posX, (int) posY, midlet.getDC().level.loopIndex);
        }

        for (int i = 0; i < midlet.getDC().level.enemyCount; ++i) {
            // Uses pixel-level collision, so each overlapping enemy costs 30 health on every
            // update it overlaps.
            if (bodySprite.collidesWith(midlet.getDC().level.enemies[i].getSprite(), true)) {
                health -= 30;
            }
        }

        sparkSprite.nextFrame();
    }

    public final void draw() {
        // Subtracting 9 centres the 18x18 body on the position. The spark sprite is drawn 16 pixels
        // higher, with its left edge at posX.
        bodySprite.setPosition((int) posX - 9 - midlet.getDC().level.cameraX, (int) posY - 9 - midlet.getDC().level.cameraY);
        sparkSprite.setPosition((int) posX - midlet.getDC().level.cameraX, (int) posY - 16 - midlet.getDC().level.cameraY);
        bodySprite.paint(midlet.getDC().getPaintGraphics());
        sparkSprite.paint(midlet.getDC().getPaintGraphics());
    }
}

/*
 * Drives one enemy each tick. update keeps it inside the map, checks blasts, tiles, trampolines
 * and the hero, picks a direction, then moves it by its velocities; paint draws it at the x and y
 * that update left, offset by the camera. The kind (type 1 to 4) sets walk speed, gravity and
 * whether it flies. Once it is dying, update only steps the death animation, and when that wraps
 * to frame 0 the scene's enemy entry at loopIndex is removed.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Enemy on the tile map. It walks or flies, collides with tiles, dies in blasts and hurts
 * the hero on contact.
 */
public final class Player {

    private Midlet_B game;
    private Sprite sprite;
    private boolean flying, dying, facingRight, falling;
    /**
     * heading stays 180 throughout, and the left-walk check requires that value.
     */
    private float x, y, heading, velocityX, velocityY, walkSpeed, gravity;
    private int type;

    public Player(final Midlet_B game, final int type, final int x, final int y) {
        heading = 180.0f;
        this.game = game;
        this.type = type;

        // types above 4 pick one of the four kinds at random
        if (this.type > 4) {
            this.type = this.game.getGR().randomInt(4, 1);
        }

        // Type indexes monsters as type - 1, so it must be 1 to 4 here.
        sprite = new Sprite(this.game.getIC().monsters[this.type - 1], 16, 16);
        // Walk cycle: frames 0 to 2 are each held for five steps, and nextFrame advances one step
        // per tick while the enemy walks.
        final int[] f = {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2};
        sprite.setFrameSequence(f);

        // These defaults serve type 1. Type 2 is faster and heavier, type 3 is slow, light and
        // flying, and type 4 only changes speed.
        walkSpeed = 1.0f;
        gravity = 0.1f;
        flying = false;

        if (this.type == 2) {
            walkSpeed = 1.5f;
            gravity = 0.2f;
        }

        if (this.type == 3) {
            walkSpeed = 0.7f;
            gravity = 0.05f;
            flying = true;
        }

        if (this.type == 4) {
            gravity = 0.1f;
            walkSpeed = 1.5f;
        }

        this.x = x;
        this.y = y;
    }

    public final void update() {
        // Reset every tick. Only a floor tile or a trampoline clears it, and gravity applies only
        // while it stays true.
        falling = true;

        if (!dying) {

            // At the left edge the enemy turns back right, at the right edge back left.
            if (x < 0) {
                x = 0;
                facingRight = true;
            }

            if (y < 0) {
                y = 0;
                velocityY = 0;
            }

            // Map sizes are counted in 16-pixel tiles, so << 4 gives pixels; a map 40 tiles wide
            // gives 640.
            if (x > game.getDC().level.mapWidth << 4) {
                x = game.getDC().level.mapWidth << 4;
                facingRight = false;
            }

            if (y > game.getDC().level.mapHeight << 4) {
                // Falling below the map starts the death, but the rest of this tick still runs.
                startDying();
            }

            // Each hit raises the hero's combo, pays type * 10 * combo (type 3 at combo 2 pays 60)
            // and sets the combo timer to 30 - 3 * combo. The loop goes on after startDying, so two
            // blasts in one tick pay twice.
            for (int i = 0; i < game.getDC().level.blastCount; i++) {
                if (sprite.collidesWith(game.getDC().level.blasts[i].collisionSprite, true)) {
                    startDying();

                    final Player2 hero = game.getDC().level.hero;
                    hero.setCombo(hero.getCombo() + 1);
                    hero.setMoney(hero.getMoney() + (type * 10) * hero.getCombo());
                    hero.setComboTimer(30 - hero.getCombo() * 3);
                }
            }

            try {
                // While rising, the tile at the top centre is probed. If the probe is off the map
                // the cell stays 10, which counts as a ceiling. The enemy is then pushed to the
                // next row down: y 37 gives row 2, so y becomes 48.
                if (velocityY < 0) {
                    int cell = 10;

                    try {
                        cell = game.getDC().level.tileLayer.getCell((int) ((x + 8) / 16), (int) (y / 16));
                    } catch (IndexOutOfBoundsException e) {
                    }

                    if (cell == 5 || cell == 6 || cell == 7 || cell == 10) {
                        y = ((int) (y / 16) + 1) << 4;
                        velocityY = 0;
                    }

                } else {
                    // Otherwise the tile just under the feet is probed. If that probe is off the
                    // map, death starts, and cell 0 matches no floor.
                    int cell = 0;

                    try {
                        cell = game.getDC().level.tileLayer.getCell((int) ((x + 8) / 16),
                                (int) ((y + 16) / 16));
                    } catch (IndexOutOfBoundsException e) {
                        startDying();
                    }

                    // Landing snaps y to the top of its row (50.5 becomes 48) and clears falling,
                    // so no gravity applies this tick.
                    if (cell == 2 || cell == 3 || cell == 9 || cell == 10) {
                        falling = false;
                        y = ((int) (y / 16)) << 4;
                        velocityY = 0;
                    }
                }

                for (int i = 0; i < game.getDC().level.trampolineCount; i++) {
                    if (sprite.collidesWith(game.getDC().level.trampolines[i].sprite, true) == true) {
                        // A trampoline already bouncing does not bounce again.
                        if (game.getDC().level.trampolines[i].bouncing == false) {
                            game.getDC().level.trampolines[i].bouncing = true;
                            // Launches upward at 4 per tick. Clearing falling skips this tick's
                            // gravity, so the full speed is kept.
                            velocityY = -4.0f;
                            falling = false;
                        }
                    }
                }

                if (sprite.collidesWith(game.getDC().level.hero.getSprite(), true)) {
                    game.getDC().level.hero.hurt();
                }

                // Facing left, the tile just left of the body at mid-height is probed. The default
                // 3 makes an off-map probe count as a wall.
                if (!facingRight) {
                    int cell = 3;

                    try {
                        cell = game.getDC().level.tileLayer.getCell((int) ((x - 1) / 16), (int) ((y + 8) / 16));
                    } catch (IndexOutOfBoundsException e) {
                    }

                    // On an open tile the enemy walks left only when grounded or flying, so a
                    // falling walker keeps its earlier velocityX.
                    if (cell != 3 && cell != 4 && cell != 5 && cell != 10) {
                        if (heading == 180.0f && !facingRight) {
                            if (!falling || flying) {
                                sprite.setTransform(Sprite.TRANS_NONE);
                                velocityX = -walkSpeed;
                                sprite.nextFrame();
                            }
                        }

                    } else {
                        // At a wall, x snaps to the nearest column (x 37 gives 45 / 16 = 2, so 32)
                        // and stops. It turns right only when randomInt returns 1.
                        x = ((int) (x + 8) / 16) << 4;
                        velocityX = 0;

                        if (game.getGR().randomInt(16, 0) == 1) {
                            facingRight = true;
                        } else {
                            facingRight = false;
                        }
                    }

                } else {
                    // Facing right, the tile just past the 16-pixel body is probed. The default 7
                    // makes an off-map probe count as a wall, and a wall turns the enemy left.
                    int cell = 7;

                    try {
                        cell = game.getDC().level.tileLayer.getCell((int) ((x + 17) / 16),
                                (int) ((y + 8) / 16));
                    } catch (IndexOutOfBoundsException e) {
                    }

                    if (cell == 7 || cell == 8 || cell == 9 || cell == 10) {
                        x = ((int) (x + 8) / 16) << 4;
                        velocityX = 0;
                        facingRight = false;
                    }
                }

                // MathUtil adds gravity only when neither a floor nor a trampoline cleared falling
                // this tick.
                if (falling) {
                    velocityY = MathUtil.applyGravity(gravity, velocityY);
                }

                // The right walk is set after the wall check, so a wall found this tick has
                // already turned facingRight off and the enemy does not walk into it.
                if (facingRight) {
                    if (!falling || flying) {
                        sprite.setTransform(Sprite.TRANS_MIRROR);
                        velocityX = walkSpeed;
                        sprite.nextFrame();
                    }
                }

                // randomly turn towards the hero, more likely the closer it is
                final int faceLeftRoll = game.getGR().randomInt((game.getDC().level.mapWidth << 4) -
                        (int) (x - game.getDC().level.hero.getBaseX()), 0);

                // The left roll comes first, and the right roll is made only when the left one
                // misses.
                if (faceLeftRoll == 1) {
                    facingRight = false;
                } else {
                    final int faceRightRoll = game.getGR()
                        .randomInt((game.getDC().level.mapWidth << 4) -
                                   (int) (game.getDC().level.hero.getBaseX() - x), 0);

                    if (faceRightRoll == 1) {
                        facingRight = true;
                    }
                }

            } catch (IndexOutOfBoundsException e) {
                // Any index error from the tile or collision checks above ends in death instead of
                // leaving update.
                startDying();
            }

            // Horizontal speed loses 2% before each move, so 1.5 becomes 1.47. This matters only
            // on ticks when the walk code does not reset it.
            velocityX -= velocityX / 50.0f;
            x += velocityX;
            y += velocityY;

        } else {
            // While dying, only the death frames advance: there is no movement and no collision.
            sprite.nextFrame();

            // once the death animation wraps, drop the enemy at the scene's loop index
            if (sprite.getFrame() == 0) {
                final GameScene scene = game.getDC().level;
                // The entry at loopIndex is taken as this enemy's slot. Later entries shift down
                // one place and the count drops.
                final int index = game.getDC().level.loopIndex;

                try {
                    for (int i = index; i < scene.enemyCount; i++) {
                        scene.enemies[i] = scene.enemies[i + 1];
                    }

                    scene.enemyCount--;

                } catch (ArrayIndexOutOfBoundsException e) {
                    scene.enemyCount--;
                }
            }
        }
    }

    public final void paint() {
        sprite.setPosition(
                (int) x - game.getDC().level.cameraX,
                (int) y - game.getDC().level.cameraY);

        sprite.paint(game.getDC().getPaintGraphics());
    }

    private void startDying() {
        // The dying flag keeps a second hit or fall from restarting the death sequence.
        if (!dying) {
            // The sequence runs 59 steps: frame 3 for 47 steps, then frames 4 to 7 for three steps
            // each. The wrap back to step 0 after the 59th call of update triggers removal.
            final int[] anim = { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                                 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                                 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 5,
                                 5, 5, 6, 6, 6, 7, 7, 7 };
                                 
            sprite.setFrameSequence(anim);
            dying = true;
        }
    }

    public final Sprite getSprite() {
        return sprite;
    }
}

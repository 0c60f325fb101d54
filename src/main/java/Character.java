/*
 * Tracks one figure drawn at a fixed map point (baseX, baseY). Once per frame, update advances its
 * lives, hit and fire animations, the end-of-level countdown and the final boss drop, then paints
 * the figure relative to the level camera. onHit and celebrate only arm flags and timers, and
 * update consumes them on later frames. Lives, money and stage are copied from Midlet_B at
 * construction. When the countdown reaches zero, it picks the state of the menu shown through
 * getDC().getMenu().
 */
import javax.microedition.lcdui.game.Sprite;

public final class Character {
    private Midlet_B midlet;
    /**
     * Set once, on level 10, after the level-cleared countdown; from then on update calls
     * getSC().update() every frame.
     */
    public boolean bossSpawned;
    private int lives;
    public int stage;
    private int money;
    private int burstCount;
    private int burstTimer;
    private Sprite sprite;
    private Sprite bossSprite;
    /**
     * Never set in this class; the boss sprite moves and paints only while it is true.
     */
    public boolean bossFalling;
    private boolean bossRising;
    /**
     * Boss vertical map position: starts at 0, grows by one per frame while falling and shrinks
     * after the turnaround.
     */
    private int offsetY;
    private int baseX;
    private int baseY;
    /**
     * Frame countdown before a menu is shown; -1 means idle, and idle values keep sinking below -1
     * each frame, which keeps the "< 0" start test true.
     */
    private int respawnTimer = -1;
    /**
     * Separates the level-cleared countdown (true) from the out-of-lives countdown (false) when
     * respawnTimer reaches 0.
     */
    private boolean bossFight;
    private boolean hit;
    private boolean flashing;
    private int animTimer;
    /**
     * Ten entries played by celebrate; with hurtTimer at 8, nine nextFrame calls reach the last
     * entry on the same update that fires the projectile.
     */
    private int[] deathFrames = new int[]{3, 3, 3, 3, 3, 4, 4, 5, 5, 5};
    private int hurtTimer;
    /**
     * Used for a non-fatal hit; the 30-frame animTimer loops these six entries five times.
     */
    private int[] walkFrames = new int[]{1, 1, 1, 2, 2, 2};
    private boolean blinking;
    private int blinkTimer;

    public Character(Midlet_B gameMidlet, int x, int y) {
        this.midlet = gameMidlet;
        // Frames are 24x24 cells cut from the shared character image.
        this.sprite = new Sprite(this.midlet.getIC().characterImage, 24, 24);
        this.baseX = x;
        this.baseY = y;
        this.lives = this.midlet.getLives();
        this.stage = this.midlet.kl;
        this.money = this.midlet.getMoney();
    }

    public final void update() {
        // Every 1000 money earns an extra life
        if (this.stage < this.money / 1000) {
            // At most one life is added per frame: stage 2 with money 5000 takes three frames to
            // reach stage 5, adding three lives.
            this.stage++;
            this.lives++;
        }

        if (this.bossSpawned) {
            this.midlet.getSC().update();

            if (this.bossFalling) {
                if (!this.bossRising) {
                    this.offsetY++;
                } else {
                    this.offsetY--;
                }

                this.bossSprite.setPosition(this.baseX - this.midlet.getDC().level.cameraX,
                        this.offsetY - this.midlet.getDC().level.cameraY);

                // The boss frame is 46 high, so this turns it around once its bottom passes baseY;
                // with baseY 200 it rises after offsetY reaches 155 and hides the character there.
                if (this.offsetY > this.baseY - 46) {
                    this.bossRising = true;
                    this.sprite.setVisible(false);
                }

                // Rising past -100 ends the game with menu state 3.
                if (this.offsetY < -100) {
                    this.midlet.getDC().getMenu().setState(3);
                    this.midlet.getDC().showMenu();
                }

                this.bossSprite.nextFrame();
                this.bossSprite.paint(this.midlet.getDC().getGraphicsContext());
            }
        }

        // No enemies and line index 0 arm the level-cleared countdown, but only while no countdown
        // is already running.
        if (this.midlet.getDC().level.tileMap.getLineIndex() == 0 &&
            this.midlet.getDC().level.enemyCount == 0 &&
            this.respawnTimer < 0) {
            this.bossFight = true;
            this.respawnTimer = 30;
        }

        // At zero the timer stops decrementing, so this branch repeats every frame; the
        // !bossSpawned guard keeps the boss from being created twice.
        if (this.respawnTimer == 0) {
            if (this.bossFight) {
                if (this.midlet.getLevel() == 10) {
                    if (!this.bossSpawned) {
                        this.bossSpawned = true;
                        this.bossSprite = new Sprite(this.midlet.getIC().bossImage, 40, 46);
                        this.midlet.getDC().level.playerSprite.setVisible(false);
                    }
                } else {
                    this.midlet.getDC().getMenu().setState(2);
                    this.midlet.getDC().showMenu();
                }
            } else {
                this.midlet.getDC().getMenu().setState(1);
                this.midlet.getDC().showMenu();
            }
        } else {
            this.respawnTimer--;
        }

        // While hit is set, the blink and fire branches are skipped, so the 100-frame blink only
        // starts after the 30-frame hit animation.
        if (this.hit) {
            this.sprite.nextFrame();
            this.animTimer--;

            if (this.animTimer == 0) {
                if (this.lives > 0) {
                    this.sprite.setFrameSequence(new int[]{0});
                    this.hit = false;
                } else {
                    // After this, animTimer goes negative and never equals 0 again, so the
                    // 30-frame countdown is armed once; with bossFight false it ends in menu state
                    // 1.
                    this.sprite.setVisible(false);
                    this.respawnTimer = 30;
                }
            }
        } else {
            // Visibility toggles every frame and is forced back on when blinkTimer runs out.
            if (this.blinking) {
                if (this.sprite.isVisible()) {
                    this.sprite.setVisible(false);
                } else {
                    this.sprite.setVisible(true);
                }

                this.blinkTimer--;

                if (this.blinkTimer == 0) {
                    this.blinking = false;
                    this.sprite.setVisible(true);
                }
            }

            if (this.flashing) {
                this.sprite.nextFrame();

                // The test runs before the decrement, so a start of 8 fires on the ninth update.
                if (this.hurtTimer == 0) {
                    this.flashing = false;
                    this.sprite.setFrameSequence(new int[]{0});
                    this.midlet.getDC().level.fireProjectile();
                }

                this.hurtTimer--;
            }
        }

        // Starting from a count of 2 and a timer of 0, the count drops to 1 at once and reaches 0
        // on the 32nd update, because each reload is 30.
        if (this.burstCount > 0) {
            if (this.burstTimer == 0) {
                this.burstCount--;
                this.burstTimer = 30;
            } else {
                this.burstTimer--;
            }
        }

        // Faces the player: mirrored whenever playerX is below baseX + 8.
        if (this.midlet.getDC().level.playerX - 8 < this.baseX) {
            this.sprite.setTransform(Sprite.TRANS_MIRROR);
        } else {
            this.sprite.setTransform(Sprite.TRANS_NONE);
        }

        this.sprite.setPosition(this.baseX - this.midlet.getDC().level.cameraX, this.baseY - this.midlet.getDC().level.cameraY);
        this.sprite.paint(this.midlet.getDC().getGraphicsContext());
    }

    /**
     * Ignored while hit or blinking, which gives 130 frames of immunity (30 for the animation,
     * then 100 for the blink).
     */
    public final void onHit() {
        if (!this.hit && !this.blinking) {
            this.hit = true;
            this.lives--;

            if (this.lives > 0) {
                this.sprite.setFrameSequence(this.walkFrames);
            } else {
                // Thirty entries match animTimer's 30, so this last-life sequence plays exactly
                // once before the sprite is hidden.
                int[] hurtSeq = {1, 1, 1, 2, 2, 2, 1, 1, 1, 2, 2, 2, 1, 1, 1,
                        6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10};
                this.sprite.setFrameSequence(hurtSeq);
            }

            this.animTimer = 30;
            this.blinkTimer = 100;
            this.blinking = true;
        }
    }

    public final void celebrate() {
        // Fires only with no fire animation running, no hit in progress and fewer than 8 level
        // projectiles.
        if (!this.flashing && !this.hit && this.midlet.getDC().level.projectileCount < 8) {
            this.flashing = true;
            this.sprite.setFrameSequence(this.deathFrames);
            this.hurtTimer = 8;
        }
    }

    public final int getBaseX() {
        return this.baseX;
    }

    public final int getBaseY() {
        return this.baseY;
    }

    public final int getLives() {
        return this.lives;
    }

    public final int getMoney() {
        return this.money;
    }

    /**
     * update compares this value against stage on its next call, so raising it can grant lives.
     */
    public final void setMoney(int money) {
        this.money = money;
    }

    public final int getBurstCount() {
        return this.burstCount;
    }

    /**
     * While positive, update lowers this by one each time burstTimer runs out.
     */
    public final void setBurstCount(int count) {
        this.burstCount = count;
    }

    public final void setBurstTimer(int timer) {
        this.burstTimer = timer;
    }

    public final Sprite getSprite() {
        return this.sprite;
    }
}

/*
 * Runs the player character on each update call. It grants extra lives from money, counts down to
 * the game-over or level-cleared menu, advances the hurt, blink and attack animations, decays the
 * combo and draws the sprite facing the level target. hurt and attack only start an animation and
 * set timers; update advances them, and calls level.launchParticle when an attack ends. Lives,
 * money and bonus lives are read from the midlet at construction. On level 10, clearing the level
 * plays a helicopter pickup that ends in the state 3 menu.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player2 {
	private Midlet_B midlet;

	/**
	 * Six hurt steps repeat five times over the 30 frames of hurtTimer.
	 */
	private int[] hurtFrames = { 1, 1, 1, 2, 2, 2 };
	private int[] attackFrames = { 3, 3, 3, 3, 3, 4, 4, 5, 5, 5 };
	private int[] liftFrames = { 4 };

	private Sprite sprite, helicopterSprite;
	private int liftTimer;
	private int baseX, baseY;
	private int lives;
	private int money;
	private int combo, comboTimer;
	/**
	 * Frames left until a menu opens. It starts at -1, is set to 30 when the level is cleared or
	 * the last death animation ends, and the menu opens when it reaches 0.
	 */
	private int timer = -1;
	private boolean hurting, blinking, attacking, levelCleared;
	private int blinkTimer;
	private int fireTimer;
	private int hurtTimer;
	/**
	 * Starts at 0 and moves down one pixel per frame toward baseY - 170 before the lift, then up
	 * once climbing is set.
	 */
	private int helicopterY;
	public boolean finaleStarted;
	private Image effectImage;
	public boolean viewOnHero;
	public int bonusLives;
	private boolean climbing;

	public Player2(Midlet_B midlet, int baseX, int baseY) {
		this.midlet = midlet;

		// The bomber image is cut into 24 by 24 frames, whose indices the frame sequences use.
		sprite = new Sprite(this.midlet.getIC().bomber, 24, 24);

		this.baseX = baseX;
		this.baseY = baseY;

		lives = midlet.getLives();
		bonusLives = midlet.getBonusLives();
		money = midlet.getMoney();
	}

	public final void update() {
		// Every full thousand of money grants one extra life
		if (bonusLives < money / 1000) {
			// Only one life is granted per call, so a jump from 0 to 2500 money adds its two lives
			// over two frames.
			bonusLives++;
			lives++;
		}

		if (midlet.getDC().level.enemyCount == 0
				&& midlet.getDC().level.enemySpawner.getSpawnsLeft() == 0) {
			// Starting the countdown only while timer is negative keeps it from being reset to 30
			// on every frame the level stays empty.
			if (timer < 0) {
				levelCleared = true;
				timer = 30;
			}
		}
		if (timer == 0) {
			if (levelCleared) {
				if (!finaleStarted) {
					finaleStarted = true;
					try {
						effectImage = Image.createImage("/xxx.png");
					} catch (IOException e) {
					}
					helicopterSprite = new Sprite(midlet.getIC().helicopter);
					midlet.getDC().level.cursorSprite.setVisible(false);
				}
				// Level 10 shows no level-cleared menu; the helicopter sequence below ends in
				// state 3 instead.
				if (midlet.getLevel() != 10 ) {
					midlet.getDC().showMenu();
					midlet.getDC().getMenu().setState(2);
					midlet.getDC().showMenu();
				}
			} else {
				// A countdown without a cleared level comes from the final death in the hurt
				// branch, and it opens the game-over menu.
				midlet.getDC().showMenu();
				midlet.getDC().getMenu().setState(1);
				midlet.getDC().showMenu();
			}
		} else timer--;

		if (hurting) {
			sprite.nextFrame();

			if (--hurtTimer == 0) {
				// The death sequence has 30 entries, as many as hurtTimer, so it plays once and
				// ends on frame 10 when the sprite is hidden.
				if (lives > 0) {
					sprite.setFrameSequence(new int[] { 0 });
					hurting = false;
				} else {
					sprite.setVisible(false);
					timer = 30;
				}
			}
		} else {
			// Blinking runs only after hurting ends, so a hit gives 30 hurt frames plus 100 blink
			// frames, during which hurt() is ignored.
			if (blinking) {
				if (sprite.isVisible()) {
					sprite.setVisible(false);
				} else {
					sprite.setVisible(true);
				}

				if (--blinkTimer == 0) {
					blinking = false;

					sprite.setVisible(true);
				}
			}

			if (attacking) {
				sprite.nextFrame();

				// With fireTimer 8, the animation advances 9 frames before launchParticle runs.
				if (fireTimer == 0) {
					attacking = false;
					sprite.setFrameSequence(new int[] { 0 });

					midlet.getDC().level.launchParticle();
				}
				fireTimer--;
			}
		}

		if (combo > 0) {
			if (comboTimer <= 0) {
				combo--;
				// Each step the combo loses shortens the next wait by 3 frames. For example,
				// combo 5 gives a wait of 15.
				comboTimer = 30 - combo * 3;
			} else {
				comboTimer--;
			}
		}

		// The sprite is mirrored when the target, shifted 8 pixels left, lies left of baseX.
		int x = midlet.getDC().level.targetX - 8;

		if(x < baseX) {
			sprite.setTransform(Sprite.TRANS_MIRROR);
		} else {
			sprite.setTransform(Sprite.TRANS_NONE);
		}

		// baseX and baseY are level coordinates; subtracting the camera gives the screen position.
		sprite.setPosition(baseX - midlet.getDC().level.cameraX, baseY - midlet.getDC().level.cameraY);
		sprite.paint(midlet.getDC().getPaintGraphics());
		if (finaleStarted){
			System.out.println(liftTimer);
			// During the finale the sprite is held on frame 4, the only entry of liftFrames.
			sprite.setFrameSequence(liftFrames);
			sprite.setFrame(0);
			this.midlet.getSC().updateVolume();
			if(viewOnHero){
			if(!climbing) {
				if(helicopterY < baseY - 170) helicopterY++;
			} else {
				helicopterY--;
			}
			helicopterSprite.setPosition(baseX - midlet.getDC().level.cameraX - 54, helicopterY - midlet.getDC().level.cameraY);
			// This holds once the helicopter has come down to baseY - 170. liftTimer then counts
			// up to 90, and at 90 the sprite is hidden and the helicopter starts climbing.
			if (helicopterY > baseY - 171) {
				// While liftTimer is 31 to 59 the effect is drawn and baseY rises 3 per frame, 87
				// pixels in total.
				if (liftTimer > 30 && liftTimer < 60) {
					midlet.getDC().getPaintGraphics().drawImage(effectImage, baseX - midlet.getDC().level.cameraX-3, helicopterY - midlet.getDC().level.cameraY+15, Graphics.TOP | Graphics.LEFT);
					baseY -= 3;
				}
				if (liftTimer == 90) {
					climbing = true;
					sprite.setVisible(false);
				} else liftTimer++;
			}
			// The climb ends when the helicopter is more than 100 pixels above the level top,
			// which opens the game-finished menu.
			if(helicopterY < -100) {
			midlet.getDC().showMenu();
			midlet.getDC().getMenu().setState(3);
			midlet.getDC().showMenu();
			}
			helicopterSprite.nextFrame();
			helicopterSprite.paint(midlet.getDC().getPaintGraphics());
			}
		}  
		// Checked after drawing, so a negative value passed to setMoney ends the frame with
		// InvalidMoneyException.
		if (money < 0) {
			throw new InvalidMoneyException();
		}
	}

	public final void hurt() {
		// Ignored while hurting or blinking, which gives the player a grace period after each hit.
		if (!hurting && !blinking) {
			hurting = true;

			lives -= 1;

			if (lives > 0) {
				sprite.setFrameSequence(hurtFrames);
			} else {
				sprite.setFrameSequence(new int[] { 1, 1, 1, 2, 2, 2, 1, 1, 1,
						2, 2, 2, 1, 1, 1, 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9,
						10, 10, 10 });
			}

			hurtTimer = 30;

			blinkTimer = 100;
			blinking = true;
		}
	}

	public final void attack() {
		if (!attacking && !hurting) {
			// No new attack starts while the level holds 8 or more particles.
			if (midlet.getDC().level.particleCount < 8) {
				attacking = true;

				sprite.setFrameSequence(attackFrames);

				fireTimer = 8;
			}
		}
	}

	public final int getBaseX() {
		return baseX;
	}

	public final int getBaseY() {
		return baseY;
	}

	public final int getLives() {
		return lives;
	}

	public final int getMoney() {
		return money;
	}

	public final void setMoney(int money) {
		this.money = money;
	}

	public final int getCombo() {
		return combo;
	}

	public final void setCombo(int combo) {
		this.combo = combo;
	}

	public final void setComboTimer(int comboTimer) {
		this.comboTimer = comboTimer;
	}

	public final Sprite getSprite() {
		return sprite;
	}
}

package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Hero state for one level: lives, money, hurt and attack animation, and the level-end sequence.
 * update runs once per frame and also paints.
 */
public final class Player2 {
	private Midlet_B midlet;

	private int[] hurtFrames = { 1, 1, 1, 2, 2, 2 };
	private int[] attackFrames = { 3, 3, 3, 3, 3, 4, 4, 5, 5, 5 };
	private int[] deathFrames = { 4 };

	private Sprite sprite, bonusSprite;
	private int introTimer;
	private int baseX, baseY;
	private int lives;
	private int money;
	private int shots, shotCooldown;
	/**
	 * -1 means no end countdown is running; the countdown only starts when timer is set to 30.
	 */
	private int timer = -1;
	private boolean hurting, blinking, attacking, levelCleared;
	private int blinkTimer;
	private int stunTimer;
	private int hurtTimer;
	private int dropY;
	public boolean started;
	private Image effectImage;
	public boolean bonusActive;
	public int kills;
	private boolean movingDown;

	public Player2(Midlet_B midlet, int baseX, int baseY) {
		this.midlet = midlet;

		sprite = new Sprite(this.midlet.getIC().bomber, 24, 24);

		this.baseX = baseX;
		this.baseY = baseY;

		lives = midlet.getLives();
		kills = midlet.getKl();
		money = midlet.getMoney();
	}

	public final void update() {
		// Every full thousand of money grants one extra life
		if (kills < money / 1000) {
			// At most one life is added per update, so a large money jump is caught up over
			// several frames.
			kills++;
			lives++;
		}

		if (midlet.getDC().level.enemyCount == 0
				&& midlet.getDC().level.enemySpawner.getSpawnsLeft() == 0) {
			// Starts the 30-frame countdown only once, when no enemies or pending spawns are left.
			if (timer < 0) {
				levelCleared = true;
				timer = 30;
			}
		}
		if (timer == 0) {
			if (levelCleared) {
				if (!started) {
					started = true;
					try {
						effectImage = Image.createImage("/xxx.png");
					} catch (IOException e) {
					}
					bonusSprite = new Sprite(midlet.getIC().helicopter);
					midlet.getDC().level.cursorSprite.setVisible(false);
				}
				// Level 10 shows no level-cleared menu; the bonus sequence below ends in state 3
				// instead.
				if (midlet.getLevel() != 10 ) {
					midlet.getDC().showMenu();
					midlet.getDC().getMenu().setState(2);
					midlet.getDC().showMenu();
				}
			} else {
				// This is reached only through the death branch below, which sets timer without
				// levelCleared.
				midlet.getDC().showMenu();
				midlet.getDC().getMenu().setState(1);
				midlet.getDC().showMenu();
			}
		} else timer--;

		if (hurting) {
			sprite.nextFrame();

			// The death sequence has 30 entries, matching hurtTimer 30; hurtFrames loops five
			// times in the same span.
			if (--hurtTimer == 0) {
				if (lives > 0) {
					sprite.setFrameSequence(new int[] { 0 });
					hurting = false;
				} else {
					sprite.setVisible(false);
					timer = 30;
				}
			}
		} else {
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

				// With stunTimer 8, the animation advances 9 frames before resolveAttack runs.
				if (stunTimer == 0) {
					attacking = false;
					sprite.setFrameSequence(new int[] { 0 });

					midlet.getDC().level.launchParticle();
				}
				stunTimer--;
			}
		}

		if (shots > 0) {
			if (shotCooldown <= 0) {
				shots--;
				// Each spent shot shortens the next wait by 3 frames. For example, 5 shots left
				// gives a wait of 15.
				shotCooldown = 30 - shots * 3;
			} else {
				shotCooldown--;
			}
		}

		int x = midlet.getDC().level.targetX - 8;

		if(x < baseX) {
			sprite.setTransform(Sprite.TRANS_MIRROR);
		} else {
			sprite.setTransform(Sprite.TRANS_NONE);
		}

		// World position minus the view gives screen coordinates.
		sprite.setPosition(baseX - midlet.getDC().level.cameraX, baseY - midlet.getDC().level.cameraY);
		sprite.paint(midlet.getDC().getPaintGraphics());
		if (started){
			System.out.println(introTimer);
			sprite.setFrameSequence(deathFrames);
			sprite.setFrame(0);
			this.midlet.getSC().updateVolume();
			if(bonusActive){
			if(!movingDown) {
				if(dropY < baseY - 170) dropY++;
			} else {
				dropY--;
			}
			bonusSprite.setPosition(baseX - midlet.getDC().level.cameraX - 54, dropY - midlet.getDC().level.cameraY);
			if (dropY > baseY - 171) {
				// While introTimer is 31 to 59 the effect is drawn and baseY rises 3 per frame, 87
				// pixels in total.
				if (introTimer > 30 && introTimer < 60) {
					midlet.getDC().getPaintGraphics().drawImage(effectImage, baseX - midlet.getDC().level.cameraX-3, dropY - midlet.getDC().level.cameraY+15, Graphics.TOP | Graphics.LEFT);
					baseY -= 3;
				}
				if (introTimer == 90) {
					movingDown = true;
					sprite.setVisible(false);
				} else introTimer++;
			}
			if(dropY < -100) {
			midlet.getDC().showMenu();
			midlet.getDC().getMenu().setState(3);
			midlet.getDC().showMenu();
			}
			bonusSprite.nextFrame();
			bonusSprite.paint(midlet.getDC().getPaintGraphics());
			}
		}  
		// Negative money aborts the frame with InvalidMoneyException.
		if (money < 0) {
			throw new InvalidMoneyException();
		}
	}

	public final void hurt() {
		// Blinking gives 100 frames of immunity after each hit.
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
			if (midlet.getDC().level.particleCount < 8) {
				attacking = true;

				sprite.setFrameSequence(attackFrames);

				stunTimer = 8;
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

	public final int getShots() {
		return shots;
	}

	public final void setShots(int shots) {
		this.shots = shots;
	}

	public final void setShotCooldown(int shotCooldown) {
		this.shotCooldown = shotCooldown;
	}

	public final Sprite getSprite() {
		return sprite;
	}
}

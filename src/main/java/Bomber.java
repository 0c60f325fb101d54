/*
 * Drives the player character, one call to draw() per frame. draw() grants an extra life per 1000
 * money and starts a 30-frame end timeout on victory or final death. When the timeout hits zero it
 * opens the menu, or starts the helicopter pickup on level 10. draw() also runs the death,
 * invulnerability-blink, throw and combo-decay timers, then faces the sprite toward the cursor and
 * paints it. dead(), fire(), money() and help() only set state that draw() then advances frame by
 * frame.
 */
import javax.microedition.lcdui.game.Sprite;

public class Bomber {
    private Midlet_B midlet;
    private int deadtime;
    private int x;
    private int y;
    private int vy;
    private int godtime;
    private int lives;
    /**
     * Extra lives already granted; draw() compares it with money/1000.
     */
    public int kl;
    private int money;
    private int combo;
    private int comtim;
    private int firetime;
    /**
     * -1 means no level end pending; draw() sets 30 and counts it down to zero.
     */
    private int timeout = -1;
    private Sprite sprite;
    private Sprite vertol;
    private boolean dead;
    private boolean god;
    private boolean fire;
    private boolean victory;
    public boolean help;
    public boolean viewok;
    public boolean up;
    /**
     * Death animation used while lives remain; deadtime 30 loops its 6 entries five times.
     */
    private int[] bomberdeadi = {1, 1, 1, 2, 2, 2 };
    /**
     * Throw animation, shown while firetime counts down from 8.
     */
    private int[] sprite_kid1 = {3, 3, 3, 3, 3, 4, 4, 5, 5, 5};


    public Bomber(Midlet_B mid, int x, int y) {
        this.midlet = mid;
        sprite = new Sprite(getMidlet().getIC().bmr, 24, 24);
        this.x = x;
        this.y = y;
        // Lives, granted-life count and money start from the midlet's values, not from zero.
        lives = midlet.getLives();
        kl = midlet.kl;
        money = midlet.getMoney();
    }

    public void draw() {
            // Grants at most one life per frame, e.g. money 2500 with kl 1 raises kl to 2 and adds
            // a life.
            if (kl < getMoney() / 1000) {
                kl++;
                lives++;
            }
            if (help) stephelp();
            // Requires no pending spawns in the area and no active monsters; the timeout < 0 check
            // stops a second trigger.
            if (getMidlet().getDC().getGame().area.getMonster_number() == 0 && getMidlet().getDC().getGame().monster_number == 0 && getTimeout() < 0 ) {
                setVictory(true);
                setTimeout(30);
            }
            // Once timeout is 0 it is no longer decremented, so this branch repeats every frame;
            // help() ignores repeats, and negative timeouts keep falling without reaching zero.
            if (getTimeout() == 0) {
                if (isVictory()) {
                    if (midlet.getLevel() == 10) {
                        help();
                    } else {
                        midlet.getDC().getMenu().setMode(2);
                        getMidlet().getDC().room_Menu();
                    }
                } else {
                    // Victory is false here, so the timeout came from the last life being lost.
                    midlet.getDC().getMenu().setMode(1);
                    getMidlet().getDC().room_Menu();
                }
            } else setTimeout(getTimeout() - 1);
            if (isDead()) {
                getSprite().nextFrame();
                setDeadtime(getDeadtime() - 1);
                // After 30 frames, respawn on frame 0 if lives remain, otherwise hide the sprite
                // and start the end timeout.
                if (getDeadtime() == 0) {  
                    if (getLives() > 0) {
                        int[]fullframe = {0};
                        getSprite().setFrameSequence(fullframe);
                        setDead(false);
                    } else {
                        getSprite().setVisible(false);
                        setTimeout(30);
                    }
                }
            } else {
                // This sits in the not-dead branch, so the 100-frame blink set by dead() only
                // starts counting after the death animation ends.
                if (isGod()) {
                    if (getSprite().isVisible()) {
                        getSprite().setVisible(false);
                    } else {
                        getSprite().setVisible(true);
                    }
                    setGodtime(getGodtime() - 1);
                    if (getGodtime() == 0) {
                        setGod(false);
                        getSprite().setVisible(true);
                    }
                }
                if (isFire()) {
                    getSprite().nextFrame();
                    // Zero is tested before the decrement, so with firetime 8 the bomb is created
                    // on the ninth frame.
                    if (getFiretime() == 0) {
                        setFire(false);
                        int[] fullframe = {0};
                        getSprite().setFrameSequence(fullframe);
                        getMidlet().getDC().getGame().crt_bmb();
                    }
                setFiretime(getFiretime() - 1);
                }
            }
        // Combo falls by one every 31 frames: comtim runs 30 down to 0, then combo drops and
        // comtim resets.
        if (getCombo() > 0) {
            if (getComtim() == 0) {
            setCombo(getCombo() - 1);
            setComtim(30);
            } else {
            setComtim(getComtim() - 1);
            }
        }
        // Transform 2 is Sprite.TRANS_MIRROR, flipping the sprite when the cursor lies to its
        // left.
        if (getMidlet().getDC().getGame().cursorx - 8 < getX()) {
            getSprite().setTransform(2);
        } else {
            getSprite().setTransform(0);
        }
        getSprite().setPosition(getX() - getMidlet().getDC().getGame().viewx, getY() - getMidlet().getDC().getGame().viewy);
        getSprite().paint(getMidlet().getDC().geetGraphics());
    }

    public void dead() {
        // Ignored while dying or invulnerable, so one hit costs at most one life.
        if (!isDead() && !isGod()) {
            setDead(true);
            setLives(getLives() - 1);
                if (getLives() > 0) {
                    getSprite().setFrameSequence(getBomberdeadi());
                } else {
                    // Final-death sequence has 30 entries, one per frame of the 30-frame deadtime.
                    int[]fullframe = {1, 1, 1, 2, 2, 2, 1, 1, 1, 2, 2, 2, 1, 1, 1, 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10,};
                    getSprite().setFrameSequence(fullframe);
                }
            setDeadtime(30);
            setGodtime(100);
            setGod(true);
        }
    }

    /**
     * Creates the helicopter sprite only on the first call and hides the game cursor.
     */
    public void help() {
        if (!help) {
            help = true;
            vertol = new Sprite(midlet.getIC().vertol, 40, 46);
            midlet.getDC().getGame().cursor.setVisible(false);
        }
    }

    public void stephelp() {
        midlet.getSC().help();
        // Nothing moves until viewok is set; vy starts at 0, descends 1 px per frame, then rises.
        if (viewok) {
            if (!up) {
            vy++;
            } else {
            vy--;
            }
            vertol.setPosition(x - getMidlet().getDC().getGame().viewx, vy - getMidlet().getDC().getGame().viewy);
            // The 46 px helicopter's bottom has passed the bomber's top, so the bomber is hidden
            // as if boarded.
            if (vy > y - 46) {
            up = true;
            sprite.setVisible(false);
            }
            // Once the helicopter is 100 px above the map top, menu mode 3 opens.
            if (vy < -100) {
                midlet.getDC().getMenu().setMode(3);
                getMidlet().getDC().room_Menu();
            }
            vertol.nextFrame();
            vertol.paint(getMidlet().getDC().geetGraphics());
        }
    }

    public void fire() {
        // Refused while throwing or dead, and while 8 or more bombs are in play.
        if (!isFire() && !isDead() && getMidlet().getDC().getGame().bmb_number < 8) {
            setFire(true);
            getSprite().setFrameSequence(getSprite_kid1());
            setFiretime(8);
        }
    }

    public void money(int coin) {
        // Combo rises before multiplying, e.g. two 10-coin pickups in a row from combo 0 give 10
        // then 20.
        setCombo(getCombo() + 1);
        setMoney(getMoney() + coin * getCombo());
        setComtim(30);
    }

	/** 
	 * @return  the deadtime
	 */
	public int getDeadtime() {
		return deadtime;
	}

	/** 
	 * @param dt  the deadtime to set
	 */
	public void setDeadtime(int dt) {
		this.deadtime = dt;
	}

	/** 
	 * @return  the x
	 */
	public int getX() {
		return x;
	}

	/** 
	 * @param x  the x to set
	 */
	public void setX(int x) {
		this.x = x;
	}

	/** 
	 * @return  the y
	 */
	public int getY() {
		return y;
	}

	/** 
	 * @param y  the y to set
	 */
	public void setY(int y) {
		this.y = y;
	}

	/** 
	 * @return  the godtime
	 */
	public int getGodtime() {
		return godtime;
	}

	/** 
	 * @param gt  the godtime to set
	 */
	public void setGodtime(int gt) {
		this.godtime = gt;
	}

	/** 
	 * @return  the lives
	 */
	public int getLives() {
		return lives;
	}

	/** 
	 * @param lives  the lives to set
	 */
	public void setLives(int lives) {
		this.lives = lives;
	}

	/** 
	 * @return  the money
	 */
	public int getMoney() {
		return money;
	}

	/** 
	 * @param m  the money to set
	 */
	public void setMoney(int m) {
		this.money = m;
	}

	/** 
	 * @return  the combo
	 */
	public int getCombo() {
		return combo;
	}

	/** 
	 * @param c  the combo to set
	 */
	public void setCombo(int c) {
		this.combo = c;
	}

	/** 
	 * @return  the comtim
	 */
	public int getComtim() {
		return comtim;
	}

	/** 
	 * @param ct  the comtim to set
	 */
	public void setComtim(int ct) {
		this.comtim = ct;
	}

	/** 
	 * @return  the firetime
	 */
	public int getFiretime() {
		return firetime;
	}

	/** 
	 * @param ft  the firetime to set
	 */
	public void setFiretime(int ft) {
		this.firetime = ft;
	}

	/** 
	 * @return  the timeout
	 */
	public int getTimeout() {
		return timeout;
	}

	/** 
	 * @param t  the timeout to set
	 */
	public void setTimeout(int t) {
		this.timeout = t;
	}

	/** 
	 * @return  the sprite
	 */
	public Sprite getSprite() {
		return sprite;
	}

	/** 
	 * @param sp  the sprite to set
	 */
	public void setSprite(Sprite sp) {
		this.sprite = sp;
	}

	/** 
	 * @return  the dead
	 */
	public boolean isDead() {
		return dead;
	}

	/** 
	 * @param dead  the dead to set
	 */
	public void setDead(boolean dead) {
		this.dead = dead;
	}

	/** 
	 * @return  the midlet
	 */
	private Midlet_B getMidlet() {
		return midlet;
	}

	/** 
	 * @param mid  the midlet to set
	 */
	public void setMidlet(Midlet_B mid) {
		this.midlet = mid;
	}

	/** 
	 * @return  the god
	 */
	public boolean isGod() {
		return god;
	}

	/** 
	 * @param god  the god to set
	 */
	public void setGod(boolean god) {
		this.god = god;
	}

	/** 
	 * @return  the fire
	 */
	public boolean isFire() {
		return fire;
	}

	/** 
	 * @param f  the fire to set
	 */
	public void setFire(boolean f) {
		this.fire = f;
	}

	/** 
	 * @return  the victory
	 */
	public boolean isVictory() {
		return victory;
	}

	/** 
	 * @param v  the victory to set
	 */
	public void setVictory(boolean v) {
		this.victory = v;
	}

	/** 
	 * @return  the bomberdeadi
	 */
	public int[] getBomberdeadi() {
		return bomberdeadi;
	}

	/** 
	 * @param bd  the bomberdeadi to set
	 */
	public void setBomberdeadi(int[] bd) {
		this.bomberdeadi = bd;
	}

	/** 
	 * @return  the sprite_kid1
	 */
	public int[] getSprite_kid1() {
		return sprite_kid1;
	}

	/** 
	 * @param sprite_kid1  the sprite_kid1 to set
	 */
	public void setSprite_kid1(int[] sprite_kid1) {
		this.sprite_kid1 = sprite_kid1;
	}
}

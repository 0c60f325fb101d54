/*
 * One enemy on the tile map. Each frame, step() checks for death, clamps it to the map and tests
 * grenades, tiles, trampolines and the player, then integrates its speed. draw() paints it
 * relative to the view. The direction flag, the on-ground flag and the speeds are shared between
 * step(), left() and right(); left() and right() only move a monster that is standing on ground or
 * is a flying type. After dead(), step() only plays the death animation and then asks the game to
 * remove this monster.
 */
import javax.microedition.lcdui.game.Sprite;

public class Monster {
    private Midlet_B midlet;
    private int type;//Тип монстра
    private float direction_attack = 180;//Куда направлена атака
    private float x,y;
    private float hs,vs;//Скорость
    private float speed,sp;//Скорость передвижения и силы падения    
    private Sprite sprite;//Спрайт монстра   
    private boolean down;//падение
    private boolean directionh;//направление
    private boolean dead;//Смерть
    private boolean air, izk, izki;
    public Monster(Midlet_B midlet, int type, int x, int y) {
        this.midlet = midlet;
        this.type = type;
        // Types above 4 are replaced with a random one. The type must end up at least 1, because
        // it indexes mons[type - 1].
        if (this.type > 4) {
            this.type = this.midlet.getGR().gen(4, 1);
        }
        sprite = new Sprite(this.midlet.getIC().mons[this.type - 1], 16, 16);

        // Each of frames 0, 1 and 2 repeats five times, so the walk animation changes image once
        // every five nextFrame calls.
        int[] q = {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2};
        sprite.setFrameSequence(q);

        speed = 1;
        sp = 0.1f;       
        air = false;
        // Type 2 walks faster and falls harder, type 3 is slow, light and may move in mid-air, and
        // type 4 is fast.
        if (this.type == 2) {
            speed = 1.5f;
            sp = 0.2f;           
        }
        if (this.type == 3) {
            speed = 0.7f;
            sp = 0.05f;
            air = true;
        }
        if (this.type == 4) {
            sp = 0.1f;
            speed = 1.5f;
            izk = true;
        }
        this.x = x;
        this.y = y;
    }
    public void step() {
        // Assumed airborne every frame until the ground test below clears it. left() and right()
        // read this flag.
        down = true;
        if (!dead) {
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            if (x > midlet.getDC().getGame().mapw * 16) {
                x = midlet.getDC().getGame().mapw * 16;
            }
            if (y > midlet.getDC().getGame().maph * 16) {
                dead();
            }
            //Попадание гранаты
            for (int i = 0; i < midlet.getDC().getGame().boom_number; i++) {
                if (getSprite().collidesWith(midlet.getDC().getGame().boom[i].collision, true)) {
                    dead();
                    midlet.getDC().getGame().bomber.money(type * 10);
                }
            }

            try {
                //Прыгаем вверх
                if (vs < 0) {
                    int tup = 0;
                    try {
                        // While rising, the tile above the top centre is tested. Tiles 5, 6, 7 and
                        // 10, or the area outside the map, stop the jump and push y down to the
                        // next row; for example, y = 37 gives row 2, so y becomes 48.
                        tup = midlet.getDC().getGame().TLmap.getCell((int) ((x + 8) / 16), (int) ((y) / 16));
                    } catch (IndexOutOfBoundsException i) {
                        tup = 10;
                    }
                    if (tup == 5 || tup == 6 || tup == 7 || tup == 10) {
                        int h = (int) y / 16;
                        y = (h + 1) * 16;
                        vs = 0;
                    }
                } else {
                    int tdown = 0;
                    try {
                        // While falling, the tile under the bottom centre is tested. Leaving the
                        // map kills the monster. Tiles 2, 3, 9 and 10 count as ground: y snaps to
                        // the top of its row (37 becomes 32) and gravity is skipped.
                        tdown = midlet.getDC().getGame().TLmap.getCell((int) ((x + 8) / 16), (int) ((y + 16) / 16));
                    } catch (IndexOutOfBoundsException i) {
                        dead();
                    }
                    if (tdown == 2 || tdown == 3 || tdown == 9 || tdown == 10) {
                        down = false;
                        int h = (int) y / 16;
                        y = h * 16;
                        vs = 0;
                    }
                }
                //Батуты
                for (int i = 0; i < midlet.getDC().getGame().batut_number; i++) {
                    if (getSprite().collidesWith(midlet.getDC().getGame().batut[i].s, true)) {
                        // An inactive trampoline is triggered and launches the monster with vs =
                        // -4. This also counts as grounded for this frame.
                        if (midlet.getDC().game.batut[i].action == false) {
                            midlet.getDC().getGame().batut[i].on();
                            vs = -4;
                            down = false;
                        }
                    }
                }
                if (getSprite().collidesWith(midlet.getDC().getGame().bomber.getSprite(), true)) {
                    midlet.getDC().getGame().bomber.dead();
                }

                //Движение
                if (!directionh) {
                    int tleft;
                    try {
                        // The tile one pixel left of the body at mid-height is tested. Wall tiles
                        // 3, 4, 5 and 10, or the area off the map, stop the monster and snap x to
                        // the nearest column; for example, x = 20.5 gives (int) 28.5 / 16 = 1, so
                        // x becomes 16.
                        tleft = midlet.getDC().getGame().TLmap.getCell((int) ((x - 1) / 16), (int) ((y + 8) / 16));
                    } catch (IndexOutOfBoundsException i) {
                        tleft = 3;
                    }
                    if (tleft == 3 || tleft == 4 || tleft == 5 || tleft == 10) {
                        int h = (int) (x + 8) / 16;
                        x = h * 16;
                        hs = 0;
                        if (midlet.getGR().gen(16, 0) == 1) {
                            directionh = true;
                        } else {
                            directionh = false;
                        }
                    } else {
                        if (direction_attack == 180 && directionh == false) {
                            left();
                        }
                    }
                } else {
                    int tright;
                    try {
                        // The mirror test on the right looks one pixel past the 16-pixel body at
                        // mid-height. Wall tiles 7, 8, 9 and 10, or the area off the map, stop the
                        // monster and always turn it left.
                        tright = midlet.getDC().getGame().TLmap.getCell((int) ((x + 17) / 16), (int) ((y + 8) / 16));
                    } catch (IndexOutOfBoundsException ioobe) {
                        tright = 7;
                    }
                    if (tright == 7 || tright == 8 || tright == 9 || tright == 10) {
                        int h = (int) (x + 8) / 16;
                        x = h * 16;
                        hs = 0;
                        directionh = false;
                    }
                }
                //Падение и движение
                if (down == true) {
                    vs = midlet.getDC().getGame().phisic.gravitashion(sp, vs);
                }
                if (directionh) {
                    right();
                }
                // Random direction flips whose odds depend on the map width.
                if (midlet.getGR().gen(midlet.getDC().getGame().mapw * 16, 0) == 1) {
                    directionh = false;
                } else if (midlet.getGR().gen(midlet.getDC().getGame().mapw * 16, 0) == 1) {
                    directionh = true;
                }
            } catch (IndexOutOfBoundsException i) {
                dead();
            }

            // Friction removes 1/50 of the horizontal speed each frame, so 1.5 becomes 1.47. Both
            // speeds are then added to the position.
            hs -= hs / 50;
            x += hs;
            y += vs;
        } else {
            getSprite().nextFrame();
            // The frame index returns to 0 only after the whole death sequence has played, and
            // then the game removes this monster.
            if (getSprite().getFrame() == 0) {
                midlet.getDC().getGame().nul_mns(midlet.getDC().getGame().mi);
            }
        }
    }
    public void draw() {
        // Converts world coordinates to screen coordinates by subtracting the view offset.
        getSprite().setPosition((int) x - midlet.getDC().getGame().viewx, (int) y - midlet.getDC().getGame().viewy);
        getSprite().paint(midlet.getDC().geetGraphics());
    }
    public void left() {
        boolean b;
        if (down == false) {
            b = true;
        } else {
            b = false;
        }
        if (air == true) {
            b = true;
        }
        if (b) {
            getSprite().setTransform(Sprite.TRANS_NONE);
            hs = -speed;
            getSprite().nextFrame();
        }
    }
    public void right() {
        boolean b;
        if (down == false) {
            b = true;
        } else {
            b = false;
        }
        if (air == true) {
            b = true;
        }
        if (b) {
            getSprite().setTransform(Sprite.TRANS_MIRROR);
            hs = speed;
            getSprite().nextFrame();
        }
    }
    /**
     * Guarded so that repeated hits in one frame do not restart the death animation, which holds
     * frame 3 for a long time and then shows frames 4 to 7 for three steps each.
     */
    public void dead() {
        if (dead == false) {
            int[] q = {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7};
            getSprite().setFrameSequence(q);
            dead = true;
        }
    }
    public Sprite getSprite() {
        return sprite;
    }
    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }
}

/*
 * Loads every game image from application resources into public fields that other classes read
 * directly; for example, Particle builds its sprites from bomb and spark. A loaded flag turns
 * repeated load calls into no-ops. An IOException ends the loading silently, so fields not yet
 * reached stay null, yet the flag is still set and loading is never retried.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Images {
    public Image tiles;
    public Image cursor;
    public Image background;
    public Image bomber;
    public Image bomb;
    public Image spark;
    public Image explosion;
    public Image explosionCollision;
    public Image sunCollision;
    public Image trampoline;
    public Image clouds;
    public Image grass;
    public Image palm;
    public Image stone;
    public Image helicopter;
    /**
     * Has four slots, filled from /mon1.png to /mon4.png.
     */
    public Image[] monsters = new Image[4];
    private boolean loaded;

    public final void load() {
        if (!this.loaded) {
            try {
                this.tiles = Image.createImage("/grass_TL.png");
                this.cursor = Image.createImage("/cursor.png");
                this.background = Image.createImage("/fon1.png");
                this.bomber = Image.createImage("/bomber.png");
                this.bomb = Image.createImage("/bomb.png");
                this.spark = Image.createImage("/iskr.png");
                this.explosion = Image.createImage("/boomx2.png");
                this.explosionCollision = Image.createImage("/boomx2c.png");
                Image.createImage("/sun.png");
                this.sunCollision = Image.createImage("/sun_col.png");
                this.trampoline = Image.createImage("/batut.png");
                this.clouds = Image.createImage("/ver.png");
                this.grass = Image.createImage("/grass.png");
                this.palm = Image.createImage("/palm1.png");
                this.stone = Image.createImage("/stown.png");
                this.helicopter = Image.createImage("/vertolet.png");

                for (int i = 0; i < this.monsters.length; ++i) {
                    // Index i reads /mon(i+1).png, so monsters[0] comes from /mon1.png.
                    this.monsters[i] = Image.createImage("/mon" + String.valueOf(i + 1) + ".png");
                }
            } catch (IOException e) {
            }

            this.loaded = true;
        }
    }
}

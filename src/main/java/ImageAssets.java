/*
 * Holds the game's bitmaps as public fields that callers read directly. The constructor only
 * allocates the four-slot monster array, so every field stays null until loadImages runs and loads
 * each image from its resource path.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageAssets {

    public ImageAssets() {
        monsterImages = new Image[4];
    }

    public final void loadImages() {
        // Any IOException aborts the remaining loads silently, so every image after the failing
        // one stays null.
        try {
            grassTile = Image.createImage("/grass_TL.png");
            cursor = Image.createImage("/cursor.png");
            background = Image.createImage("/fon1.png");
            bomber = Image.createImage("/bomber.png");
            bomb = Image.createImage("/bomb.png");
            spark = Image.createImage("/iskr.png");
            explosion = Image.createImage("/boomx2.png");
            explosionCore = Image.createImage("/boomx2c.png");
            sun = Image.createImage("/sun.png");
            sunCollision = Image.createImage("/sun_col.png");
            trampoline = Image.createImage("/batut.png");
            verticalImage = Image.createImage("/ver.png");
            grass = Image.createImage("/grass.png");
            palm = Image.createImage("/palm1.png");
            town = Image.createImage("/stown.png");
            helicopter = Image.createImage("/vertolet.png");
            for (int i = 0; i < monsterImages.length; i++) {
                // Builds the paths /mon1.png to /mon4.png, because slot i maps to file i + 1; the
                // array length sets how many are loaded.
                monsterImages[i] = Image.createImage((new StringBuffer()).append("/mon").append(String.valueOf(i + 1)).append(".png").toString());
            }

        } catch (IOException ioexception) {
        }
    }

    public Image grassTile;
    public Image cursor;
    public Image background;
    public Image bomber;
    public Image bomb;
    public Image spark;
    public Image explosion;
    public Image explosionCore;
    public Image sun;
    public Image sunCollision;
    public Image trampoline;
    public Image verticalImage;
    public Image grass;
    public Image palm;
    public Image town;
    public Image helicopter;
    public Image monsterImages[];
}

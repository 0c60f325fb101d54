/*
 * Holds every image the game draws, as public fields. The constructor only creates the four-slot
 * monster image array. Game(level) fills the fields from resources, and it must run before
 * anything reads them, since until then they are null.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageControl {
           public Image ara;   /*grass*/
      public Image cur;

           public Image fon1;   /*фон игры*/
      public Image bmr;
      public Image bmb;
      public Image isk;
      public Image bom1;
      public Image bom1c;
      public Image bom2;
      public Image bom2c;

      public Image bom3;
      public Image bom3c;

      ///////////SUN IMAGES

      public Image sun;
      public Image sunc;

      ///////////batutiki

      public Image bat;

      ///////////oblako

      public Image obl;

      public Image dek1;
      public Image dek2;
      public Image dek3;
      public Image vertol;

      //////////mosters

      public Image [] mons;


  /**
   * The length of mons sets how many monster images Game loads.
   */
  public ImageControl() {mons = new Image [4]; }

    public void Game(int level) {
        try {
            this.ara = Image.createImage("/grass_TL.png");
            this.cur = Image.createImage("/cursor.png");
      this.fon1 = Image.createImage("/fon1.png");
      this.bmr = Image.createImage("/bomber.png");
      this.bmb = Image.createImage("/bomb.png");
      this.isk = Image.createImage("/iskr.png");
      this.bom2 = Image.createImage("/boomx2.png");
      this.bom2c = Image.createImage("/boomx2c.png");
      this.sun = Image.createImage("/sun.png");
      this.sunc = Image.createImage("/sun_col.png");
      this.bat = Image.createImage("/batut.png");
      this.obl = Image.createImage("/ver.png");
      this.dek1 = Image.createImage("/grass.png");
      this.dek2 = Image.createImage("/palm1.png");
      this.dek3 = Image.createImage("/stown.png");
      this.vertol = Image.createImage("/vertolet.png");
      // Loads /mon1.png up to /monN.png, one per slot, where N is the array length, four here.
      for (int i=0;i<mons.length;i++) {this.mons[i] = Image.createImage("/mon" + String.valueOf(i+1) +  ".png");};
        } catch (IOException ex) {};
    }
}

/*
 * Loads one level from a binary map resource and then runs it frame by frame. The constructor
 * reads tiles, spawn points, trampolines, decorations and the monster total in a fixed byte order,
 * and draw() steps and paints every object each frame. Bombs, explosions and monsters sit in fixed
 * arrays whose live entries are the first bmb_number, boom_number and monster_number slots. The
 * crt_ methods append to these arrays, and the nul_ methods remove an entry by shifting later ones
 * down. Input methods only move the cursor, which draw() clamps and centres the view on.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class Game {
    private Midlet_B midlet;
    public int area_number, mapw, maph;
    public int viewx, viewy;
    public int sunx = 50, suny = 200;
    public int monster_number;
    public int mi, batut_number;
    public int cursorx, cursory;
    public int boom_number;
    public int draw_money;
    public int dek1_number, dek2_number, dek3_number;
    public int bmb_number;

    public TiledLayer TLmap;
    public Area area;
    public Monster [] monster;
    public Boom [] boom;
    public Phisic phisic;
    public Batut [] batut;
    public Oblako oblako;
    public Sprite cursor;
    public Sprite sun, suncollision;
    public Sprite [] dek1;
    public Sprite [] dek2;
    public Sprite [] dek3;
    public Bomb [] bomb;
    public Bomber bomber;
    public boolean bomb_exists, boom_exists, suncol;
    public int [] monsterstartx;
    public int [] monsterstarty;
    public int [] dek1x;
    public int [] dek1y;
    public int [] dek2x;
    public int [] dek2y;
    public int [] dek3x;
    public int [] dek3y;
    private Font font1 = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);

    public Game(Midlet_B midlet, int area_number) {
        try {
            this.midlet = midlet;
            this.area_number = area_number;
            phisic = new Phisic(midlet);
            // Loads the images that the sprites and tile layer below use, so it must run before
            // any of them is built.
            midlet.getIC().Game(area_number);
            cursor = new Sprite(midlet.getIC().cur, 16, 16);
            sun = new Sprite(midlet.getIC().sun, 200, 200);
            suncollision = new Sprite(midlet.getIC().sunc);

            // Byte order: width, height, width*height tile indices, bomber x and y, three monster
            // start pairs, trampoline count and pairs, one byte for Oblako, count and pairs for
            // each decoration kind, then the monster total.
            InputStream is1 = this.getClass().getResourceAsStream ("/area" + String.valueOf(area_number) + ".map");

            mapw = is1.read();
            maph = is1.read();

            TLmap = new TiledLayer (mapw, maph, midlet.getIC().ara, 16, 16);
            int t = 0, g = 0;

            // Tiles are row-major: g wraps to 0 at mapw as t moves down a row, so with mapw 20,
            // tile 21 (counting from 0) lands at column 1, row 1.
            for (int i=0; i<mapw*maph;i++) {
                TLmap.setCell(g,t,is1.read());
                System.out.println(i);
                g++;
                if (g == mapw) {g = 0;t++;};
            };

      // The bomber position is stored in 24-pixel units, plus one pixel on y; the other positions
      // use 16.
      bomber = new Bomber(midlet, is1.read()*24,is1.read()*24+1);   //coords

      {monsterstartx = new int [3];
       monsterstarty = new int [3];};

for (int i=0;i<3;i++) {monsterstartx[i] = is1.read()*16; System.out.println("monx " + i + ":" + monsterstartx[i]); monsterstarty[i] = is1.read()*16; System.out.println("mony " + i + ":" + monsterstarty[i]);};

      batut_number = is1.read();
      batut = new Batut [batut_number];
      for (int i=0;i<batut_number;i++) {batut[i] = new Batut(midlet, is1.read()*16,is1.read()*16);};

System.gc();
      area = new Area (midlet, mapw, maph);

      boom = new Boom [9];

      oblako = new Oblako(midlet, is1.read(), mapw);

      /////////dek1
      dek1_number = is1.read();

      {dek1 = new Sprite [dek1_number];
       dek1x = new int [dek1_number];
       dek1y = new int [dek1_number];};

       for (int i=0;i<dek1_number;i++) {
           dek1[i] = new Sprite(midlet.getIC().dek1);
           dek1x[i] = is1.read()*16; dek1y[i] = is1.read()*16; };

      /////////dek2
      dek2_number = is1.read();

      {dek2 = new Sprite [dek2_number];
       dek2x = new int [dek2_number];
       dek2y = new int [dek2_number];};

       for (int i=0;i<dek2_number;i++) {
           dek2[i] = new Sprite(midlet.getIC().dek2);
           dek2x[i] = is1.read()*16; dek2y[i] = is1.read()*16;  };

      /////////dek3
      dek3_number = is1.read();

      {dek3 = new Sprite [dek3_number];
       dek3x = new int [dek3_number];
       dek3y = new int [dek3_number];};

       for (int i=0;i<dek3_number;i++) {
           dek3[i] = new Sprite(midlet.getIC().dek3);
           dek3x[i] = is1.read()*16; dek3y[i] = is1.read()*16;  };

      {area.setMonster_number(is1.read());
       // The array is sized to the level total, so crt_mns appends without growing it.
       monster = new Monster [area.getMonster_number()];};
      draw_money = midlet.getMoney();
      System.out.println("ml"+ monster.length);
      bomb = new Bomb [9];
      cursorx = bomber.getX();
      cursory = bomber.getY();
      is1.close();
      }

catch (IOException ex) {};

}
    public void draw() {

      area.draw1();
      // The view centres on the cursor, then clamps to the map: with a 640-pixel map and a
      // 240-pixel screen, cursorx 600 gives 480, cut to 400. On a map narrower than the screen the
      // last clamp wins, and viewx goes negative.
      viewx = cursorx - midlet.getDC().getWidth()/2;
      viewy = cursory - midlet.getDC().getHeight()/2;

      if (viewx < 0) viewx = 0;
      if (viewy < 0) viewy = 0;

      if (viewx > mapw*16 - midlet.getDC().getWidth()) viewx = mapw*16 - midlet.getDC().getWidth();

      if (viewy > maph*16 - midlet.getDC().getHeight()) viewy = maph*16 -midlet.getDC().getHeight();

      mi = 0;
      while (mi < bmb_number) {bomb[mi].step();mi++;};

      TLmap.setPosition(-viewx,-viewy);

          // The sun scrolls at a twelfth of the view speed; subtracting 100 centres the 200-pixel
          // frame on sunx, suny, and the collision sprite sits 3 pixels off that point.
          sun.setPosition(sunx-100-viewx/12,suny-100-viewy/12);
          suncollision.setPosition(sunx-3-viewx/12,suny-3-viewy/12);
/////////////////////////////////////дальше мнстры
      mi=0;

      while (mi < monster_number) {monster[mi].step();mi++;};

      System.out.println("suncol: " + suncol);

          // Touching the background layer or the tile map, or suncol being set for this frame,
          // moves the sun one frame toward 2; otherwise it moves one frame toward 0.
          if (suncollision.collidesWith(area.getTlfon(),true) || suncollision.collidesWith(TLmap,true) || suncol) { if (sun.getFrame() != 2) sun.nextFrame();}

          else {if (sun.getFrame() != 0) sun.prevFrame();};

          // Past frame 0 the sun is painted here, beneath oblako, the map and later sprites; at
          // frame 0 it is painted later, on top. Level 10 never shows it.
          if (sun.getFrame() != 0 && midlet.getLevel() != 10) sun.paint(midlet.getDC().geetGraphics());

          // suncol lasts one frame, so whatever sets it must do so again each frame to keep the
          // sun advancing.
          suncol = false;

      oblako.draw();
      area.draw2();

      TLmap.paint(midlet.getDC().geetGraphics());

      bomber.draw();

      mi = 0;

      while (mi < bmb_number) {bomb[mi].draw();mi++;};

      mi = 0;
      while (mi < boom_number)

{
      boom[mi].step();mi++;}

      int i = 0;
      while (i < batut_number)

{
    batut[i].draw();i++;}

      i = 0;

      while (i < monster_number) {monster[i].draw();i++;};

      mi = 0;
      while (mi < dek1_number) {
          // Each decoration kind is raised a fixed 17, 93 or 19 pixels above its stored position.
          dek1[mi].setPosition(dek1x[mi]-viewx,dek1y[mi]-17-viewy);
          dek1[mi].paint(midlet.getDC().geetGraphics());
          mi++;};
      mi = 0;
      while (mi < dek2_number) {
          dek2[mi].setPosition(dek2x[mi]-viewx,dek2y[mi]-93-viewy);
          dek2[mi].paint(midlet.getDC().geetGraphics());
          mi++;};
      mi = 0;
      while (mi < dek3_number) {
          dek3[mi].setPosition(dek3x[mi]-viewx,dek3y[mi]-19-viewy);
          dek3[mi].paint(midlet.getDC().geetGraphics());
          mi++;};

      if (sun.getFrame() == 0 && midlet.getLevel() != 10) sun.paint(midlet.getDC().geetGraphics());

      // Keeps the cursor on the map, from 0 to the last 16-pixel tile; later frames centre the
      // view from this value.
      if (cursorx < 0) cursorx = 0;
      if (cursory < 0) cursory = 0;

      if (cursorx > mapw*16 - 16) cursorx = mapw*16 - 16;

      if (cursory > maph*16 - 16) cursory = maph*16 - 16;

      cursor.setPosition(cursorx-viewx,cursory-viewy);
      cursor.paint(midlet.getDC().geetGraphics());

      midlet.getDC().geetGraphics().setColor(0xFF0000);
      midlet.getDC().geetGraphics().setFont(font1);
      midlet.getDC().geetGraphics().drawString("Жизни х"+String.valueOf(bomber.getLives()),3,4,Graphics.LEFT | Graphics.TOP);

      //panel of right top

      int gy = 0;
      // draw_money moves one unit per frame toward the real amount, and while it moves, gy jitters
      // the text by -1, 0 or 1 pixel.
      if (draw_money < bomber.getMoney()) {draw_money++;gy = midlet.getGR().gen(3,-1);}
            if (draw_money > bomber.getMoney()) {draw_money--;gy = midlet.getGR().gen(3,-1);}
      midlet.getDC().geetGraphics().drawString("$"+String.valueOf(draw_money),midlet.getDC().getWidth()-3,4+gy,Graphics.TOP | Graphics.RIGHT);
      if (bomber.getCombo() > 0) {
          // The shake grows with the combo: combo 4 gives offsets from -2 to 1 on each axis.
          gy = midlet.getGR().gen(bomber.getCombo(),-bomber.getCombo()/2);
          int gx = midlet.getGR().gen(bomber.getCombo(),-bomber.getCombo()/2);
          midlet.getDC().geetGraphics().drawString("Комбо: "+String.valueOf(bomber.getCombo()),midlet.getDC().getWidth()-3+gx,font1.getHeight()+4+gy,Graphics.TOP | Graphics.RIGHT);}

      midlet.getDC().geetGraphics().drawString("Осталось: "+String.valueOf(area.getMonster_number()+monster_number),3,midlet.getDC().getHeight()-4,Graphics.LEFT | Graphics.BOTTOM);
      midlet.getDC().geetGraphics().drawString("Уровень: "+String.valueOf(midlet.getLevel()),3,midlet.getDC().getHeight()-font1.getHeight()-4,Graphics.LEFT | Graphics.BOTTOM);


    }

public void crt_bmb() {
    // Velocity grows with the cursor's distance, one unit per 15 pixels across and per 5
    // vertically, capped at ±5: cursor 100 and bomber 40 give (108-40)/15 ≈ 4.5, and a vertical
    // gap of 28 gives 5.6, cut to 5.
    float px = (cursorx+8.0F-bomber.getX())/15.0F;
    float py = (cursory+8.0F-bomber.getY())/5.0F;
    if (px < -5) px = -5;
    if (px > 5) px = 5;
    if (py < -5) py = -5;
    if (py > 5) py = 5;
    bomb[bmb_number] = new Bomb(midlet,bomber.getX()+12,bomber.getY()+12,px,py);
    bmb_number++;
}
/**
 * Shifts later bombs down over slot bi, then places an explosion 8 pixels up and left of (x, y).
 * With all nine slots full the shift reads past the end; the handler then clears slot 8 and still
 * lowers the count.
 */
public void nul_bmb(int x, int y, int bi) {
    try {
    for (int i=bi;i<bmb_number;i++) bomb[i] = bomb[i+1];
    bmb_number--;
    } catch (ArrayIndexOutOfBoundsException aioobe) {bomb [8] = null;bmb_number--;};
    try {
    crt_boom(x-8,y-8);
    } catch (NullPointerException npe) {};
}
/**
 * The cursor moves 3 pixels per call, and all input is ignored while bomber.help is true.
 */
public void left() {if (!bomber.help) cursorx-=3;}
public void fire() {if (!bomber.help) bomber.fire();}
public void right() {if (!bomber.help) cursorx+=3;}
public void up() {if (!bomber.help) cursory-=3;}
public void down() {if (!bomber.help) cursory+=3;}

/**
 * gen(3, 0) picks one of the three spawn points; the monster also gets a value from 1 to the
 * level.
 */
public void crt_mns() {
int o = midlet.getGR().gen(3, 0);
    monster[monster_number] = new Monster(midlet, midlet.getGR().gen(midlet.getLevel(), 1), monsterstartx[o], monsterstarty[o]);
    monster_number++;
}

/**
 * Uses the same shift-down removal as nul_bmb; when the array is full, the out-of-range read is
 * caught and only the count drops.
 */
public void nul_mns(int mi) {
    try {
    for (int i=mi;i<monster_number;i++) monster[i] = monster[i+1];
    monster_number--;
    } catch (ArrayIndexOutOfBoundsException aioobe) {monster_number--;};
}
/**
 * At most nine explosions exist; a tenth is dropped by the catch.
 */
public void crt_boom(int x, int y) {
try {
    boom[boom_number] = new Boom (midlet, x, y, 1);
    boom_number++;
} catch (ArrayIndexOutOfBoundsException aioobe) {};
}
public void nul_boom(int mi) {
    try {
    for (int i=mi;i<boom_number;i++) boom[i] = boom[i+1];
    boom_number--;
    } catch (ArrayIndexOutOfBoundsException aioobe) {boom [8] = null;boom_number--;};
}
}

/*
 * Builds one level from a byte-packed resource and draws it every frame. The constructor reads
 * "/area<n>.map" strictly in sequence: width and height, the tile grid, a start cell, three enemy
 * spawn points, coins, cloud count, bushes, trees, rocks, then the value that sizes the enemies
 * array. render() clamps a camera centred on playerX/playerY, updates projectiles and enemies, and
 * paints background, sun, clouds, tiles, scenery, player and HUD. fireProjectile, removeProjectile
 * and spawnEnemy use fixed arrays whose live lengths are projectileCount, effectCount and
 * enemyCount.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class GameLevel {
    private Midlet_B midlet;

    public int mapWidth;
    public int mapHeight;

    public int cameraX;
    public int cameraY;

    /**
     * Sun anchor in screen pixels; render subtracts cameraX/12 and cameraY/12, so the sun moves
     * one pixel for every twelve the camera scrolls.
     */
    private int sunOffsetX = 50;
    private int sunOffsetY = 200;

    public int enemyCount;
    /**
     * Shared counter reused by most loops in render, so its value is overwritten during every
     * render call.
     */
    public int loopIndex;
    public int coinCount;

    public int playerX;
    public int playerY;

    public int effectCount;
    public int projectileCount;
    private int moneyShown;
    private int bushCount;
    private int treeCount;
    private int rockCount;

    public TiledLayer tileLayer;
    public Background tileMap;

    public Player2[] enemies;
    public Explosion[] effects;
    public Physics hero;
    public Coin[] coins;
    private CloudLayer clouds;

    public Sprite playerSprite;
    private Sprite sunSprite;
    public Sprite sunHitbox;
    private Sprite[] bushSprites;
    private Sprite[] treeSprites;
    private Sprite[] rockSprites;

    public Player3[] projectiles;
    public Character hud;
    /**
     * Set by CloudLayer when a cloud overlaps sunHitbox, read by the next render call and cleared
     * there.
     */
    public boolean sunHit;

    private int[] enemyX;
    private int[] enemyY;
    private int[] bushX;
    private int[] bushY;
    private int[] treeX;
    private int[] treeY;
    private int[] rockX;
    private int[] rockY;
    private Font hudFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public GameLevel(Midlet_B mtd, int _m) {
        try {
            midlet = mtd;
            hero = new Physics(midlet);
            midlet.getIC().loadImages();

            playerSprite = new Sprite(midlet.getIC().playerImage, 16, 16);
            sunSprite = new Sprite(midlet.getIC().sunImage, 200, 200);
            sunHitbox = new Sprite(midlet.getIC().sunHitboxImage);

            // Each value below comes from a single read() call, so this order must match the file
            // byte for byte; read() yields 0..255, or -1 at end of stream.
            InputStream is = getClass().getResourceAsStream("/area" + String.valueOf(_m) + ".map");

            mapWidth = is.read();
            mapHeight = is.read();
            tileLayer = new TiledLayer(mapWidth, mapHeight, midlet.getIC().tileImage, 16, 16);

            int i = 0, j = 0;

            // Cells are stored row by row: i walks the columns and wraps to the next row j at
            // mapWidth, so a 40x12 map takes 480 reads.
            for (int q = 0; q < mapWidth * mapHeight; q++) {
                tileLayer.setCell(i, j, is.read());

                System.out.println(q);

                i++;

                if (i == mapWidth) {
                    i = 0;
                    j++;
                }
            }


            // Both bytes are scaled by 24, the second plus one, and passed to Character; its
            // getBaseX/getBaseY later seed playerX and playerY.
            hud = new Character(midlet, is.read() * 24, (is.read() * 24) + 1);
            enemyX = new int[3];
            enemyY = new int[3];

            // Exactly three spawn points are read, and spawnEnemy picks among them. Shifting by 4
            // turns a tile index into pixels, e.g. byte 5 gives 80.
            for (int p = 0; p < 3; p++) {
                enemyX[p] = (is.read() << 4);
                System.out.println("monx " + p + ":" + enemyX[p]);
                enemyY[p] = (is.read() << 4);
                System.out.println("mony " + p + ":" + enemyY[p]);

            }

            coinCount = is.read();
            coins = new Coin[coinCount];

            for (int e = 0; e < coinCount; e++) {
                coins[e] = new Coin(midlet, is.read() << 4, is.read() << 4);
            }
            System.gc();

            tileMap = new Background(midlet, mapWidth);
            effects = new Explosion[9];
            clouds = new CloudLayer(midlet, is.read(), mapWidth);
            bushCount = is.read();
            bushSprites = new Sprite[bushCount];
            bushX = new int[bushCount];
            bushY = new int[bushCount];

            for (int o = 0; o < bushCount; o++) {
                bushSprites[o] = new Sprite(midlet.getIC().bushImage);
                bushX[o] = is.read() << 4;
                bushY[o] = is.read() << 4;
            }

            treeCount = is.read();
            treeSprites = new Sprite[treeCount];
            treeX = new int[treeCount];
            treeY = new int[treeCount];
            for (int r = 0; r < treeCount; r++) {
                treeSprites[r] = new Sprite(midlet.getIC().treeImage);
                treeX[r] = is.read() << 4;
                treeY[r] = is.read() << 4;
            }

            rockCount = is.read();
            rockSprites = new Sprite[rockCount];
            rockX = new int[rockCount];
            rockY = new int[rockCount];
            for (int c = 0; c < rockCount; c++) {
                rockSprites[c] = new Sprite(midlet.getIC().rockImage);
                rockX[c] = is.read() << 4;
                rockY[c] = is.read() << 4;
            }

            // The last byte goes to tileMap, and getLineIndex() then sets how many enemies this
            // level can hold.
            tileMap.setLineIndex(is.read());

            enemies = new Player2[tileMap.getLineIndex()];

            moneyShown = midlet.getMoney();

            System.out.println("ml" + enemies.length);

            projectiles = new Player3[9];
            playerX = hud.getBaseX();
            playerY = hud.getBaseY();
            is.close();
        } catch (IOException ex) {
        }
    }

    public final void render() {

        tileMap.renderBackground();

        //scrolling
        cameraX = playerX - midlet.getDC().getWidth() / 2;
        // The camera is first centred on the player, then clamped to the map: with a 240-pixel
        // screen and a 640-pixel (40-tile) map, playerX 600 gives 480, cut to 640 - 240 = 400.
        cameraY = playerY - midlet.getDC().getHeight() / 2;

        if (cameraX < 0) {
            cameraX = 0;
        }

        if (cameraY < 0) {
            cameraY = 0;
        }

        if (cameraX > (mapWidth << 4) - midlet.getDC().getWidth()) {
            cameraX = (mapWidth << 4) - midlet.getDC().getWidth();
        }

        if (cameraY > (mapHeight << 4) - midlet.getDC().getHeight()) {
            cameraY = (mapHeight << 4) - midlet.getDC().getHeight();
        }

        //update hero projectiles
        for (loopIndex = 0; loopIndex < projectileCount; loopIndex++) {
            projectiles[loopIndex].update();
        }

        tileLayer.setPosition(-cameraX, -cameraY);
        // The sun sprite is 200x200, so subtracting 100 centres it on the anchor; the hitbox is
        // centred with 3.
        sunSprite.setPosition(sunOffsetX - 100 - cameraX / 12, sunOffsetY - 100 - cameraY / 12);
        sunHitbox.setPosition(sunOffsetX - 3 - cameraX / 12, sunOffsetY - 3 - cameraY / 12);

        //update enemies
        for (loopIndex = 0; loopIndex < enemyCount; loopIndex++) {
            enemies[loopIndex].update();
        }

        System.out.println("suncol: " + sunHit);

        // step the sun animation forward while it is covered, back otherwise
        if (sunHitbox.collidesWith(tileMap.getTiles(), true) || sunHitbox.collidesWith(tileLayer, true) || sunHit) {
            if (sunSprite.getFrame() != 2) {
                sunSprite.nextFrame();
            }
        } else if (sunSprite.getFrame() != 0) {
            sunSprite.prevFrame();
        }

        // A covered sun (frame not 0) is drawn now, behind clouds and tiles; frame 0 is drawn
        // later, above the scenery. Level 10 never draws the sun.
        if ((sunSprite.getFrame() != 0) && midlet.getLevel() != 10) {
            sunSprite.paint(midlet.getDC().getGraphicsContext());
        }
        sunHit = false;

        clouds.updateClouds();
        tileMap.drawScrolling();
        tileLayer.paint(midlet.getDC().getGraphicsContext());
        hud.update();

        //render hero projectiles
        for (loopIndex = 0; loopIndex < projectileCount; loopIndex++) {
            projectiles[loopIndex].render();
        }

        //update effects
        for (loopIndex = 0; loopIndex < effectCount; loopIndex++) {
            effects[loopIndex].update();
        }
        for (int c = 0; c < coinCount; c++) {
            Coin c2 = coins[c];

            // A collected coin advances its animation each frame until it wraps back to frame 0,
            // then the flag is cleared.
            if (c2.collected) {
                c2.sprite.nextFrame();
                if (c2.sprite.getFrame() == 0) {
                    c2.collected = false;
                }
            }
            c2.sprite.setPosition(c2.column - c2.game.getDC().level.cameraX, c2.row - c2.game.getDC().level.cameraY);
            c2.sprite.paint(c2.game.getDC().getGraphicsContext());
        }

        for (int m = 0; m < enemyCount; m++) {
            enemies[m].render();
        }


        //render bushes
        for (loopIndex = 0; loopIndex < bushCount; loopIndex++) {
            // Bushes, trees and rocks are drawn raised above their stored positions by 17, 93 and
            // 19 pixels respectively.
            bushSprites[loopIndex].setPosition(bushX[loopIndex] - cameraX, bushY[loopIndex] - 17 - cameraY);
            bushSprites[loopIndex].paint(midlet.getDC().getGraphicsContext());
        }

        //render trees
        for (loopIndex = 0; loopIndex < treeCount; loopIndex++) {
            treeSprites[loopIndex].setPosition(treeX[loopIndex] - cameraX, treeY[loopIndex] - 93 - cameraY);
            treeSprites[loopIndex].paint(midlet.getDC().getGraphicsContext());
        }

        //render rocks
        for (loopIndex = 0; loopIndex < rockCount; loopIndex++) {
            rockSprites[loopIndex].setPosition(rockX[loopIndex] - cameraX, rockY[loopIndex] - 19 - cameraY);
            rockSprites[loopIndex].paint(midlet.getDC().getGraphicsContext());
        }

        if ((sunSprite.getFrame() == 0) && midlet.getLevel() != 10) {
            sunSprite.paint(midlet.getDC().getGraphicsContext());
        }

        //block player from going out of bounds
        if (playerX < 0) {
            playerX = 0;
        }

        if (playerY < 0) {
            playerY = 0;
        }

        if (playerX > (mapWidth << 4) - 16) {
            playerX = (mapWidth << 4) - 16;
        }

        if (playerY > (mapHeight << 4) - 16) {
            playerY = (mapHeight << 4) - 16;
        }

        playerSprite.setPosition(playerX - cameraX, playerY - cameraY);
        playerSprite.paint(midlet.getDC().getGraphicsContext());

        //render lives + money
        midlet.getDC().getGraphicsContext().setColor(0xff0000);
        midlet.getDC().getGraphicsContext().setFont(hudFont);
        midlet.getDC().getGraphicsContext().drawString("Жизни х" + String.valueOf(hud.getLives()), 3, 4, Graphics.TOP | Graphics.LEFT);

        // moneyShown moves one unit per frame toward hud.getMoney() and shakes vertically while it
        // moves; e.g. 10 shown with 13 held takes three frames.
        int moneyJitter = 0;

        if (moneyShown < hud.getMoney()) {
            moneyShown++;
            moneyJitter = midlet.getGR().nextIntInRange(3, -1);
        }

        if (moneyShown > hud.getMoney()) {
            moneyShown--;
            moneyJitter = midlet.getGR().nextIntInRange(3, -1);
        }

        midlet.getDC().getGraphicsContext().drawString("$" + String.valueOf(moneyShown), midlet.getDC().getWidth() - 3, moneyJitter + 4, Graphics.TOP | Graphics.RIGHT);
        // The combo text shakes by a random offset whose range grows with the burst count.
        if (hud.getBurstCount() > 0) {
            int dx = 0;
            int dy = 0;
            dy = midlet.getGR().nextIntInRange(hud.getBurstCount(), -hud.getBurstCount() / 2);
            dx = midlet.getGR().nextIntInRange(hud.getBurstCount(), -hud.getBurstCount() / 2);

            midlet.getDC().getGraphicsContext().drawString("Комбо: "
                + String.valueOf(hud.getBurstCount()), midlet.getDC().getWidth() - 3 + dx, hudFont.getHeight() + 4 + dy, Graphics.TOP | Graphics.RIGHT);
        }
        // The remaining count adds the tileMap value to enemyCount.
        midlet.getDC().getGraphicsContext().drawString("Осталось: " + String.valueOf(tileMap.getLineIndex() + enemyCount), 3, midlet.getDC().getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
        midlet.getDC().getGraphicsContext().drawString("Уровень: " + String.valueOf(midlet.getLevel()), 3, midlet.getDC().getHeight() - hudFont.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void fireProjectile() {
        float dx = 0;
        float dy = 0;

        // Aims from the hud base toward the player centre (+8 on a 16-pixel sprite): a horizontal
        // gap of 120 gives dx 8, clamped to 5; the vertical gap is divided by 5, not 15, so it
        // reaches the clamp sooner.
        dx = (playerX + 8 - hud.getBaseX()) / 15f;
        dy = (playerY + 8 - hud.getBaseY()) / 5f;

        if (dx < -5) {
            dx = -5;
        }
        if (dx > 5) {
            dx = 5;
        }

        if (dy < -5) {
            dy = -5;
        }
        if (dy > 5) {
            dy = 5;
        }

        // projectileCount is both the live length and the next free slot in the nine-slot array.
        projectiles[projectileCount] = new Player3(midlet, hud.getBaseX() + 12, hud.getBaseY() + 12, dx, dy);
        projectileCount++;
    }

    public final void removeProjectile(int x, int y, int ex) {
        try {
            // Later entries shift left over slot ex. With nine live, reading projectiles[9]
            // throws; the catch nulls the last slot and still decrements, so the count drops by
            // one either way.
            for (int i = ex; i < projectileCount; i++) {
                projectiles[i] = projectiles[i + 1];
            }
            projectileCount--;
        } catch (ArrayIndexOutOfBoundsException aibe) {
            projectiles[8] = null;
            projectileCount--;
        }
        try {
            // The explosion is placed 8 pixels up and left of the hit; when all nine effect slots
            // are in use the exception is caught and no explosion is added.
            effects[effectCount] = new Explosion(midlet, x - 8, y - 8);
            effectCount++;
        } catch (ArrayIndexOutOfBoundsException aibe) {
        } catch (NullPointerException npe) {
        }
    }

    public final void spawnEnemy() {
        // s indexes one of the three spawn points read from the map; enemyCount is the next free
        // slot in enemies.
        int s = midlet.getGR().nextIntInRange(3, 0);

        enemies[enemyCount] = new Player2(midlet, midlet.getGR().nextIntInRange(midlet.getLevel(), 1), enemyX[s], enemyY[s]);
        enemyCount++;
    }
}

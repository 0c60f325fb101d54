/*
 * Builds one level from the resource "/area<level>.map" and then advances and draws it once per
 * render call. The constructor reads single bytes in a fixed order: width, height, every tile
 * cell, hero position, three spawn points, trampolines, cloud count, grass, palm and stone lists,
 * and finally the enemy spawn count. render centres a clamped camera on the target point, advances
 * particles and enemies, shades the sun from probe collisions, then paints back to front and draws
 * the HUD. launchParticle, explodeParticle and spawnEnemy append to or remove from fixed arrays,
 * and render walks those arrays only up to particleCount, blastCount and enemyCount.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class GameScene
{
    private Midlet_B midlet;
    private Image[] sunImages = new Image[3];
    private int levelIndex;
    /**
     * Map size in tiles. Pixel size is this value shifted left by 4, because tiles are 16 px.
     */
    public int mapWidth;
    public int mapHeight;
    /**
     * Top-left corner of the view in map pixels. render sets it each frame, and other objects
     * subtract it to get screen positions.
     */
    public int cameraX;
    public int cameraY;
    private int sunX = 50;
    private int sunY = 200;
    public int enemyCount;
    /**
     * A field rather than a local, shared as the counter by several of render's loops.
     */
    public int loopIndex;
    public int trampolineCount;
    /**
     * Cursor point in map pixels. The camera centres on it, and render clamps it into the map
     * after drawing.
     */
    public int targetX;
    public int targetY;
    public int blastCount;
    private int displayedMoney;
    private int grassCount;
    private int palmCount;
    private int stoneCount;
    public int particleCount;
    // Index into sunImages: 2 = fully covered, 0 = fully visible
    private int sunShade = 2;
    public TiledLayer tileLayer;
    public Water enemySpawner;
    public Player[] enemies;
    public Boss[] blasts;
    public MathUtil mathUtil;
    public Coin[] trampolines;
    private CloudField cloudField;
    public Sprite cursorSprite;
    public Sprite sunProbe;
    private Sprite[] grassSprites;
    private Sprite[] palmSprites;
    private Sprite[] stoneSprites;
    public Particle[] particles;
    public Player2 hero;
    public boolean sunCovered;
    private int[] spawnX;
    private int[] spawnY;
    private int[] grassX;
    private int[] grassY;
    private int[] palmX;
    private int[] palmY;
    private int[] stoneX;
    private int[] stoneY;
    private Font hudFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public GameScene(Midlet_B midlet, int level) {
        try {
            this.midlet = midlet;
            this.levelIndex = level;

            this.mathUtil = new MathUtil(midlet);
            this.midlet.getIC().load();
            this.cursorSprite = new Sprite(this.midlet.getIC().cursor, 16, 16);
            this.sunImages[0] = Image.createImage("/sun1.png");
            this.sunImages[1] = Image.createImage("/sun2.png");
            this.sunImages[2] = Image.createImage("/sun3.png");
            this.sunProbe = new Sprite(this.midlet.getIC().sunCollision);
            // Level 3, for example, opens "/area3.map".
            InputStream mapStream = this.getClass().getResourceAsStream("/area" + String.valueOf(level) + ".map");
            // Each read returns one byte, so width and height range from 0 to 255 tiles.
            this.mapWidth = mapStream.read();
            this.mapHeight = mapStream.read();
            this.tileLayer = new TiledLayer(this.mapWidth, this.mapHeight, this.midlet.getIC().tiles, 16, 16);
            int col = 0;
            int row = 0;

            int i;
            for(i = 0; i < this.mapWidth * this.mapHeight; ++i) {
                // Cells are filled row by row. With a width of 20, i = 25 lands at column 5, row
                // 1.
                this.tileLayer.setCell(col, row, mapStream.read());
                System.out.println(i);
                ++col;
                if (col == this.mapWidth) {
                    col = 0;
                    ++row;
                }
            }

            // The hero's start is stored in units of 24 px, with one extra pixel on y. Bytes 3 and
            // 4 give (72, 97).
            this.hero = new Player2(midlet, mapStream.read() * 24, mapStream.read() * 24 + 1);
            this.spawnX = new int[3];
            this.spawnY = new int[3];

            for(i = 0; i < 3; ++i) {
                // Spawn coordinates are in tiles and shifted into pixels. A byte of 10 gives 160.
                this.spawnX[i] = mapStream.read() << 4;
                System.out.println("monx " + i + ":" + this.spawnX[i]);
                this.spawnY[i] = mapStream.read() << 4;
                System.out.println("mony " + i + ":" + this.spawnY[i]);
            }

            this.trampolineCount = mapStream.read();
            this.trampolines = new Coin[this.trampolineCount];

            for(i = 0; i < this.trampolineCount; ++i) {
                // Java evaluates the arguments left to right, so the x byte is read before the y
                // byte. The file must store them in that order.
                this.trampolines[i] = new Coin(midlet, mapStream.read() << 4, mapStream.read() << 4);
            }

            System.gc();
            this.enemySpawner = new Water(midlet, this.mapWidth);
            this.blasts = new Boss[9];
            // The byte read here is only a request. CloudField may lower the count to fit free
            // memory.
            this.cloudField = new CloudField(midlet, mapStream.read(), this.mapWidth);
            this.grassCount = mapStream.read();
            this.grassSprites = new Sprite[this.grassCount];
            this.grassX = new int[this.grassCount];
            this.grassY = new int[this.grassCount];

            for(i = 0; i < this.grassCount; ++i) {
                this.grassSprites[i] = new Sprite(this.midlet.getIC().grass);
                this.grassX[i] = mapStream.read() << 4;
                this.grassY[i] = mapStream.read() << 4;
            }

            this.palmCount = mapStream.read();
            this.palmSprites = new Sprite[this.palmCount];
            this.palmX = new int[this.palmCount];
            this.palmY = new int[this.palmCount];

            for(i = 0; i < this.palmCount; ++i) {
                this.palmSprites[i] = new Sprite(this.midlet.getIC().palm);
                this.palmX[i] = mapStream.read() << 4;
                this.palmY[i] = mapStream.read() << 4;
            }

            this.stoneCount = mapStream.read();
            this.stoneSprites = new Sprite[this.stoneCount];
            this.stoneX = new int[this.stoneCount];
            this.stoneY = new int[this.stoneCount];

            for(i = 0; i < this.stoneCount; ++i) {
                this.stoneSprites[i] = new Sprite(this.midlet.getIC().stone);
                this.stoneX[i] = mapStream.read() << 4;
                this.stoneY[i] = mapStream.read() << 4;
            }

            // The enemies array is sized to this spawn count, giving spawnEnemy one slot per
            // spawn.
            this.enemySpawner.setSpawnsLeft(mapStream.read());
            this.enemies = new Player[this.enemySpawner.getSpawnsLeft()];
            this.displayedMoney = midlet.getMoney();
            System.out.println("ml" + this.enemies.length);
            // Particles and blasts each have 9 fixed slots.
            this.particles = new Particle[9];
            // The cursor starts on the hero's base point.
            this.targetX = this.hero.getBaseX();
            this.targetY = this.hero.getBaseY();
            mapStream.close();
        } catch (IOException e) {
        }
    }

    public final void render() {
        this.enemySpawner.paint();
        // The camera centres on the target and is then clamped into the map. With a target x of
        // 300, a 240 px screen and a 20-tile (320 px) map, 180 is cut down to 80.
        this.cameraX = this.targetX - this.midlet.getDC().getWidth() / 2;
        this.cameraY = this.targetY - this.midlet.getDC().getHeight() / 2;
        if (this.cameraX < 0) {
            this.cameraX = 0;
        }

        if (this.cameraY < 0) {
            this.cameraY = 0;
        }

        if (this.cameraX > (this.mapWidth << 4) - this.midlet.getDC().getWidth()) {
            this.cameraX = (this.mapWidth << 4) - this.midlet.getDC().getWidth();
        }

        if (this.cameraY > (this.mapHeight << 4) - this.midlet.getDC().getHeight()) {
            this.cameraY = (this.mapHeight << 4) - this.midlet.getDC().getHeight();
        }

        for(this.loopIndex = 0; this.loopIndex < this.particleCount; ++this.loopIndex) {
            this.particles[this.loopIndex].update();
        }

        // The tile layer must be placed before the sun probe is tested against it below.
        this.tileLayer.setPosition(-this.cameraX, -this.cameraY);
        // The sun probe sits just off the sun and follows the same 1/12 parallax. Collisions
        // against it decide whether the sun is covered.
        this.sunProbe.setPosition(this.sunX - 3 - this.cameraX / 12, this.sunY - 3 - this.cameraY / 12);

        int i;
        // Enemies are advanced here but painted much later, after the trampolines.
        for(this.loopIndex = 0; this.loopIndex < this.enemyCount; ++this.loopIndex) {
            this.enemies[this.loopIndex].update();
        }

        // Decoration sprites are positioned later in this method, so these tests use the previous
        // frame's positions.
        for(i = 0; i < this.grassCount; ++i) {
            if (this.grassSprites[i].collidesWith(this.sunProbe, true)) {
                this.sunCovered = true;
            }
        }

        for(i = 0; i < this.palmCount; ++i) {
            if (this.palmSprites[i].collidesWith(this.sunProbe, true)) {
                this.sunCovered = true;
            }
        }

        for(i = 0; i < this.stoneCount; ++i) {
            if (this.stoneSprites[i].collidesWith(this.sunProbe, true)) {
                this.sunCovered = true;
            }
        }

        // Sun fades in while covered and out while clear
        if (this.sunProbe.collidesWith(this.enemySpawner.getLayer(), true) || this.sunProbe.collidesWith(this.tileLayer, true) || this.sunCovered) {
            if (this.sunShade != 2) {
                ++this.sunShade;
            }
        } else if (this.sunShade != 0) {
            --this.sunShade;
        }

        // A covered sun is drawn behind the scene, a clear one in front
        if (this.sunShade != 0 && this.midlet.getLevel() != 10) {
            this.drawSunIcon();
        }

        // The flag is cleared here. cloudField.update just below can set it again through the
        // level, so cloud cover counts toward the next frame's test along with the decorations'
        // hits.
        this.sunCovered = false;
        // Drawing runs back to front: clouds, ground strip, tiles, hero, particles, blasts,
        // trampolines, enemies, decorations, clear sun, target, HUD.
        this.cloudField.update();
        this.enemySpawner.update();
        // Tiles are painted after the clouds and the spawner, so they cover both.
        this.tileLayer.paint(this.midlet.getDC().getPaintGraphics());
        this.hero.update();

        for(this.loopIndex = 0; this.loopIndex < this.particleCount; ++this.loopIndex) {
            this.particles[this.loopIndex].draw();
        }

        for(this.loopIndex = 0; this.loopIndex < this.blastCount; ++this.loopIndex) {
            this.blasts[this.loopIndex].update();
        }

        for(i = 0; i < this.trampolineCount; ++i) {
            Coin coin = this.trampolines[i];
            // A bouncing trampoline plays its animation once and stops when it wraps back to frame
            // 0.
            if (coin.bouncing) {
                coin.sprite.nextFrame();
                if (coin.sprite.getFrame() == 0) {
                    coin.bouncing = false;
                }
            }

            // The coin's position is in map pixels. Subtracting the level's camera read through
            // the coin's own game reference turns it into a screen position.
            coin.sprite.setPosition(coin.x - coin.game.getDC().level.cameraX, coin.y - coin.game.getDC().level.cameraY);
            coin.sprite.paint(coin.game.getDC().getPaintGraphics());
        }

        for(i = 0; i < this.enemyCount; ++i) {
            this.enemies[i].paint();
        }

        for(this.loopIndex = 0; this.loopIndex < this.grassCount; ++this.loopIndex) {
            // Decoration positions are tile-aligned map pixels. Each kind is lifted by its own
            // fixed offset and moved by the camera before painting, and the sun-probe tests
            // earlier in render reuse these positions on the next frame.
            this.grassSprites[this.loopIndex].setPosition(this.grassX[this.loopIndex] - this.cameraX, this.grassY[this.loopIndex] - 17 - this.cameraY);
            this.grassSprites[this.loopIndex].paint(this.midlet.getDC().getPaintGraphics());
        }

        for(this.loopIndex = 0; this.loopIndex < this.palmCount; ++this.loopIndex) {
            this.palmSprites[this.loopIndex].setPosition(this.palmX[this.loopIndex] - this.cameraX, this.palmY[this.loopIndex] - 93 - this.cameraY);
            this.palmSprites[this.loopIndex].paint(this.midlet.getDC().getPaintGraphics());
        }

        for(this.loopIndex = 0; this.loopIndex < this.stoneCount; ++this.loopIndex) {
            this.stoneSprites[this.loopIndex].setPosition(this.stoneX[this.loopIndex] - this.cameraX, this.stoneY[this.loopIndex] - 19 - this.cameraY);
            this.stoneSprites[this.loopIndex].paint(this.midlet.getDC().getPaintGraphics());
        }

        if (this.sunShade == 0 && this.midlet.getLevel() != 10) {
            this.drawSunIcon();
        }

        // The target is clamped after the camera has already used it this frame. Keeping it at
        // least 16 px inside the far edge holds the 16×16 cursor within the map: on a 320 px map,
        // targetX stops at 304.
        if (this.targetX < 0) {
            this.targetX = 0;
        }

        if (this.targetY < 0) {
            this.targetY = 0;
        }

        if (this.targetX > (this.mapWidth << 4) - 16) {
            this.targetX = (this.mapWidth << 4) - 16;
        }

        if (this.targetY > (this.mapHeight << 4) - 16) {
            this.targetY = (this.mapHeight << 4) - 16;
        }

        this.cursorSprite.setPosition(this.targetX - this.cameraX, this.targetY - this.cameraY);
        this.cursorSprite.paint(this.midlet.getDC().getPaintGraphics());
        this.midlet.getDC().getPaintGraphics().setColor(0xFF0000);
        this.midlet.getDC().getPaintGraphics().setFont(this.hudFont);
        this.midlet.getDC().getPaintGraphics().drawString("Жизни х" + String.valueOf(this.hero.getLives()), 3, 4, Graphics.TOP | Graphics.LEFT);
        // Money counter rolls toward the real value and shakes while changing
        int moneyShake = 0;
        if (this.displayedMoney < this.hero.getMoney()) {
            // Each frame closes a tenth of the gap plus one, so the counter always moves and
            // cannot stall. A gap of 95 steps by 10, and a gap of 5 steps by 1.
            this.displayedMoney += (this.hero.getMoney() - this.displayedMoney) / 10 + 1;
            moneyShake = this.midlet.getGR().randomInt(3, -1);
        }

        if (this.displayedMoney > this.hero.getMoney()) {
            this.displayedMoney -= (this.displayedMoney - this.hero.getMoney()) / 10 + 1;
            moneyShake = this.midlet.getGR().randomInt(3, -1);
        }

        this.midlet.getDC().getPaintGraphics().drawString("$" + String.valueOf(this.displayedMoney), this.midlet.getDC().getWidth() - 3, moneyShake + 4, Graphics.TOP | Graphics.RIGHT);
        if (this.hero.getCombo() > 0) {
            // Both shake offsets come from arguments scaled by the combo, so larger combos jitter
            // the text more.
            int comboShakeY = this.midlet.getGR().randomInt(this.hero.getCombo(), -this.hero.getCombo() / 2);
            int comboShakeX = this.midlet.getGR().randomInt(this.hero.getCombo(), -this.hero.getCombo() / 2);
            this.midlet.getDC().getPaintGraphics().drawString("Комбо: " + String.valueOf(this.hero.getCombo()), this.midlet.getDC().getWidth() - 3 + comboShakeX, this.hudFont.getHeight() + 4 + comboShakeY, Graphics.TOP | Graphics.RIGHT);
        }

        // The count shown is the spawns still pending plus enemyCount.
        this.midlet.getDC().getPaintGraphics().drawString("Осталось: " + String.valueOf(this.enemySpawner.getSpawnsLeft() + this.enemyCount), 3, this.midlet.getDC().getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
        this.midlet.getDC().getPaintGraphics().drawString("Уровень: " + String.valueOf(this.midlet.getLevel()), 3, this.midlet.getDC().getHeight() - this.hudFont.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void launchParticle() {
        // Each shot costs the hero money equal to the level index passed to the constructor.
        this.hero.setMoney(this.hero.getMoney() - this.levelIndex);
        System.out.println(this.hero.getMoney());
        // Horizontal speed is the distance to the cursor centre over 15, and vertical speed is
        // that distance over 5, each clamped to ±10. A horizontal gap of 150 px gives exactly 10,
        // and 300 px is also held to 10.
        float dx = (this.targetX + 8 - this.hero.getBaseX()) / 15.0F;
        float dy = (this.targetY + 8 - this.hero.getBaseY()) / 5.0F;
        if (dx < -10.0F) {
            dx = -10.0F;
        }

        if (dx > 10.0F) {
            dx = 10.0F;
        }

        if (dy < -10.0F) {
            dy = -10.0F;
        }

        if (dy > 10.0F) {
            dy = 10.0F;
        }

        // The new particle starts 12 px right of and below the hero's base point, taking the next
        // free slot in the packed array.
        this.particles[this.particleCount] = new Particle(this.midlet, this.hero.getBaseX() + 12, this.hero.getBaseY() + 12, dx, dy);
        ++this.particleCount;
    }

    /**
     * Removes the particle at index by shifting later ones down, which keeps live particles packed
     * in 0..particleCount-1. Then it adds a blast centred on x, y.
     */
    public final void explodeParticle(int x, int y, int index) {
        try {
            for(int i = index; i < this.particleCount; ++i) {
                this.particles[i] = this.particles[i + 1];
            }

            --this.particleCount;
        } catch (ArrayIndexOutOfBoundsException e) {
            // Reached when particleCount is 9. The shift has already moved slots up to 7, then
            // reading slot 9 throws, so slot 8 is cleared here and the count still drops by one.
            this.particles[8] = null;
            --this.particleCount;
        }

        try {
            try {
                // The -8 centres the blast. When all 9 slots are taken, the blast is dropped.
                this.blasts[this.blastCount] = new Boss(this.midlet, x - 8, y - 8);
                ++this.blastCount;
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Fills the next free enemies slot at one of the three spawn points read from the map. Callers
     * must not call it more often than enemies.length allows.
     */
    public final void spawnEnemy() {
        int spawnPoint = this.midlet.getGR().randomInt(3, 0);
        this.enemies[this.enemyCount] = new Player(this.midlet, this.midlet.getGR().randomInt(this.midlet.getLevel(), 1), this.spawnX[spawnPoint], this.spawnY[spawnPoint]);
        ++this.enemyCount;
    }

    /**
     * The icon shifts by 1/12 of the camera, so a camera x of 240 moves it 20 px.
     */
    private void drawSunIcon() {
        // sunShade indexes sunImages directly. render only steps it by one between 0 and 2, so the
        // index stays valid.
        this.midlet.getDC().getPaintGraphics().drawImage(this.sunImages[this.sunShade], this.sunX - this.cameraX / 12, this.sunY - this.cameraY / 12, Graphics.HCENTER | Graphics.VCENTER);
    }
}

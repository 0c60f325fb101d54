package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Holds one level loaded from /areaN.map. render() runs one whole frame: camera, collisions,
 * drawing and HUD.
 */
public final class GameScene
{
    private Midlet_B midlet;
    private Image[] sunImages = new Image[3];
    private int levelIndex;
    public int mapWidth;
    public int mapHeight;
    public int cameraX;
    public int cameraY;
    private int sunX = 50;
    private int sunY = 200;
    public int enemyCount;
    public int cursor;
    public int spotCount;
    public int targetX;
    public int targetY;
    public int bulletCount;
    private int displayedMoney;
    private int sawCount;
    private int spikeCount;
    private int wallCount;
    public int particleCount;
    // Index into sunImages: 2 = fully covered, 0 = fully visible
    private int hitLevel = 2;
    public TiledLayer tileLayer;
    public Water enemySpawner;
    public Player[] enemies;
    public Boss[] bullets;
    public MathUtil menuLoader;
    public Coin[] spots;
    private CloudField cloudField;
    public Sprite heroSprite;
    public Sprite ballSprite;
    private Sprite[] sawSprites;
    private Sprite[] spikeSprites;
    private Sprite[] wallSprites;
    public Particle[] particles;
    public Player2 hero;
    public boolean hitThisFrame;
    private int[] gunOffsetX;
    private int[] gunOffsetY;
    private int[] sawX;
    private int[] sawY;
    private int[] spikeX;
    private int[] spikeY;
    private int[] wallX;
    private int[] wallY;
    private Font hudFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public GameScene(Midlet_B midlet, int level) {
        try {
            this.midlet = midlet;
            this.levelIndex = level;

            this.menuLoader = new MathUtil(midlet);
            this.midlet.getIC().load();
            this.heroSprite = new Sprite(this.midlet.getIC().cursor, 16, 16);
            this.sunImages[0] = Image.createImage("/sun1.png");
            this.sunImages[1] = Image.createImage("/sun2.png");
            this.sunImages[2] = Image.createImage("/sun3.png");
            this.ballSprite = new Sprite(this.midlet.getIC().sunColor);
            // The map is a flat byte stream read strictly in this order. Reordering or skipping
            // any read shifts every later field.
            InputStream mapStream = this.getClass().getResourceAsStream("/area" + String.valueOf(level) + ".map");
            // Width and height are in 16x16 tiles, one byte each, so a map is at most 255 tiles a
            // side.
            this.mapWidth = mapStream.read();
            this.mapHeight = mapStream.read();
            this.tileLayer = new TiledLayer(this.mapWidth, this.mapHeight, this.midlet.getIC().grassTopLeft, 16, 16);
            int col = 0;
            int row = 0;

            int i;
            // Tile indices are stored row by row. For a 3-wide map, index 4 lands at column 1, row
            // 1.
            for(i = 0; i < this.mapWidth * this.mapHeight; ++i) {
                this.tileLayer.setCell(col, row, mapStream.read());
                System.out.println(i);
                ++col;
                if (col == this.mapWidth) {
                    col = 0;
                    ++row;
                }
            }

            // The hero start is scaled by 24, while every other map coordinate is scaled by 16. A
            // byte of 5 gives x 120 and y 121.
            this.hero = new Player2(midlet, mapStream.read() * 24, mapStream.read() * 24 + 1);
            this.gunOffsetX = new int[3];
            this.gunOffsetY = new int[3];

            // The three spawn points used by spawnEnemy(). Shifting by 4 turns tiles into pixels,
            // so tile 3 becomes 48.
            for(i = 0; i < 3; ++i) {
                this.gunOffsetX[i] = mapStream.read() << 4;
                System.out.println("monx " + i + ":" + this.gunOffsetX[i]);
                this.gunOffsetY[i] = mapStream.read() << 4;
                System.out.println("mony " + i + ":" + this.gunOffsetY[i]);
            }

            this.spotCount = mapStream.read();
            this.spots = new Coin[this.spotCount];

            for(i = 0; i < this.spotCount; ++i) {
                this.spots[i] = new Coin(midlet, mapStream.read() << 4, mapStream.read() << 4);
            }

            System.gc();
            this.enemySpawner = new Water(midlet, this.mapWidth);
            this.bullets = new Boss[9];
            this.cloudField = new CloudField(midlet, mapStream.read(), this.mapWidth);
            this.sawCount = mapStream.read();
            this.sawSprites = new Sprite[this.sawCount];
            this.sawX = new int[this.sawCount];
            this.sawY = new int[this.sawCount];

            for(i = 0; i < this.sawCount; ++i) {
                this.sawSprites[i] = new Sprite(this.midlet.getIC().grass);
                this.sawX[i] = mapStream.read() << 4;
                this.sawY[i] = mapStream.read() << 4;
            }

            this.spikeCount = mapStream.read();
            this.spikeSprites = new Sprite[this.spikeCount];
            this.spikeX = new int[this.spikeCount];
            this.spikeY = new int[this.spikeCount];

            for(i = 0; i < this.spikeCount; ++i) {
                this.spikeSprites[i] = new Sprite(this.midlet.getIC().palm);
                this.spikeX[i] = mapStream.read() << 4;
                this.spikeY[i] = mapStream.read() << 4;
            }

            this.wallCount = mapStream.read();
            this.wallSprites = new Sprite[this.wallCount];
            this.wallX = new int[this.wallCount];
            this.wallY = new int[this.wallCount];

            for(i = 0; i < this.wallCount; ++i) {
                this.wallSprites[i] = new Sprite(this.midlet.getIC().stone);
                this.wallX[i] = mapStream.read() << 4;
                this.wallY[i] = mapStream.read() << 4;
            }

            this.enemySpawner.setWaterLevel(mapStream.read());
            // The enemy array's capacity is the value just stored in enemySpawner, and
            // spawnEnemy() fills it without a bound check.
            this.enemies = new Player[this.enemySpawner.getWaterLevel()];
            this.displayedMoney = midlet.getMoney();
            System.out.println("ml" + this.enemies.length);
            // Particles and bullets each have 9 fixed slots.
            this.particles = new Particle[9];
            // The aim target starts on the hero.
            this.targetX = this.hero.getBaseX();
            this.targetY = this.hero.getBaseY();
            mapStream.close();
        } catch (IOException e) {
        }
    }

    public final void render() {
        this.enemySpawner.paint();
        // The camera centres on the target, then is clamped to the map's pixel size. The upper
        // clamp runs last, so on a map narrower than the screen the camera goes negative: 10 tiles
        // (160 px) on a 240 px screen gives -80.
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

        for(this.cursor = 0; this.cursor < this.particleCount; ++this.cursor) {
            this.particles[this.cursor].update();
        }

        // The tile layer must be placed before the ball is tested against it below.
        this.tileLayer.setPosition(-this.cameraX, -this.cameraY);
        // The ball sits just off the sun and follows the same 1/12 parallax. Collisions against it
        // decide whether the sun is covered.
        this.ballSprite.setPosition(this.sunX - 3 - this.cameraX / 12, this.sunY - 3 - this.cameraY / 12);

        int i;
        for(this.cursor = 0; this.cursor < this.enemyCount; ++this.cursor) {
            this.enemies[this.cursor].update();
        }

        // Hazard sprites are positioned later in this method, so these tests use the previous
        // frame's positions.
        for(i = 0; i < this.sawCount; ++i) {
            if (this.sawSprites[i].collidesWith(this.ballSprite, true)) {
                this.hitThisFrame = true;
            }
        }

        for(i = 0; i < this.spikeCount; ++i) {
            if (this.spikeSprites[i].collidesWith(this.ballSprite, true)) {
                this.hitThisFrame = true;
            }
        }

        for(i = 0; i < this.wallCount; ++i) {
            if (this.wallSprites[i].collidesWith(this.ballSprite, true)) {
                this.hitThisFrame = true;
            }
        }

        // Sun fades in while covered and out while clear
        if (this.ballSprite.collidesWith(this.enemySpawner.getLayer(), true) || this.ballSprite.collidesWith(this.tileLayer, true) || this.hitThisFrame) {
            if (this.hitLevel != 2) {
                ++this.hitLevel;
            }
        } else if (this.hitLevel != 0) {
            --this.hitLevel;
        }

        // A covered sun is drawn behind the scene, a clear one in front
        if (this.hitLevel != 0 && this.midlet.getLevel() != 10) {
            this.drawSunIcon();
        }

        // This is cleared before the clouds run. A cloud overlap they set therefore carries into
        // the next frame's cover test.
        this.hitThisFrame = false;
        // Drawing runs back to front: clouds, water, tiles, hero, particles, bullets, coins,
        // enemies, hazards, clear sun, target, HUD.
        this.cloudField.update();
        this.enemySpawner.update();
        this.tileLayer.paint(this.midlet.getDC().getPaintGraphics());
        this.hero.update();

        for(this.cursor = 0; this.cursor < this.particleCount; ++this.cursor) {
            this.particles[this.cursor].draw();
        }

        for(this.cursor = 0; this.cursor < this.bulletCount; ++this.cursor) {
            this.bullets[this.cursor].update();
        }

        for(i = 0; i < this.spotCount; ++i) {
            Coin coin;
            // A collected coin plays its animation once. When it wraps back to frame 0 it is shown
            // as uncollected again.
            if ((coin = this.spots[i]).collected) {
                coin.sprite.nextFrame();
                if (coin.sprite.getFrame() == 0) {
                    coin.collected = false;
                }
            }

            coin.sprite.setPosition(coin.type - coin.game.getDC().level.cameraX, coin.index - coin.game.getDC().level.cameraY);
            coin.sprite.paint(coin.game.getDC().getPaintGraphics());
        }

        for(i = 0; i < this.enemyCount; ++i) {
            this.enemies[i].paint();
        }

        for(this.cursor = 0; this.cursor < this.sawCount; ++this.cursor) {
            this.sawSprites[this.cursor].setPosition(this.sawX[this.cursor] - this.cameraX, this.sawY[this.cursor] - 17 - this.cameraY);
            this.sawSprites[this.cursor].paint(this.midlet.getDC().getPaintGraphics());
        }

        for(this.cursor = 0; this.cursor < this.spikeCount; ++this.cursor) {
            this.spikeSprites[this.cursor].setPosition(this.spikeX[this.cursor] - this.cameraX, this.spikeY[this.cursor] - 93 - this.cameraY);
            this.spikeSprites[this.cursor].paint(this.midlet.getDC().getPaintGraphics());
        }

        for(this.cursor = 0; this.cursor < this.wallCount; ++this.cursor) {
            this.wallSprites[this.cursor].setPosition(this.wallX[this.cursor] - this.cameraX, this.wallY[this.cursor] - 19 - this.cameraY);
            this.wallSprites[this.cursor].paint(this.midlet.getDC().getPaintGraphics());
        }

        if (this.hitLevel == 0 && this.midlet.getLevel() != 10) {
            this.drawSunIcon();
        }

        // The target is kept on the map with room for its 16 px sprite. On a 40-tile map, x ranges
        // over 0..624.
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

        this.heroSprite.setPosition(this.targetX - this.cameraX, this.targetY - this.cameraY);
        this.heroSprite.paint(this.midlet.getDC().getPaintGraphics());
        this.midlet.getDC().getPaintGraphics().setColor(0xFF0000);
        this.midlet.getDC().getPaintGraphics().setFont(this.hudFont);
        this.midlet.getDC().getPaintGraphics().drawString("Жизни х" + String.valueOf(this.hero.getLives()), 3, 4, Graphics.TOP | Graphics.LEFT);
        // Money counter rolls toward the real value and shakes while changing
        int moneyShake = 0;
        if (this.displayedMoney < this.hero.getMoney()) {
            // Each step is a tenth of the gap plus one, so it never overshoots. A gap of 57 steps
            // by 6. Only one of the two branches can run per frame.
            this.displayedMoney += (this.hero.getMoney() - this.displayedMoney) / 10 + 1;
            moneyShake = this.midlet.getGR().randomInt(3, -1);
        }

        if (this.displayedMoney > this.hero.getMoney()) {
            this.displayedMoney -= (this.displayedMoney - this.hero.getMoney()) / 10 + 1;
            moneyShake = this.midlet.getGR().randomInt(3, -1);
        }

        this.midlet.getDC().getPaintGraphics().drawString("$" + String.valueOf(this.displayedMoney), this.midlet.getDC().getWidth() - 3, moneyShake + 4, Graphics.TOP | Graphics.RIGHT);
        if (this.hero.getShots() > 0) {
            // The shake spread grows with the shot count.
            int comboShakeY = this.midlet.getGR().randomInt(this.hero.getShots(), -this.hero.getShots() / 2);
            int comboShakeX = this.midlet.getGR().randomInt(this.hero.getShots(), -this.hero.getShots() / 2);
            this.midlet.getDC().getPaintGraphics().drawString("Комбо: " + String.valueOf(this.hero.getShots()), this.midlet.getDC().getWidth() - 3 + comboShakeX, this.hudFont.getHeight() + 4 + comboShakeY, Graphics.TOP | Graphics.RIGHT);
        }

        this.midlet.getDC().getPaintGraphics().drawString("Осталось: " + String.valueOf(this.enemySpawner.getWaterLevel() + this.enemyCount), 3, this.midlet.getDC().getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
        this.midlet.getDC().getPaintGraphics().drawString("Уровень: " + String.valueOf(this.midlet.getLevel()), 3, this.midlet.getDC().getHeight() - this.hudFont.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Each shot costs money equal to the level number this scene was built with.
     */
    public final void launchParticle() {
        this.hero.setMoney(this.hero.getMoney() - this.levelIndex);
        System.out.println(this.hero.getMoney());
        // Velocity follows the offset from the hero to the target's centre (+8). x is scaled down
        // by 15 and y by 5, each clamped to ±10. An offset of 90, -80 gives 6, -10.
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

        // There is no bound check here, so at most 9 particles may be live.
        this.particles[this.particleCount] = new Particle(this.midlet, this.hero.getBaseX() + 12, this.hero.getBaseY() + 12, dx, dy);
        ++this.particleCount;
    }

    /**
     * Removes the particle at index by shifting later ones down, which keeps live particles packed
     * in 0..particleCount-1. Then it adds a bullet centred on x, y.
     */
    public final void addBulletAt(int x, int y, int index) {
        try {
            for(int i = index; i < this.particleCount; ++i) {
                this.particles[i] = this.particles[i + 1];
            }

            --this.particleCount;
        } catch (ArrayIndexOutOfBoundsException e) {
            this.particles[8] = null;
            --this.particleCount;
        }

        try {
            try {
                // The -8 centres a 16 px bullet. When all 9 slots are taken, the bullet is
                // dropped.
                this.bullets[this.bulletCount] = new Boss(this.midlet, x - 8, y - 8);
                ++this.bulletCount;
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        } catch (NullPointerException e) {
        }
    }

    public final void spawnEnemy() {
        // This must yield 0..2 to index the three map spawn points.
        int spawnPoint = this.midlet.getGR().randomInt(3, 0);
        this.enemies[this.enemyCount] = new Player(this.midlet, this.midlet.getGR().randomInt(this.midlet.getLevel(), 1), this.gunOffsetX[spawnPoint], this.gunOffsetY[spawnPoint]);
        ++this.enemyCount;
    }

    /**
     * The icon shifts by 1/12 of the camera, so a camera x of 240 moves it 20 px.
     */
    private void drawSunIcon() {
        this.midlet.getDC().getPaintGraphics().drawImage(this.sunImages[this.hitLevel], this.sunX - this.cameraX / 12, this.sunY - this.cameraY / 12, Graphics.HCENTER | Graphics.VCENTER);
    }
}

/*
 * Keeps a set of cloud sprites drifting left across the level. The constructor gives each cloud a
 * random frame and a random start position within the map's pixel width (mw << 4). updateClouds
 * runs once per frame: it sets GameLevel.sunHit when a cloud covers the sun hitbox, paints each
 * cloud, moves it one pixel left and may recycle it.
 */
import javax.microedition.lcdui.game.Sprite;

public final class CloudLayer {
    private Midlet_B midlet;

    private Sprite[] cloudSprites;
    private int cloudCount;
    private int[] cloudX;
    private int[] cloudY;
    private int[] cloudFrames;

    public CloudLayer(Midlet_B mtd, int _c, int mw) {
        midlet = mtd;
        cloudCount = _c;
        cloudSprites = new Sprite[cloudCount];
        cloudX = new int[cloudCount];
        cloudY = new int[cloudCount];
        cloudFrames = new int[cloudCount];

        for (int i = 0; i < cloudCount; i++) {
            cloudSprites[i] = new Sprite(midlet.getIC().cloudImage, 141, 74);
            cloudFrames[i] = midlet.getGR().nextIntInRange(2, 0); // random cloud frame
            cloudX[i] = midlet.getGR().nextIntInRange(mw << 4, 0);
            cloudY[i] = midlet.getGR().nextIntInRange(200, -30);
        }
    }

    public final void updateClouds() {
        for (int i = 0; i < cloudCount; i++) {
            if (cloudSprites[i].collidesWith(midlet.getDC().level.sunHitbox, true)) {
                midlet.getDC().level.sunHit = true;
            }
            cloudSprites[i].setPosition(cloudX[i], cloudY[i]);
            cloudSprites[i].setFrame(cloudFrames[i]);
            cloudSprites[i].paint(midlet.getDC().getGraphicsContext());
            cloudX[i]--;

            // Recycling waits until the 141-pixel-wide frame is fully past x = 0 and the random
            // draw equals 1, so a cloud can stay off-screen for several frames before it reappears
            // at the right edge.
            if (cloudX[i] < -141) {
                if (midlet.getGR().nextIntInRange(150, 0) == 1) {
                    cloudX[i] = midlet.getDC().level.mapWidth << 4;
                    cloudFrames[i] = midlet.getGR().nextIntInRange(2, 0);
                    cloudY[i] = midlet.getGR().nextIntInRange(200, -30);
                }
            }
        }
    }
}

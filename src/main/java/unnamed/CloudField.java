/*
 * Keeps a set of drifting cloud sprites that the level draws each frame. The constructor scatters
 * them across the map's pixel width (tile count shifted left by 4, i.e. 16 px per tile). Each
 * update call tests every cloud against the level's sun probe, paints it and moves it one pixel
 * left, then recycles clouds that have fully left the screen.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class CloudField
{
    private Midlet_B game;
    private Sprite[] cloudSprites;
    private int cloudCount;
    private int[] cloudX;
    private int[] cloudY;
    private int[] cloudFrames;

    public CloudField(Midlet_B game, int cloudCount, int mapWidth) {
        this.game = game;
        this.cloudCount = cloudCount;
        // Limit the cloud count by available memory
        if (this.cloudCount > Runtime.getRuntime().freeMemory() / 100000L) {
            // With 1,500,000 bytes free the cap works out to 15 clouds. The arrays below are sized
            // from the capped count, so update's loop stays within them.
            this.cloudCount = (int)(Runtime.getRuntime().freeMemory() / 100000L);
        }

        this.cloudSprites = new Sprite[this.cloudCount];
        this.cloudX = new int[this.cloudCount];
        this.cloudY = new int[this.cloudCount];
        this.cloudFrames = new int[this.cloudCount];

        for(int i = 0; i < this.cloudCount; ++i) {
            // Every cloud uses the same 141×74 frame size. The -141 test in update relies on that
            // width to know a cloud is wholly off the left edge.
            this.cloudSprites[i] = new Sprite(this.game.getIC().clouds, 141, 74);
            this.cloudFrames[i] = this.game.getGR().randomInt(2, 0);
            this.cloudX[i] = this.game.getGR().randomInt(mapWidth << 4, 0);
            this.cloudY[i] = this.game.getGR().randomInt(200, -30);
        }
    }

    public final void update() {
        for(int i = 0; i < this.cloudCount; ++i) {
            // The test runs before setPosition below, so it checks the position from the previous
            // call. A hit only sets the level's sunCovered flag and never clears it.
            if (this.cloudSprites[i].collidesWith(this.game.getDC().level.sunProbe, true)) {
                this.game.getDC().level.sunCovered = true;
            }

            this.cloudSprites[i].setPosition(this.cloudX[i], this.cloudY[i]);
            this.cloudSprites[i].setFrame(this.cloudFrames[i]);
            this.cloudSprites[i].paint(this.game.getDC().getPaintGraphics());
            --this.cloudX[i];
            // Once off the left edge, respawn at the right with a small chance per frame
            if (this.cloudX[i] < -141 && this.game.getGR().randomInt(150, 0) == 1) {
                // Respawned clouds start at the right edge of the map's pixel width, the same span
                // the constructor scatters them over.
                this.cloudX[i] = this.game.getDC().level.mapWidth << 4;
                this.cloudFrames[i] = this.game.getGR().randomInt(2, 0);
                this.cloudY[i] = this.game.getGR().randomInt(200, -30);
            }
        }
    }
}

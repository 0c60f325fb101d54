package unnamed;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * Parallax background layer, backdrop colour and enemy spawner. spawnsLeft counts the spawns still
 * allowed.
 */
public final class Water {

    private Midlet_B game;
    private TiledLayer ground;
    private int spawnsLeft;

    public Water(final Midlet_B game, final int mapWidth) {
        // With 1, only one spawn happens unless setSpawnsLeft raises it.
        spawnsLeft = 1;
        this.game = game;

        // One 200x41 tile per 200 units of map width plus two spare, so 640 gives 5 columns.
        ground = new TiledLayer(2 + mapWidth / 200, 1, this.game.getIC().background, 200, 41);

        for (int j = 0; j < 2 + mapWidth / 200; j++) {
            ground.setCell(j, 0, 1);
        }
    }

    public final void paint() {
        // Levels 9 and 10 use their own backdrop colour.
        game.getDC().getPaintGraphics().setColor(0x3D5DFF);

        if (game.getLevel() == 9) {
            game.getDC().getPaintGraphics().setColor(0xFFA29B);
        }

        if (game.getLevel() == 10) {
            game.getDC().getPaintGraphics().setColor(0x003577);
        }

        game.getDC().getPaintGraphics()
            .fillRect(0, 0, game.getDC().getWidth(), game.getDC().getHeight());
    }

    public final void update() {
        // occasionally spawn an enemy while spawns remain
        if (game.getGR().randomInt(2 + game.getDC().level.enemyCount * (10 - game.getLevel()), 0) == 1) {
            if (spawnsLeft > game.getDC().level.enemyCount) {
                game.getDC().level.spawnEnemy();
                spawnsLeft--;
            }
        }

        game.getDC().getPaintGraphics().setColor(0x00850D);

        // The fill starts 41 px, one tile height, below the layer's top, so it continues the strip
        // downward.
        game.getDC().getPaintGraphics()
            .fillRect(0, -game.getDC().level.cameraY / 5 + ((game.getDC().level.mapHeight << 4) / 2) + 41,
                      game.getDC().getWidth(), game.getDC().getHeight());

        // parallax: the layer scrolls at a fifth of the camera speed
        ground.setPosition(-game.getDC().level.cameraX / 5, -game.getDC().level.cameraY / 5 +
                ((game.getDC().level.mapHeight << 4) / 2));

        ground.paint(game.getDC().getPaintGraphics());
    }

    public final void setSpawnsLeft(final int spawnsLeft) {
        this.spawnsLeft = spawnsLeft;
    }

    public final TiledLayer getLayer() {
        return ground;
    }

    public final int getSpawnsLeft() {
        return spawnsLeft;
    }
}

/*
 * Draws the level backdrop: a flat sky fill chosen by level number, then one row of 200x41
 * background tiles and a ground fill beneath it, both scrolled at one fifth of the camera offset
 * for a parallax effect. drawScrolling also makes a random roll each frame to spawn an enemy while
 * lineIndex exceeds the level's enemy count, lowering lineIndex by one per spawn.
 */
import javax.microedition.lcdui.game.TiledLayer;

public final class Background
{
	private Midlet_B game;

	private TiledLayer tiles;

	private int lineIndex = 1;

	public Background(Midlet_B main, int mapWidth)
	{
		game = main;

		// The map width in 200-pixel tiles plus two spare tiles so the strip still covers the
		// screen edge while scrolling; a 450-pixel map gives 2 + 2 = 4 tiles.
		int tilesAcross = 2 + mapWidth/200;

		tiles = new TiledLayer(tilesAcross, 1, game.getIC().background, 200, 41);

		for(int i=0; i< 2 + mapWidth/200; i++)
		{
			tiles.setCell(i, 0, 1);
		}


	}
	//constructor ends
	public final void renderBackground()
	{
		game.getDC().getGraphicsContext().setColor(0x3D5DFF);
		// Later checks replace the default colour, so levels 9 and 10 get their own sky.
		if(game.getLevel() == 9) game.getDC().getGraphicsContext().setColor(0xFFA29B);
		if(game.getLevel() == 10) game.getDC().getGraphicsContext().setColor(0x3577);

		game.getDC().getGraphicsContext().fillRect(0, 0, game.getDC().getWidth(), game.getDC().getHeight());
	}

	public final void drawScrolling()
	{
		// The first argument grows with the enemy count and with lower level numbers: 3 enemies on
		// level 4 give 2 + 3 * 6 = 20.
		if(game.getGR().nextIntInRange(2 + game.getDC().level.enemyCount * (10 - game.getLevel()), 0) == 1)
		{
			if(lineIndex > game.getDC().level.enemyCount)
			{
				game.getDC().level.spawnEnemy();
				// lineIndex acts as a spawn budget; each spawn lowers it by one.
				lineIndex -= 1;
			}

		}

		game.getDC().getGraphicsContext().setColor(0x850D);
		// The fill starts 41 pixels, one tile height, below the tile row's top, so it covers the
		// ground under the strip.
		game.getDC().getGraphicsContext().fillRect(0, (-game.getDC().level.cameraY/5) + ((game.getDC().level.mapHeight<<4)/2) + 41, game.getDC().getWidth(), game.getDC().getHeight());
		tiles.setPosition(-game.getDC().level.cameraX/5, (-game.getDC().level.cameraY/5) + ((game.getDC().level.mapHeight<<4)/2));
		tiles.paint(game.getDC().getGraphicsContext());
	}

	public final TiledLayer getTiles()
	{
		return tiles;
	}
	/**
	 * @return the lineIndex
	 */
	public final int getLineIndex() {
		return lineIndex;
	}
	/**
	 * @param lineIndex the lineIndex to set
	 */
	public final void setLineIndex(int lineIndex) {
		this.lineIndex = lineIndex;
	}

}//class ends

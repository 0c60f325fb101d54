/*
 * Animates one explosion at a map position using two 96x96 sprites that share a frame sequence:
 * one is painted and the unpainted core is used for collisions. Each update positions both
 * relative to the camera and removes projectiles touching the core. It then paints and advances
 * the frames. When the sequence wraps to frame 0, it shifts the level's effects array left from
 * loopIndex and lowers effectCount. Touching the hud sprite calls its onHit.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Explosion
{

	private Midlet_B game;

	private Sprite sprite;
	public Sprite backSprite;

	private int posX;
	private int posY;

	public Explosion(Midlet_B main, int posX, int posY)
	{

		this.posX = posX;
		this.posY = posY;

		game = main;


		sprite = new Sprite(game.getIC().explosion, 96, 96);
		backSprite = new Sprite(game.getIC().explosionCore, 96, 96);


		// Each of the four frames shows for two updates, so the sequence wraps after eight
		// updates.
		int []frame = new int[]{0,0,1,1,2,2,3,3};

		sprite.setFrameSequence(frame);
		backSprite.setFrameSequence(frame);

	}

	public final void update()
	{
		// The offsets are applied the same way to both sprites, so the painted blast and the
		// collision core stay aligned.
		sprite.setPosition(
				posX - 32 - game.getDC().level.cameraX - 16, 
				posY - 32 - game.getDC().level.cameraY - 16);
		backSprite.setPosition(
				posX - 32 - game.getDC().level.cameraX - 16, 
				posY - 32 - game.getDC().level.cameraY - 16);

		for(int i=0; i< game.getDC().level.projectileCount; i++)
		{
			if(backSprite.collidesWith(game.getDC().level.projectiles[i].sprite, true))
			{
				game.getDC().level.removeProjectile(
						(int)game.getDC().level.projectiles[i].x,
						(int)game.getDC().level.projectiles[i].y, i);
			}
		}

		sprite.paint(game.getDC().getGraphicsContext());

		sprite.nextFrame();
		backSprite.nextFrame();


		if(sprite.getFrame() == 0)
		{
			GameLevel level = game.getDC().level;
			int i = game.getDC().level.loopIndex;

			try{
				for(i += 0; i < level.effectCount; i++)
				{
					level.effects[i] = level.effects[i+1];
				}
				level.effectCount--;
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				level.effects[8] = null;
				level.effectCount--;
			}
		}

		if(backSprite.collidesWith(game.getDC().level.hud.getSprite(), true))
		{
			game.getDC().level.hud.onHit();
		}	
	}
	//end update
}

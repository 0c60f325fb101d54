/*
 * Simulates one enemy as a 16-pixel sprite whose speed, gravity and flying flag depend on
 * characterType. It walks left until a wall tile stops it, and it may then turn right. Each update
 * clamps it to the map, checks explosion cores for death and a money reward, probes tiles above or
 * below, bounces off coins, checks the hud sprite, probes walls ahead, and then applies velocity.
 * onGround is true while airborne and is cleared on landing, and gravity applies only while it is
 * true. A dead enemy plays a death sequence; when that sequence wraps, it shifts the level's
 * enemies array left from loopIndex.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Player2
{

	private Midlet_B game;

	private Sprite sprite;

	private float x;
	private float y;

	private float vX;
	private float vY;

	private float moveSpeed;
	private float gravity;

	private int characterType;

	private float angle = 180F;

	private boolean onGround;
	private boolean turning;
	private boolean dead;

	private boolean flying;

	public Player2(Midlet_B main, int enemyType, int posX, int posY)
	{

		game = main;
		characterType = enemyType;

		// Only four monster images exist, indexed by characterType - 1, so larger types are
		// redrawn with nextIntInRange(4, 1).
		if(characterType > 4) characterType = game.getGR().nextIntInRange(4, 1);

		sprite = new Sprite(game.getIC().monsterImages[characterType - 1], 16, 16);

		// Each of the three walk frames shows for five updates.
		int []frame = new int[]{0,0,0,0,0,1,1,1,1,1,2,2,2,2,2};

		sprite.setFrameSequence(frame);

		moveSpeed = 1F;
		gravity = 0.1F;
		flying = false;

		if(characterType == 2)
		{
			moveSpeed = 1.5F;
			gravity = 0.2F;
		}

		if(characterType == 3)
		{
			moveSpeed = 0.7F;
			gravity = 0.05F;
			flying = true;
		}

		if(characterType == 4)
		{
			gravity = 0.1F;
			moveSpeed = 1.5F;	
		}

		x = posX;
		y = posY;

	}

	public final void update()
	{
		// Reset to airborne every update; only a floor tile or a coin clears it.
		onGround = true;

		int w = 0;

		if(dead == false)
		{

			if(x < 0) x = 0;

			if(y < 0) y = 0;

			if(x > game.getDC().level.mapWidth << 4) x = game.getDC().level.mapWidth << 4;

			if(y > game.getDC().level.mapHeight << 4) startDeath();

			for(int i=0; i<game.getDC().level.effectCount; i++)
			{
				if(sprite.collidesWith(game.getDC().level.effects[i].backSprite, true))
				{
					startDeath();

					Character h = game.getDC().level.hud;

					// The burst count rises before the multiply, so a type-3 kill arriving at
					// burst count 1 adds 30 * 2 = 60.
					int add = characterType * 10;

					h.setBurstCount(h.getBurstCount() + 1);
					h.setMoney(h.getMoney() + add * h.getBurstCount());
					
					h.setBurstTimer(30);
				}
			}

			try
			{
				if(vY < 0)
				{
					try
					{
						// When rising, the probe reads the tile under the top edge at the sprite's
						// horizontal centre; outside the map it counts as solid tile 10.
						w = game.getDC().level.tileLayer.getCell((int)(x+8)/16, (int)(y)/16);
					}
					catch(IndexOutOfBoundsException e)
					{
						w = 10;
					}

					if(w == 5 || w == 6 || w == 7 || w == 10)
					{
						// This snaps the sprite to the row below the ceiling: y = 37 becomes (2 +
						// 1) << 4 = 48.
						y = ((int)y/16 + 1) << 4;
						vY = 0;
					}
				}
				else
				{
					w = 0;
					try 
					{
						// When falling or still, the probe reads the tile below the feet; leaving
						// the map here kills the enemy.
						w = game.getDC().level.tileLayer.getCell((int)(x+8)/16, (int)(y+16)/16);

					}
					catch(IndexOutOfBoundsException e)
					{
						startDeath();
					}

					if(w == 2 || w == 3 || w == 9 || w == 10)
					{
						onGround = false;
						// This snaps the sprite down to its row start, so y = 37 becomes 32.
						y = ((int)y/16) << 4;
						vY = 0;
					}
				}

				for(int i=0; i<game.getDC().level.coinCount; i++)
				{
					if(sprite.collidesWith(game.getDC().level.coins[i].sprite, true) && game.getDC().level.coins[i].collected == false)
					{
						game.getDC().level.coins[i].collected = true;
						// A coin launches the enemy upward once and is then marked collected, so
						// it cannot bounce again.
						vY = -4;
						onGround = false;
					}
				}

				if(sprite.collidesWith(game.getDC().level.hud.getSprite(), true))
				{
					game.getDC().level.hud.onHit();
				}

				if(turning == false)
				{
					//NORMAL
					try
					{
						// The probe reads one pixel left of the sprite at mid-height; outside the
						// map it counts as tile 3, so the map edge acts as a wall.
						w = game.getDC().level.tileLayer.getCell((int)(x-1)/16, (int)(y+8)/16);

					}
					catch(IndexOutOfBoundsException e)
					{
						w = 3;
					}

					if(w == 3 || w == 4 || w == 5 || w == 10)
					{
						x = ((int) (x+8)/16) << 4;
						vX = 0f;

						// At a left wall, turning right depends on whether nextIntInRange(16, 0)
						// returns 1.
						if(game.getGR().nextIntInRange(16, 0) == 1) turning = true;
						else turning = false;
					}
					else if(angle == 180F && turning == false)
					{
						if(onGround == false || flying == true)
						{
							sprite.setTransform(Sprite.TRANS_NONE);
							vX = -moveSpeed;
							sprite.nextFrame();
						}
					}


				}//turning
				else
				{
					try
					{
						// The right probe reads just past the sprite's 16-pixel width; outside the
						// map it counts as tile 7, so the edge stops it.
						w = game.getDC().level.tileLayer.getCell((int)(x+17)/16, (int)(y+8)/16);
					}
					catch(IndexOutOfBoundsException e)
					{
						w = 7;
					}


					if(w == 7 || w == 8 || w == 9 || w == 10)
					{
						x = ((int)(x+8)/16) << 4;
						vX = 0f;
						turning = false;
					}

				}//turning else




				if(onGround == true)
				{
					game.getDC();
					vY = Physics.applyGravity(gravity, vY);
				}

				if(turning == true && (onGround == false || flying == true))
				{
					sprite.setTransform(Sprite.TRANS_MIRROR);
					vX = moveSpeed;
					sprite.nextFrame();
				}

				// Regardless of walls, each update may flip direction, using a bound equal to the
				// map width in pixels.
				if(game.getGR().nextIntInRange(game.getDC().level.mapWidth << 4, 0) == 1) turning = false;
				else
				{
					if(game.getGR().nextIntInRange(game.getDC().level.mapWidth << 4, 0) == 1) turning = true;
				}
				//NORMAL ENDS

			}
			catch(IndexOutOfBoundsException e)
			{
				startDeath();
			}


			// Horizontal speed decays by 2% each update: a vX of -1 becomes -0.98.
			vX -= vX/50F;

			x += vX;
			y += vY;
		}
		else
		{

			sprite.nextFrame();

			// Frame 0 returns only when the death sequence wraps, which is when the enemy is
			// removed.
			if(sprite.getFrame() == 0)
			{
				GameLevel level = game.getDC().level;
				int i = game.getDC().level.loopIndex;

				try{
					for(i += 0; i < level.enemyCount; i++)
					{
						level.enemies[i] = level.enemies[i+1];
					}
					level.enemyCount--;
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					level.enemyCount--;
				}
			}
		}
	}//update ends


	public final void render()
	{
		sprite.setPosition((int)x - (game.getDC().level.cameraX), (int)y - (game.getDC().level.cameraY));
		sprite.paint(game.getDC().getGraphicsContext());
	}

	private void startDeath()
	{
		if(dead == false)
		{
			// A long hold on frame 3, then frames 4 to 7 for three updates each.
			int []frame1 = new int[]
					{
					3,3,3,3,3,3,3,3,3,3,3,3,3,3,
					3,3,3,3,3,3,3,3,3,3,3,3,3,
					3,3,3,3,3,3,3,3,3,3,3,3,      
					3,3,3,3,3,3,3,3,
					4,4,4,
					5,5,5,
					6,6,6,
					7,7,7};
			sprite.setFrameSequence(frame1);

			dead = true;
		}
	}//start death ends

	public final Sprite getSprite() { return sprite; }

}//player2 ends

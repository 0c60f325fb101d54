/*
 * Runs the game loop on a full-screen canvas: mode 0 renders the message screen and mode 1 renders
 * a GameLevel. Each pass reads the held keys, renders the current mode, flushes the buffer and
 * sleeps frameDelay milliseconds. In mode 1, held keys move the player 3 pixels and fire calls
 * celebrate, both only while no boss is spawned. Soft-key codes and screen taps drive the menu,
 * and startLevel and showMenu switch between the modes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas implements Runnable
{
	private Midlet_B game;

	private MessageScreen menu;
	
	public GameLevel level;

	private int mode;

	private Thread thread;

	private boolean running;
	private Graphics graphicsContext;

	/**
	 * Each pass is render time plus 27 ms, so at most about 37 passes per second (1000 / 27).
	 */
	private int frameDelay = 27;

	private int keyStates[];


	public GameView(Midlet_B m)
	{
		super(true);

		game = m;

		keyStates = new int[2];
	}

	public final void run()
	{
		setFullScreenMode(true);

		graphicsContext = getGraphics();

		showMenu();

		// If running is still false when run() starts, only the menu is set up and no frame is
		// drawn.
		while(running == true)
		{
			keyStates[1] = getKeyStates();

			// Each direction is tested on its own, so holding two keys moves diagonally, 3 pixels
			// per axis per pass.
			if((keyStates[1] & GameCanvas.FIRE_PRESSED) != 0)
			{
				switch(mode)
				{
					case 1:
						if(level.hud.bossSpawned == false) level.hud.celebrate();
						break;
				}
			}
			
			if((keyStates[1] & GameCanvas.UP_PRESSED) != 0)
			{
				switch(mode)
				{
					case 1:
						if(level.hud.bossSpawned == false) level.playerY -= 3;
						break;
				}
			}
			
			if((keyStates[1] & GameCanvas.DOWN_PRESSED) != 0)
			{
				switch(mode)
				{
					case 1:
						if(level.hud.bossSpawned == false) level.playerY += 3;
						break;
				}
			}
			
			if((keyStates[1] & GameCanvas.LEFT_PRESSED) != 0)
			{
				switch(mode)
				{
					case 1:
						if(level.hud.bossSpawned == false) level.playerX -= 3;
						break;
				}
			}
			
			if((keyStates[1] & GameCanvas.RIGHT_PRESSED) != 0)
			{
				switch(mode)
				{
					case 1:
						if(level.hud.bossSpawned == false) level.playerX += 3;
						break;
				}
			}



			switch(mode)
			{
				case 0:
					menu.render();
					break;
				case 1:
					level.render();
					break;
			}


			

			flushGraphics();

			try
			{
				Thread.sleep(frameDelay);
			}
			catch(InterruptedException e) {}
		}
	}

	protected final void keyPressed(int keyCode)
	{
		System.out.println(keyCode);

		// Key code -6 advances the menu and -7 quits it; both act only in mode 0.
		if (keyCode == -6)
		{
			switch (mode)
			{
				case 0:
					menu.advance();
					break;
			}
		}
		if (keyCode == -7)
		{
			switch (mode)
			{
				case 0:
					menu.quit();
					break;
			}
		}
	}

	protected final void pointerPressed(int x, int y)
	{
		switch(mode)
		{
			case 0:
				// A tap on the left half of the screen advances and a tap on the right half quits;
				// mode 1 ignores taps.
				if(x < getWidth()/2) menu.advance();
				else menu.quit();
		}
	}

	public final void startLevel()
	{
		// A fresh level is built on every start, which replaces the previous one before System.gc
		// runs.
		level = new GameLevel(game, game.getLevel());
		mode = 1;
		game.getSC().loadTrack();
		game.getSC().playIfMusic("music");

		System.gc();
	}

	public final void showMenu()
	{
		// The menu is built once and reused each time play returns to mode 0.
		if(menu == null)
		{
			menu = new MessageScreen(game, 0);
		}
		mode = 0;
	}


	public final Graphics getGraphicsContext() {
		return graphicsContext;
	}

	public final MessageScreen getMenu() {
		return menu;
	}

	public final void setRunning(boolean b) {
		running = b;
	}

	public final Thread getThread() {
		return thread;
	}

	public final void setThread(Thread t1) {
		thread = t1;
	}
}

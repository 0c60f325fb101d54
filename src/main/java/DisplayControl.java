import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The canvas and game loop. Room 0 is the menu and room 1 is the game; input and drawing are
 * dispatched by room.
 */
public class DisplayControl extends GameCanvas implements Runnable {
    private Midlet_B midlet;
	private Graphics graphics;
	public Game game;
	private Menu menu;
    private long lasttime;

    private int iFps;
    private int iTimeToCountFps;
    private int iActFps;
    private int sleep = 27;

    private int room;

    private boolean run;

    private Thread thread;

    private int tmpint[];

    private long tmplong[];

    public DisplayControl(Midlet_B midlet) {
        // Suppressing key events means game keys arrive only through getKeyStates polling. Soft
        // keys still reach keyPressed.
        super(true);
        this.midlet = midlet;
        this.tmpint = new int[2];
        this.tmplong = new long[1];
    }

    public void start() {
                this.setRun(true);
                this.setThread(new Thread(this));
                this.getThread().start();
    }

    public void run() {
    setFullScreenMode(true);
    // The graphics is fetched on the loop thread after the full-screen switch and reused for every
    // frame.
    setGraphics(getGraphics());
    room_Menu();
    // There is no frame timing. Each pass polls, draws, flushes and sleeps a fixed time, so game
    // speed depends on draw cost. With 27 ms and free drawing, that is about 37 frames per second.
    while (isRun()) {
            inputKey();
            draw();
    }
}

    private void inputKey() {

        // getKeyStates latches presses since the last call, so taps between frames are not lost.
        // Several directions can act in one frame.
        this.getTmpint()[1] = getKeyStates();
        if((getTmpint()[1] & GameCanvas.FIRE_PRESSED) != 0){
            switch(getRoom()) {
                case 1:
                    this.getGame().fire();
                break;
            }
        }
        if((getTmpint()[1] & GameCanvas.UP_PRESSED) != 0){
            switch(getRoom()) {
                case 1:
                    this.getGame().up();
                break;
            }
        }
        if((getTmpint()[1] & GameCanvas.DOWN_PRESSED) != 0){
            switch(getRoom()) {
                case 1:
                    this.getGame().down();
                break;
            }
        }
        if((getTmpint()[1] & GameCanvas.LEFT_PRESSED) != 0){
            switch(getRoom()) {
                case 1:
                    this.getGame().left();
                break;
            }
        }
        if((getTmpint()[1] & GameCanvas.RIGHT_PRESSED) != 0){
            switch(getRoom()) {
                case 1:
                    this.getGame().right();
                break;
            }
        }
    }

    protected void keyPressed(int KeyCode) {
        System.out.println(KeyCode);
        // -6 and -7 are the left and right soft keys
        if (KeyCode == -6) {
            switch(getRoom()) {
            case 0:
                this.getMenu().lsoft();
                break;
            }
        }
        if (KeyCode == -7) {
            switch(getRoom()) {
            case 0:
                this.getMenu().rsoft();
                break;
            }
        }
    }

    /**
     * Touch stands in for the soft keys in the menu: the left half of the screen acts as the left
     * key, the right half as the right key.
     */
    protected void pointerPressed(int x, int y) {
        switch(getRoom()) {
        case 0:
        if (x < getWidth() / 2) {
            this.getMenu().lsoft();
        } else {
            this.getMenu().rsoft();
        }
        break;
        }
    }

    private void draw() {
        switch (getRoom()) {
        case 0:
            this.getMenu().draw();
        break;
        case 1:
            this.getGame().draw();
        break;
        }
        flushGraphics();
        try {
            // An interrupt only shortens the pause; the loop keeps running.
            Thread.sleep(getSleep());
        } catch (InterruptedException ex) {}
    }

    public void room_Game(int level) {
        // The new game is installed before room becomes 1, so the loop never draws room 1 with the
        // previous or a null game. gc then reclaims the old one.
        setGame(new Game(getMidlet(), getMidlet().getLevel()));
        setRoom(1);
        getMidlet().getSC().Game();
        getMidlet().getSC().play("music");
        System.gc();
    }

    public void room_Menu() {
        // The menu is built once and reused; callers set its mode before switching here.
        if (getMenu() == null) {
            setMenu(new Menu(getMidlet(), 0));
        }
        setRoom(0);
    }

    /**
     * @return  the midlet
     */
    public Midlet_B getMidlet() {
        return midlet;
    }

    /**
     * @param mid  the midlet to set
     */
    public void setMidlet(Midlet_B mid) {
        this.midlet = mid;
    }

	/** 
	 * @return  the graphics
	 */
	// Umozni pozdezi volani getGraphics
    public Graphics geetGraphics() {
		return graphics;
	}

	/** 
	 * @param graphics  the graphics to set
	 */
	public void setGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	/** 
	 * @return  the game
	 */
	public Game getGame() {
		return game;
	}

	/** 
	 * @param game  the game to set
	 */
	public void setGame(Game game) {
		this.game = game;
	}

	/** 
	 * @return  the menu
	 */
	public Menu getMenu() {
		return menu;
	}

	/** 
	 * @param menu  the menu to set
	 */
	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	/** 
	 * @return  the lasttime
	 */
	public long getLasttime() {
		return lasttime;
	}

	/** 
	 * @param lasttime  the lasttime to set
	 */
	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	/** 
	 * @return  the iFps
	 */
	public int getiFps() {
		return iFps;
	}

	/** 
	 * @param iFps  the iFps to set
	 */
	public void setiFps(int iFps) {
		this.iFps = iFps;
	}

	/** 
	 * @return  the iTimeToCountFps
	 */
	public int getiTimeToCountFps() {
		return iTimeToCountFps;
	}

	/** 
	 * @param iTimeToCountFps  the iTimeToCountFps to set
	 */
	public void setiTimeToCountFps(int iTimeToCountFps) {
		this.iTimeToCountFps = iTimeToCountFps;
	}

	/** 
	 * @return  the iActFps
	 */
	public int getiActFps() {
		return iActFps;
	}

	/** 
	 * @param iActFps  the iActFps to set
	 */
	public void setiActFps(int iActFps) {
		this.iActFps = iActFps;
	}

	/** 
	 * @return  the sleep
	 */
	public int getSleep() {
		return sleep;
	}

	/** 
	 * @param sleep  the sleep to set
	 */
	public void setSleep(int sleep) {
		this.sleep = sleep;
	}

	/** 
	 * @return  the room
	 */
	public int getRoom() {
		return room;
	}

	/** 
	 * @param room  the room to set
	 */
	public void setRoom(int room) {
		this.room = room;
	}

	/** 
	 * @return  the run
	 */
	public boolean isRun() {
		return run;
	}

	/** 
	 * @param run  the run to set
	 */
	public void setRun(boolean run) {
		this.run = run;
	}

	/** 
	 * @return  the thread
	 */
	public Thread getThread() {
		return thread;
	}

	/** 
	 * @param thread  the thread to set
	 */
	public void setThread(Thread thread) {
		this.thread = thread;
	}

	/** 
	 * @return  the tmpint
	 */
	public int[] getTmpint() {
		return tmpint;
	}

	/** 
	 * @param tmpint  the tmpint to set
	 */
	public void setTmpint(int[] tmpint) {
		this.tmpint = tmpint;
	}

	/** 
	 * @return  the tmplong
	 */
	public long[] getTmplong() {
		return tmplong;
	}

	/** 
	 * @param tmplong  the tmplong to set
	 */
	public void setTmplong(long[] tmplong) {
		this.tmplong = tmplong;
	}
}

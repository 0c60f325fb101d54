/*
 * The application entry point. It holds the shared display, image, random and sound controllers,
 * and the lives, money, level and kl carried from one level to the next.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet_B extends MIDlet{
    private Display display = Display.getDisplay(this);
    private DisplayControl DC = new DisplayControl(this);
    private ImageControl IC = new ImageControl();
    private GenRan GR = new GenRan();
    private SoundControl SC = new SoundControl(this);
    /**
     * Stops startApp from restarting the display controller when the platform resumes the app
     * after a pause.
     */
    private boolean notStarted = true;
    private int lives = 5;
    private int money = 0;
    private int level = 1;
    public int kl = 0;
    public void startApp() {
        try {
            if (notStarted) {
                getDC().start();
                display.setCurrent(getDC());
                notStarted = false;
            }
        } catch (OutOfMemoryError oomf) {
            // If memory runs out, the flag stays true, so a later startApp call tries to start
            // again.
            System.gc();
        }
    }
    public void pauseApp() {
    }
    public void destroyApp(boolean x) {
        this.notifyDestroyed();
    }
    public DisplayControl getDC() {
        return DC;
    }
    public ImageControl getIC() {
        return IC;
    }
    public GenRan getGR() {
        return GR;
    }
    public SoundControl getSC() {
        return SC;
    }
    public int getLives() {
        return lives;
    }
    public void setLives(int lives) {
        this.lives = lives;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}

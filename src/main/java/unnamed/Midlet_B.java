/*
 * Entry point that owns the display, the game canvas, images, rules and sound, plus the player's
 * lives, money, level and bonus lives, which other classes read and change through its getters and
 * setters. startApp launches the canvas's loop thread and shows the canvas on its first successful
 * call only. pauseApp does nothing, and destroyApp ends the application.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet_B extends MIDlet {

    private Display display;
    private GameView canvas;
    private Images images;
    private Rules rules;
    private Sound sound;
    private boolean notStarted;
    private int lives, money, level, bonusLives;

    public Midlet_B() {
        display = Display.getDisplay(this);
        // The canvas can be built before images, rules and sound because its constructor only
        // stores this reference.
        canvas = new GameView(this);
        images = new Images();
        rules = new Rules();
        sound = new Sound(this);
        notStarted = true;
        // A new game starts with 10 lives, 100 money, level 1 and no bonus lives.
        lives = 10;
        money = 100;
        level = 1;
        bonusLives = 0;
    }

    public void startApp() {
        try {
            // only the first start launches the game loop thread
            if (isNotStarted()) {
                // running is set before the thread starts, so run() does not find it false on its
                // first check.
                getDC().setRunning(true);
                getDC().setThread(new Thread(getDC()));
                getDC().getThread().start();
                getDisplay().setCurrent(getDC());
                // The flag is cleared last, so a later startApp, such as after a pause, skips the
                // launch.
                setNotStarted(false);
            }
        } catch (OutOfMemoryError error) {
            // An out-of-memory failure during launch is absorbed, and the notStarted flag still
            // allows a retry.
            System.gc();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(final boolean unconditional) {
        // Ends the application whatever the unconditional flag says.
        notifyDestroyed();
    }


    public Display getDisplay() {
        return display;
    }


    public GameView getDC() {
        return canvas;
    }


    public Rules getGR() {
        return rules;
    }


    public Images getIC() {
        return images;
    }

    public int getBonusLives() {
        return bonusLives;
    }

    public int getLevel() {
        return level;
    }

    public int getLives() {
        return lives;
    }

    public int getMoney() {
        return money;
    }

    public Sound getSC() {
        return sound;
    }

    public boolean isNotStarted() {
        return notStarted;
    }

    public void setDisplay(final Display display) {
        this.display = display;
    }

    public void setDC(final GameView canvas) {
        this.canvas = canvas;
    }

    public void setGR(final Rules rules) {
        this.rules = rules;
    }

    public void setIC(final Images images) {
        this.images = images;
    }

    public void setBonusLives(final int bonusLives) {
        this.bonusLives = bonusLives;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public void setLives(final int lives) {
        this.lives = lives;
    }

    public void setMoney(final int money) {
        this.money = money;
    }

    public void setNotStarted(final boolean notStarted) {
        this.notStarted = notStarted;
    }

    public void setSC(final Sound sound) {
        this.sound = sound;
    }
}

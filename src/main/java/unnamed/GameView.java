/*
 * Runs the game loop on its own thread and draws either the menu (state 0) or the scene (state 1).
 * Each pass polls the key states, turns fire and direction keys into a hero attack or a change of
 * the scene's targetX and targetY (scene state only), paints, flushes, then sleeps for whatever is
 * left of a 33 ms frame. Soft keys and screen taps reach only the menu. startGame replaces the
 * menu with a new scene and starts the music, while showMenu switches back to state 0.
 * setRunning(true) has to come before the thread starts, or run() leaves the loop at once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas implements Runnable {

    private Midlet_B game;
    private MenuScreen menu;
    private Graphics graphics;
    private Thread thread;
    /**
     * Only index 1 is written and read; it holds this pass's key-state bitmask.
     */
    private int[] keys;

    /**
     * 0 shows the menu and 1 runs the scene. Any other value paints nothing, but the pass still
     * flushes and sleeps.
     */
    private int state;
    public GameScene level;
    private boolean running;

    public GameView(final Midlet_B game) {
        // Passing true suppresses keyPressed for game action keys, so movement comes only from
        // polling; other keys still reach keyPressed.
        super(true);
        this.game = game;
        this.keys = new int[2];
    }

    public final void run() {
        setFullScreenMode(true);
        graphics = getGraphics();
        showMenu();

        while (running) {
            final long frameStart = System.currentTimeMillis();

            // getKeyStates also latches presses made since the previous call, so a tap shorter
            // than one frame still counts for one pass.
            keys[1] = getKeyStates();

            if ((keys[1] & GameCanvas.FIRE_PRESSED) != 0) {
                switch (state) {
                case 1:
                    // Movement and attack act only in the scene, and only until the hero's finale
                    // starts.
                    if (!level.hero.finaleStarted) {
                        level.hero.attack();
                    }

                    break;
                }
            }

            if ((keys[1] & GameCanvas.UP_PRESSED) != 0) {
                switch (state) {
                case 1:
                    if (!level.hero.finaleStarted) {
                        // A held direction moves the target 3 units each pass, about 90 a second
                        // at the 33 ms pace.
                        level.targetY -= 3;
                    }

                    break;
                }
            }

            if ((keys[1] & GameCanvas.DOWN_PRESSED) != 0) {
                switch (state) {
                case 1:
                    if (!level.hero.finaleStarted) {
                        level.targetY += 3;
                    }

                    break;
                }
            }

            if ((keys[1] & GameCanvas.LEFT_PRESSED) != 0) {
                switch (state) {
                case 1:
                    if (!level.hero.finaleStarted) {
                        level.targetX -= 3;
                    }

                    break;
                }
            }

            if ((keys[1] & GameCanvas.RIGHT_PRESSED) != 0) {
                switch (state) {
                case 1:
                    if (!level.hero.finaleStarted) {
                        level.targetX += 3;
                    }

                    break;
                }
            }

            // Each case swallows its own NullPointerException, so a missing menu or scene skips
            // only that drawing and flushGraphics still runs.
            try {
                switch (state) {
                case 0:
                    try {
                        menu.paint();
                    } catch (NullPointerException e) {
                    }

                    break;

                case 1:
                    try {
                        level.render();
                    } catch (NullPointerException er) {
                    }

                    break;
                }

                // Copies what was drawn through graphics this pass to the display.
                flushGraphics();

            } catch (GameException error) {
            }

            // aim for roughly 30 frames per second
            long s = 33 - (System.currentTimeMillis() - frameStart);
            // A slow frame still sleeps 1 ms: a 40 ms frame gives 33 - 40 = -7, which is raised to
            // 1, so the thread always yields.
            if (s < 1) {
                s = 1;
            }

            try {
                Thread.sleep(s);
            } catch (InterruptedException e) {}
        }
    }

    protected final void keyPressed(final int n) {
        System.out.println(n);

        // Key code -6 drives onLeftKey and -7 drives onRightKey, both only while the menu shows.
        if (n == -6) {
            switch (state) {
            case 0:
                menu.onLeftKey();
                break;
            }
        }

        if (n == -7) {
            switch (state) {
            case 0:
                menu.onRightKey();
                break;
            }
        }
    }

    protected final void pointerPressed(final int x, final int y) {
        switch (state) {
        case 0:
            // The screen is split in half: on a 240-wide screen, a tap at x 100 is below 120 and
            // goes to onLeftKey.
            if (x < getWidth() / 2) {
                menu.onLeftKey();

            } else {
                menu.onRightKey();
            }

            break;
        }
    }

    public final void startGame() {
        // Both references are dropped and a collection is requested before the new scene is built,
        // so the old scene and the menu can be reclaimed first.
        level = null;
        menu = null;
        System.gc();

        level = new GameScene(game, game.getLevel());

        state = 1;
        // The track is loaded before it is played under the name "music".
        game.getSC().loadTrack();
        game.getSC().playTrack("music");
        System.gc();
    }

    public final void showMenu() {
        // An existing menu is reused. After startGame has nulled it, a fresh one is built.
        if (menu == null) {
            menu = new MenuScreen(game, 0);
        }

        state = 0;
    }

    public final Graphics getPaintGraphics() {
        return graphics;
    }

    public final MenuScreen getMenu() {
        return menu;
    }


    /**
     * With false, run() finishes its current pass and then exits.
     */
    public final void setRunning(final boolean running) {
        this.running = running;
    }

    public final Thread getThread() {
        return thread;
    }


    public final void setThread(final Thread thread) {
        this.thread = thread;
    }
}

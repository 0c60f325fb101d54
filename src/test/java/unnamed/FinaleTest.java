/*
 * Drives unnamed.Midlet_B through level 10 to its end screen. It opens level 10 from the menu and
 * moves every enemy away, then checks in order the finale flag, the hidden cursor sprite, the
 * falling volume, the camera on the hero, the hero being lifted and hidden, and finally menu state
 * 3. The exit key must then let the MIDlet go.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import emulator.Host;

/** Job 10: clearing level 10 brings the helicopter, then "Игра пройдена!!!" and Выход. */
public class FinaleTest {
    @Test
    public void theHelicopterLiftsTheBomberAwayAfterLevelTen() throws Exception {
        final Midlet_B midlet = (Midlet_B) Host.start("unnamed.Midlet_B");
        final GameView view = midlet.getDC();
        Host.waitFor("the sound prompt", () -> view.getMenu() != null);
        Host.key(midlet, -6);
        Host.waitFor("level 1", () -> view.level != null && view.level.hero != null);

        // The first scene is kept so that the level 10 wait can tell the new scene from it.
        final GameScene first = view.level;
        midlet.setLevel(10);
        view.showMenu();
        view.getMenu().setState(1);
        Thread.sleep(200);
        Host.key(midlet, -6);
        Host.waitFor("level 10", () -> view.level != first && view.level != null && view.level.hero != null);
        final GameScene level = view.level;
        final Player2 hero = level.hero;
        // The hero's base y is taken before the finale so that the lift can be measured against
        // it: he must rise more than 80 pixels.
        final int y = hero.getBaseY();
        // Each poll stops further spawns and moves every enemy down to y 1000, and it repeats
        // until finaleStarted turns true.
        Host.waitFor("the last monster to go", () -> {
            level.enemySpawner.setSpawnsLeft(0);
            for (int i = 0; i < level.enemyCount; i++) {
                if (level.enemies[i] != null) {
                    Host.setField(level.enemies[i], "y", 1000f);
                }
            }
            return hero.finaleStarted;
        });
        Host.waitFor("the loopIndex to hide", () -> !level.cursorSprite.isVisible());
        Host.waitFor("the music to fade", () -> (Integer) Host.field(midlet.getSC(), "volume") < 90);
        assertTrue(hero.viewOnHero);
        // While the finale runs, the target is held on the hero's base x.
        assertEquals(hero.getBaseX(), level.targetX);
        Host.waitFor("the bomber to be lifted", () -> hero.getBaseY() < y - 80);
        Host.waitFor("the bomber to be taken", () -> !hero.getSprite().isVisible());

        Host.waitFor("the end screen", () -> view.getMenu() != null && (Integer) Host.field(view.getMenu(), "state") == 3);
        Host.key(midlet, -7);
        Host.waitFor("the exit", () -> Host.destroyed(midlet));
    }
}

/*
 * Plays Midlet_B through level 10 to its end in the emulator. It answers the sound prompt, reopens
 * the game at level 10 through the menu, clears every monster and then checks the helicopter
 * sequence. The end screen and the exit key that lets the MIDlet go come last. Each step waits on
 * state that the step before it produces, so the order matters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import emulator.Host;

/** Job 10: clearing level 10 brings the helicopter, then "Игра пройдена!!!" and Выход. */
public class FinaleTest {
    @Test
    public void theHelicopterLiftsTheBomberAwayAfterLevelTen() throws Exception {
        final Midlet_B midlet = (Midlet_B) Host.start("Midlet_B");
        final DisplayControl dc = midlet.getDC();
        Host.waitFor("the sound prompt", () -> dc.getMenu() != null);
        Host.key(midlet, -6);
        Host.waitFor("level 1", () -> dc.getRoom() == 1);

        // setLevel alone does not open the level. Menu mode 1 and room_Menu put up a screen on
        // which key -6 starts it, and the 200 ms pause gives that menu time to appear before the
        // key is sent.
        midlet.setLevel(10);
        dc.getMenu().setMode(1);
        dc.room_Menu();
        Thread.sleep(200);
        Host.key(midlet, -6);
        Host.waitFor("level 10", () -> dc.getRoom() == 1 && dc.getGame().area_number == 10);
        final Game game = dc.getGame();
        // This runs on every poll: it stops further spawns and kills each monster present, so the
        // wait keeps clearing monsters until the bomber's help flag turns on.
        Host.waitFor("the last monster to go", () -> {
            game.area.setMonster_number(0);
            for (int i = 0; i < game.monster_number; i++) {
                if (game.monster[i] != null) {
                    game.monster[i].dead();
                }
            }
            return game.bomber.help;
        });
        assertFalse(game.cursor.isVisible());
        Host.waitFor("the music to fade", () -> (Integer) Host.field(midlet.getSC(), "time") < 90);
        // When up turns true, the bomber sprite must be hidden and the cursor must sit on the
        // bomber's x.
        Host.waitFor("the bomber to be taken", () -> game.bomber.up);
        assertFalse(game.bomber.getSprite().isVisible());
        assertEquals(game.bomber.getX(), game.cursorx);

        Host.waitFor("the end screen", () -> dc.getRoom() == 0);
        assertEquals(3, dc.getMenu().getMode());
        Host.key(midlet, -7);
        Host.waitFor("the exit", () -> Host.destroyed(midlet));
    }
}

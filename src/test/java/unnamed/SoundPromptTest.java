/*
 * Drives the sound prompt end to end: starts the midlet, answers with the right soft key, then
 * checks that sound is off, the logo appears and level one loads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import emulator.Host;

/** Jobs 1 and 2: the sound prompt, answered "Нет" with the right soft key. */
public class SoundPromptTest {
    @Test
    public void rightSoftKeyTurnsSoundOffThenTheLogoLeadsToLevelOne() throws Exception {
        final Midlet_B midlet = (Midlet_B) Host.start("unnamed.Midlet_B");
        final GameView view = midlet.getDC();
        // The prompt counts as drawn only once a 176x220 capture holds over 1000 pixels of its
        // colour.
        Host.waitFor("the sound prompt on the screen",
                () -> view.getMenu() != null && Host.count(Host.screen(midlet, 176, 220), 0x00b2ff) > 1000);
        assertFalse((Boolean) Host.field(view.getMenu(), "logoShown"));

        final MenuScreen menu = view.getMenu();
        Host.key(midlet, -7);
        Host.waitFor("the logo", () -> (Boolean) Host.field(menu, "logoShown"));
        assertFalse(midlet.getSC().enabled);
        // Accepts a loaded level too, since the logo may pass before a capture.
        Host.waitFor("the logo on the screen", () -> view.level != null
                || Host.count(Host.screen(midlet, 176, 220), 0xffffff) > 1000);

        Host.waitFor("level 1", () -> view.level != null && view.level.hero != null);
        // The logo timer is back at zero.
        assertEquals(0, Host.field(menu, "logoTimer"));
        assertEquals(1, midlet.getLevel());
    }
}

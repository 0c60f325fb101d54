/*
 * Starts Midlet_B and waits until the sound prompt is both created and drawn. It answers the
 * prompt with key -7 and follows the logo to level 1, checking that music is off and that the
 * first map and bomber are loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import emulator.Host;

/** Jobs 1 and 2: the sound prompt, answered "Нет" with the right soft key. */
public class SoundPromptTest {
    @Test
    public void rightSoftKeyTurnsMusicOffThenTheLogoLeadsToLevelOne() throws Exception {
        final Midlet_B midlet = (Midlet_B) Host.start("Midlet_B");
        final DisplayControl dc = midlet.getDC();
        // The prompt counts as shown only once more than 1000 pixels of its colour appear in a
        // 176x220 capture, not merely once the menu object exists.
        Host.waitFor("the sound prompt on the screen",
                () -> dc.getMenu() != null && Host.count(Host.screen(midlet, 176, 220), 0x00b2ff) > 1000);
        assertEquals(0, dc.getRoom());
        assertFalse(dc.getMenu().isLogo());

        Host.key(midlet, -7);
        Host.waitFor("the logo", () -> dc.getMenu().isLogo());
        assertFalse(midlet.getSC().music);
        // The logo may pass quickly, so this wait also accepts having reached level 1 already.
        Host.waitFor("the logo on the screen", () -> dc.getRoom() == 1
                || Host.count(Host.screen(midlet, 176, 220), 0xffffff) > 1000);

        Host.waitFor("level 1", () -> dc.getRoom() == 1);
        assertEquals(0, dc.getMenu().getTimer());
        assertEquals(1, dc.getGame().area_number);
        assertTrue(dc.getGame().TLmap != null && dc.getGame().bomber != null);
    }
}

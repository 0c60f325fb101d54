package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

import emulator.Host;

/**
 * Job 2: a touch on the left half of the sound prompt keeps the music on; the next level's track
 * replaces and closes the old one.
 */
public class SoundOnTest {
    @Test
    public void touchOnTheLeftHalfKeepsSoundAndLevelOneStartsATrack() throws Exception {
        final Midlet_B midlet = (Midlet_B) Host.start("unnamed.Midlet_B");
        final GameView view = midlet.getDC();
        Host.waitFor("the sound prompt", () -> view.getMenu() != null);

        Host.touch(midlet, 20, 110);
        Host.waitFor("level 1 and its track", () -> view.level != null
                && Host.field(midlet.getSC(), "player") != null);
        assertTrue(midlet.getSC().enabled);
        final Player track = (Player) Host.field(midlet.getSC(), "player");
        Host.waitFor("the track to play", () -> track.getState() == Player.STARTED);

        view.showMenu();
        view.getMenu().setState(1);
        Thread.sleep(200);
        Host.key(midlet, -6);
        Host.waitFor("the replay's track", () -> Host.field(midlet.getSC(), "player") != track);
        assertEquals(Player.CLOSED, track.getState());
    }
}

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
    public void touchOnTheLeftHalfKeepsMusicAndLevelOneStartsATrack() throws Exception {
        final Midlet_B midlet = (Midlet_B) Host.start("Midlet_B");
        final DisplayControl dc = midlet.getDC();
        Host.waitFor("the sound prompt", () -> dc.getMenu() != null);

        Host.touch(midlet, 20, 110);
        Host.waitFor("level 1 and its track", () -> dc.getRoom() == 1
                && Host.field(midlet.getSC(), "fonmusic") != null);
        assertTrue(midlet.getSC().music);
        Player track = (Player) Host.field(midlet.getSC(), "fonmusic");
        Host.waitFor("the track to play", () -> track.getState() == Player.STARTED);

        dc.getMenu().setMode(1);
        dc.room_Menu();
        Thread.sleep(200);
        Host.key(midlet, -6);
        Host.waitFor("the replay's track", () -> Host.field(midlet.getSC(), "fonmusic") != track);
        assertEquals(Player.CLOSED, track.getState());
    }
}

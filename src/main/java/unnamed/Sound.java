/*
 * Holds one looping MIDI player whose track is picked at random. loadTrack must run before
 * playTrack can start that player, and the enabled flag gates both. updateVolume lowers the volume
 * by one per call. It also points the level's target at the hero's base and sets the hero's
 * viewOnHero flag.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class Sound {
    public boolean enabled;
    private Midlet_B midlet;
    private Player player;
    private VolumeControl volumeControl;
    private int volume;

    public Sound(Midlet_B midlet) {
        this.enabled = true;
        this.volume = 100;
        this.midlet = midlet;
    }

    public final void loadTrack() {
        if (enabled) {
            try {
                // Stops and closes any previous player first, and drops its volume control. On
                // the first call no player exists yet, and the resulting NullPointerException is
                // ignored.
                player.stop();
                player.close();
                player = null;
                volumeControl = null;
            } catch (MediaException e) {
            } catch (NullPointerException e) {
            }

            try {
                // randomInt(13, 0) picks one of /music0.mid to /music12.mid.
                player = Manager.createPlayer(this.getClass().getResourceAsStream("/music" + String.valueOf(this.midlet.getGR().randomInt(13, 0)) + ".mid"), "audio/midi");
                player.setLoopCount(100);
            } catch (IOException e) {
            } catch (MediaException e) {
            }
        }

    }

    public final void playTrack(String name) {
        if (enabled) {
            // Only the name "music" starts the player; any other name does nothing. A track that
            // could not be made is skipped.
            if (name.equals("music")) {
                try {
                    player.start();
                } catch (MediaException e) {
                } catch (NullPointerException e) {
                }
            }

        }
    }

    public final void updateVolume() {
        // Starts at 100 and drops by one on each call.
        --this.volume;

        try {
            // The VolumeControl is fetched once for each player and cached. A NullPointerException
            // from a missing player is ignored.
            if (volumeControl == null) {
                volumeControl = (VolumeControl)player.getControl("VolumeControl");
            }

            volumeControl.setLevel(this.volume);
        } catch (NullPointerException e) {
        }

        midlet.getDC().level.targetX = midlet.getDC().level.hero.getBaseX();
        midlet.getDC().level.targetY = midlet.getDC().level.hero.getBaseY();
        midlet.getDC().level.hero.viewOnHero = true;
    }

}

/*
 * Plays a randomly chosen MIDI track and fades it out. loadTrack releases any earlier player and
 * creates a new one, and playIfMusic starts it. Both do nothing while musicEnabled is false.
 * applyVolume ignores that flag: it lowers the volume one step per call, then copies the HUD
 * position into the level's player coordinates and freezes the HUD.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {

    public MusicPlayer(Midlet_B midlet) {
        musicEnabled = true;
        volume = 100;
        this.midlet = midlet;
    }

    public final void loadTrack() {
        if (musicEnabled) {
            // On the first call player is null, so stop() throws a NullPointerException; catching
            // it lets creation go ahead.
            try {
                player.stop();
                player.close();
                player = null;
                volumeControl = null;
            } catch (MediaException ignored) {
            } catch (NullPointerException ignored) {
            }
            try {
                // nextIntInRange(13, 0) yields 0 to 12, so the resource is one of /music0.mid to
                // /music12.mid. If creation fails, player stays null and the later calls catch the
                // resulting NullPointerException.
                player = Manager.createPlayer(getClass().getResourceAsStream("/music" + midlet.getGR().nextIntInRange(13, 0) + ".mid"), "audio/midi");
                player.setLoopCount(100);
            } catch (IOException _ex) {
            } catch (MediaException _ex) {
            }
        }
    }

    public final void playIfMusic(String s) {
        if (musicEnabled) {
            if (s.equals("music")) {
                try {
                    player.start();
                } catch (MediaException mediaexception) {
                } catch (NullPointerException ignored) {
                }
            }
        }
    }

    public final void applyVolume() {
        // fades the music by one step on each call
        volume--;
        try {
            // The control is fetched once and cached; loadTrack clears the cache so that a new
            // player supplies its own control.
            if (volumeControl == null) {
                volumeControl = (VolumeControl) player.getControl("VolumeControl");
            }
            volumeControl.setLevel(volume);
        } catch (NullPointerException ignored) {
        }
        // This runs even when no player exists, because the NullPointerException above is caught
        // first.
        midlet.getDC().level.playerX = midlet.getDC().level.hud.getX();
        midlet.getDC().level.playerY = midlet.getDC().level.hud.getY();
        midlet.getDC().level.hud.frozen = true;

    }

    public boolean musicEnabled;
    private Midlet_B midlet;
    private Player player;
    private int volume;
    private VolumeControl volumeControl;
}

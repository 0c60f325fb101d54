import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundControl {
    public boolean error = false;
    public boolean music = true;
    private Player fonmusic;
    private VolumeControl vc;
    private Midlet_B midlet;
    private int time = 100;
    public SoundControl(Midlet_B midlet) {
        this.midlet = midlet;
    }
    //В игре
    public void Game() {
        // Stops and closes the previous track, whose volume control goes with it. The null catch
        // covers the first call, when no player exists yet.
        if (music == true) {
            int q = 1;
            try {
                fonmusic.stop();
                fonmusic.close();
                fonmusic = null;
                vc = null;
            } catch (MediaException ex) {
            } catch (NullPointerException ex) {
            }
            switch (q) {
                case 1:
                    try {
                        // Picks a random /music<n>.mid track from the jar and loops it 100 times.
                        fonmusic = Manager.createPlayer(getClass().getResourceAsStream("/music" + midlet.getGR().gen(13, 0) + ".mid"), "audio/midi");
                        fonmusic.setLoopCount(100);
                    } catch (IOException ex) {
                    } catch (MediaException ex) {
                    }
                    break;
            }
        }
    }
    //Запуск музыки
    public void play(String x) {
        // Only the key "music" starts anything. A track that could not be made is skipped.
        if (music == true && x.equals("music")) {
            try {
                fonmusic.start();
            } catch (MediaException ex) {
            } catch (NullPointerException ex) {
            }
        }
    }
    //Убавляем громкость и возвращаем камеру к игроку
    public void help() {
        // Each call lowers the volume by one, starting from 100, and VolumeControl clamps values
        // below 0 to 0. Without a player the volume step is skipped, but the camera still moves to
        // the bomber.
        time--;
        try {
            if (vc == null) {
                vc = (VolumeControl) fonmusic.getControl("VolumeControl");
            }
            vc.setLevel(time);
        } catch (NullPointerException ex) {
        }
        midlet.getDC().getGame().cursorx = midlet.getDC().getGame().bomber.getX();
        midlet.getDC().getGame().cursory = midlet.getDC().getGame().bomber.getY();
        midlet.getDC().getGame().bomber.viewok = true;
    }
}

/*
 * Plays one MIDI track at a time through the MIDP media API. play always stops the current player
 * first, then starts a new one from the resource file. With sound disabled, a missing file or a
 * failed player, nothing plays.
 */
package unnamed;

import game.GameUtils;

import java.io.InputStream;

import javax.microedition.media.Manager;

public final class Sound {
    public static boolean enabled = true;
    private static javax.microedition.media.Player player;

    // Plays /bin/music<track>.mid where that file ships; a missing track is silent
    public static void play(int track, int loop) {
        stop();
        InputStream in = enabled ? GameUtils.getResourceStream("/bin/music" + track + ".mid") : null;
        if (in == null) {
            return;
        }
        try {
            player = Manager.createPlayer(in, "audio/midi");
            player.setLoopCount(loop);
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }

    public static void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}

/*
 * Plays one bundled MIDI track at a time through a single shared Player, with all state kept in
 * static fields. play records which track and loop count are wanted, and it only builds and starts
 * the player through load when playback is enabled. resume rebuilds the player from that recorded
 * choice whenever prepared has been cleared by release or by a switch of track. setEnabled stops
 * or resumes playback, and the clamped volume is applied to each player before it starts.
 */
package main;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer
{
    public static final int TRACK_1 = 1, TRACK_2 = 2, TRACK_3 = 3;

    private static Player player;

    private static String[] midFiles = {"cl.mid", "sx.mid", "kj.mid", "rw.mid", "kg.mid"};

    /**
     * Minus one means no track has been chosen; the index stays set after release so resume can
     * reload the same track.
     */
    private static int currentIndex = -1;

    /**
     * Passed to Player.setLoopCount, where minus one means loop without end.
     */
    private static int loopCount = -1;

    private static int volume = 60;

    /**
     * Set once a player has been built and cleared when it is closed, so setVolume and resume do
     * not use a closed player.
     */
    private static boolean prepared;

    private static boolean enabled;

    public static byte STATE_IDLE = 0;

    public static byte STATE_PLAYING = 1;

    public static byte STATE_PAUSED = 2;

    public static byte STATE_STOPPED = 3;

    public static byte STATE_ERROR = 4;

    private static void load(int index, int loops)
    {
        if (midFiles == null)
        {
            throw new NullPointerException("micFile为空!");
        }
        else if (index >= 0 && index < midFiles.length)
        {
            // Any failure from here returns quietly without setting prepared, so nothing plays.
            InputStream stream = "".getClass().getResourceAsStream("/mid/" + midFiles[index]);

            try
            {
                player = Manager.createPlayer(stream, "audio/midi");
                player.realize();
                player.prefetch();
                player.setLoopCount(loops);
                prepared = true;
                return;
            }
              catch (Exception e)
              {
                return;
              }
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException("musicID下标越界!" + index);
        }
    }

    public static void setVolume(int level)
    {
        volume = level;
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0; the value is stored even with no
        // player so the next start applies it.
        volume = Math.max(0, volume);
        volume = Math.min(100, volume);
        if (prepared)
        {
            ((VolumeControl) player.getControl("VolumeControl")).setLevel(volume);
        }
    }

    public static void play(int index, int loops)
    {
        // Asking for the track already chosen does nothing, so a playing track is not restarted.
        if (index != -1 && index != currentIndex)
        {
            if (currentIndex != -1) try
            {
                player.close();
                prepared = false;
            }
                catch (Exception e)
                {
                }
            // Recorded before the enabled check so that enabling sound later starts this track
            // through resume.
            currentIndex = index;
            loopCount = loops;
            if (!enabled)
            {
                return;
            }
            load(currentIndex, loopCount);

            try
            {
                setVolume(volume);
                player.start();
                return;
            }
              catch (Exception e)
              {
                return;
              }
        }
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void setEnabled(boolean value)
    {
        enabled = value;
        if (!value)
        {
            if (currentIndex != -1) try
            {
                // Only stops the player and keeps it prepared, so resume can start it again
                // without reloading.
                player.stop();
            }
              catch (Exception e)
              {
            }
        }
        else
        {
            resume();
        }
    }

    public static void release()
    {
        if (currentIndex == -1)
        {
            return;
        }
        else
        {
            try
            {
                // currentIndex is kept, so a later resume reloads this same track.
                player.close();
                prepared = false;
                return;
            }
              catch (Exception e)
              {
                return;
              }
        }
    }

    public static int getCurrentIndex()
    {
        return currentIndex;
    }

    public static void resume()
    {
        if (!enabled)
        {
            return;
        }
        else if (currentIndex == -1)
        {
            return;
        }
        else
        {
            try
            {
                // The player is recreated when it was closed since the last load
                if (!prepared)
                {
                    load(currentIndex, loopCount);
                }

                setVolume(volume);
                player.start();
                return;
            }
              catch (Exception e)
              {
                return;
              }
        }
    }
}

/*
 * Static ints naming the player's string resources for an empty playlist, last position and
 * replay.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class Strings {
    public static int emptyPlaylistMessage = R.string.player_empty_playlist;
    public static int lastPositionMessage = R.string.player_last_position;
    public static int replayAction = R.string.player_replay;
}

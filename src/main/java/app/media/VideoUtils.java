/*
 * Video helpers: a fixed set of file extensions, player teardown, and cyclic stepping through
 * IdEntry items. findNextId first calls shuffleIds when the first id is still -1, giving the list
 * a random permutation of ids, then walks it.
 */
package app.media;

import androidx.appcompat.view.menu.IdEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import player.Player;

public class VideoUtils {
    private static Set<String> videoExtensions = new HashSet<String>();

    static {
        videoExtensions.add("mp4");
        videoExtensions.add("mov");
        videoExtensions.add("qt");
        videoExtensions.add("rmvb");
        videoExtensions.add("rm");
        videoExtensions.add("asf");
        videoExtensions.add("wmv");
        videoExtensions.add("avi");
        videoExtensions.add("swf");
        videoExtensions.add("flv");
        videoExtensions.add("mkv");
        videoExtensions.add("3gp");
        videoExtensions.add("ts");
        videoExtensions.add("mpg");
        videoExtensions.add("mpeg");
        videoExtensions.add("m4v");
        videoExtensions.add("m2v");
        videoExtensions.add("f4v");
        videoExtensions.add("vob");
        videoExtensions.add("ogv");
        videoExtensions.add("3g2");
        videoExtensions.add("h264");
        videoExtensions.add("webm");
    }

    public static void releasePlayer(Player iPlayer, String reason, boolean isReset) {
        // Reset, when requested, must come before release.
        if (isReset) {
            iPlayer.reset();
        }
        iPlayer.release();
    }

    public static int findNextId(ArrayList<IdEntry> ids, int fromId, int shift) {
        // An id of -1 on the first entry means the ids have not been assigned yet
        if (!ids.isEmpty() && ids.get(0).id == -1) {
            shuffleIds(ids);
        }
        // If fromId is absent the loop leaves fromIndex at ids.size(), so shift 1 wraps to the
        // first entry and shift -1 selects the last.
        int fromIndex = 0;
        for (IdEntry entry : ids) {
            if (entry.id == fromId) {
                break;
            }
            fromIndex++;
        }
        fromIndex += shift;
        // Wrapping jumps to one end rather than taking a modulo: with 3 entries, index 2 plus
        // shift 1 gives 3, which becomes 0.
        if (fromIndex >= ids.size()) {
            fromIndex = 0;
        } else if (fromIndex < 0) {
            fromIndex = ids.size() - 1;
        }
        int id = ids.get(fromIndex).id;
        if (id < 0) {
            id = 0;
        }
        return id;
    }

    public static int shuffleIds(ArrayList<IdEntry> ids) {
        int n = ids.size();
        Integer[] vs = new Integer[n];
        for (int i = 0; i < n; i++) {
            vs[i] = i;
        }
        MiscUtils.shuffle(vs);
        int i = 0;
        // Ids become a random permutation of 0..n-1 in list order; the first entry's new id is
        // returned.
        for (IdEntry entry : ids) {
            entry.id = vs[i];
            i++;
        }
        return vs[0];
    }
}

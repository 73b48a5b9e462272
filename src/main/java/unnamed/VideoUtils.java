/*
 * scanVideos builds the list, first from MediaStore and, only when that yields nothing, from a
 * walk of external storage. sortVideos then orders it newest first, and filterJunkVideos turns the
 * sorted list into the grid's rows with one date header per calendar day. The steps must run in
 * that order, since a header is added only when the day string changes from the previous video.
 * Both scan paths keep dates in milliseconds, so sorting and grouping treat them alike.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.appcompat.widget.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The quit card's video scan: finds the videos on the device, sorts them newest first and groups
 * them under date header rows for the clean screen.
 */
public class VideoUtils {

    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov", ".flv", ".m4v", ".ts"};

    /**
     * Asks MediaStore for the device's videos. Where the media provider gives none, the shared
     * storage folder is walked instead.
     */
    public static ArrayList<VideoFile> scanVideos(Context context) {
        ArrayList<VideoFile> videos = new ArrayList<>();
        Cursor cursor = null;
        // A failing query, including a linkage error, is printed and treated like an empty result,
        // so the folder walk still runs.
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED},
                    null, null, null);
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 id, 1 path, 2 size, 3 modified
                    // date.
                    String path = cursor.getString(1);
                    // Rows with no path, or whose file no longer exists on disk, are dropped.
                    if (path == null || !new File(path).exists()) continue;
                    VideoFile video = new VideoFile();
                    video.id = cursor.getLong(0);
                    video.path = path;
                    video.name = new File(path).getName();
                    video.size = cursor.getLong(2);
                    // MediaStore gives seconds; e.g. 1,000 becomes 1,000,000 ms, matching
                    // lastModified in the walk.
                    video.date = cursor.getLong(3) * 1000L;
                    videos.add(video);
                }
            } finally {
                // Closed in finally, so a failing row read still releases the cursor.
                cursor.close();
            }
        }
        if (videos.isEmpty()) {
            walk(Environment.getExternalStorageDirectory(), videos, 0);
        }
        return videos;
    }

    private static void walk(File dir, ArrayList<VideoFile> out, int depth) {
        // Depth starts at 0 for the storage root, so a folder nine levels below it is never
        // listed.
        File[] files = dir == null || depth > 8 ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                // Folders whose names start with a dot are skipped.
                if (!file.getName().startsWith(".")) walk(file, out, depth + 1);
            } else if (isVideo(file.getName())) {
                // Walked entries get no id; size and date come from the file itself.
                VideoFile video = new VideoFile();
                video.path = file.getAbsolutePath();
                video.name = file.getName();
                video.size = file.length();
                video.date = file.lastModified();
                out.add(video);
            }
        }
    }

    private static boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (String ext : VIDEO_EXTENSIONS) {
            if (lower.endsWith(ext)) return true;
        }
        return false;
    }

    /** Newest first. */
    public static void sortVideos(ArrayList<VideoFile> videos) {
        Collections.sort(videos, new Comparator<VideoFile>() {
            @Override
            public int compare(VideoFile a, VideoFile b) {
                return Long.compare(b.date, a.date);
            }
        });
    }

    /**
     * Keeps the videos that take space (size above 0) and puts a date header row before each day's
     * videos. The list must already be sorted.
     */
    public static ArrayList<VideoFile> filterJunkVideos(ArrayList<VideoFile> videos) {
        ArrayList<VideoFile> result = new ArrayList<>();
        String lastDay = null;
        for (VideoFile video : videos) {
            // Existing header entries and zero-size files are skipped, so running this on its own
            // output keeps only the videos and rebuilds the headers.
            if (video.isDate || video.size <= 0) continue;
            // The day key comes from the device's time zone; consecutive videos from the same day
            // share one header.
            String day = DateFormat.format("yyyy-MM-dd", video.date).toString();
            if (!day.equals(lastDay)) {
                VideoFile header = new VideoFile();
                header.isDate = true;
                header.name = day;
                // The header carries the time of the first, newest, video of its day.
                header.date = video.date;
                result.add(header);
                lastDay = day;
            }
            result.add(video);
        }
        return result;
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dpToPx(dp);
    }
}

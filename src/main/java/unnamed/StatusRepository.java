/*
 * loadAll lists each fixed folder path under external storage and keeps plain files whose
 * lowercase name ends in a known image or video extension. It then sorts the combined list by
 * modification time, newest first. isImage and isVideo are package-visible, so StatusFile
 * classifies a single name by the same extension lists.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Reads the messaging app's status folders (old and new storage places, plain and business app)
 * for the images and videos kept there, newest first.
 */
public class StatusRepository {
    /**
     * Paths are relative to the external storage root; a folder that does not exist adds nothing.
     */
    static final String[] STATUS_FOLDERS = {
            "WhatsApp/Media/.Statuses",
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
            "WhatsApp Business/Media/.Statuses",
            "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses",
    };

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".gif"};
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm"};

    public static List<StatusFile> loadAll() {
        List<StatusFile> statuses = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        for (String folder : STATUS_FOLDERS) {
            File[] files = new File(root, folder).listFiles();
            // listFiles returns null for a missing or unreadable folder, so that folder is
            // skipped.
            if (files == null) continue;
            for (File file : files) {
                if (file.isFile() && (isImage(file.getName()) || isVideo(file.getName()))) {
                    statuses.add(new StatusFile(file));
                }
            }
        }
        Collections.sort(statuses, new Comparator<StatusFile>() {
            @Override
            public int compare(StatusFile a, StatusFile b) {
                // The arguments are swapped for descending order: with a at 100 and b at 200 the
                // result is positive, so b, the newer file, comes first.
                return Long.compare(b.getLastModified(), a.getLastModified());
            }
        });
        return statuses;
    }

    static boolean isImage(String name) {
        return endsWithAny(name, IMAGE_EXTENSIONS);
    }

    static boolean isVideo(String name) {
        return endsWithAny(name, VIDEO_EXTENSIONS);
    }

    private static boolean endsWithAny(String name, String[] extensions) {
        // The English locale keeps lowercasing the same on every device, e.g. "CLIP.MP4" still
        // matches ".mp4".
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (String ext : extensions) {
            if (lower.endsWith(ext)) return true;
        }
        return false;
    }
}

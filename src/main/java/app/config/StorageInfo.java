/*
 * Reads free and used space with StatFs and returns it as a megabyte figure or as a formatted
 * used-of-total string. Each method catches any Exception or Error, prints it, and returns a
 * default: 100 MB or an empty string.
 */
package app.config;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

import free.video.downloader.freevideodownloader.R;
import app.resids.StringDecryptor;

public class StorageInfo {

    /**
     * Free space on the data directory in MB; returns 100.0 when the read fails.
     */
    public static float getAvailableMegabytes() {
        float realSize = 100.0f;
        try {
            File path = Environment.getDataDirectory();

            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // The long product is divided by 1024 as an integer, then by 1024.0f as a float. For
            // 4096-byte blocks with 262144 free: 1073741824 / 1024 = 1048576, then / 1024.0 =
            // 1024.0 MB.
            realSize = blockSize * availableBlocks / 1024 / 1024.0f;
            Log.e(StringDecryptor.decodeString("", ""), realSize + StringDecryptor.decodeString("", ""));
            // A reading of 0 MB is reported as 100 too.
            if (realSize <= 0)
                realSize = 100.0f;
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return realSize;
    }

    /**
     * Used is total minus available blocks. With 1000 blocks, 250 free and 4096-byte blocks, used
     * is 750 * 4096 = 3072000 bytes, and both sizes go through Formatter.formatFileSize.
     */
    public static String getPathStorageSummary(Context context, String path) {
        String summary = "";
        try {
            // An invalid path makes StatFs throw IllegalArgumentException, which is caught, so an
            // empty string is returned.
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            long usedBlocks = totalBlocks - availableBlocks;
            summary = context.getString(R.string.storageSummaryFormat,
                    android.text.format.Formatter.formatFileSize(context, usedBlocks * blockSize),
                    android.text.format.Formatter.formatFileSize(context, totalBlocks * blockSize));
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return summary;
    }

    /**
     * Same computation as getPathStorageSummary, fixed to the data directory.
     */
    public static String getInternalStorageSummary(Context context) {
        String summary = "";
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            long usedBlocks = totalBlocks - availableBlocks;
            summary = context.getString(R.string.storageSummaryFormat,
                    android.text.format.Formatter.formatFileSize(context, usedBlocks * blockSize),
                    android.text.format.Formatter.formatFileSize(context, totalBlocks * blockSize));
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return summary;
    }

}

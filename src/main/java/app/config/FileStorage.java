/*
 * Builds folder paths under the app's files directory, picks and remembers a writable cache
 * directory, and reads or writes whole text files. getCacheDirectory first reuses the path kept as
 * RemoteConfig's token; when that path is gone or not writable it calls resolveCacheDir and stores
 * the result back into RemoteConfig. resolveCacheDir chooses external storage (override path,
 * Downloads folder under scoped storage, or the storage root) or the app's internal cache dir, and
 * keeps the answer in a static field for the rest of the process. readFile and writeFile catch
 * their own exceptions and only print them, so callers never see I/O failures.
 */
package app.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import app.permissions.PermissionUtils;

import static app.resids.StringDecryptor.decodeString;

public class FileStorage {
    /**
     * Once non-empty, resolveCacheDir returns this path without checking storage state again.
     */
    private static String cachedDir;
    private static String cachedDirName;
    private static String overrideDir;


    /**
     * The path is made by joining the files dir, decoded strings and folderName as text. A second
     * mkdirs is tried if the first did not leave a directory; the File is returned even if both
     * fail, so callers must check it themselves.
     */
    public static File getFilesSubdirOrCreate(Context context, String folderName) {
        File folder = new File(context.getFilesDir() + decodeString("", "") + folderName + decodeString("", ""));
        if (!folder.exists()) {
            folder.mkdirs();
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
        }
        return folder;
    }

    // returns a subdirectory of the files dir, creating it if missing
    public static File getFilesSubdir(Context context, String subdir) {

        // Same steps as getFilesSubdirOrCreate, giving the same folder for the same name.
        File folder = new File(context.getFilesDir() + decodeString("", "") + subdir + decodeString("", ""));
        if (!folder.exists()) {
            folder.mkdirs();
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
        }
        return folder;
    }


    /**
     * A saved path is reused only while it exists and is writable, so a removed or read-only
     * folder causes a fresh resolve. The value returned comes from a second resolveCacheDir call,
     * which hits the cached field and matches what was just stored.
     */
    public static String getCacheDirectory(Context context) {
        String cacheDir = RemoteConfig.getInstance(context).getToken();
        if (!TextUtils.isEmpty(cacheDir)) {
            File f = new File(cacheDir);
            if (f.exists() && f.canWrite()) {
                return cacheDir;
            }
        }
        cacheDir = resolveCacheDir(context);
        RemoteConfig.getInstance(context).setToken(cacheDir);
        RemoteConfig.getInstance(context).saveConfig(context);
        return resolveCacheDir(context);
    }

    /**
     * Decoded on first use only, then kept in the static field.
     */
    private static String getCachedDirName() {
        if (TextUtils.isEmpty(cachedDirName)) {
            cachedDirName = decodeString("", "");
        }
        return cachedDirName;
    }

    /**
     * Synchronized so concurrent first calls do not race while choosing and creating cachedDir.
     */
    public synchronized static String resolveCacheDir(Context context) {
        if (TextUtils.isEmpty(cachedDir)) {
            File cachedFileDir;

            // External storage is used only when its state equals the decoded string; any other
            // state falls through to the internal cache dir.
            boolean sdCardAvailable = Environment.getExternalStorageState().equals(decodeString("", ""));
            if (sdCardAvailable) {
                if (!TextUtils.isEmpty(overrideDir)) {
                    cachedFileDir = new File(overrideDir);
                } else if (PermissionUtils.isScopedStorage()) {
                    cachedFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getCachedDirName());
                } else {
                    cachedFileDir = new File(Environment.getExternalStorageDirectory() + decodeString("", "") + getCachedDirName() + decodeString("", ""));
                }
            } else {
                cachedFileDir = new File(context.getCacheDir().getAbsolutePath() + decodeString("", ""));
            }
            if (!cachedFileDir.exists()) {
                cachedFileDir.mkdirs();
                if (!cachedFileDir.isDirectory()) {
                    cachedFileDir.mkdirs();
                }
            }
            // The absolute path is kept even if mkdirs failed, so later calls return it unchanged.
            cachedDir = cachedFileDir.getAbsolutePath();
        }
        return cachedDir;
    }

    /**
     * Lines are joined with no separators because readLine strips line endings, so a file holding
     * "a\nb" returns "ab". On a missing file or read error, whatever was read so far is returned,
     * possibly "". Bytes are decoded with the platform default charset.
     */
    public static String readFile(String path) {
        FileInputStream fis = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            fis = new FileInputStream(new File(path));
            br = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }

        }
        return sb.toString();
    }

    /**
     * FileOutputStream without append replaces any existing content. A null data or bad path
     * throws inside the try and is only printed.
     */
    public static void writeFile(String data, String file) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(data.getBytes());
            outputStream.flush();
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}

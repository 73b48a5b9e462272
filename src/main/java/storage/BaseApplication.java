/*
 * Bundles are kept as raw marshalled Parcel bytes in files under the app's files directory. The
 * name-based methods resolve a name there and delegate to the file-based ones. Each read or write
 * obtains a Parcel and recycles it in finally. Failures are logged and not thrown: a failed write
 * returns normally, and a failed read returns null.
 */
package storage;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps bundles (the tabs' saved states) in files, as parcels.
 */
public final class BaseApplication {

    private static final String TAG = "BundleStorage";

    private BaseApplication() {
    }

    public static void writeBundleToStorage(Context context, Bundle bundle, String name) {
        writeBundleToFile(bundle, new File(context.getFilesDir(), name));
    }

    public static Bundle readBundleFromStorage(Context context, String name) {
        return readBundleFromFile(new File(context.getFilesDir(), name));
    }

    public static void deleteBundleInStorage(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // A missing file is skipped quietly, and only an existing file that could not be removed
        // is logged.
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "Could not delete " + file);
        }
    }

    public static void writeBundleToFile(Bundle bundle, File file) {
        Parcel parcel = Parcel.obtain();
        // Opening the stream this way replaces any earlier contents of the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            parcel.writeBundle(bundle);
            out.write(parcel.marshall());
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "Unable to write bundle to " + file, e);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * @return the bundle, or null when the file is missing or unreadable
     */
    public static Bundle readBundleFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length as it is at this moment.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop repeats until the
            // buffer is full or the stream ends, and only the bytes actually read are
            // unmarshalled.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            parcel.unmarshall(data, 0, read);
            // Unmarshalling leaves the position at the end of the data, so it must go back to 0
            // before readBundle.
            parcel.setDataPosition(0);
            return parcel.readBundle(BaseApplication.class.getClassLoader());
        } catch (Exception e) {
            Log.e(TAG, "Unable to read bundle from " + file, e);
            return null;
        } finally {
            parcel.recycle();
        }
    }
}

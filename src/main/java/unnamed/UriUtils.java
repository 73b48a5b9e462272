package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/** Names of the files that other apps hand to the player. */
public class UriUtils {

    /**
     * A path-like name for the uri: the file path of a file uri, the stored path or display name
     * of a content uri (as "/name"), else the uri's own path.
     */
    public static String getDisplayName(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (data >= 0 && cursor.getString(data) != null) {
                        return cursor.getString(data);
                    }
                    int name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (name >= 0 && cursor.getString(name) != null) {
                        return "/" + cursor.getString(name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri.getPath();
    }
}

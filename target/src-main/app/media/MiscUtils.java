package app.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Random;

public class MiscUtils {

    public static void setImageSafely(ImageView imageView, int resid) {
        if (imageView == null) {
            return;
        }
        try {
            imageView.setImageResource(resid);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // Resource id 0 and a null bitmap both clear the drawable, leaving the view empty
            // instead of rethrowing.
            imageView.setImageResource(0);
            imageView.setImageBitmap(null);
        }
    }

    public static <T> T[] shuffle(T[] array) {
        Random rand = new Random();
        for (int i = array.length - 1; i >= 0; i--) {
            // Drawing from 0..i inclusive makes every ordering equally likely; the same array is
            // shuffled in place and returned.
            int index = rand.nextInt(i + 1);
            T t = array[index];
            array[index] = array[i];
            array[i] = t;
        }
        return array;
    }

    public static boolean isAppInstalled(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        boolean installed = false;
        try {
            // Throws NameNotFoundException when no such package exists, which leaves installed
            // false.
            context.getPackageManager().getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    public static boolean hasFlag(int options, int flag) {
        return (options & flag) > 0;
    }
}

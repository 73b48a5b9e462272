package app.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the store: the store app when there is one, else the store's web page.
 */
public class BaseApplication {
    private static final BaseApplication INSTANCE = new BaseApplication();

    public static BaseApplication getInstance() {
        return INSTANCE;
    }

    /** False when neither the store app nor a browser could take the page. */
    public boolean openUrl(Context context, String packageName) {
        return open(context, "market://details?id=" + packageName)
                || open(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    private static boolean open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

/*
 * Launches activities from a URL or a ready-made Intent by sending every public method into
 * startIntent. That method builds a VIEW intent when none is given, adds the new-task flag for
 * non-Activity contexts, and optionally sets a package and extras. It reports success as a boolean
 * instead of throwing.
 */
package app.view2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Helper functions for working with Intent.
 */
public abstract class IntentUtils {

    public static boolean openLinkWithExtras(String url, String packageName, Bundle bundle, Context context) {
        return startIntent(url, packageName, null, bundle, context);
    }

    public static boolean startIntent(String url, String packageName, Intent intent, Bundle bundle, Context context) {
        try {
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // A Context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here or startActivity fails.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            Logger.log("IntentUtils: Unable to open link - " + e.getMessage());
        }
        return false;
    }

    public static boolean openLinkInPackage(String link, String packageName, Context context) {
        return startIntent(link, packageName, null, null, context);
    }

    public static boolean openLink(String link, Context context) {
        return startIntent(link, null, null, null, context);
    }

    public static boolean openIntent(Intent webIntent, Context context) {
        // The caller's intent is used as is, so the flag, package and extras steps change that
        // same object.
        return startIntent(null, null, webIntent, null, context);
    }

}

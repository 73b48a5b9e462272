/*
 * One shared instance opens a url with an ACTION_VIEW intent limited to this app's own package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens a page in the app's own browser screen. */
public class UrlOpener {
    private static final UrlOpener INSTANCE = new UrlOpener();

    public static UrlOpener getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        // CLEAR_TOP with SINGLE_TOP reuses a matching screen already in the back stack and closes
        // the screens above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}

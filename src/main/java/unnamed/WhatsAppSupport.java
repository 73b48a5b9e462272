package unnamed;

import app.config.ToastUtils;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.Toast;

import free.video.downloader.freevideodownloader.R;

/**
 * The status saver's link to the messaging app whose statuses it lists. The screen that opens
 * the status saver sets instance; the status screens do nothing with the app while it is null.
 */
public class WhatsAppSupport {
    public static WhatsAppSupport instance;

    private final Context context;
    private final String packageName;
    private LinearLayout adContainer;

    public WhatsAppSupport(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Opens the app. When it is not installed, its store page opens if openStore is set;
     * otherwise a toast says it is missing.
     */
    public void openWhatsApp(String packageName, boolean openStore) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        try {
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            } else if (openStore) {
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(market);
            } else {
                ToastUtils.show(context, context.getString(R.string.ss_app_not_installed), Toast.LENGTH_SHORT);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Keeps the container the status screen offers for its banner. */
    public void setupAd(LinearLayout container) {
        this.adContainer = container;
    }

    /** The banner's ad id; the app configures none for the status saver. */
    public String getAdId() {
        return null;
    }
}

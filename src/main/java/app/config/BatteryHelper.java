package app.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Whether the system leaves the app out of battery optimisation, and the app's details screen where
 * the user can change that.
 */
public class BatteryHelper {
    private static final BatteryHelper INSTANCE = new BatteryHelper();

    public static BatteryHelper getInstance() {
        return INSTANCE;
    }

    public boolean isBatteryOptimizationIgnored(Context context) {
        return BatteryGuard.isExempt(context);
    }

    public void openAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

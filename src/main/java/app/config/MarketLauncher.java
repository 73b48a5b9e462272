/*
 * Lazily created singleton with two helpers. One starts a settings Intent for the current package
 * and chooses its extras by API level; the other reports whether notifications are enabled.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.resids.StringDecryptor;

public class MarketLauncher {

    private static MarketLauncher instance;

    private MarketLauncher() {
    }

    public static MarketLauncher getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (MarketLauncher.class) {
                if (instance == null) {
                    instance = new MarketLauncher();
                }
            }
        }
        return instance;
    }

    public void openAppSettings(Context context) {
        // From API 26 only the package name is passed; older versions also get the app's uid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(StringDecryptor.decodeString("", ""));
            intent.putExtra(StringDecryptor.decodeString("", ""), context.getPackageName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(StringDecryptor.decodeString("", ""));
            intent.putExtra(StringDecryptor.decodeString("", ""), context.getPackageName());
            intent.putExtra(StringDecryptor.decodeString("", ""), context.getApplicationInfo().uid);
            context.startActivity(intent);
        }
    }

    public boolean areNotificationsEnabled(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            return false;
        }
    }

}

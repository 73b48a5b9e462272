/*
 * Sets a record's local image file as the device wallpaper and resolves the page URL for the
 * wallpaper catalog. On API 24 and later setWallpaper asks the user through a dialog whether to
 * target the home or the lock screen; on older versions it writes the home wallpaper directly.
 * Each path reports an event before and after writing, shows a success toast, then calls the
 * optional callback. getWallpaperUrl caches its result in a static field shared by all callers.
 */
package app.wallpaper;

import app.config.ActivityTransitions;
import app.config.AppUtils;
import app.config.EventReporter;
import app.config.RemoteConfig;
import app.webvideo.bridge.ConfigStore;
import app.toast.ToastHelper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.FileInputStream;
import java.io.InputStream;

public class WallpaperHelper {
    /**
     * Set by getWallpaperUrl to the first non-empty result and kept for the life of the process;
     * nothing here clears it.
     */
    private static String wallpaperUrl;

    /**
     * On API 24 and later this returns as soon as the dialog is shown, since the wallpaper is
     * written only after a button press; the callback may be null.
     */
    public static void setWallpaper(final Context context, final Record record, final SuccessCallback callback) {
        final WallpaperManager wm = WallpaperManager.getInstance(context);
        // The setStream overload that takes a target flag exists only from API 24, which is what
        // SDK_INT greater than M selects.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Newer systems let the user choose between home and lock screen.
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(StringRes.dialogTitle))
                    .setMessage(context.getString(StringRes.dialogMessage))
                    .setPositiveButton(context.getString(StringRes.homeScreenButton), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            InputStream inputStream = null;
                            try {
                                EventReporter.reportSampled(context, "wallpaper", "home screen");
                                inputStream = new FileInputStream(record.resolveFile(context));
                                // A null crop hint uses the whole image, true allows backup, and
                                // FLAG_SYSTEM limits the change to the home screen.
                                wm.setStream(inputStream, null, true, WallpaperManager.FLAG_SYSTEM);
                                ToastHelper.makeText(context, context.getString(StringRes.homeScreenSuccess),
                                        null, context.getResources().getColor(ColorRes.accentColor), Toast.LENGTH_LONG,
                                        false, true).show();
                                // Reached only if setStream and the toast both succeed; any
                                // exception skips the callback and the success event and is only
                                // printed, so the user sees no error message.
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                EventReporter.reportSampled(context, "wallpaper", "home screen success");
                            } catch (final Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs whether or not the write succeeded, so the file handle is
                                // released on every path.
                                AppUtils.closeQuietly(inputStream);
                            }
                        }
                    })
                    .setNegativeButton(context.getString(StringRes.lockScreenButton), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            InputStream inputStream = null;
                            try {
                                EventReporter.reportSampled(context, "wallpaper", "lock screen");
                                inputStream = new FileInputStream(record.resolveFile(context));
                                // FLAG_LOCK changes only the lock screen and leaves the home
                                // wallpaper as it is.
                                wm.setStream(inputStream, null, true, WallpaperManager.FLAG_LOCK);
                                inputStream.close();
                                ToastHelper.makeText(context, context.getString(StringRes.lockScreenSuccess),
                                        null, context.getResources().getColor(ColorRes.accentColor), Toast.LENGTH_LONG,
                                        false, true).show();
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                EventReporter.reportSampled(context, "wallpaper", "lock screen success");
                            } catch (final Exception e) {
                                e.printStackTrace();
                            } finally {
                                AppUtils.closeQuietly(inputStream);
                            }
                        }
                    })
                    .show();
        } else {
            InputStream inputStream = null;
            try {
                EventReporter.reportSampled(context, "wallpaper", "home screen");
                inputStream = new FileInputStream(record.resolveFile(context));
                // Before API 24 the single-argument setStream replaces the one system wallpaper
                // without asking, and runs on the caller's thread.
                wm.setStream(inputStream);
                inputStream.close();
                ToastHelper.makeText(context, context.getString(StringRes.homeScreenSuccess), null,
                        context.getResources().getColor(ColorRes.accentColor), Toast.LENGTH_LONG, false, true).show();
                if (callback != null) {
                    callback.onSuccess();
                }
                EventReporter.reportSampled(context, "wallpaper", "home screen success");
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                AppUtils.closeQuietly(inputStream);
            }
        }
    }

    public static String getWallpaperUrl(final Context context) {
        // The key is picked on every call but read only while the cache is empty, so a later
        // change of the remote flag has no effect once a URL is cached.
        final String url = RemoteConfig.getInstance(context).isRemoteEnabled() ? "w_p_url_test" : "w_p_url";
        if (TextUtils.isEmpty(wallpaperUrl)) {
            wallpaperUrl = ConfigStore.getInstance().get(context, url, "");
        }
        // Falls back to the bundled page when no URL is configured.
        if (TextUtils.isEmpty(wallpaperUrl)) {
            // Example: with an empty stored value and a locale tag of en, the result is the asset
            // page ending in ?lang=en; this value is cached too, so the store is not read again.
            wallpaperUrl = "file:///android_asset/grid/list.html?lang=" + ActivityTransitions.getLocaleTag(context);
        }
        return wallpaperUrl;
    }

    /**
     * Called only after a wallpaper was applied successfully, never on failure.
     */
    public interface SuccessCallback {
        void onSuccess();
    }
}

/*
 * Static Android helpers for reading media duration, announcing media files to the system, copying
 * content URIs into files, sharing, showing and hiding the soft keyboard, reading screen size,
 * formatting durations and locale tags, and answering readiness checks built from RemoteConfig,
 * ConfigUtils, WebVideoBridge and package lookups. Screen width, height, density and the
 * SharedPreferences handle are kept in static fields that are filled lazily on first use and
 * shared by every caller. copyUriToFile hands its result to scanMediaFile, which broadcasts only
 * for audio, image or video paths. Most methods catch exceptions, print them and return a fallback
 * such as 0, null or false instead of throwing.
 */
package app.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.clipboard.FileTypeClassifier;
import app.extractor.VideoSiteRouter;
import app.image.ImageLoader;
import app.resids.StringDecryptor;
import app.webvideo.bridge.WebVideoBridge;

public class AppUtils2 {

    /**
     * Cached pixel sizes; 0 means not read yet, so the getters keep re-reading the display metrics
     * until a non-zero value is stored.
     */
    private static int screenHeight, screenWidth;
    /**
     * Written only by initScreenMetrics; updateScreenSize leaves it unchanged.
     */
    private static float density;
    /**
     * Created once by the first getPrefs call and reused after that; the Context passed to later
     * calls is ignored.
     */
    private static SharedPreferences prefs;

    public static long getVideoDuration(String videoPath) {
        // Locking on the class lets only one MediaMetadataRetriever run at a time across all
        // callers.
        synchronized (AppUtils2.class) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoPath);

                // The duration is a decimal string of milliseconds, so "83500" returns 83500; a
                // missing value returns 0, and a non-numeric one throws, is caught below and also
                // ends at 0.
                String durationStr = mmr.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (TextUtils.isEmpty(durationStr))
                    return 0;
                return Long.parseLong(durationStr);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // release sits in finally, so the retriever is freed after success, the early
                // return and failure alike; an error from release itself is only printed.
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when setting the source, reading metadata or parsing threw.
        return 0;
    }

    public static void scanMediaFile(Context context, String path) {
        // Files that FileTypeClassifier does not report as audio, image or video are skipped
        // without any broadcast.
        if (FileTypeClassifier.getInstance().isAudioFile(path) || FileTypeClassifier.getInstance().isImageFile(path) || FileTypeClassifier.getInstance().isVideoFile(path)) {
            try {
                Uri contentUri = Uri.fromFile(new File(path));
                Intent mediaScanIntent = new Intent(StringDecryptor.decodeString("", ""));
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Copies the content at uri into dst and has a complete copy scanned; false when it failed. */
    public static boolean copyUriToFile(Context context, Uri uri, File dst) {
        try {
            // The content is copied 1 KB at a time until read returns -1, so an empty source gives
            // an empty dst and still returns true.
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            // The scan runs only after both streams are closed, so it sees the finished file.
            scanMediaFile(context, dst.getAbsolutePath());
            return true;
        } catch (Exception e) {
            // Any failure, such as an unopenable URI or an unwritable dst, ends here with false;
            // dst may already hold part of the data.
            e.printStackTrace();
            return false;
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences(StringDecryptor.decodeString("", ""), 0);
        return prefs;
    }

    public static void shareUri(Context context, String mimeType, Uri outputFileUri) {
        try {
            Intent shareIntent = new Intent(StringDecryptor.decodeString("", ""));
            shareIntent.setType(mimeType);
            // setPackage limits the intent to one app; if no activity there can handle it,
            // startActivity throws and the catch shows the error toast.
            shareIntent.setPackage(StringDecryptor.decodeString("", ""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N, this flag lets the receiving app read a content URI such as the
                // one getFileUri returns.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            shareIntent.putExtra(StringDecryptor.decodeString("", ""), outputFileUri);
            context.startActivity(shareIntent);
        } catch (Exception e) {
            // Every failure becomes the same short toast of ImageLoader.toastErrorRes.
            ToastUtils.showToast(context, context.getString(ImageLoader.toastErrorRes),
                    Toast.LENGTH_SHORT);
        }
    }

    public static void hideKeyboard(final Context context, final EditText editText) {
        if (context == null || editText == null)
            return;
        // With ConfigUtils.isSilentModeOn true, the hide is posted to the EditText's queue and
        // runs after work already queued there; otherwise it runs at once.
        if (ConfigUtils.isSilentModeOn(context)) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm =
                            (InputMethodManager)
                                    context.getSystemService(StringDecryptor.decodeString("", ""));
                    if (imm != null){
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }

                }
            });

        } else {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(StringDecryptor.decodeString("", ""));
            if (imm != null)
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static String getVersionName(Context context) {
        String version = null;
        try {
            // Returns null when the package lookup fails.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }



    public static int getScreenHeight(Context context) {
        // Values stay cached after a configuration change until updateScreenSize is called.
        if (screenHeight == 0) {
            initScreenMetrics(context);
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            initScreenMetrics(context);
        }
        return screenWidth;
    }

    public static String formatDuration(long milliseconds) {
        // Zero, negative values and anything from one full day (86,400,000 ms) upward get the
        // fixed decoded text instead of a formatted time.
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return StringDecryptor.decodeString("", "");
        } else {
            // Example: 3,725,000 ms is 3,725 s, giving seconds 5, minutes 62 % 60 = 2 and hours 1,
            // so the hour format is used; 125,000 ms gives 5, 2 and 0 and uses the minute format.
            long seconds = (milliseconds / 1000) % 60;
            long minutes = ((milliseconds / 1000) / 60) % 60;
            long hours = ((milliseconds / 1000) / 60) / 60;
            StringBuilder mFormatBuilder = new StringBuilder();
            // A new Formatter with the default locale is made on each call, so the digits follow
            // the device locale.
            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            if (hours > 0) {
                return mFormatter.format(StringDecryptor.decodeString("", ""), hours, minutes, seconds).toString();
            } else {
                return mFormatter.format(StringDecryptor.decodeString("", ""), minutes, seconds).toString();
            }
        }
    }

    public static void disableActivityAnimation(Activity activity) {
        // Below Android P the default transition is left in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            activity.overridePendingTransition(0, 0);
    }

    public static boolean isRtl() {
        // Uses the default locale, not the configuration of any particular Context.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    private static void initScreenMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
    }

    /**
     * Overwrites the cached width and height without any condition, so later getters return the
     * new values.
     */
    public static void updateScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    public static boolean isApi27() {
        // True for API 27 only, not for later versions.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    public static boolean isActiveState(Context context) {
        if (context == null)
            return false;
        // True only when RemoteConfig.getPageSize is exactly 1.
        int state = RemoteConfig.getInstance(context).getPageSize();
        return state == 1;
    }

    public static boolean isSupportedApp(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url))
            return false;

        // The site checks run in this order and the first match decides: most sites map to a
        // WebVideoBridge flag or check, one needs a non-empty ConfigUtils access token, and URLs
        // that match none return false.
        if (VideoSiteRouter.isFacebookUrl(context, url)) {
            return WebVideoBridge.fbStyleNew;
        } else if (VideoSiteRouter.isOnlyfansUrl(context, url)) {
            return !TextUtils.isEmpty(ConfigUtils.getAccessToken(context));
        } else if (VideoSiteRouter.isTwitterUrl(context, url)) {
            return WebVideoBridge.isDrinkDone();
        } else if (VideoSiteRouter.isInstagramUrl(context, url)) {
            return WebVideoBridge.isWalkDone();
        } else if (VideoSiteRouter.isRedditUrl(context, url)) {
            return WebVideoBridge.rdRed;
        }else if (VideoSiteRouter.isIdaprikolUrl(context, url)) {
            return WebVideoBridge.isCommonDone();
        }
        return false;
    }

    public static void setTransparentStatusBar(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Cutout mode 1 is set on lp and the translucent status flag is added;
                // setAttributes then writes lp back to the window.
                CutoutModeHelper.setCutoutMode(lp, 1);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLocaleTag(Context context) {
        String tag;
        try {
            tag = context.getResources().getConfiguration().locale.getLanguage();
            // The country is appended after a decoded separator for one decoded language, and for
            // a second only when the country also matches; if anything throws, a decoded default
            // tag is returned.
            if (tag.equals(StringDecryptor.decodeString("", "")) || (tag.equals(StringDecryptor.decodeString("", "")) && context.getResources().getConfiguration().locale.getCountry().equals(StringDecryptor.decodeString("", "")))) {
                tag += StringDecryptor.decodeString("", "") + context.getResources().getConfiguration().locale.getCountry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            tag = StringDecryptor.decodeString("", "");
        }
        return tag;
    }

    public static void scanMediaFileIfSupported(Context context, String path) {
        // This repeats the type test that scanMediaFile already applies, so the result is the same
        // as calling scanMediaFile directly.
        if (FileTypeClassifier.getInstance().isAudioFile(path) || FileTypeClassifier.getInstance().isImageFile(path) || FileTypeClassifier.getInstance().isVideoFile(path)) {
            scanMediaFile(context, path);
        }
    }

    public static boolean isAndroidO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void showKeyboard(final Context context, final EditText editText) {
        if (editText == null)
            return;
        // The view is made focusable and focused first, so the input method has a focused target
        // when the delayed call runs.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // A new Timer is made on each call; its task runs once, 200 ms later, on the Timer's own
        // background thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecryptor.decodeString("", ""));
                if (imm != null)
                    imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    public static boolean isReadyForUse(Context context) {
        // All five must hold and evaluation stops at the first false: full configuration,
        // RemoteConfig max retries exactly 0, a non-empty CDN URL, a decoded package installed,
        // and LinkOpener.isRestrictedBuild.
        return ConfigUtils.isFullyConfigured(context) &&
                (RemoteConfig.getInstance(context).getMaxRetries() == 0)
                && !TextUtils.isEmpty(RemoteConfig.getInstance(context).getCdnUrl()) && isPackageInstalled(context, StringDecryptor.decodeString("", "")) && LinkOpener.isRestrictedBuild(context);
    }

    public static Record buildRecord(Context context, String title, String fileUrl, int mediaType, String fileId) {
        // The arguments go into Record fields: title as label, fileUrl as cover URL, fileId as
        // summary and mediaType as sort index, together with the cache directory and the current
        // time.
        Record record = new Record();
        record.setLabel(title);
        record.setCoverUrl(fileUrl);
        record.setSummary(fileId);
        record.setDirectory(FileStorage.getCacheDirectory(context));
        record.setSortIndex(mediaType);
        record.setTimestamp(System.currentTimeMillis());
        File file = record.resolveFile(context);
        // resolveFile is called after every field above is set; the state is 2 if its file exists
        // and 1 if it does not.
        if (file.exists()) {
            record.setState(2);
        } else {
            record.setState(1);
        }
        return record;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty names return false without a lookup.
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps uninstalled with their data kept; an
            // unknown name throws, which is printed, and the method returns false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long getTotalMemory(Context context) {
        long totalMemory = 0L;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecryptor.decodeString("", ""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is in bytes; 0 is returned if the service or the call fails.
            totalMemory = memoryInfo.totalMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    public static Uri getFileUri(Context context, File file, String packageName) {
        // The authority is packageName plus a decoded suffix; FileProvider throws when no provider
        // is declared with that authority or the file lies outside its configured paths.
        return FileProvider.getUriForFile(context, packageName + StringDecryptor.decodeString("", ""), file);
    }


    /** The count (ConfigUtils.getCount) the webview banner waits to pass; from the remote config. */
    public static int getLimit(Context context) {
        // The remote JSON value is read under this key, with 0 when it is missing.
        return app.remote.JsonConfig.getInt(context, "webview_banner_limit", 0);
    }
}

package app.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import androidx.fragment.app.BaseApp;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.net.HttpClient;
import loader.ConfigLoader;

/**
 * The app's own version check: version.json on the config host tells the newest version code.
 * The last answer is kept, and the in-app update stand-in reads it to say whether an update is
 * available.
 */
public class VersionCheck {
    static final String DEFAULT_HOST = "https://app-config.example";
    static final String VERSION_FILE = "version.json";
    private static final String PREFS = "version_check";
    private static final String KEY_CODE = "version_code";

    /**
     * version.json on the config host: the app names both (BrowserApp); the "app.config.host"
     * property replaces the host.
     */
    static String versionUrl(Context context) {
        Context app = context.getApplicationContext();
        String file = VERSION_FILE;
        String appUrl = null;
        if (app instanceof BaseApp) {
            file = ((BaseApp) app).getVersionFileName(app);
            appUrl = ((BaseApp) app).getVersionUrl();
        }
        String host = System.getProperty(ConfigLoader.HOST_PROPERTY);
        if (!TextUtils.isEmpty(host)) {
            return host.endsWith("/") ? host + file : host + "/" + file;
        }
        return appUrl != null ? appUrl : DEFAULT_HOST + "/" + file;
    }

    /** Fetches version.json now (call off the main thread); a failure keeps the last answer. */
    public static void fetch(Context context) {
        try {
            HttpRequest request = new HttpRequest.RequestBuilder().url(versionUrl(context)).get().build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    JSONObject json = new JSONObject(response.body().string());
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                            .putInt(KEY_CODE, json.optInt(KEY_CODE, 0)).apply();
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.w("VersionCheck", "version not loaded: " + e);
        }
    }

    /** The newest version code version.json named, 0 before any answer. */
    public static int availableVersionCode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_CODE, 0);
    }

    public static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNewerAvailable(Context context) {
        return availableVersionCode(context) > installedVersionCode(context);
    }
}

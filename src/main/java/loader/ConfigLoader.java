package loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.BaseApp;

import app.clipboard.AppContextHolder;
import app.clipboard.TaskExecutor;
import app.config.RemoteConfig;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.net.HttpClient;
import app.remote.JsonConfig;

/**
 * Loads the remote config when the app starts: the cached copy at once, then the config file from
 * the config host that the application names (getConfigHost, getConfigFileName) in the background, which replaces the
 * cache when it arrives. The system property "app.config.host" (for example
 * http://127.0.0.1:8080) points the loader at another host, for runs and tests on this machine.
 */
public class ConfigLoader {
    public static final String HOST_PROPERTY = "app.config.host";
    static final String CONFIG_FILE = "common_config.json";

    public static void init(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppContextHolder.setAppContext(app);
        JsonConfig.reload(app);
        final String url = configUrl(app);
        if (url != null) TaskExecutor.getInstance().submit(() -> fetch(app, url));
    }

    static String configUrl(Context app) {
        String host = System.getProperty(HOST_PROPERTY);
        String file = CONFIG_FILE;
        if (app instanceof BaseApp) {
            BaseApp named = (BaseApp) app;
            if (TextUtils.isEmpty(host)) host = named.getConfigHost(app);
            if (!TextUtils.isEmpty(named.getConfigFileName(app))) file = named.getConfigFileName(app);
        }
        if (TextUtils.isEmpty(host)) return null;
        return host.endsWith("/") ? host + file : host + "/" + file;
    }

    private static void fetch(Context app, String url) {
        try {
            HttpRequest request = new HttpRequest.RequestBuilder().url(url).get().build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            try {
                if (response.isSuccessful() && JsonConfig.store(app, response.body().string())) {
                    if (RemoteConfig.Settings.isDebug()) Log.d("ConfigLoader", "config loaded from " + url);
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Offline or refused: the cached config stays in use.
            Log.w("ConfigLoader", "config not loaded from " + url + ": " + e);
        }
    }
}

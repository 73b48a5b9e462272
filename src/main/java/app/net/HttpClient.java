/*
 * Wraps two lazily built, process-wide okhttp clients that share timeouts and redirect rules.
 * getInstance and its aliases give the default client, while legacy also sets compatible TLS and
 * cleartext connection specs. newCall turns an app HttpRequest into a Call whose execute blocks
 * and returns an HttpResponse, which the caller closes.
 */
package app.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.http.HttpRequest;
import app.http.HttpResponse;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import java.util.Arrays;

/**
 * The app's one HTTP client, on okhttp. shared() serves Android Q and later; legacy() serves the
 * older systems, allowing the compatible TLS versions.
 */
public class HttpClient {
    /**
     * volatile lets the unsynchronized first null check of the double-checked locking see a fully
     * built client.
     */
    private static volatile HttpClient shared;
    private static volatile HttpClient legacy;

    private final OkHttpClient client;

    private HttpClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Each call returns a fresh builder, so legacy's connectionSpecs change never reaches the
     * default client.
     */
    private static OkHttpClient.Builder base() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true);
    }

    public static HttpClient getInstance() {
        if (shared == null) {
            synchronized (HttpClient.class) {
                if (shared == null) {
                    shared = new HttpClient(base().build());
                }
            }
        }
        return shared;
    }

    public static HttpClient instance() {
        return getInstance();
    }

    public static HttpClient shared() {
        return getInstance();
    }

    public static HttpClient getDefault() {
        return getInstance();
    }

    public static HttpClient legacy() {
        if (legacy == null) {
            synchronized (HttpClient.class) {
                if (legacy == null) {
                    // Replaces okhttp's default connection specs; CLEARTEXT keeps plain http URLs
                    // allowed on this client.
                    legacy = new HttpClient(base()
                            .connectionSpecs(Arrays.asList(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                            .build());
                }
            }
        }
        return legacy;
    }

    public static HttpClient getLegacy() {
        return legacy();
    }

    public Call newCall(HttpRequest request) {
        return new Call(client.newCall(request.raw()));
    }

    public static class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        /**
         * Runs on the calling thread and throws IOException on network failure or cancellation.
         */
        public HttpResponse execute() throws IOException {
            return new HttpResponse(call.execute());
        }
    }
}

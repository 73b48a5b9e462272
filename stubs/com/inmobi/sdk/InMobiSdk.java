// Stand-in for the InMobi SDK entry point (not served here). init records the account and answers
// the listener on the main thread with no error.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static volatile boolean initialized;
    private static volatile String accountId;
    private static volatile LogLevel logLevel = LogLevel.NONE;

    private InMobiSdk() {
    }

    public static void init(Context context, String account, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Error error = null;
            if (account == null || account.isEmpty()) {
                error = new Error("Account id cannot be empty");
            } else {
                accountId = account;
                initialized = true;
            }
            if (listener != null) listener.onInitializationComplete(error);
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}

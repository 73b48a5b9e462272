package common;

import android.content.Context;

import app.view2.IntentUtils;

/**
 * App-wide actions of the start page: opening a shortcut's outside link.
 */
public final class BaseApplication {

    private static final BaseApplication INSTANCE = new BaseApplication();

    private BaseApplication() {
    }

    public static BaseApplication getInstance() {
        return INSTANCE;
    }

    public boolean openLink(Context context, String link) {
        return IntentUtils.openLink(link, context);
    }
}

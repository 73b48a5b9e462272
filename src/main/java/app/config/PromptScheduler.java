package app.config;

import android.content.Context;

import app.base.BaseApplication;
import app.listener.ContextIntStringListener;

/**
 * The rate prompt's next stage after a happy answer: the app's page in the store. With no store
 * and no browser to show it, the listener takes the user to feedback instead.
 */
public class PromptScheduler {

    public void showPromptForStage(Context context, ContextIntStringListener listener, String tag) {
        if (!BaseApplication.getInstance().openUrl(context, context.getPackageName()) && listener != null) {
            listener.onEvent(context, 5, tag);
        }
    }
}

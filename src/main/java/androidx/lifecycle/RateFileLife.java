package androidx.lifecycle;

import android.app.Activity;

import app.listener.ContextIntStringListener;
import app.prompts.RatePrompt;

/**
 * The files screen's rate prompt. Leaving the downloaded-files page sets ratePromptPending; the next time the
 * screen resumes, the app's rate prompt (RatePrompt) is offered, within its own limits, and the
 * flag is cleared. A happy answer goes on to the store page, an unhappy one to the listener
 * (feedback).
 */
public class RateFileLife implements LifecycleEventObserver {
    public static boolean ratePromptPending;

    private final Activity activity;
    private final String message;
    private final ContextIntStringListener feedbackListener;

    public RateFileLife(Activity activity, String message, ContextIntStringListener feedbackListener) {
        this.activity = activity;
        this.message = message;
        this.feedbackListener = feedbackListener;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_RESUME || !ratePromptPending || activity.isFinishing()) {
            return;
        }
        ratePromptPending = false;
        new RatePrompt().maybeShowRatePrompt(activity, feedbackListener, false);
    }
}

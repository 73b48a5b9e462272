package app.ui;

public interface SimpleCallback {
    void onDone();

    /**
     * May be left empty; RatePromptScheduler ignores cancellation this way.
     */
    void onCancel();
}

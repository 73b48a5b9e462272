// Stand-in for Google Play services' Task (not served here): a result that completes once, on the
// main thread, and hands it to the listeners registered before or after completion.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    /** A task finished with a result. */
    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    /** A task that failed with the exception. */
    public static <T> Task<T> forException(Exception e) {
        Task<T> task = new Task<>();
        task.setException(e);
        return task;
    }

    /**
     * A second completion is silently ignored here, whereas the library's
     * TaskCompletionSource.setResult throws on a task that is already complete.
     */
    public synchronized void setResult(T value) {
        if (complete) return;
        result = value;
        finish();
    }

    public synchronized void setException(Exception e) {
        if (complete) return;
        exception = e;
        finish();
    }

    public synchronized void cancel() {
        if (complete) return;
        canceled = true;
        finish();
    }

    private void finish() {
        complete = true;
        for (Runnable r : pending) post(r);
        pending.clear();
    }

    private synchronized void whenDone(Runnable r) {
        if (complete) post(r); else pending.add(r);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isCanceled() { return canceled; }

    public synchronized boolean isSuccessful() { return complete && !canceled && exception == null; }

    /**
     * The library throws IllegalStateException while the task is incomplete, CancellationException
     * when it is canceled and RuntimeExecutionException on failure; this returns null in the first
     * two cases and wraps a failure in IllegalStateException.
     */
    public synchronized T getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        whenDone(() -> { if (isSuccessful()) listener.onSuccess(result); });
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        whenDone(() -> { if (exception != null) listener.onFailure(exception); });
        return this;
    }

    public Task<T> addOnCanceledListener(OnCanceledListener listener) {
        whenDone(() -> { if (canceled) listener.onCanceled(); });
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        whenDone(() -> listener.onComplete(this));
        return this;
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.List;

import ads.model.AdObject;
import ads.model.AdResult;
import app.oblarel.AdLoader;
import loaders.AdSession;

/**
 * Runs the full-screen ad host: shows native ads of a request list one after another in a
 * container, each with a close button; a closed ad is followed by the next one of the list. The
 * host's callback is asked for its request list when the host starts (onLoaded); when no ad came
 * within the timeout it hears onFailed. When the list runs out after an ad was shown, the close
 * listener hears onFinished; the host's own close button (for a ready ad) gives onClose.
 */
public class AdController {

    public interface Callback {
        void onLoaded(LoadResult result);

        void onFailed(LoadResult result);

        List<AdResult> getAds();

        int getTimeoutMillis();
    }

    public interface CloseListener {
        void onClose();

        void onFinished();
    }

    /** Handed to the callback: attach the request list to load from. */
    public class LoadResult {
        public void attach(AdLoader requests) {
            AdController.this.attach(requests);
        }
    }

    private final Activity activity;
    private final Callback callback;
    private final boolean closable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CloseListener closeListener;
    private FrameLayout container;
    private AdLoader requests;
    private AdSession session;
    private boolean shown;
    private boolean destroyed;
    private int clicks;

    public AdController(Activity activity, Callback callback, boolean closable) {
        this.activity = activity;
        this.callback = callback;
        this.closable = closable;
    }

    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void show(FrameLayout container, boolean autoStart) {
        this.container = container;
        final LoadResult result = new LoadResult();
        List<AdResult> ready = callback.getAds();
        if (ready != null && !ready.isEmpty() && ready.get(0).getAdView() != null) {
            place(ready.get(0).getAdView(), null);
            return;
        }
        if (autoStart) {
            handler.post(() -> {
                if (!destroyed) callback.onLoaded(result);
            });
        }
        handler.postDelayed(() -> {
            if (!destroyed && !shown) {
                callback.onFailed(result);
            }
        }, callback.getTimeoutMillis());
    }

    private void attach(AdLoader list) {
        this.requests = list;
        loadNext();
    }

    private void loadNext() {
        if (destroyed || requests == null) return;
        if (session != null) session.release(activity);
        session = new AdSession();
        final AdSession current = session;
        current.setObserver(new AdLoader.Events() {
            public void onLoaded(Context c, AdResult ad) { }
            public void onRendered(Context c, View v, AdResult ad) { place(v, current); }
            public void onFailed(Context c) {
                if (closeListener != null && shown) closeListener.onFinished();
            }
            public void onClicked(Context c, AdResult ad, View v) { }
            public void onClosed(Context c, AdObject ad) { }
        });
        current.load(activity, requests, true);
    }

    private void place(View adView, final AdSession from) {
        if (destroyed || container == null) return;
        shown = true;
        container.removeAllViews();
        if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
        container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (closable) {
            Button close = new Button(activity);
            close.setText("×");
            close.setContentDescription("Close");
            close.setOnClickListener(v -> {
                container.removeAllViews();
                if (from != null) {
                    from.closeAd();
                    loadNext();
                } else if (closeListener != null) {
                    closeListener.onClose();
                }
            });
            container.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    public void recordClick(View view) {
        clicks++;
    }

    public int getClicks() {
        return clicks;
    }

    public void destroy(Context context) {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (session != null) {
            session.release(context);
            session = null;
        }
        if (container != null) container.removeAllViews();
    }
}

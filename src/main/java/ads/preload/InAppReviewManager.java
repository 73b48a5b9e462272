package ads.preload;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;

import ads.model.AdItem;
import app.listener.StateListener;

/**
 * The rewarded ad slot shown before a file is saved or opened, under the names its callers use
 * (preload/request, ready, show/prompt), and the store's in-app review card for the rate prompt.
 */
public class InAppReviewManager extends BaseAdLoader {
    private static InAppReviewManager instance;

    public static synchronized InAppReviewManager getInstance() {
        if (instance == null) {
            instance = new InAppReviewManager();
        }
        return instance;
    }

    @Override
    public boolean canLoad(Context context) {
        return true;
    }

    /** Starts loading the slot's ads from the list. */
    public void showAd(Activity activity, ArrayList<AdItem> requests) {
        loadAds(activity, requests);
    }

    public void requestReview(Activity activity, ArrayList<AdItem> requests) {
        loadAds(activity, requests);
    }

    public boolean isReviewReady(Activity activity) {
        return isAdReady(activity);
    }

    /** Shows the loaded ad; the listener hears whether it went on screen. */
    public void preload(Activity activity, StateListener listener) {
        showAd(activity, listener);
    }

    public void show(Activity activity, StateListener listener) {
        showAd(activity, listener);
    }

    public void prompt(Activity activity, StateListener listener) {
        showAd(activity, listener);
    }

    /** The review card can be asked for over a screen that is still open. */
    public boolean isReviewAvailable(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /** Asks the store for its review card and shows it over the screen. */
    public void launchReview(Context context, final StateListener listener) {
        if (!isReviewAvailable(context)) {
            if (listener != null) listener.onVisibilityChanged(false);
            return;
        }
        final Activity activity = (Activity) context;
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (!request.isSuccessful()) {
                if (listener != null) listener.onVisibilityChanged(false);
                return;
            }
            manager.launchReviewFlow(activity, request.getResult()).addOnCompleteListener(flow -> {
                if (listener != null) {
                    listener.onVisibilityChanged(flow.isSuccessful());
                    if (flow.isSuccessful()) listener.onShown();
                }
            });
        });
    }
}

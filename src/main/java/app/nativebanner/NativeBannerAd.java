package app.nativebanner;

import core.AdSection;
import core.LoadErrors;
import core.AdEngine;
import core.LoadMetric;
import core.NativeBannerData;
import core.MetricSource;
import core.Logger;
import core.HtmlBannerData;
import core.ViewTracker;

import android.content.Context;
import android.view.View;

import com.my.target.u3c5u3bcuu3bc_2;
import com.my.target.u3c5u3c5u3bcu3c5_2;
import com.my.target.u3c5u_2;

import java.util.List;

import api.AdResult;
import model.ApiError;
import common.BaseAd;
import common.BuildConfig;
import config.AdConfig;
import nativead.NativeAd;

/**
 * Native banner format ad.
 */
public final class NativeBannerAd extends BaseAd implements AdDisposable {

    public final Context context;
    /**
     * One holder per ad, reused by every load call on this object.
     */
    public final u3c5u3c5u3bcu3c5_2.u3c5UUu3bcu3bc_2 holder = new u3c5u3c5u3bcu3c5_2.u3c5UUu3bcu3bc_2();
    public int position = 0;
    public NativeBannerAdListener listener;
    public NativeBannerController controller;
    public NativeBannerCallback callback;
    public AdConfig config;

    public AdEngine engine;

    /**
     * Class constructor.
     *
     * @param slotId id of the ad slot
     * @param context context
     */
    public NativeBannerAd(int slotId, Context context) {
        super(slotId, "nativebanner");
        // Keeps the application context, so this ad does not hold on to a short-lived context such
        // as an Activity.
        this.context = context.getApplicationContext();
        Logger.info("Native banner ad created. Version - " + BuildConfig.VERSION_NAME);
    }

    /**
     * Class constructor.
     *
     * @param slotId id of the ad slot
     * @param config {@link AdConfig} object that keeps ad parameters
     * @param context context
     */
    public NativeBannerAd(int slotId, AdConfig config, Context context) {
        this(slotId, context);
        // With the two-argument constructor, config stays null and is passed on to the engines as
        // null.
        this.config = config;
    }

    /**
     * Sets the position passed to the engine when views are registered.
     *
     * @param position - int pos
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setKeywords(String keywords) {
        adParams.setKeywords(keywords);
    }

    /**
     * Return {@link NativeBannerController} instance
     * @return NativeBannerController
     */
    public NativeBannerController getController() {
        return controller;
    }

    /**
     * Returns position of native banner.
     *
     * @return position value
     */
    public int getPosition() {
        return position;
    }

    /**
     * Stops tracking the registered views and releases the engine.
     */
    @Override
    public void dispose() {
        // Unregisters even when no engine exists. The engine is released but the field keeps it,
        // so getNativeAd still reaches it.
        ViewTracker.unregister(this);
        if (engine != null) {
            engine.release();
        }
    }

    public void setChoicesPosition(int position) {
        adParams.setChoicesPosition(position);
    }

    /**
     * Register a view for tracking.
     *
     * @param nativeBannerLayout - should contain views to register
     * @param clickableViews - a {@link List} of {@link View} objects
     *     which are wrapped by {@code nativeBannerLayout} and are clickable
     */
    @Deprecated
    public void registerViewLegacy(View nativeBannerLayout, List<View> clickableViews) {
        // The view is tracked even before an engine exists. The engine receives the current
        // position, so call setPosition before registering.
        ViewTracker.register(nativeBannerLayout, this);
        if (engine != null) {
            engine.registerLegacyView(nativeBannerLayout, clickableViews, position);
        }
    }

    /**
     * Register a view for tracking.
     *
     * @param holder - should return container layout to register
     * @param clickableViews - a {@link List} of {@link View} objects
     *     which are wrapped by the container and are clickable
     */
    public void registerView(ContainerProvider holder, List<View> clickableViews) {
        // The container is tracked even when no engine exists yet. Changing the position
        // afterwards does not reach the engine.
        ViewTracker.register(holder.getContainer(), this);
        if (engine != null) {
            engine.registerView(holder, clickableViews, position);
        }
    }

    public void setMuted(boolean enable) {
        adParams.setMuted(enable);
    }

    /**
     * Set a {@link NativeBannerController} listener.
     *
     * @param controller - a {@link NativeBannerController} object
     */
    public void setController(NativeBannerController controller) {
        this.controller = controller;
    }

    /**
     * Set a {@link NativeBannerAdListener} listener.
     *
     * @param listener - a {@link NativeBannerAdListener} object
     */
    public void setListener(NativeBannerAdListener listener) {
        this.listener = listener;
    }

    public NativeBannerAdListener getListener() {
        return listener;
    }

    public NativeBannerCallback getCallback() {
        return callback;
    }

    public void setCallback(NativeBannerCallback callback) {
        this.callback = callback;
    }

    public void load(AdSection builder) {
        // Replaces the stored metric. Unlike loadAd, this path never checks isLoadStarted, so it
        // can run repeatedly.
        LoadMetric section = LoadMetric.forSection(slotId, 0, MetricSource.SDK);
        adParams.setLoadMetric(section);

        u3c5u3bcuu3bc_2.u3c5uu3bcu3c5u3c5u_2 transition = u3c5u3bcuu3bc_2.υuμυυu(adParams.getRequestParams());
        u3c5u3bcuu3bc_2 wrapper = transition.υuμυυu();

        u3c5u3c5u3bcu3c5_2.μuuUμu(holder, builder, adParams, transition)
                .μυUυ((response, error) -> {
                    // Success and failure both end in handleResult.
                    handleResult(response, error);
                })
                .uUUuμ(wrapper, context);
    }

    public void loadAd() {
        if (isLoadStarted()) {
            Logger.warn("NativeBannerAd: Doesn't support multiple load");
            LoadMetric section = adParams.getLoadMetric();
            // The repeated load is recorded on the metric stored by the earlier load, and no
            // request is sent.
            section.record(0, 1);
            handleResult(null, LoadErrors.MULTIPLE_LOAD);

            return;
        }

        LoadMetric section = LoadMetric.forLoad(slotId, adParams.getRequestParams(), 0, MetricSource.SDK);
        // The metric is stored before the request so a later repeated call can record against it.
        adParams.setLoadMetric(section);
        section.start(0, 0);

        u3c5u3bcuu3bc_2 wrapper = sessionBuilder.υuμυυu();
        u3c5u3c5u3bcu3c5_2.υu(holder, adParams, sessionBuilder)
                .μυUυ((response, error) -> {
                    handleResult(response, error);
                })
                .uUUuμ(wrapper, context);
    }

    private void handleResult(AdSection section, ApiError error) {
        NativeBannerAdListener listener = this.listener;
        // Without a listener the result is dropped and no engine is created, so getNativeAd keeps
        // returning the old value.
        if (listener == null) {
            return;
        }

        if (section == null) {
            // A null section is a failure. A missing error becomes EMPTY_RESPONSE, so the listener
            // never gets null.
            listener.onAdFailedToLoad(error == null ? LoadErrors.EMPTY_RESPONSE : error, this);
            return;
        }

        NativeBannerData mediaData = section.getNativeBannerData();
        HtmlBannerData htmlData = section.getHtmlBannerData();
        // Native data wins. HTML data is used only without it, and that path does not call
        // onAdLoaded here.
        if (mediaData == null) {
            if (htmlData != null){
                u3c5u_2 htmlEngine = u3c5u_2.μuμμU(this, htmlData, adParams, sessionBuilder, config);
                if (engine != null) {
                    engine.release();
                }
                engine = htmlEngine;
                htmlEngine.μμ(context);
                return;
            }

            // Neither data kind is present: NO_AD_DATA, unless the response carried its own error.
            listener.onAdFailedToLoad(error == null ? LoadErrors.NO_AD_DATA : error, this);
            return;
        }

        // Each successful result replaces the engine. The previous one is released first.
        if (engine != null) {
            engine.release();
        }
        engine = com.my.target.uUUuu3bc_2.υuμυυu(this, mediaData, config, context);

        engine.prepare(null);

        NativeAd here = engine.getNativeAd();
        // If the engine yields no native ad, the listener receives no callback at all.
        if (here != null) {
            this.listener.onAdLoaded(here, this);
        }
    }

    /**
     * Controller for a {@link NativeBannerAd}.
     */
    public interface NativeBannerController {
        void onAttach(NativeBannerAd nativeBannerAd);

        void onDetach(NativeBannerAd nativeBannerAd);

        boolean isLoaded();
    }

    public interface NativeBannerCallback {
        void onResult(AdResult result, boolean success, NativeBannerAd nativeBannerAd);
    }

    /**
     * Receives events of a {@link NativeBannerAd}.
     */
    public interface NativeBannerAdListener {
        /**
         * Called when ad fails to load.
         */
        void onAdFailedToLoad(ApiError error, NativeBannerAd nativeBannerAd);

        /**
         * Called when ad is loaded.
         */
        void onAdLoaded(NativeAd nativeAd, NativeBannerAd nativeBannerAd);

        void onAdClicked(NativeBannerAd nativeBannerAd);

        void onAdShown(NativeBannerAd nativeBannerAd);
    }

    public interface NativeBannerSettings {
    }

    public NativeAd getNativeAd() {
        // Null until a result has created an engine.
        if (engine == null) return null;
        return engine.getNativeAd();
    }

}

/*
 * Collects the assets of one native ad (text, views, images, video controller, extras) into a
 * single mutable holder. Static factories read each value from one of three mapper kinds through
 * remote calls. If any of those calls throws RemoteException, the factory logs it and returns
 * null. Each result is tagged with an ad type number: 1 for the direct content mapper path, 2 for
 * the direct app install path, and 6 for every path through the shared builder. Text assets live
 * in a string map under keys such as "headline" and "price", while other assets sit in fields.
 * Every instance accessor except the first-image helper is synchronized on the instance, and a
 * teardown method destroys the held ad objects and clears most state.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import java.util.Collections;
import java.util.List;

public final class Uuuuu3c5Uu3c5 {
    private com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u UUuUυUu;
    @Nullable
    private UUu3bcu3bcUUu3bc uU;
    /**
     * Star rating. The content mapper builder path sets it to -1.0, and the type 1 path leaves it
     * at the default 0.
     */
    private double uUUu;
    private List<?> uUUuμ;
    private Bundle uUuuυμu;
    private UUu3bcu3bcUUu3bc uuυUμu;
    private View uμuu;
    private Uu3bcu3bcu3c5uu3c5u uυUμUυυ;
    private u3bcu3c5uu3c5Uu3bc uυμ;
    private u3bcu3c5uu3c5Uu3bc μUμυ;
    @Nullable
    private String μμυμ;
    /**
     * Video controller. The factories fill it with the wrapper built by μμυμ, or with null when
     * the mapper has no controller.
     */
    private a40 υUUμμ;
    /**
     * Headline string written by μUυU and read by uUUuμ. It is separate from the "headline" entry
     * in the text map that the factories fill.
     */
    private String υu;
    private float υuUμUu;
    private q40 υuUμuUμ;
    /**
     * Ad type: 1 from the content mapper factory, 2 from the app install factory, 6 from the
     * shared builder. uυuμ can overwrite it.
     */
    private int υuμυυu;
    @Nullable
    private com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u υμ;
    private View υμU;
    /**
     * Asset map keyed by name. Uμυυ removes a key when given null, so the map never holds null
     * values.
     */
    private SimpleArrayMap<String, u3c5uu3bcu3bcu3bcu3c5U> μuuUμu = new SimpleArrayMap<>();
    /**
     * Text assets under "headline", "body", "call_to_action", "advertiser", "store" and "price".
     * uuUUυ drops a key on a null value, so a missing asset reads back as null.
     */
    private SimpleArrayMap<String, String> uυuυU = new SimpleArrayMap<>();
    /**
     * Starts as the shared immutable empty list, so callers must replace it through Uμμμu rather
     * than add to it.
     */
    private List<q40> μυUυ = Collections.emptyList();

    /**
     * Builds type 1 assets field by field from a content mapper. Store, price, star rating and
     * aspect ratio keep their defaults: absent, absent, 0 and 0.
     */
    public static Uuuuu3c5Uu3c5 uυuυU(u3c5Uuu3bc mapper) {
        try {
            // A content mapper is not a unified mapper, so the controller wrapper gets null as its
            // second argument.
            u3c5uu3c5u3c5uu videoController = μμυμ(mapper.getVideoController(), null);
            Uu3bcu3bcu3c5uu3c5u icon = mapper.μυUυ();
            // Unwraps the dynamic wrapper and casts the result to View. A null wrapper yields a
            // null view.
            View view = (View) μuμuU(mapper.μμμ());
            String headline = mapper.uUUuμ();
            List<?> images = mapper.υμ();
            String body = mapper.uU();
            Bundle extras = mapper.getExtras();
            String callToAction = mapper.υuUμuUμ();
            View mediaView = (View) μuμuU(mapper.μuμuU());
            com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u wrapper = mapper.uμuu();
            String advertiser = mapper.μμ();
            u3bcu3c5uu3c5Uu3bc image = mapper.υUU();
            Uuuuu3c5Uu3c5 assets = new Uuuuu3c5Uu3c5();
            assets.υuμυυu = 1;
            assets.υUUμμ = videoController;
            assets.uυUμUυυ = icon;
            assets.uμuu = view;
            assets.uuUUυ("headline", headline);
            assets.uUUuμ = images;
            assets.uuUUυ("body", body);
            assets.uUuuυμu = extras;
            assets.uuUUυ("call_to_action", callToAction);
            assets.υμU = mediaView;
            assets.UUuUυUu = wrapper;
            assets.uuUUυ("advertiser", advertiser);
            assets.μUμυ = image;
            return assets;
        } catch (RemoteException e) {
            u3bcu3bcUu3bcuU.uμuu("Failed to get native ad from content ad mapper", e);
            return null;
        }
    }

    /**
     * Reads the same app install mapper as μuuUμu but goes through the shared builder, so the
     * result is type 6. Advertiser is passed as null, so no "advertiser" key is stored, and the
     * aspect ratio is 0.
     */
    public static Uuuuu3c5Uu3c5 μUuu(uUu3c5u3c5u3c5 mapper) {
        try {
            return υuUμUu(μμυμ(mapper.getVideoController(), null), mapper.μυUυ(), (View) μuμuU(mapper.μμμ()), mapper.uUUuμ(), mapper.υμ(), mapper.uU(), mapper.getExtras(), mapper.υuUμuUμ(), (View) μuμuU(mapper.μuμuU()), mapper.uμuu(), mapper.υuUUuU(), mapper.μuuUμu(), mapper.μUuuμuμ(), mapper.uυuυU(), null, 0.0f);
        } catch (RemoteException e) {
            u3bcu3bcUu3bcuU.uμuu("Failed to get native ad assets from app install ad mapper", e);
            return null;
        }
    }

    private final synchronized void μUμυ(float mediaAspectRatio) {
        this.υuUμUu = mediaAspectRatio;
    }

    /**
     * Builds type 2 assets from an app install mapper. The mapper image goes to uυμ, and μUμυ and
     * the advertiser stay unset.
     */
    public static Uuuuu3c5Uu3c5 μuuUμu(uUu3c5u3c5u3c5 mapper) {
        try {
            u3c5uu3c5u3c5uu videoController = μμυμ(mapper.getVideoController(), null);
            Uu3bcu3bcu3c5uu3c5u icon = mapper.μυUυ();
            View view = (View) μuμuU(mapper.μμμ());
            String headline = mapper.uUUuμ();
            List<?> images = mapper.υμ();
            String body = mapper.uU();
            Bundle extras = mapper.getExtras();
            String callToAction = mapper.υuUμuUμ();
            View mediaView = (View) μuμuU(mapper.μuμuU());
            com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u wrapper = mapper.uμuu();
            String store = mapper.υuUUuU();
            String price = mapper.μuuUμu();
            double starRating = mapper.μUuuμuμ();
            u3bcu3c5uu3c5Uu3bc image = mapper.uυuυU();
            Uuuuu3c5Uu3c5 assets = new Uuuuu3c5Uu3c5();
            assets.υuμυυu = 2;
            assets.υUUμμ = videoController;
            assets.uυUμUυυ = icon;
            assets.uμuu = view;
            assets.uuUUυ("headline", headline);
            assets.uUUuμ = images;
            assets.uuUUυ("body", body);
            assets.uUuuυμu = extras;
            assets.uuUUυ("call_to_action", callToAction);
            assets.υμU = mediaView;
            assets.UUuUυUu = wrapper;
            assets.uuUUυ("store", store);
            assets.uuUUυ("price", price);
            assets.uUUu = starRating;
            assets.uυμ = image;
            return assets;
        } catch (RemoteException e) {
            u3bcu3bcUu3bcuU.uμuu("Failed to get native ad from app install ad mapper", e);
            return null;
        }
    }

    /**
     * Null in gives null out. Otherwise the wrapper is unwrapped through u3c5UUu3bcu3bc.uμUυυ with
     * an unchecked cast to whatever type the caller assigns it to.
     */
    private static <T> T μuμuU(@Nullable com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u wrapper) {
        if (wrapper == null) {
            return null;
        }
        return (T) com.google.android.gms.dynamic.u3c5UUu3bcu3bc.uμUυυ(wrapper);
    }

    /**
     * Sends content mapper values through the shared builder as type 6, with store and price null,
     * star rating -1.0 and aspect ratio 0.
     */
    public static Uuuuu3c5Uu3c5 μμμ(u3c5Uuu3bc mapper) {
        try {
            return υuUμUu(μμυμ(mapper.getVideoController(), null), mapper.μυUυ(), (View) μuμuU(mapper.μμμ()), mapper.uUUuμ(), mapper.υμ(), mapper.uU(), mapper.getExtras(), mapper.υuUμuUμ(), (View) μuμuU(mapper.μuμuU()), mapper.uμuu(), null, null, -1.0, mapper.υUU(), mapper.μμ(), 0.0f);
        } catch (RemoteException e) {
            u3bcu3bcUu3bcuU.uμuu("Failed to get native ad assets from content ad mapper", e);
            return null;
        }
    }

    /**
     * Returns null when there is no controller, so the holder stores null rather than a wrapper
     * around nothing. Only υμuμ passes a non-null mapper here.
     */
    private static u3c5uu3c5u3c5uu μμυμ(a40 videoController, @Nullable u3c5u3bcu3bcUUUu3bc unifiedMapper) {
        if (videoController == null) {
            return null;
        }
        return new u3c5uu3c5u3c5uu(videoController, unifiedMapper);
    }

    /**
     * Shared builder behind the type 6 paths. Each null string argument leaves its key absent from
     * the text map, because uuUUυ removes on null.
     */
    private static Uuuuu3c5Uu3c5 υuUμUu(a40 videoController, Uu3bcu3bcu3c5uu3c5u icon, View view, String headline, List<?> images, String body, Bundle extras, String callToAction, View mediaView, com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u wrapper, String store, String price, double starRating, u3bcu3c5uu3c5Uu3bc image, String advertiser, float mediaAspectRatio) {
        Uuuuu3c5Uu3c5 assets = new Uuuuu3c5Uu3c5();
        assets.υuμυυu = 6;
        assets.υUUμμ = videoController;
        assets.uυUμUυυ = icon;
        assets.uμuu = view;
        assets.uuUUυ("headline", headline);
        assets.uUUuμ = images;
        assets.uuUUυ("body", body);
        assets.uUuuυμu = extras;
        assets.uuUUυ("call_to_action", callToAction);
        assets.υμU = mediaView;
        assets.UUuUυUu = wrapper;
        assets.uuUUυ("store", store);
        assets.uuUUυ("price", price);
        assets.uUUu = starRating;
        assets.uυμ = image;
        assets.uuUUυ("advertiser", advertiser);
        assets.μUμυ(mediaAspectRatio);
        return assets;
    }

    /**
     * The unified mapper path is the only one that passes the mapper into the video controller
     * wrapper and takes a real aspect ratio from Uυμ.
     */
    public static Uuuuu3c5Uu3c5 υμuμ(u3c5u3bcu3bcUUUu3bc mapper) {
        try {
            return υuUμUu(μμυμ(mapper.getVideoController(), mapper), mapper.μυUυ(), (View) μuμuU(mapper.μμμ()), mapper.uUUuμ(), mapper.υμ(), mapper.uU(), mapper.getExtras(), mapper.υuUμuUμ(), (View) μuμuU(mapper.μuμuU()), mapper.uμuu(), mapper.υuUUuU(), mapper.μuuUμu(), mapper.μUuuμuμ(), mapper.uυuυU(), mapper.μμ(), mapper.Uυμ());
        } catch (RemoteException e) {
            u3bcu3bcUu3bcuU.uμuu("Failed to get native ad assets from unified ad mapper", e);
            return null;
        }
    }

    /**
     * Lookup in the text map. It returns null when the key was never set or was removed.
     */
    private final synchronized String υυμυ(String key) {
        return this.uυuυU.get(key);
    }

    public final synchronized void UUUuμU(u3bcu3c5uu3c5Uu3bc image) {
        this.μUμυ = image;
    }

    public final synchronized String UUuUυUu() {
        return υυμυ("store");
    }

    public final synchronized void UUμυuμu(u3bcu3c5uu3c5Uu3bc image) {
        this.uυμ = image;
    }

    public final synchronized void Uμ(UUu3bcu3bcUUu3bc ad) {
        this.uuυUμu = ad;
    }

    public final synchronized void Uμμμu(List<q40> icons) {
        this.μυUυ = icons;
    }

    /**
     * Null removes the key instead of storing null, so a later put and get pair behaves as if the
     * asset were never present.
     */
    public final synchronized void Uμυυ(String key, u3c5uu3bcu3bcu3bcu3c5U value) {
        if (value == null) {
            this.μuuUμu.remove(key);
        } else {
            this.μuuUμu.put(key, value);
        }
    }

    public final synchronized UUu3bcu3bcUUu3bc UυμUuU() {
        return this.uuυUμu;
    }

    // First image entry, if it was passed as a binder
    @Nullable
    public final u3bcu3c5uu3c5Uu3bc UυμυU() {
        Object obj;
        // Reads the image list field without taking the instance lock, unlike the other accessors.
        // A null list, an empty list or a null first element all give null.
        List<?> list = this.uUUuμ;
        if (list == null || list.size() == 0 || (obj = this.uUUuμ.get(0)) == null) {
            return null;
        }
        if (obj instanceof IBinder) {
            return uUu3bcu3bcuu3bc.υυμυυυU((IBinder) obj);
        }
        return null;
    }

    public final synchronized List<q40> uU() {
        return this.μυUυ;
    }

    public final synchronized void uUU(@Nullable q40 icon) {
        this.υuUμuUμ = icon;
    }

    public final synchronized a40 uUUu() {
        return this.υUUμμ;
    }

    /**
     * Returns the field written by μUυU, not the map entry that the factories fill. υuUμuUμ reads
     * the map entry.
     */
    public final synchronized String uUUuμ() {
        return this.υu;
    }

    public final synchronized List<?> uUuuυμu() {
        return this.uUUuμ;
    }

    public final synchronized void uUμ(@Nullable String templateId) {
        this.μμυμ = templateId;
    }

    @Nullable
    public final synchronized String uu() {
        return this.μμυμ;
    }

    /**
     * Removing on null means that passing null clears any value stored by an earlier call for the
     * same key.
     */
    public final synchronized void uuUUυ(String key, String value) {
        if (value == null) {
            this.uυuυU.remove(key);
        } else {
            this.uυuυU.put(key, value);
        }
    }

    public final synchronized float uuυUμu() {
        return this.υuUμUu;
    }

    public final synchronized void uμUμμuμ(a40 videoController) {
        this.υUUμμ = videoController;
    }

    public final synchronized String uμuu() {
        return υυμυ("call_to_action");
    }

    public final synchronized u3bcu3c5uu3c5Uu3bc uμμuUU() {
        return this.μUμυ;
    }

    public final synchronized String uυUμUυυ() {
        return υυμυ("body");
    }

    public final synchronized void uυuμ(int adType) {
        this.υuμυυu = adType;
    }

    public final synchronized void uυμ(List<u3c5uu3bcu3bcu3bcu3c5U> images) {
        this.uUUuμ = images;
    }

    @Nullable
    public final synchronized UUu3bcu3bcUUu3bc uυμuuuU() {
        return this.uU;
    }

    /**
     * Returns the live map instance, so changes the caller makes to it show up in this holder.
     */
    public final synchronized SimpleArrayMap<String, u3c5uu3bcu3bcu3bcu3c5U> μUuuUUu() {
        return this.μuuUμu;
    }

    public final synchronized void μUuuμuμ(Uu3bcu3bcu3c5uu3c5u icon) {
        this.uυUμUυυ = icon;
    }

    public final synchronized Uu3bcu3bcu3c5uu3c5u μUμμυμU() {
        return this.uυUμUυυ;
    }

    public final synchronized void μUυU(String headline) {
        this.υu = headline;
    }

    public final synchronized com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u μuμ() {
        return this.UUuUυUu;
    }

    public final synchronized View μuμμU() {
        return this.υμU;
    }

    public final synchronized void μμ(View view) {
        this.υμU = view;
    }

    public final synchronized View μυU() {
        return this.uμuu;
    }

    /**
     * Creates the bundle lazily, so this never returns null. Later calls share the same instance,
     * and after teardown a fresh empty bundle is made on next use.
     */
    public final synchronized Bundle μυUυ() {
        if (this.uUuuυμu == null) {
            this.uUuuυμu = new Bundle();
        }
        return this.uUuuυμu;
    }

    public final synchronized void μυu(UUu3bcu3bcUUu3bc ad) {
        this.uU = ad;
    }

    public final synchronized String υUUμμ() {
        return υυμυ("advertiser");
    }

    public final synchronized void υu(double starRating) {
        this.uUUu = starRating;
    }

    public final synchronized int υuUUuU() {
        return this.υuμυυu;
    }

    public final synchronized u3bcu3c5uu3c5Uu3bc υuUu() {
        return this.uυμ;
    }

    public final synchronized String υuUμuUμ() {
        return υυμυ("headline");
    }

    @Nullable
    public final synchronized q40 υuμUυUU() {
        return this.υuUμuUμ;
    }

    /**
     * Tears down the holder. Both ad objects are destroyed before their references are dropped,
     * most other fields are nulled and both maps are cleared. Ad type, star rating, aspect ratio,
     * template id, the q40 icon and the icon list keep their values.
     */
    public final synchronized void υuμυυu() {
        if (this.uuυUμu != null) {
            this.uuυUμu.destroy();
            this.uuυUμu = null;
        }
        if (this.uU != null) {
            this.uU.destroy();
            this.uU = null;
        }
        this.υμ = null;
        this.μuuUμu.clear();
        this.uυuυU.clear();
        this.υUUμμ = null;
        this.uυUμUυυ = null;
        this.uμuu = null;
        this.uUUuμ = null;
        this.uUuuυμu = null;
        this.υμU = null;
        this.UUuUυUu = null;
        this.uυμ = null;
        this.μUμυ = null;
        this.υu = null;
    }

    public final synchronized String υμ() {
        return υυμυ("price");
    }

    public final synchronized double υμU() {
        return this.uUUu;
    }

    /**
     * Returns the live text map, so edits by the caller bypass the null-removal rule of uuUUυ.
     */
    public final synchronized SimpleArrayMap<String, String> υμu() {
        return this.uυuυU;
    }

    public final synchronized void υυUυu(com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u wrapper) {
        this.υμ = wrapper;
    }

    @Nullable
    public final synchronized com.google.android.gms.dynamic.u3c5uu3bcu3c5u3c5u υυυ() {
        return this.υμ;
    }
}

/*
 * Holds weak references to the views that make up one native ad layout, so the holder never keeps
 * those views alive on its own. NativeViewsHolderBuilder gathers a root ViewGroup, an optional
 * u3c5UUu3bcu3bc_2 view and a list of clickable views, and build() turns them into a holder. With
 * a root set, build() flattens the view tree through collectViews and sorts each leaf into a named
 * slot with assignViews, first by type and then by view id. Callers then read views through the
 * getters, which return null once a view is collected or cleared. clear() drops every reference
 * and leaves the holder empty.
 */
package com.my.target;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NativeViewsHolder {

    /**
     * Set either from the builder's explicit view or from the first matching view found in the
     * tree, whichever comes first.
     */
    public WeakReference<u3bcu3bcu3bcuuu.u3c5UUu3bcu3bc_2> nativeAdView;
    public WeakReference<u3bcu3bcu3bcuuu.u3c5uu3bcu3c5u3c5u_2> adView;
    public WeakReference<View> starRatingView;
    public WeakReference<u3bcuuUu3bcu_2> mediaView;
    public WeakReference<ViewGroup> rootView;

    public WeakReference<View> titleView;
    public WeakReference<View> priceView;
    public WeakReference<View> domainView;
    public WeakReference<View> advertiserView;
    public WeakReference<View> iconView;
    public WeakReference<View> bodyView;
    public WeakReference<View> storeView;
    public WeakReference<View> attributionView;
    public WeakReference<Button> callToActionButton;

    /**
     * Stays null when the builder got no clickable list, which is different from an empty list:
     * shouldSkipClicks and getClickableViews both depend on that difference.
     */
    public List<WeakReference<View>> clickableViews;
    /**
     * Gets every collected view that matched neither a known type nor a known id; final, so
     * clear() only empties it.
     */
    public final List<WeakReference<View>> otherViews = new ArrayList<>();

    /**
     * Set by build() when any clickable view is itself a u3c5UUu3bcu3bc_2 instance.
     */
    public boolean hasNestedAdView = false;

    public NativeViewsHolder() {
    }

    public u3bcu3bcu3bcuuu.u3c5UUu3bcu3bc_2 getNativeAdView() {
        return nativeAdView != null ? nativeAdView.get() : null;
    }

    public View getAttributionView() {
        return attributionView != null ? attributionView.get() : null;
    }

    /**
     * Builds a new list on each call; entries whose views were already collected come back as null
     * elements, not skipped.
     */
    public List<View> getOtherViews() {
        final List<View> views = new ArrayList<>();
        for (final WeakReference<View> reference : otherViews) {
            views.add(reference.get());
        }
        return views;
    }

    public View getHeadlineView() {
        return titleView != null ? titleView.get() : null;
    }

    public View getCallToActionButton() {
        return callToActionButton != null ? callToActionButton.get() : null;
    }

    public View getDomainView() {
        return domainView != null ? domainView.get() : null;
    }

    public View getBodyView() {
        return bodyView != null ? bodyView.get() : null;
    }

    public View getStarRatingView() {
        return starRatingView != null ? starRatingView.get() : null;
    }

    public View getStoreView() {
        return storeView != null ? storeView.get() : null;
    }

    public u3bcuuUu3bcu_2 getMediaView() {
        return mediaView != null ? mediaView.get() : null;
    }

    public ViewGroup getRootView() {
        return rootView != null ? rootView.get() : null;
    }

    public View getPriceView() {
        return priceView != null ? priceView.get() : null;
    }

    /**
     * Returns null when no clickable list was ever set, otherwise a fresh list that may hold nulls
     * for collected views.
     */
    public List<View> getClickableViews() {
        if (clickableViews != null) {
            final List<View> result = new ArrayList<>();
            for (final WeakReference<View> clickableView : clickableViews) {
                result.add(clickableView.get());
            }
            return result;
        }
        return null;
    }

    /**
     * Takes the typed view but stores it as a plain View reference, the same slot assignViews
     * fills by type.
     */
    public void setStarRatingView(Uuuu3bcu3c5.u3c5uu3bcu3bc_2 starRatingView) {
        this.starRatingView = new WeakReference<>(starRatingView);
    }

    public View getAdvertiserView() {
        return advertiserView != null ? advertiserView.get() : null;
    }

    /**
     * True when there is no clickable list (including after clear()) or when a clickable view is a
     * nested u3c5UUu3bcu3bc_2 instance.
     */
    public boolean shouldSkipClicks() {
        return clickableViews == null || hasNestedAdView;
    }

    /**
     * Null when no root was set, the root was collected, or clear() ran.
     */
    public Context getRootContext() {
        final View root = getRootView();
        return root != null ? root.getContext() : null;
    }

    /**
     * Each reference is cleared before its field is nulled, so any other code still holding the
     * same WeakReference object also sees null.
     */
    public void clear() {
        if (clickableViews != null) {
            for (WeakReference<View> clickableView : clickableViews) {
                clickableView.clear();
            }
            clickableViews.clear();
            clickableViews = null;
        }

        for (WeakReference<View> otherView : otherViews) {
            otherView.clear();
        }
        otherViews.clear();

        if (bodyView != null) {
            bodyView.clear();
            bodyView = null;
        }
        if (titleView != null) {
            titleView.clear();
            titleView = null;
        }
        if (callToActionButton != null) {
            callToActionButton.clear();
            callToActionButton = null;
        }
        if (domainView != null) {
            domainView.clear();
            domainView = null;
        }
        if (attributionView != null) {
            attributionView.clear();
            attributionView = null;
        }
        if (iconView != null) {
            iconView.clear();
            iconView = null;
        }
        if (adView != null) {
            adView.clear();
            adView = null;
        }
        if (advertiserView != null) {
            advertiserView.clear();
            advertiserView = null;
        }
        if (priceView != null) {
            priceView.clear();
            priceView = null;
        }
        if (storeView != null) {
            storeView.clear();
            storeView = null;
        }
        if (nativeAdView != null) {
            nativeAdView.clear();
            nativeAdView = null;
        }
        if (mediaView != null) {
            mediaView.clear();
            mediaView = null;
        }
        if (starRatingView != null) {
            starRatingView.clear();
            starRatingView = null;
        }

        if (rootView != null) {
            rootView.clear();
            rootView = null;
        }
    }

    public View getIconView() {
        return iconView != null ? iconView.get() : null;
    }

    public u3bcu3bcu3bcuuu.u3c5uu3bcu3c5u3c5u_2 getAdView() {
        return adView != null ? adView.get() : null;
    }

    public static final class NativeViewsHolderBuilder {

        public u3bcu3bcu3bcuuu.u3c5UUu3bcu3bc_2 nativeAdView;
        public List<View> clickableViews;
        public ViewGroup rootView;

        // 0: nothing set, 1: root view, 2: container view, 3: template view
        public int buildMode = 0;

        public NativeViewsHolderBuilder() {
        }

        /**
         * Clickable views are copied first, so they are present even when the root branch below
         * returns early.
         */
        public NativeViewsHolder build() {
            final NativeViewsHolder holder = new NativeViewsHolder();

            if (clickableViews != null) {
                // The builder's list is copied into weak references; null entries are dropped, so
                // a list of [a, null, b] yields two clickable references.
                holder.clickableViews = new ArrayList<>();
                for (View clickableView : clickableViews) {
                    if (clickableView == null) {
                        continue;
                    }

                    holder.clickableViews.add(new WeakReference<>(clickableView));

                    if (clickableView instanceof u3bcu3bcu3bcuuu.u3c5UUu3bcu3bc_2) {
                        holder.hasNestedAdView = true;
                    }
                }
            }

            final List<View> views;

            // Mode 0 means no layout call was made, and the holder keeps only clickable views.
            switch (buildMode) {
                case 0:
                    break;

                default:
                    // Only mode 1 supplies a root here; any other nonzero mode leads to the
                    // logging branch below.
                    final ViewGroup adView = buildMode == 1 ? rootView : null;
                    if (adView == null) {
                        Uuuu3bcu3c5.u3c5u3c5_2.uUUuμ("NativeViewsHolderBuilder: can't init root ad view");
                        // Returns the partly built holder with no root and no named slots, rather
                        // than failing.
                        return holder;
                    }

                    holder.rootView = new WeakReference<>(adView);
                    views = collectViews(adView);

                    if (buildMode == 1) {
                        assignViews(holder, views);
                    }
                    break;
            }
            return holder;
        }

        /**
         * Each of the with...View calls overwrites buildMode, so the last one called decides how
         * build() behaves.
         */
        public NativeViewsHolderBuilder withRootView(ViewGroup rootView) {
            buildMode = 1;
            this.rootView = rootView;
            return this;
        }

        public NativeViewsHolderBuilder withNativeAdView(u3bcu3bcu3bcuuu.u3c5UUu3bcu3bc_2 nativeAdView) {
            this.nativeAdView = nativeAdView;
            return this;
        }

        public NativeViewsHolderBuilder withClickableViews(List<View> clickableViews) {
            this.clickableViews = clickableViews;
            return this;
        }

        /**
         * Walks the tree depth first in child order and returns leaves only; a plain ViewGroup is
         * never added itself, just its children. The three special types are added whole and not
         * entered, so views inside them stay out of the list. Example: a root holding a
         * LinearLayout with two TextViews, then a u3c5uu3bcu3c5u3c5u_2 view, gives a list of three
         * views.
         */
        public final List<View> collectViews(ViewGroup viewGroup) {
            final List<View> views = new ArrayList<>();
            final int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = viewGroup.getChildAt(i);
                if (child instanceof u3bcu3bcu3bcuuu.u3c5uu3bcu3c5u3c5u_2) {
                    views.add(child);
                } else if (child instanceof u3bcu3bcu3bcuuu.uu3bcuu_2) {
                    views.add(child);
                } else if (child instanceof u3bcu3bcu3bcuuu.u3c5UUu3bcu3bc_2) {
                    views.add(child);
                } else if (child instanceof ViewGroup) {
                    final ViewGroup childViewGroup = (ViewGroup) child;
                    views.addAll(collectViews(childViewGroup));
                } else {
                    views.add(child);
                }
            }
            return views;
        }

        /**
         * Only records mode 3; the container argument is not stored.
         */
        public NativeViewsHolderBuilder withTemplateView(Uu3bcUu3c5u3bcu3bc.uUuuu3c5u3bcu_2 container) {
            buildMode = 3;
            return this;
        }

        /**
         * Only records mode 2; the holder argument is not stored.
         */
        public NativeViewsHolderBuilder withContainerView(Uu3bcUu3c5u3bcu3bc.uUUuu3bc_2 containerHolder) {
            buildMode = 2;
            return this;
        }

        /**
         * Seeds nativeAdView from the builder so an explicit view outranks any found in the tree.
         */
        public final void assignViews(final NativeViewsHolder holder, final List<View> views) {

            if (nativeAdView != null) {
                holder.nativeAdView = new WeakReference<>(nativeAdView);
            }

            // Type checks come before id checks, so a view of a matched type is never assigned by
            // its id. For most slots a later match overwrites an earlier one, so with two views
            // carrying the same id the last in tree order wins.
            for (final View view : views) {
                if (view instanceof u3bcu3bcu3bcuuu.u3c5uu3bcu3c5u3c5u_2) {
                    holder.adView = new WeakReference<>((u3bcu3bcu3bcuuu.u3c5uu3bcu3c5u3c5u_2) view);
                } else if (view instanceof Uuuu3bcu3c5.u3c5uu3bcu3bc_2) {
                    holder.starRatingView = new WeakReference<>(view);
                } else if (view instanceof u3bcu3bcu3bcuuu.uu3bcuu_2) {
                    holder.mediaView = new WeakReference<>((u3bcuuUu3bcu_2) view);
                } else if (view instanceof u3bcu3bcu3bcuuu.u3c5UUu3bcu3bc_2) {
                    // Keeps the first found view (or the builder's), unlike the other slots.
                    if (holder.nativeAdView == null) {
                        holder.nativeAdView = new WeakReference<>((u3bcu3bcu3bcuuu.u3c5UUu3bcu3bc_2) view);
                    }
                } else if (Uuuu3bcu3c5.u3c5uu3bcu3c5u3c5u_2.υuμυυu == view.getId()) {
                    holder.bodyView = new WeakReference<>(view);
                } else if (Uuuu3bcu3c5.u3c5uu3bcu3c5u3c5u_2.uUuuυμu == view.getId()) {
                    holder.priceView = new WeakReference<>(view);
                } else if (Uuuu3bcu3c5.u3c5uu3bcu3c5u3c5u_2.uμuu == view.getId()) {
                    holder.domainView = new WeakReference<>(view);
                } else if (Uuuu3bcu3c5.u3c5uu3bcu3c5u3c5u_2.υuUμuUμ == view.getId()) {
                    holder.advertiserView = new WeakReference<>(view);
                } else if (Uuuu3bcu3c5.u3c5uu3bcu3c5u3c5u_2.μυUυ == view.getId()) {
                    holder.iconView = new WeakReference<>(view);
                } else if (Uuuu3bcu3c5.u3c5uu3bcu3c5u3c5u_2.υUUμμ == view.getId()) {
                    holder.titleView = new WeakReference<>(view);
                } else if (Uuuu3bcu3c5.u3c5uu3bcu3c5u3c5u_2.uUUuμ == view.getId()) {
                    holder.attributionView = new WeakReference<>(view);
                } else if (Uuuu3bcu3c5.u3c5uu3bcu3c5u3c5u_2.uυUμUυυ == view.getId()) {
                    // Casts to Button, so a view with this id must be a Button or a
                    // ClassCastException is thrown.
                    holder.callToActionButton = new WeakReference<>((Button) view);
                } else if (Uuuu3bcu3c5.u3c5uu3bcu3c5u3c5u_2.uuυUμu == view.getId()) {
                    holder.storeView = new WeakReference<>(view);
                } else {
                    holder.otherViews.add(new WeakReference<>(view));
                }
            }
        }

    }

}

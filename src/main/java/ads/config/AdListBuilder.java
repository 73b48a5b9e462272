/*
 * Builds ordered lists of AdItem entries for several ad formats by passing newly built provider
 * and request objects into four private assembly methods. Most public entry points read a country
 * code from CountryResolver. They use it to decide which provider slots get an instance and which
 * get null, then delegate. Each assembly method creates one AdLayoutParams that it shares across
 * its helper calls, appends provider-backed items in a fixed order, resolves a country string from
 * the PlacementKey, and appends requests keyed by that string. It then hands the list to a
 * BrowserWebView builder, together with either the country string or a RateFormatter result. The
 * class has no fields, so nothing carries over between calls and each call builds a new list.
 */
package ads.config;

import adsources.AdSourceLoader;
import adsources.AdSourceQueue;

import app.model.credentials.RewardRequest;

import adproviders.ThreadNames;
import adproviders.AdSourceProvider;
import adproviders.BackgroundExecutor;
import adproviders.LocalAdProvider;
import adproviders.UserAgentProvider;
import adproviders.LocalLogger;
import adproviders.NetworkAdProvider;
import adproviders.BaseApplication;
import adproviders.PlacementKey;
import adproviders.ExitAdProvider;
import adproviders.PrimaryAdProvider;
import adproviders.SecondaryAdProvider;
import adproviders.NativeAdProvider;

import app.ads.layout.AdLayoutParams;

import adextras.ExtraAdSources;

import com.zjsoft.admob.AdRequestFactory;
import com.zjsoft.admob.CountryAdRequests;

import countrylocale.CountryLocaleResolver;

import app.ads.request.AdRequestDispatcher;
import sdkads.DeepLinkProvider;

import splashads.SplashAdProvider;

import app.model.credentials.BannerRequest;
import app.model.credentials.FeedRequest;
import app.model.credentials.InterstitialRequest;
import app.model.credentials.AccountCredentials;
import app.model.credentials.ProfileCredentials;
import app.model.credentials.SessionCredentials;
import app.util2.CountryResolver;
import app.util2.ExpiryChecker;
import app.oblarel.RateFormatter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import ads.model.AdItem;

import app.ads.request.AccountRequestBuilder;
import app.ads.request.AdRequestQueue;
import app.ads.request.WebAdRequest;

/**
 * Only static methods live here; callers choose an entry point by format, and the entry point
 * fixes every constructor argument itself, so callers supply only context, placement text and a
 * few numbers.
 */
public class AdListBuilder {

    // Collects the ad sources of all given providers into one list.
    private static ArrayList<AdItem> collectAdsForLocale(Context context, int adType, String placement, PlacementKey placementKey, ThreadNames threadNames, LocalLogger logger, LocalAdProvider provider, UserAgentProvider provider2, UserAgentProvider provider3, UserAgentProvider provider4, LocalAdProvider provider5, LocalAdProvider provider6, BaseApplication baseApplication, AdSourceProvider adSourceProvider, BannerRequest bannerRequest, FeedRequest feedRequest, ProfileCredentials profileCredentials, SessionCredentials sessionCredentials) {
        // This one AdLayoutParams instance reaches most helpers below, so the type, thread names
        // and logger set here apply to each of them. addLayoutAccountOnlyRequest, addNativeSources
        // and queueWebNativeAds are called without it.
        AdLayoutParams adLayoutParams = new AdLayoutParams();
        adLayoutParams.setAdType(adType);
        adLayoutParams.setThreadNames(threadNames);
        adLayoutParams.setLogger(logger);
        // Appends run in the order written, so moving a call changes where its items sit in the
        // list handed to buildSortedAdList.
        ArrayList<AdItem> adList = new ArrayList<>();
        // Provider slots are not used in parameter order: provider, provider2, provider5 and
        // provider3 come first, while provider6 and provider4 are appended only after the account
        // requests.
        AdRequestFactory.addLogoAds(adList, provider, "", adLayoutParams);
        AdRequestFactory.addBrandAds(adList, provider2, "", adLayoutParams);
        AdRequestFactory.addLogoAds(adList, provider5, "", adLayoutParams);
        AdRequestFactory.addBrandAds(adList, provider3, "", adLayoutParams);
        AdRequestDispatcher.addSdkAds(adList, baseApplication, "", adLayoutParams);
        AdRequestQueue.addFeedRequests(adList, feedRequest, adLayoutParams);
        AdRequestQueue.addBannerRequests(adList, bannerRequest, adLayoutParams);
        AccountRequestBuilder.addAccountRequest(adList, profileCredentials, adLayoutParams);
        AccountRequestBuilder.addLayoutAccountOnlyRequest(adList, sessionCredentials);
        AdRequestFactory.addLogoAds(adList, provider6, "", adLayoutParams);
        AdRequestFactory.addBrandAds(adList, provider4, "", adLayoutParams);
        // Receives whatever AdSourceProvider the caller passed; in this class only the
        // default-country branches and createAdList supply one, every other branch passes null.
        AdSourceLoader.loadAdSources(adList, adSourceProvider, adLayoutParams);
        // The country string is resolved only after every provider-backed item is in. From here on
        // each call receives it, and apart from context its only input is the key's placement
        // value.
        String formatCountry = CountryLocaleResolver.resolveCountryName(context, placementKey.getPlacementValue());
        AdSourceQueue.addLayoutSources(context, adList, formatCountry, adLayoutParams);
        AdSourceQueue.addNativeSources(context, adList, formatCountry);
        // getCountryCode is called again for each request group instead of being kept in a local;
        // it never reads context, so both calls yield the same value.
        CountryAdRequests.addMediumRectangleAdRequests(context, adList, formatCountry, adLayoutParams, getCountryCode(context));
        CountryAdRequests.addMediumRectangleBrandRequests(context, adList, formatCountry, adLayoutParams, getCountryCode(context));
        DeepLinkProvider.addDeepLinks(context, adList, formatCountry, adLayoutParams);
        DeepLinkProvider.addDeepLinkFallbacks(context, adList, formatCountry, adLayoutParams);
        AdRequestDispatcher.queueInterstitialAds(context, adList, formatCountry, "", adLayoutParams);
        AdRequestDispatcher.queueRewardAds(context, adList, formatCountry, "", adLayoutParams);
        WebAdRequest.queueWebAds(context, adList, formatCountry, "", adLayoutParams);
        WebAdRequest.queueWebNativeAds(context, adList, formatCountry, "");
        ExtraAdSources.addExtraAds(adList, adLayoutParams);
        // TextUtils.isEmpty is true for both null and zero-length text, so either one takes this
        // branch and may have its list emptied.
        if (TextUtils.isEmpty(placement)) {
            // Clearing needs both an empty placement and ExpiryChecker reporting active; with
            // active false the full list passes through unchanged.
            if (ExpiryChecker.isActive(context)) {
                // The list object is kept and only its contents are dropped, so the builder still
                // receives this same instance, now empty, along with the resolved country.
                adList.clear();
            }
            return BrowserWebView.buildSortedAdList(formatCountry, adList);
        }
        // For a non-empty placement such as "home", the builder gets
        // RateFormatter.formatRate("home", formatCountry) in place of formatCountry, and
        // ExpiryChecker is never consulted, so the list is never cleared on this path.
        return BrowserWebView.buildSortedAdList(RateFormatter.formatRate(placement,formatCountry), adList);
    }

    /**
     * Builds the locale list without looking up the country; its arguments match the default
     * branch of createAdListByCountry, AdSourceProvider included. content is the placement text
     * tested for emptiness, factor goes into ThreadNames and minRefreshInterval into LocalLogger.
     */
    public static ArrayList<AdItem> createAdList(Context context, int adType, String content, float factor, int minRefreshInterval) {
        return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), new AdSourceProvider(context, ""), null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
    }

    /**
     * Unlike collectAdsForLocale, only the logger is set on the layout params here, so adType and
     * ThreadNames are never applied. The three NetworkAdProvider slots share one appender, with
     * provider3 added only after the splash and reward items.
     */
    private static ArrayList<AdItem> collectBannerAds(Context context, String placement, PlacementKey placementKey, LocalLogger logger, NetworkAdProvider provider, NetworkAdProvider provider2, NetworkAdProvider provider3, SplashAdProvider splashAdProvider, RewardRequest rewardRequest) {
        AdLayoutParams adLayoutParams = new AdLayoutParams();
        adLayoutParams.setLogger(logger);
        ArrayList<AdItem> adList = new ArrayList<>();
        AdRequestFactory.addMrecAds(adList, provider, "", adLayoutParams);
        AdRequestFactory.addMrecAds(adList, provider2, "", adLayoutParams);
        AdRequestDispatcher.addSdkLayoutAds(adList, splashAdProvider, "", adLayoutParams);
        AdRequestQueue.addRewardRequests(adList, rewardRequest, adLayoutParams);
        AdRequestFactory.addMrecAds(adList, provider3, "", adLayoutParams);
        // Uses resolveCountryLabel rather than the resolveCountryName call of the other list
        // builders, so this format's country string comes from a different resolver.
        String formatCountry = CountryLocaleResolver.resolveCountryLabel(context, placementKey.getPlacementValue());
        CountryAdRequests.addMrecRequests(context, adList, formatCountry, adLayoutParams, getCountryCode(context));
        DeepLinkProvider.addDeepLinkRewards(context, adList, formatCountry, adLayoutParams);
        AdRequestDispatcher.queueBannerAds(context, adList, formatCountry, "", adLayoutParams);
        // Same clearing rule as the locale list: only an empty or null placement with
        // ExpiryChecker active yields an empty list, which is then finished by buildAdList instead
        // of buildSortedAdList.
        if (TextUtils.isEmpty(placement)) {
            if (ExpiryChecker.isActive(context)) {
                adList.clear();
            }
            return BrowserWebView.buildAdList(formatCountry, adList);
        }
        return BrowserWebView.buildAdList(RateFormatter.formatRate(placement,formatCountry), adList);
    }

    /**
     * Only IN and the default branch differ here: AE, MM/NP/PI and SA/US pass identical arguments,
     * none of them an AdSourceProvider.
     */
    public static ArrayList<AdItem> createAdListByCountry(Context context, int adType, String content, float factor, int minRefreshInterval) {
        String countryCode = CountryResolver.getCountryCode(context);
        // Java switches on a String by calling hashCode, so a null from
        // CountryResolver.getCountryCode would throw NullPointerException before any case is
        // tried.
        switch (countryCode) {
            case "AE":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            case "IN":
                // For IN the first and fifth slots are null, so of the three LocalAdProvider slots
                // only provider6 gets an instance.
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), null, null, null, null, null, new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            case "MM":
            case "NP":
            case "PI":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            case "SA":
            case "US":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            default:
                // The default branch alone passes an AdSourceProvider, so loadAdSources sees a
                // provider only for codes not listed above.
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), new AdSourceProvider(context, ""), null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
        }
    }

    /**
     * width goes into the LocalLogger and content is the placement tested for emptiness. In every
     * case, both arms of the dismiss check pass identical arguments, so the returned list is the
     * same for either flag value.
     */
    public static ArrayList<AdItem> createInterstitialAds(Context context, String content, int width, boolean dismiss) {
        String countryCode = CountryResolver.getCountryCode(context);
        switch (countryCode) {
            case "AE":
                if (dismiss) {
                    return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
                }
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
            case "IN":
                if (dismiss) {
                    // For IN the first two UserAgentProvider slots are null and only uaProvider3
                    // is built, so brand ads come from that slot alone.
                    return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), null, null, new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
                }
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), null, null, new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
            case "MM":
            case "NP":
            case "PI":
                if (dismiss) {
                    return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
                }
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
            case "SA":
            case "US":
                if (dismiss) {
                    return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
                }
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
            default:
                if (dismiss) {
                    // Only the default branch supplies an ExitAdProvider; every listed country
                    // passes null to loadLocalSources.
                    return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), new ExitAdProvider(context, ""), new SessionCredentials("", ""));
                }
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), new ExitAdProvider(context, ""), new SessionCredentials("", ""));
        }
    }

    /**
     * Only the logger is set on the layout params. placementKey also goes into every
     * placement-aware helper, so its value affects both the country string and those requests. The
     * builder used is buildFilteredAdList.
     */
    private static ArrayList<AdItem> createSplashAds(Context context, String str, PlacementKey placementKey, LocalLogger adDurationLogger, PrimaryAdProvider primaryAdProvider, PrimaryAdProvider primaryAdProvider2, PrimaryAdProvider primaryAdProvider3, SecondaryAdProvider secondaryAdProvider, BackgroundExecutor backgroundExecutor, InterstitialRequest interstitialRequest, AccountCredentials accountCredentials) {
        AdLayoutParams adLayoutParams = new AdLayoutParams();
        adLayoutParams.setLogger(adDurationLogger);
        ArrayList<AdItem> arrayList = new ArrayList<>();
        // Two primary slots, the secondary provider, interstitial requests and the account request
        // come first; primaryAdProvider3 is appended only after them.
        AdRequestFactory.addPlacementAds(arrayList, primaryAdProvider, "", placementKey, adLayoutParams);
        AdRequestFactory.addPlacementAds(arrayList, primaryAdProvider2, "", placementKey,
                adLayoutParams);
        AdRequestDispatcher.addSdkPlacementAds(arrayList, secondaryAdProvider, "", placementKey, adLayoutParams);
        AdRequestQueue.addInterstitialRequests(arrayList, interstitialRequest,
                adLayoutParams);
        AccountRequestBuilder.addAccountOnlyRequest(arrayList, accountCredentials);
        AdRequestFactory.addPlacementAds(arrayList, primaryAdProvider3, "", placementKey, adLayoutParams);
        // backgroundExecutor is non-null only in the default branches of the country switches and
        // in both arms of createFullscreenAds.
        AdSourceLoader.loadBackgroundSources(arrayList, backgroundExecutor);
        // resolveCountry is used here, a third resolver distinct from resolveCountryName and
        // resolveCountryLabel.
        String formatCountry = CountryLocaleResolver.resolveCountry(context, placementKey.getPlacementValue());
        AdSourceQueue.addSplashSources(context, arrayList, formatCountry);
        // Unlike the other request groups, the medium rectangle and deep-link interstitial calls
        // also get the PlacementKey, not just the resolved country string.
        CountryAdRequests.addMediumRectangleAds(context, arrayList, formatCountry, placementKey, adLayoutParams, getCountryCode(context));
        DeepLinkProvider.addDeepLinkInterstitials(context, arrayList, formatCountry, placementKey, adLayoutParams);
        AdRequestDispatcher.queueNativeAds(context, arrayList, formatCountry, "", adLayoutParams);
        WebAdRequest.queueWebInterstitialAds(context, arrayList, formatCountry, "");
        // An empty or null placement with ExpiryChecker active empties the list before
        // buildFilteredAdList; otherwise the rate string from RateFormatter replaces the country.
        if (TextUtils.isEmpty(str)) {
            if (ExpiryChecker.isActive(context)) {
                arrayList.clear();
            }
            return BrowserWebView.buildFilteredAdList(formatCountry, arrayList);
        }
        return BrowserWebView.buildFilteredAdList(RateFormatter.formatRate(str,formatCountry), arrayList);
    }

    /**
     * Country by country, the arguments match those of createInterstitialAds: IN leaves the first
     * two slots null, and only the default branch adds an ExitAdProvider.
     */
    public static ArrayList<AdItem> createVideoAds(Context context, String content, int width) {
        String countryCode = CountryResolver.getCountryCode(context);
        switch (countryCode) {
            case "AE":
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
            case "IN":
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), null, null, new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
            case "MM":
            case "NP":
            case "PI":
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
            case "SA":
            case "US":
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), null, new SessionCredentials("", ""));
            default:
                return collectOfferAds(context, content, new PlacementKey(""), new LocalLogger(width), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new UserAgentProvider(context, ""), new NativeAdProvider(context, ""), new BannerRequest(context, "", ""), new ExitAdProvider(context, ""), new SessionCredentials("", ""));
        }
    }

    /**
     * Assembles three UserAgentProvider slots, a native provider, banner requests, session
     * credentials and an optional ExitAdProvider. Like collectAdsForLocale it uses
     * resolveCountryName and buildSortedAdList, but it runs only a subset of those country steps.
     */
    private static ArrayList<AdItem> collectOfferAds(Context context, String placement, PlacementKey placementKey, LocalLogger logger, UserAgentProvider uaProvider1, UserAgentProvider uaProvider2, UserAgentProvider uaProvider3, NativeAdProvider nativeAdProvider, BannerRequest bannerRequest, ExitAdProvider exitAdProvider, SessionCredentials sessionCredentials) {
        AdLayoutParams adLayoutParams = new AdLayoutParams();
        adLayoutParams.setLogger(logger);
        ArrayList<AdItem> adList = new ArrayList<>();
        // uaProvider1 and uaProvider2 are appended before the native, banner and account items,
        // while uaProvider3 follows them.
        AdRequestFactory.addBrandAds(adList, uaProvider1, "", adLayoutParams);
        AdRequestFactory.addBrandAds(adList, uaProvider2, "", adLayoutParams);
        AdRequestDispatcher.addSdkSimpleAds(adList, nativeAdProvider, "", adLayoutParams);
        AdRequestQueue.addBannerRequests(adList, bannerRequest, adLayoutParams);
        AccountRequestBuilder.addLayoutAccountOnlyRequest(adList, sessionCredentials);
        AdRequestFactory.addBrandAds(adList, uaProvider3, "", adLayoutParams);
        // exitAdProvider is non-null only from the default branches of createInterstitialAds and
        // createVideoAds.
        AdSourceLoader.loadLocalSources(adList, exitAdProvider);
        // The country string is resolved after all provider items are appended, and each later
        // call depends on it.
        String formatCountry = CountryLocaleResolver.resolveCountryName(context, placementKey.getPlacementValue());
        AdSourceQueue.addNativeSources(context, adList, formatCountry);
        CountryAdRequests.addMediumRectangleBrandRequests(context, adList, formatCountry, adLayoutParams, getCountryCode(context));
        DeepLinkProvider.addDeepLinkFallbacks(context, adList, formatCountry, adLayoutParams);
        AdRequestDispatcher.queueRewardAds(context, adList, formatCountry, "", adLayoutParams);
        WebAdRequest.queueWebNativeAds(context, adList, formatCountry, "");
        // With no placement and ExpiryChecker active, the list is emptied before sorting; a
        // non-empty placement skips that check and substitutes the RateFormatter result.
        if (TextUtils.isEmpty(placement)) {
            if (ExpiryChecker.isActive(context)) {
                adList.clear();
            }
            return BrowserWebView.buildSortedAdList(formatCountry, adList);
        }
        return BrowserWebView.buildSortedAdList(RateFormatter.formatRate(placement,formatCountry), adList);
    }

    /**
     * Ignores context and returns the same constant on every call. Its result feeds only the
     * CountryAdRequests helpers and is separate from CountryResolver.getCountryCode, which drives
     * the switches.
     */
    public static String getCountryCode(Context context) {
        return "";
    }

    /**
     * AE, CA/JP/KR, MM/NP/PI and SA/US all pass identical arguments. IN nulls the first two
     * primary slots, and only the default branch supplies a BackgroundExecutor.
     */
    public static ArrayList<AdItem> createSplashListByCountry(Context context, String placement, int adDurationLogger) {
        // The switch runs directly on the resolver result, so a null code would throw
        // NullPointerException.
        switch (CountryResolver.getCountryCode(context)) {
            case "AE":
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), null, new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
            case "CA":
            case "JP":
            case "KR":
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), null, new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
            case "IN":
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), null, null, new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), null, new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
            case "MM":
            case "NP":
            case "PI":
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), null, new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
            case "SA":
            case "US":
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), null, new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
            default:
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), new BackgroundExecutor(context, ""), new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
        }
    }

    /**
     * No country lookup happens here; the arguments match the non-IN branches of createNativeAds,
     * with logLevel going into the LocalLogger.
     */
    public static ArrayList<AdItem> createExitAds(Context context, String placement, int logLevel) {
        return collectBannerAds(context, placement, new PlacementKey(""), new LocalLogger(logLevel), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new SplashAdProvider(context, ""), new RewardRequest(context, "", ""));
    }

    /**
     * Same as createSplashListByCountry except that there is no CA/JP/KR case. For example "KR"
     * falls into default here and gets a BackgroundExecutor, whereas the splash list passes null
     * for it.
     */
    public static ArrayList<AdItem> createRewardAds(Context context, String placement, int adDurationLogger) {
        switch (CountryResolver.getCountryCode(context)) {
            case "AE":
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), null, new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
            case "IN":
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), null, null, new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), null, new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
            case "MM":
            case "NP":
            case "PI":
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), null, new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
            case "SA":
            case "US":
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), null, new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
            default:
                return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), new BackgroundExecutor(context, ""), new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
        }
    }

    /**
     * mAdShowCount goes into the LocalLogger. Only IN differs: it nulls the first two
     * NetworkAdProvider slots, so provider3 is the only network provider appended.
     */
    public static ArrayList<AdItem> createNativeAds(Context context, String content, int mAdShowCount) {
        String countryCode = CountryResolver.getCountryCode(context);
        switch (countryCode) {
            case "AE":
                return collectBannerAds(context, content, new PlacementKey(""), new LocalLogger(mAdShowCount), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new SplashAdProvider(context, ""), new RewardRequest(context, "", ""));
            case "IN":
                return collectBannerAds(context, content, new PlacementKey(""), new LocalLogger(mAdShowCount), null, null, new NetworkAdProvider(context, ""), new SplashAdProvider(context, ""), new RewardRequest(context, "", ""));
            case "MM":
            case "NP":
            case "PI":
                return collectBannerAds(context, content, new PlacementKey(""), new LocalLogger(mAdShowCount), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new SplashAdProvider(context, ""), new RewardRequest(context, "", ""));
            case "SA":
            case "US":
                return collectBannerAds(context, content, new PlacementKey(""), new LocalLogger(mAdShowCount), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new SplashAdProvider(context, ""), new RewardRequest(context, "", ""));
            default:
                return collectBannerAds(context, content, new PlacementKey(""), new LocalLogger(mAdShowCount), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new NetworkAdProvider(context, ""), new SplashAdProvider(context, ""), new RewardRequest(context, "", ""));
        }
    }

    /**
     * Case by case, the arguments equal those of createAdListByCountry, so both produce the same
     * list for the same inputs and country.
     */
    public static ArrayList<AdItem> createBannerAdsByCountry(Context context, int adType, String content, float factor, int minRefreshInterval) {
        String countryCode = CountryResolver.getCountryCode(context);
        switch (countryCode) {
            case "AE":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            case "IN":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), null, null, null, null, null, new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            case "MM":
            case "NP":
            case "PI":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            case "SA":
            case "US":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            default:
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), new AdSourceProvider(context, ""), null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
        }
    }

    /**
     * No country lookup happens here. Both arms pass identical arguments, including a
     * BackgroundExecutor, so shouldNotifyLater does not change the result.
     */
    public static ArrayList<AdItem> createFullscreenAds(Context context, String placement, int adDurationLogger, boolean shouldNotifyLater) {
        if (shouldNotifyLater) {
            return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), new BackgroundExecutor(context, ""), new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
        }
        return createSplashAds(context, placement, new PlacementKey(""), new LocalLogger(adDurationLogger), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new PrimaryAdProvider(context, ""), new SecondaryAdProvider(context, ""), new BackgroundExecutor(context, ""), new InterstitialRequest(context, "", ""), new AccountCredentials("", ""));
    }

    /**
     * Case by case, the arguments equal those of createAdListByCountry: IN nulls the first and
     * fifth provider slots, and only default adds an AdSourceProvider.
     */
    public static ArrayList<AdItem> createMrecAds(Context context, int adType, String content, float factor, int minRefreshInterval) {
        String countryCode = CountryResolver.getCountryCode(context);
        switch (countryCode) {
            case "AE":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            case "IN":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), null, null, null, null, null, new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            case "MM":
            case "NP":
            case "PI":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            case "SA":
            case "US":
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), null, null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
            default:
                return collectAdsForLocale(context, adType, content, new PlacementKey(""), new ThreadNames(factor), new LocalLogger(minRefreshInterval), new LocalAdProvider(context, ""), null, null, null, new LocalAdProvider(context, ""), new LocalAdProvider(context, ""), new BaseApplication(context, ""), new AdSourceProvider(context, ""), null, new FeedRequest(context, "", ""), new ProfileCredentials("", ""), null);
        }
    }
}

/*
 * Matches an address to one entry of a fixed, ordered site list by finding one of the site's key
 * strings in the host part of the address, then runs that site's parser on a page body fetched in
 * the background. onPageLoaded starts from the browser's current page, and fetchSpecialUrlForJs
 * starts from an address the page's script named. Both go through runParser, which calls fetch and
 * the parser, and then through notifyVideoList, which publishes the result on the main thread. Two
 * shared synchronized sets hold the state: running allows one onPageLoaded fetch per page at a
 * time, and cachedUrls marks published pages so onPageLoaded skips them until removeCachedUrl is
 * called. activeUrl holds the last page loaded.
 */
package app.extractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.callbacks.DownloadCallbacks;
import app.clipboard.DownloadCache;
import app.clipboard.TaskExecutor;
import app.clipboard.UserAgentUtil;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.MediaInfo;
import app.net.HttpClient;
import app.parser.ApiResultParser;
import app.parser.ApiSearchParser;
import app.parser.BaseParser;
import app.parser.DomParser;
import app.parser.HtmlFallbackParser;
import app.parser.HtmlResultParser;
import app.parser.HtmlResultParser2;
import app.parser.JsonItemParser;
import app.parser.JsonPageParser;
import app.parser.JsonResultParser;
import app.parser.JsonResultParser2;
import app.parser.JsonSearchParser;
import app.parser.JsonSiteParser;
import app.parser.JsoupResultParser;
import app.parser.ListParser;
import app.parser.LocaleTable;
import app.parser.LyricApiSearch;
import app.parser.LyricSearchParser;
import app.parser.MediaExtractor;
import app.parser.MediaJsonParser;
import app.parser.MetaTagParser;
import app.parser.PageParser;
import app.parser.RedirectSearchParser;
import app.parser.RegexJsonParser;
import app.parser.RegexSearchParser2;
import app.parser.ResultParser;
import app.parser.SearchParser;
import app.parser.SearchParser2;
import app.parser.SearchParser3;
import app.parser.SearchResultFetcher;
import app.parser.SearchResultLoader;
import app.parser.SearchResultParser;
import app.parser.SearchResultParser2;
import app.parser.SingleSourceParser;
import app.parser.SiteSearcher;
import app.parser.StreamListParser;
import app.parser.StreamParser;
import app.parser.VideoSourceParser;

/**
 * Knows the video sites the app handles by their addresses and runs a site's parser (app.parser) on
 * its page, or on the answer of the address its page's script named; the media list found goes on
 * to the media found on the page (app.clipboard.DownloadCache) and to the download side
 * (DownloadCallbacks). A page whose list has come in is "cached" until it is removed.
 */
public class VideoSiteRouter {

    /** A site parser: the media of a page (or API answer) body. */
    interface Parser {
        /**
         * Receives the title as an empty string rather than null, because runParser replaces a
         * null title before calling this. A null return is treated the same as an empty list, and
         * any exception thrown here ends with an empty list being published.
         */
        List<MediaInfo> parse(Context context, String title, String pageUrl, String body) throws Exception;
    }

    /**
     * Pairs a parser with the key strings that select it. A null parser marks a site that is
     * recognised, so it is not a common web page, but whose body is never parsed.
     */
    static final class Site {
        final String[] keys;
        final Parser parser;

        /**
         * The keys are taken as varargs, and the array is stored as given.
         */
        Site(Parser parser, String... keys) {
            this.parser = parser;
            this.keys = keys;
        }

        boolean matches(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Locale.US keeps the lower-casing the same whatever the device language is, because
            // some locales map letters such as 'I' differently.
            String lower = url.toLowerCase(Locale.US);
            int start = lower.indexOf("://");
            int hostEnd = lower.length();
            // The host ends at whichever of '/', '?' or '#' comes first after the scheme. If none
            // of them appears, the host runs to the end of the address. If there is no "://", the
            // search starts at index 0.
            for (char stop : new char[]{'/', '?', '#'}) {
                int end = lower.indexOf(stop, start < 0 ? 0 : start + 3);
                if (end >= 0 && end < hostEnd) {
                    hostEnd = end;
                }
            }
            for (String key : keys) {
                // indexOf gives the first occurrence, so if that occurrence lies past the host the
                // key is rejected, even though the key cannot appear any earlier.
                int at = lower.indexOf(key);
                if (at >= 0 && at < hostEnd) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each lambda adapts one parser's own method and argument order to parse(context, title,
     * pageUrl, body). Some lambdas pass the page address twice, and some add fixed extra
     * arguments. A parser object is created fresh on every call.
     */
    static final Site INSTAGRAM = new Site((c, t, u, b) -> new SearchParser().parseSearchResults(c, t, u, b, u), "instagram.com");
    static final Site FACEBOOK = new Site((c, t, u, b) -> new SearchResultParser2().parseResults(c, t, u, b, u), "facebook.com", "fb.watch", "fb.com/");
    static final Site TWITTER = new Site((c, t, u, b) -> new StreamParser().parseStreams(c, t, u, b), "twitter.com", "//x.com/", ".x.com/");
    static final Site TIKTOK = new Site((c, t, u, b) -> new VideoSourceParser().parseVideoList(c, u, u, b, ""), "tiktok.com");
    static final Site PINTEREST = new Site((c, t, u, b) -> new JsonResultParser2().parseItems(c, t, u, b), "pinterest.", "pin.it/");
    static final Site DAILYMOTION = new Site((c, t, u, b) -> new LocaleTable().fetchSources(c, t, u, b), "dailymotion.com", "dai.ly");
    static final Site VIMEO = new Site((c, t, u, b) -> new JsonSiteParser().fetchEntries(c, t, u, b), "vimeo.com");
    static final Site REDDIT = new Site((c, t, u, b) -> new SearchResultParser().parseSearchPage(c, t, u, b, u), "reddit.com", "redd.it");
    /**
     * This entry must stay ahead of the next one: siteOf takes the first match, and the next
     * entry's key also matches these addresses.
     */
    static final Site NAVER_SHORTS = new Site((c, t, u, b) -> new MediaJsonParser().parseEmbeddedMedia(c, t, u, b), "naver.com/shorts", "tv.naver.com/h");
    static final Site NAVER = new Site((c, t, u, b) -> new ApiResultParser().fetchItems(c, t, u, b), "naver.com", "naver.me");
    static final Site BILIBILI = new Site((c, t, u, b) -> new ResultParser().parseResults(c, t, u, b), "bilibili.", "b23.tv");
    static final Site VK_VIDEO = new Site((c, t, u, b) -> new JsonItemParser().parseItems(c, t, u, b), "vk.com/video", "vkvideo.", "vk.com/clip");
    static final Site ONLYFANS = new Site((c, t, u, b) -> new SearchResultFetcher().search(c, t, u, b), "onlyfans.com");
    static final Site FC2 = new Site((c, t, u, b) -> new LyricApiSearch().parseLyricsJson(c, t, u, b), "fc2.com");
    /**
     * This entry must stay ahead of the next one, because the next entry's key also matches these
     * short-path addresses.
     */
    static final Site PORNHUB_SHORT = new Site((c, t, u, b) -> new PageParser().loadEpisodes(c, t, u, b), "pornhub.com/shorties", "pornhub.org/shorties");
    static final Site PORNHUB = new Site((c, t, u, b) -> new MediaExtractor().parseMediaList(c, t, u, b), "pornhub.");
    static final Site THUMBZILLA = new Site((c, t, u, b) -> new RedirectSearchParser().search(c, t, u, b), "thumbzilla.");
    static final Site XVIDEOS_PORNO = new Site((c, t, u, b) -> new BaseParser().parseItems(u, b, t, 0, ""), "xvideos-porno", "xvideosporno");
    static final Site XVIDEOS = new Site((c, t, u, b) -> new MetaTagParser().fetchEntries(c, t, u, b), "xvideos.");
    static final Site XNXX_SEX_VIDEO = new Site((c, t, u, b) -> new SiteSearcher().search(c, t, u, b), "xnxx-sex-videos.", "xnxxsexvideo");
    static final Site XNXX = new Site((c, t, u, b) -> new LyricSearchParser().parseLyricsHtml(c, t, u, b), "xnxx.");
    /**
     * This entry must stay ahead of the next one, because its second key contains the next entry's
     * key and would otherwise be taken by it.
     */
    static final Site XHPREMIUM = new Site((c, t, u, b) -> new HtmlFallbackParser().fetchEntries(c, t, u, b), "xhpremium", "xhamsterpremium");
    static final Site XHAMSTER = new Site((c, t, u, b) -> new SearchResultLoader().parseSearchResults(c, t, u, b), "xhamster");
    static final Site YOUJIZZ = new Site((c, t, u, b) -> new SearchParser2().searchItems(c, t, u, b), "youjizz.");
    static final Site SPANKBANG = new Site((c, t, u, b) -> new JsonResultParser().search(c, t, u, b), "spankbang.");
    static final Site REDTUBE = new Site((c, t, u, b) -> new SearchResultFetcher().search(c, t, u, b), "redtube.");
    static final Site YOUPORN = new Site((c, t, u, b) -> new SearchResultFetcher().search(c, t, u, b), "youporn.");
    static final Site TUBE8 = new Site((c, t, u, b) -> new SearchResultFetcher().search(c, t, u, b), "tube8.");
    static final Site EPORNER = new Site((c, t, u, b) -> new HtmlResultParser2().parseItems(c, t, u, b), "eporner.");
    static final Site XCAFE = new Site((c, t, u, b) -> new HtmlResultParser().search(c, t, u, b), "xcafe.");
    static final Site PORN300 = new Site((c, t, u, b) -> new JsoupResultParser().parseHtml(c, t, u, b), "porn300.");
    static final Site NOODLE_MAGAZINE = new Site((c, t, u, b) -> new ListParser().searchPages(c, t, u, b), "noodlemagazine.");
    static final Site ANYPORN = new Site((c, t, u, b) -> new DomParser().parseSources(c, t, u, b), "anyporn.");
    /**
     * The key carries a path, so only addresses whose host is followed by that path match this
     * entry.
     */
    static final Site BOYFRIEND_TV = new Site((c, t, u, b) -> new JsonPageParser().parseSources(c, t, u, b), "boyfriendtv.com/videos");
    static final Site MRVIDEOSPORNOGRATIS = new Site((c, t, u, b) -> new SingleSourceParser().parseSources(c, t, u, b), "mrvideospornogratis.");
    static final Site BHASKAR_VIDEO = new Site((c, t, u, b) -> new ApiSearchParser().searchItems(c, t, u, b), "bhaskar.com/video");
    static final Site BLUMPKIN_TUBE = new Site((c, t, u, b) -> new RegexJsonParser().parseSources(c, t, u, b), "blumpkintube.");
    static final Site TOKYOMOTION = new Site((c, t, u, b) -> new BaseParser().parseItems(u, b, t, 0, ""), "tokyomotion.");
    static final Site TXXX = new Site((c, t, u, b) -> new StreamListParser().loadItems(c, t, u, b), "txxx.");
    static final Site OKXXX = new Site((c, t, u, b) -> new StreamListParser().loadItems(c, t, u, b), "okxxx.");
    static final Site NAMASHA = new Site((c, t, u, b) -> new JsonSearchParser().parseVideos(c, u, b), "namasha.");
    static final Site PORNY = new Site((c, t, u, b) -> new RegexSearchParser2().extractVideos(c, t, u, b), "porny.");
    static final Site XXXDAN = new Site((c, t, u, b) -> new SearchParser3().search(c, t, u, b), "xxxdan.");
    static final Site TUBEDARE = new Site((c, t, u, b) -> new BaseParser().parseItems(u, b, t, 0, ""), "tubedare.");
    static final Site YOUXXX = new Site((c, t, u, b) -> new BaseParser().parseItems(u, b, t, 0, ""), "you.xxx", "youxxx");
    static final Site PORNGO = new Site((c, t, u, b) -> new BaseParser().parseItems(u, b, t, 0, ""), "porngo.");
    static final Site VEOPORNO = new Site((c, t, u, b) -> new BaseParser().parseItems(u, b, t, 0, ""), "veoporno.");
    static final Site TUBESAFARI = new Site((c, t, u, b) -> new BaseParser().parseItems(u, b, t, 0, ""), "tubesafari.");
    static final Site CNNAMADOR = new Site((c, t, u, b) -> new BaseParser().parseItems(u, b, t, 0, ""), "cnnamador.");
    static final Site FREEINDIANPORN = new Site((c, t, u, b) -> new BaseParser().parseItems(u, b, t, 0, ""), "freeindianporn.");
    // Sites whose media come from the page's script bridge or the intercepted requests alone.
    static final Site IDAPRIKOL = new Site(null, "idaprikol.");
    static final Site NETFLAV = new Site(null, "netflav.");

    /** In order of lookup: a more particular address comes before the site it belongs to. */
    static final Site[] SITES = {INSTAGRAM, FACEBOOK, TWITTER, TIKTOK, PINTEREST, DAILYMOTION, VIMEO, REDDIT,
            NAVER_SHORTS, NAVER, BILIBILI, VK_VIDEO, ONLYFANS, FC2, PORNHUB_SHORT, PORNHUB, THUMBZILLA, XVIDEOS_PORNO,
            XVIDEOS, XNXX_SEX_VIDEO, XNXX, XHPREMIUM, XHAMSTER, YOUJIZZ, SPANKBANG, REDTUBE, YOUPORN, TUBE8, EPORNER,
            XCAFE, PORN300, NOODLE_MAGAZINE, ANYPORN, BOYFRIEND_TV, MRVIDEOSPORNOGRATIS, BHASKAR_VIDEO, BLUMPKIN_TUBE,
            TOKYOMOTION, TXXX, OKXXX, NAMASHA, PORNY, XXXDAN, TUBEDARE, YOUXXX, PORNGO, VEOPORNO, TUBESAFARI,
            CNNAMADOR, FREEINDIANPORN, IDAPRIKOL, NETFLAV};

    /**
     * Pages that notifyVideoList has published, whether their list was empty or not. Entries are
     * added on the main thread and can be read from any thread, hence the synchronized set.
     */
    private static final Set<String> cachedUrls = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Pages with an onPageLoaded fetch under way. A false return from add is what stops a second
     * fetch of the same page, and runParser removes the entry whether parsing succeeded or not.
     */
    private static final Set<String> running = Collections.synchronizedSet(new HashSet<String>());
    /**
     * volatile, so a read on one thread sees the address most recently written by onPageLoaded on
     * another.
     */
    private static volatile String activeUrl;

    /**
     * Walks SITES in order and returns the first site that matches, or null when none does. A null
     * or empty address matches no site.
     */
    static Site siteOf(String url) {
        for (Site site : SITES) {
            if (site.matches(url)) {
                return site;
            }
        }
        return null;
    }

    /**
     * Returns null both for an address of no listed site and for a site listed without a parser.
     */
    private static Parser parserOf(String url) {
        Site site = siteOf(url);
        return site == null ? null : site.parser;
    }

    /** A page of a site that has its own parser. */
    public static boolean isSupportedUrl(Context context, String url) {
        return parserOf(url) != null;
    }

    /**
     * Gives the same answer as isSupportedUrl, under the name its callers use.
     */
    public static boolean isGenericVideoUrl(Context context, String url) {
        return isSupportedUrl(context, url);
    }

    public static boolean isKnownVideoUrl(Context context, String url) {
        return isSupportedUrl(context, url);
    }

    public static boolean isSiteVideoUrl(Context context, String url) {
        return isSupportedUrl(context, url);
    }

    /** A web page of no listed site. */
    public static boolean isCommonWebUrl(Context context, String url) {
        // The "http" prefix test admits "https" too. Sites listed without a parser are still
        // excluded here, because siteOf finds them.
        return !TextUtils.isEmpty(url) && url.startsWith("http") && siteOf(url) == null;
    }

    /** Whether the page's parser has reported its media. */
    public static boolean isCachedUrl(String url) {
        return !TextUtils.isEmpty(url) && cachedUrls.contains(url);
    }

    /**
     * Once the address is removed, the next onPageLoaded for it fetches and parses again.
     */
    public static void removeCachedUrl(String url) {
        if (url != null) {
            cachedUrls.remove(url);
        }
    }

    /** Whether the address is the page the browser loaded last. */
    public static boolean matchesActiveUrl(String url) {
        // Gives false when no page has been loaded yet, because activeUrl is then null.
        return !TextUtils.isEmpty(url) && url.equals(activeUrl);
    }

    /**
     * Each check below tests only that one site's keys and ignores SITES order, so an address can
     * pass two of them; an address with a short path passes both the narrower check and the
     * broader one.
     */
    public static boolean isInstagramUrl(Context context, String url) { return INSTAGRAM.matches(url); }
    public static boolean isFacebookUrl(Context context, String url) { return FACEBOOK.matches(url); }
    public static boolean isTwitterUrl(Context context, String url) { return TWITTER.matches(url); }
    public static boolean isTiktokUrl(Context context, String url) { return TIKTOK.matches(url); }
    public static boolean isPinterestUrl(Context context, String url) { return PINTEREST.matches(url); }
    public static boolean isDailymotionUrl(Context context, String url) { return DAILYMOTION.matches(url); }
    public static boolean isVimeoUrl(Context context, String url) { return VIMEO.matches(url); }
    public static boolean isRedditUrl(Context context, String url) { return REDDIT.matches(url); }
    public static boolean isNaverShortsUrl(Context context, String url) { return NAVER_SHORTS.matches(url); }
    public static boolean isNaverUrl(Context context, String url) { return NAVER.matches(url); }
    public static boolean isBilibiliUrl(Context context, String url) { return BILIBILI.matches(url); }
    public static boolean isVkVideoUrl(Context context, String url) { return VK_VIDEO.matches(url); }
    public static boolean isOnlyfansUrl(Context context, String url) { return ONLYFANS.matches(url); }
    public static boolean isFc2Url(Context context, String url) { return FC2.matches(url); }
    public static boolean isPornhubShortUrl(Context context, String url) { return PORNHUB_SHORT.matches(url); }
    public static boolean isPornhubUrl(Context context, String url) { return PORNHUB.matches(url); }
    public static boolean isThumbzillaUrl(Context context, String url) { return THUMBZILLA.matches(url); }
    public static boolean isXvideosPornoUrl(Context context, String url) { return XVIDEOS_PORNO.matches(url); }
    public static boolean isXvideosUrl(Context context, String url) { return XVIDEOS.matches(url); }
    public static boolean isXnxxSexVideoUrl(Context context, String url) { return XNXX_SEX_VIDEO.matches(url); }
    public static boolean isXnxxUrl(Context context, String url) { return XNXX.matches(url); }
    public static boolean isXhpremiumUrl(Context context, String url) { return XHPREMIUM.matches(url); }
    public static boolean isXhamsterUrl(Context context, String url) { return XHAMSTER.matches(url); }
    public static boolean isYoujizzUrl(Context context, String url) { return YOUJIZZ.matches(url); }
    public static boolean isSpankbangUrl(Context context, String url) { return SPANKBANG.matches(url); }
    public static boolean isRedtubeUrl(Context context, String url) { return REDTUBE.matches(url); }
    public static boolean isYoupornRegUrl(Context context, String url) { return YOUPORN.matches(url); }
    public static boolean isTube8Url(Context context, String url) { return TUBE8.matches(url); }
    public static boolean isEpornerUrl(Context context, String url) { return EPORNER.matches(url); }
    public static boolean isXcafeUrl(Context context, String url) { return XCAFE.matches(url); }
    public static boolean isPorn300Url(Context context, String url) { return PORN300.matches(url); }
    public static boolean isNoodleMagazineUrl(Context context, String url) { return NOODLE_MAGAZINE.matches(url); }
    public static boolean isAnypornUrl(Context context, String url) { return ANYPORN.matches(url); }
    public static boolean isBoyfriendTvVideoUrl(Context context, String url) { return BOYFRIEND_TV.matches(url); }
    public static boolean isMrvideospornogratisUrl(Context context, String url) { return MRVIDEOSPORNOGRATIS.matches(url); }
    public static boolean isBhaskarVideoUrl(Context context, String url) { return BHASKAR_VIDEO.matches(url); }
    public static boolean isBlumpkinTubeUrl(Context context, String url) { return BLUMPKIN_TUBE.matches(url); }
    public static boolean isTokyomotionUrl(Context context, String url) { return TOKYOMOTION.matches(url); }
    public static boolean isTxxxUrl(Context context, String url) { return TXXX.matches(url); }
    public static boolean isOkxxxUrl(Context context, String url) { return OKXXX.matches(url); }
    public static boolean isNamashaUrl(Context context, String url) { return NAMASHA.matches(url); }
    public static boolean isPornyUrl(Context context, String url) { return PORNY.matches(url); }
    public static boolean isXxxdanUrl(Context context, String url) { return XXXDAN.matches(url); }
    public static boolean isTubedareUrl(Context context, String url) { return TUBEDARE.matches(url); }
    public static boolean isYouxxxUrl(Context context, String url) { return YOUXXX.matches(url); }
    public static boolean isPorngoUrl(Context context, String url) { return PORNGO.matches(url); }
    public static boolean isVeoporno(Context context, String url) { return VEOPORNO.matches(url); }
    public static boolean isTubesafariUrl(Context context, String url) { return TUBESAFARI.matches(url); }
    public static boolean isCnnamadorUrl(Context context, String url) { return CNNAMADOR.matches(url); }
    public static boolean isFreeindianpornUrl(Context context, String url) { return FREEINDIANPORN.matches(url); }
    public static boolean isIdaprikolUrl(Context context, String url) { return IDAPRIKOL.matches(url); }
    public static boolean isNetflavUrl(Context context, String url) { return NETFLAV.matches(url); }

    /**
     * The browser finished loading a page: it becomes the active page, and a page of a site with a
     * parser is fetched again, with the browser's user agent and cookies, for its parser.
     */
    public static void onPageLoaded(final Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        final String pageUrl = webView.getUrl();
        // Recorded before the checks, so even a page that is not parsed becomes the active page.
        activeUrl = pageUrl;
        final Parser parser = parserOf(pageUrl);
        // The order of these checks matters: running.add runs only after the other two pass. That
        // keeps a page that is skipped out of running, where no runParser would ever remove it.
        if (parser == null || isCachedUrl(pageUrl) || !running.add(pageUrl)) {
            return;
        }
        final String title = webView.getTitle();
        // The browser's own user agent is preferred. The app's agent is used when the settings are
        // missing or give an empty string.
        String agent = webView.getSettings() != null ? webView.getSettings().getUserAgentString() : null;
        final String userAgent = TextUtils.isEmpty(agent) ? UserAgentUtil.getUserAgent(context) : agent;
        // The network fetch runs on TaskExecutor, off the calling thread. The page address is
        // passed as both the page and the fetch address, so fetch sends no Referer.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runParser(context, parser, pageUrl, pageUrl, title, userAgent);
            }
        });
    }

    /**
     * Fetches the address a site page's script named (an API or player address) in the background;
     * the answer goes through the parser of the page's site.
     */
    public static void fetchSpecialUrlForJs(final Context context, final String pageUrl, final String apiUrl, final String title) {
        // An address that is empty or not http publishes an empty list at once. That marks the
        // page cached and reports a failure to the download side.
        if (TextUtils.isEmpty(apiUrl) || !apiUrl.startsWith("http")) {
            notifyVideoList(context, pageUrl, title, new ArrayList<MediaInfo>(), null);
            return;
        }
        // Can be null for a page of no listed site. The answer is then fetched, but nothing is
        // parsed and an empty list is published.
        final Parser parser = parserOf(pageUrl);
        // Uses the app's user agent, not the browser's. This path does not look at running or
        // cachedUrls before fetching.
        final String userAgent = UserAgentUtil.getUserAgent(context);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runParser(context, parser, pageUrl, apiUrl, title, userAgent);
            }
        });
    }

    private static void runParser(Context context, Parser parser, String pageUrl, String fetchUrl, String title, String userAgent) {
        // Stays empty when the body is null, the parser is null, the parser returns null, or
        // anything is thrown. In every one of those cases an empty list is still published.
        List<MediaInfo> items = new ArrayList<>();
        try {
            String body = fetch(fetchUrl, pageUrl, userAgent);
            if (body != null) {
                if (parser != null) {
                    List<MediaInfo> found = parser.parse(context, title == null ? "" : title, pageUrl, body);
                    if (found != null) {
                        items.addAll(found);
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable rather than Exception means even errors end in a published
            // result, and the page is still removed from running.
            e.printStackTrace();
        }
        // Removed before publishing, so once the result is out, a later onPageLoaded for this page
        // is held back only by cachedUrls.
        running.remove(pageUrl);
        notifyVideoList(context, pageUrl, title, items, null);
    }

    private static String fetch(String url, String pageUrl, String userAgent) throws Exception {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder().url(url).header("User-Agent", userAgent);
        // A Referer is sent only when the fetched address differs from the page. Example: an API
        // address named by the page's script is sent with the page as Referer, while a refetch of
        // the page itself is not.
        if (!TextUtils.equals(url, pageUrl)) {
            builder.header("Referer", pageUrl == null ? "" : pageUrl);
        }
        try {
            // getCookie may return null when there are no cookies; the header method then leaves
            // the header out.
            builder.header("Cookie", CookieManager.getInstance().getCookie(url));
        } catch (Throwable ignored) {
            // no cookie store in this process
        }
        // Runs synchronously on the calling worker thread.
        HttpResponse response = HttpClient.getInstance().newCall(builder.build()).execute();
        try {
            // A response that is not successful, or that has no body, gives null, which runParser
            // treats as nothing to parse.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } finally {
            // Closed in every case, including when reading the body throws.
            response.close();
        }
    }

    /**
     * Hands a page's extracted media list on, on the main thread: it replaces the page's entries in
     * the media list (an empty list lets the page's intercepted media through) and goes to the
     * download side; then runs onDone when given.
     */
    public static void notifyVideoList(final Context context, final String pageUrl, final String title,
                                       final List<MediaInfo> items, final Runnable onDone) {
        // Fills in the page title on items that have none. This changes the caller's list in
        // place, before the list is handed to DownloadCache.
        if (items != null && !TextUtils.isEmpty(title)) {
            for (MediaInfo item : items) {
                if (item != null && TextUtils.isEmpty(item.getTitle())) {
                    item.setTitle(title);
                }
            }
        }
        Runnable publish = new Runnable() {
            @Override
            public void run() {
                // With an empty page address, nothing is marked cached or stored in DownloadCache,
                // but the download side is still told.
                if (!TextUtils.isEmpty(pageUrl)) {
                    cachedUrls.add(pageUrl);
                    DownloadCache.getInstance().replaceTasks(context, pageUrl, items);
                }
                if (DownloadCallbacks.instance != null) {
                    // A null or empty list goes to onFailed. A non-empty list goes to onMediaList
                    // as a new copy, separate from the list given to DownloadCache.
                    if (items == null || items.isEmpty()) {
                        DownloadCallbacks.instance.onFailed(pageUrl);
                    } else {
                        DownloadCallbacks.instance.onMediaList(pageUrl, new ArrayList<>(items), true);
                    }
                }
                if (onDone != null) {
                    onDone.run();
                }
            }
        };
        // Runs inline when already on the main thread and posts to it otherwise, so publishing and
        // onDone always happen on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            publish.run();
        } else {
            new Handler(Looper.getMainLooper()).post(publish);
        }
    }
}

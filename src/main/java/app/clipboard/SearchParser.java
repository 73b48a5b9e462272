/*
 * Extracts playable video formats from page markup in three ways: reading attribute values from
 * the parsed HTML, regex-matching stream URLs in the raw text, or fetching a page and walking its
 * embedded JSON. Every format is built through ClipboardHelper.buildVideoFormat, and each entry
 * point either returns a fresh list or appends to the caller's list. Element lookups go through
 * selectFirstText and selectAttr, which read from the first element whose lookup attribute equals
 * a given value and return "" when nothing matches. Failures are caught inside each method, so
 * callers keep whatever was collected before the error.
 */
package app.clipboard;

import org.jsoup.select.Elements;
import app.html.HtmlParser;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.net.HttpClient;
import app.report.ErrorReporter;
import app.resids.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Only static methods and no fields, so no state is shared between calls and the methods can be
 * called in any order.
 */
public class SearchParser {
    public static String selectPrimaryText(Context context, Document doc, String selector) {
        // Delegates to selectAttr with one fixed attribute key, so it returns "" when no element
        // matches or the attribute is absent.
        return selectAttr(context, doc, selector, StringDecryptor.decodeString("", ""));
    }

    /**
     * Returns at most one format for each of the first two patterns, tagged 360 and 250, plus
     * whatever playlist entries the third pattern leads to; the list may be empty.
     */
    public static ArrayList<MediaInfo> buildResultList(Context context, String url, String title, String html) {
        ArrayList<MediaInfo> results = new ArrayList<>();
        String pageUrl = "";
        int durationMillis = 0;
        String subtitle1 = "";
        // Metadata parsing is isolated so that a document that fails to parse still lets the regex
        // scans below run on the raw html, with duration 0 and an empty subtitle and page URL.
        try {
            Document doc = HtmlParser.parse(html);
            durationMillis = parseDurationMillis(context, selectFirstText(context, doc, StringDecryptor.decodeString("", "")));
            subtitle1 = selectFirstText(context, doc, StringDecryptor.decodeString("", ""));
            pageUrl = selectFirstText(context, doc, StringDecryptor.decodeString("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An absent page URL in the markup falls back to the URL the caller passed in.
        String resolvedPageUrl = TextUtils.isEmpty(pageUrl) ? url : pageUrl;
        // Each match carries two wrapping characters on both sides, which are stripped
        Matcher streamSdUrlMatcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(html);
        // Only the first match of each pattern is used; later occurrences in the html are ignored.
        if (streamSdUrlMatcher.find()) {
            String group = streamSdUrlMatcher.group(1);
            if (!TextUtils.isEmpty(group)) {
                // With a group like "xxABCxx" of length 7, substring(2, 5) keeps "ABC"; the group
                // must be at least four characters long for the cut to succeed.
                results.add(ClipboardHelper.buildVideoFormat(group.substring(2, group.length() - 2), title, resolvedPageUrl, 360, durationMillis, subtitle1));
            }
        }
        Matcher streamHdUrlMatcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(html);
        if (streamHdUrlMatcher.find()) {
            String group2 = streamHdUrlMatcher.group(1);
            if (!TextUtils.isEmpty(group2)) {
                results.add(ClipboardHelper.buildVideoFormat(group2.substring(2, group2.length() - 2), title, resolvedPageUrl, 250, durationMillis, subtitle1));
            }
        }
        Matcher streamFullHdUrlMatcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(html);
        if (streamFullHdUrlMatcher.find()) {
            String group3 = streamFullHdUrlMatcher.group(1);
            if (!TextUtils.isEmpty(group3)) {
                // The quality hint 720 and the same results list are handed to the playlist
                // fetcher; a null return adds nothing.
                ArrayList<JsonRequestBuilder> streams = PlaylistParser.fetchStreams(context, 720, group3.substring(2, group3.length() - 2), results);
                if (streams != null) {
                    for (JsonRequestBuilder next : streams) {
                        // Only streams with at least one timestamp become formats; their quality
                        // comes from getCount and their subtitle is replaced by getUnitId.
                        if (next.getTimestampCount() > 0) {
                            MediaInfo format = ClipboardHelper.buildVideoFormat(next.toJsonString(), title, resolvedPageUrl, next.getCount(), durationMillis, subtitle1);
                            format.setSubtitle(next.getUnitId());
                            results.add(format);
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * Each element matching the selector yields one format from its address attribute, with
     * duration fixed at 0; elements whose address is empty are skipped.
     */
    public static ArrayList<MediaInfo> parseElementList(Context context, String url, String title, String html) {
        ArrayList<MediaInfo> results = new ArrayList<>();
        try {
            Document doc = HtmlParser.parse(html);
            String pageUrl = selectFirstText(context, doc, StringDecryptor.decodeString("", ""));
            if (TextUtils.isEmpty(pageUrl)) {
                pageUrl = url;
            }
            String subtitle = selectFirstText(context, doc, StringDecryptor.decodeString("", ""));
            Iterator<Element> it = doc.select(StringDecryptor.decodeString("", "")).iterator();
            while (it.hasNext()) {
                Element next = it.next();
                if (next != null) {
                    String attr = next.attr(StringDecryptor.decodeString("", ""));
                    // Quality is parsed from a second attribute when the element carries it,
                    // otherwise it defaults to 480.
                    int quality = next.hasAttr(StringDecryptor.decodeString("", "")) ? MediaInfo.parseResolution(next.attr(StringDecryptor.decodeString("", ""))) : 480;
                    if (!TextUtils.isEmpty(attr)) {
                        results.add(ClipboardHelper.buildVideoFormat(attr, title, pageUrl, quality, 0, subtitle));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the loop, but formats added before it stay in the returned list.
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Appends to the caller's list instead of returning one; the title is sent as a request header
     * value and the stored user-agent value as another.
     */
    public static void loadJsonResults(Context context, String url, List<MediaInfo> list, String title, String html) {
        int fallbackIndex = 0;
        String overrideName = url;
        try {
            HttpResponse response = HttpClient.getInstance().newCall(new HttpRequest.RequestBuilder().url(url).addHeader(StringDecryptor.decodeString("", ""), title).addHeader(StringDecryptor.decodeString("", ""), UserAgentUtil.getStoredValueOrDefault(context)).build()).execute();
            // On an unsuccessful response the body is not read and the list is left unchanged.
            if (response.isSuccessful()) {
                String body = response.body().string();
                String subtitle = "";
                Matcher matcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(body);
                if (matcher.find()) {
                    // The subtitle stays "" when the pattern finds nothing; otherwise one fixed
                    // substring is replaced inside the captured text.
                    subtitle = matcher.group(1).replace(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                }
                Matcher matcher2 = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(body);
                if (matcher2.find()) {
                    // overrideName keeps the request URL unless the body supplies a name; every
                    // item added below receives it.
                    overrideName = matcher2.group(1);
                }
                Matcher matcher3 = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(body);
                if (matcher3.find()) {
                    String group = matcher3.group(1);
                    // The JSON payload starts at the first '{' of the match
                    int indexOf = group.indexOf('{');
                    // A group that starts with '{' gives index 0 and is skipped; "x={...}" gives 2
                    // and parses "{...}".
                    if (indexOf > 0 && indexOf < group.length()) {
                        // A missing key along this three-level path throws, which jumps to the
                        // outer catch and skips the fallback block entirely.
                        JSONArray items = new JSONObject(group.substring(indexOf)).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")).getJSONArray(StringDecryptor.decodeString("", ""));
                        for (int i = 0; i < items.length(); i++) {
                            // The html argument is forwarded and becomes buildVideoFormat's third
                            // argument inside parseJsonItem.
                            MediaInfo item = parseJsonItem(items.getJSONObject(i), title, html, 0, subtitle);
                            if (item != null) {
                                item.setOverrideName(overrideName);
                                list.add(item);
                            }
                        }
                    }
                }
                // Fall back to a second embedded JSON block when the first one yielded nothing
                if (list.isEmpty()) {
                    Matcher matcher4 = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(body);
                    if (matcher4.find()) {
                        String group2 = matcher4.group(1);
                        try {
                            JSONObject root = new JSONObject(group2);
                            // The presence of one root key selects which of two three-level object
                            // paths leads to the item container.
                            boolean has = root.has(StringDecryptor.decodeString("", ""));
                            try {
                                JSONObject container = has ? root.getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")) : root.getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", ""));
                                // Items sit under one of two array keys; the first is preferred
                                // when present.
                                JSONArray items = container.has(StringDecryptor.decodeString("", "")) ? container.getJSONArray(StringDecryptor.decodeString("", "")) : container.getJSONArray(StringDecryptor.decodeString("", ""));
                                // fallbackIndex starts at 0 and is used only by this loop.
                                while (fallbackIndex < items.length()) {
                                    MediaInfo item = parseJsonItem(items.getJSONObject(fallbackIndex), title, html, 0, subtitle);
                                    if (item != null) {
                                        item.setOverrideName(overrideName);
                                        list.add(item);
                                    }
                                    fallbackIndex++;
                                }
                            } catch (Exception e) {
                                // The inner catch keeps a bad path from reaching the outer
                                // handler, so execution continues to the response.close call.
                                ErrorReporter.getInstance().report(context, e);
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report(context, e);
                            e.printStackTrace();
                        }
                    }
                }
            }
            response.close();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
    }

    /**
     * Chooses a URL from two fields and returns null when no usable URL or quality label exists.
     */
    private static MediaInfo parseJsonItem(JSONObject item, String title, String html, int timestamp, String subtitle) {
        String optString = item.optString(StringDecryptor.decodeString("", ""));
        String optString2 = item.optString(StringDecryptor.decodeString("", ""));
        // The second field is kept only if the first is empty and the second is not, or the first
        // contains a marker while the second is non-empty and lacks another marker; otherwise the
        // first field is used.
        if (TextUtils.isEmpty(optString) ? TextUtils.isEmpty(optString2)
                : !optString.contains(StringDecryptor.decodeString("", ""))
                || TextUtils.isEmpty(optString2)
                || optString2.contains(StringDecryptor.decodeString("", ""))) {
            optString2 = optString;
        }
        // The chosen URL is rejected if it contains a third marker, so an empty first field with
        // an empty second returns null here.
        if (TextUtils.isEmpty(optString2) || optString2.contains(StringDecryptor.decodeString("", ""))) {
            return null;
        }
        String qualityLabel = item.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
        // A missing label or one equal to a fixed value drops the item rather than guessing a
        // quality.
        if (TextUtils.isEmpty(qualityLabel) || qualityLabel.equals(StringDecryptor.decodeString("", ""))) {
            return null;
        }
        int quality = MediaInfo.parseResolution(qualityLabel);
        // When a separate field equals a fixed value the quality is forced to 2160; otherwise the
        // parsed label is used.
        return ClipboardHelper.buildVideoFormat(optString2, title, html, item.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")).equals(StringDecryptor.decodeString("", "")) ? 2160 : quality, timestamp, subtitle);
    }

    public static String selectSecondaryText(Context context, Document doc, String selector) {
        // Same lookup as selectPrimaryText but with a different fixed attribute key.
        return selectAttr(context, doc, selector, StringDecryptor.decodeString("", ""));
    }

    /**
     * selector is compared with an attribute value through getElementsByAttributeValue, not parsed
     * as a CSS query; only the first match is read.
     */
    public static String selectFirstText(Context context, Document doc, String selector) {
        String value = "";
        try {
            Elements elements = doc.getElementsByAttributeValue(StringDecryptor.decodeString("", ""), selector);
            if (elements.size() <= 0) {
                return value;
            }
            Element next = elements.get(0);
            if (!next.hasAttr(StringDecryptor.decodeString("", ""))) {
                return value;
            }
            value = next.attr(StringDecryptor.decodeString("", ""));
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Generalises selectFirstText with a caller-chosen attribute key; an element that matches but
     * lacks that attribute returns "".
     */
    private static String selectAttr(Context context, Document doc, String selector, String attributeKey) {
        String value = "";
        try {
            Elements elements = doc.getElementsByAttributeValue(StringDecryptor.decodeString("", ""), selector);
            if (elements.size() <= 0) {
                return value;
            }
            Element next = elements.get(0);
            if (!next.hasAttr(attributeKey)) {
                return value;
            }
            value = next.attr(attributeKey);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Empty input gives "", input that already carries the recognised prefix is returned
     * unchanged, and anything else gets one of three prefixes picked by title.
     */
    public static String resolveUrl(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith(StringDecryptor.decodeString("", ""))) {
            return url;
        }
        // An empty title and a title with a particular prefix each map to their own prefix; all
        // other titles share the third.
        if (TextUtils.isEmpty(title)) {
            return StringDecryptor.decodeString("", "") + url;
        } else if (title.startsWith(StringDecryptor.decodeString("", ""))) {
            return StringDecryptor.decodeString("", "") + url;
        } else {
            return StringDecryptor.decodeString("", "") + url;
        }
    }

    // The text holds whole seconds
    public static int parseDurationMillis(Context context, String text) {
        // "90" gives 90000 and non-numeric text such as "1.5" gives 0; 2147484 seconds or more
        // overflow the int multiplication and wrap without an exception.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String prefixHost(String url) {
        // Passing an empty title always selects the empty-title prefix branch of resolveUrl.
        return resolveUrl("", url);
    }
}

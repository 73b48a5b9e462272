/*
 * Turns a fetched page into a list of MediaInfo download entries, falling back to heavier network
 * lookups while the list stays empty. parseSearchResults first scans the supplied html for an
 * embedded JSON block or, failing that, a direct link. If nothing is found it refetches feedUrl
 * and feeds every matching JSON block to addItemsFromJson. If the list is still empty, loadItems
 * posts a query built from feedUrl. addItemsFromJson dispatches on a numeric type field and uses
 * extractFirstValue and extractFirstText to read the first element of an item array; loadItems
 * reads and updates static header values held on InterceptingWebViewClient, and several failure
 * paths write the inherited siteUrl field.
 */
package app.parser;

import app.net.HttpClient;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.resids.StringDecryptor;
import app.media2.MediaInfo;
import app.webview.InterceptingWebViewClient;
import app.clipboard.ClipboardHelper;
import app.clipboard.UserAgentUtil;
import app.report.ErrorReporter;
import app.url.UrlDecoder;
import app.http.HttpRequest.RequestBuilder;
import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Stateless apart from the inherited siteUrl and the static InterceptingWebViewClient fields, so
 * the same instance can be reused across calls, but results from different calls share those
 * fields.
 */
public class SearchParser extends BaseParser {

    /**
     * Returns a string field of element 0 of the post's item array, or null when postObj is null,
     * no array is found, the array is empty or element 0 is not an object; because optString is
     * used, a missing field gives "" rather than null.
     */
    public static String extractFirstText(JSONObject postObj) {
        if (postObj == null) return null;
        String itemListKey = StringDecryptor.decodeString("", "");
        // The default list key is swapped for an alternative only when a probe key is absent, so
        // posts of both shapes reach the same lookup.
        if (!postObj.has(StringDecryptor.decodeString("", ""))) {
            itemListKey = StringDecryptor.decodeString("", "");
        }
        JSONArray itemArray = null;
        // optJSONObject returns null when the value is an array or missing, which sends that case
        // to the else branch; an object lacking the inner key leaves itemArray null and the method
        // returns null.
        JSONObject itemListObj = postObj.optJSONObject(itemListKey);
        if (itemListObj != null) {
            if (itemListObj.has(StringDecryptor.decodeString("", ""))) {
                itemArray = itemListObj.optJSONArray(StringDecryptor.decodeString("", ""));
            }
        } else {
            itemArray = postObj.optJSONArray(itemListKey);
        }
        String firstText = null;
        if (itemArray != null && itemArray.length() > 0) {
            JSONObject firstItem = itemArray.optJSONObject(0);
            if (firstItem != null) {
                firstText = firstItem.optString(StringDecryptor.decodeString("", ""));
            }
        }
        return firstText;
    }

    /**
     * Reads the WebView cookie string for one URL and reports whether it contains a marker
     * substring; an empty or null cookie string, or any exception from CookieManager, yields
     * false.
     */
    public static boolean hasLoginCookie() {
        try {
            String cookies = CookieManager.getInstance().getCookie(StringDecryptor.decodeString("", ""));
            return !TextUtils.isEmpty(cookies) && cookies.contains(StringDecryptor.decodeString("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same two-key lookup as extractFirstText, differing only in the field read from element 0, so
     * a change to the lookup has to be made in both methods.
     */
    public static String extractFirstValue(JSONObject postObj) {
        if (postObj == null) return null;
        String itemListKey = StringDecryptor.decodeString("", "");
        if (!postObj.has(StringDecryptor.decodeString("", ""))) {
            itemListKey = StringDecryptor.decodeString("", "");
        }
        JSONArray itemArray = null;
        JSONObject itemListObj = postObj.optJSONObject(itemListKey);
        if (itemListObj != null) {
            if (itemListObj.has(StringDecryptor.decodeString("", ""))) {
                itemArray = itemListObj.optJSONArray(StringDecryptor.decodeString("", ""));
            }
        } else {
            itemArray = postObj.optJSONArray(itemListKey);
        }
        String firstValue = null;
        if (itemArray != null && itemArray.length() > 0) {
            JSONObject firstItem = itemArray.optJSONObject(0);
            if (firstItem != null) {
                firstValue = firstItem.optString(StringDecryptor.decodeString("", ""));
            }
        }
        return firstValue;
    }

    /**
     * Builds a POST form in one of three shapes (login cookie present, owner known, neither), adds
     * optional headers from the static fields, sends it and parses the JSON reply along the branch
     * that matches the form. Entries are appended to formatList; any exception is printed and
     * swallowed, leaving entries added so far in place.
     */
    private void loadItems(Context context, String query, String referer, String userAgent,
                           ArrayList<MediaInfo> formatList, String owner) {
        String lastResponseUrl = "";
        try {
            // split takes a regular expression, and the fifth piece (index 4) becomes the token; a
            // query with fewer than five pieces throws ArrayIndexOutOfBoundsException, which the
            // catch below swallows before any request is sent.
            String queryToken = query.split(StringDecryptor.decodeString("", ""))[4];
            HttpRequest.RequestBuilder.BodyBuilder bodyBuilder =
                    new HttpRequest.RequestBuilder.BodyBuilder();

            // hasLoginCookie is checked here and again after the response; the form shape and the
            // response parsing only match when both calls agree.
            if (hasLoginCookie()) {
                String requestParams = String.format(StringDecryptor.decodeString("", ""), queryToken);
                bodyBuilder.add(StringDecryptor.decodeString("", ""), requestParams);
                bodyBuilder.add(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            } else if (!TextUtils.isEmpty(owner)) {
                // The same owner value fills both placeholders of the format string.
                String cacheKey = String.format(StringDecryptor.decodeString("", ""), owner, owner);
                bodyBuilder.add(StringDecryptor.decodeString("", ""), cacheKey);
                bodyBuilder.add(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            } else {
                bodyBuilder.add(StringDecryptor.decodeString("", ""),
                        StringDecryptor.decodeString("", "") + queryToken + StringDecryptor.decodeString("", ""));
                bodyBuilder.add(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            }

            HttpRequest.RequestBuilder requestBuilder =
                    new HttpRequest.RequestBuilder()
                            .url(StringDecryptor.decodeString("", ""))
                            .header(StringDecryptor.decodeString("", ""), userAgent)
                            .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getUserAgent(context))
                            .post(bodyBuilder.build());

            // Each optional header is added only when its static value is non-empty, so an unset
            // value simply omits the header.
            if (!TextUtils.isEmpty(InterceptingWebViewClient.asbdId)) {
                requestBuilder = requestBuilder.header(StringDecryptor.decodeString("", ""),
                        InterceptingWebViewClient.asbdId);
            }

            // A cached token is preferred; otherwise the token is cut out of the cookie string,
            // and cookies being null gives index -1 and no header.
            if (!TextUtils.isEmpty(InterceptingWebViewClient.igCsrfToken)) {
                requestBuilder = requestBuilder.header(StringDecryptor.decodeString("", ""),
                        InterceptingWebViewClient.igCsrfToken);
            } else {
                String cookies = CookieManager.getInstance().getCookie(StringDecryptor.decodeString("", ""));
                int csrfTokenIndex = cookies != null ? cookies.indexOf(StringDecryptor.decodeString("", "")) : -1;
                if (csrfTokenIndex >= 0) {
                    // skip the cookie key prefix
                    int csrfTokenStart = csrfTokenIndex + 10;
                    // The token ends at the next separator after its start, or at the end of the
                    // string; for example, a marker at index 20 starts the token at 30, and with
                    // no later separator in a 50-character string the token is characters 30 to
                    // 49.
                    int csrfTokenEnd = cookies.indexOf(StringDecryptor.decodeString("", ""), csrfTokenStart);
                    if (csrfTokenEnd < 0) {
                        csrfTokenEnd = cookies.length();
                    }
                    String csrfToken = cookies.substring(csrfTokenStart, csrfTokenEnd);
                    requestBuilder = requestBuilder.header(StringDecryptor.decodeString("", ""), csrfToken);
                    // Storing the parsed token in the static field means later calls take the
                    // first branch and skip cookie parsing.
                    InterceptingWebViewClient.igCsrfToken = csrfToken;
                }
            }

            if (!TextUtils.isEmpty(InterceptingWebViewClient.igAppId)) {
                requestBuilder = requestBuilder.header(StringDecryptor.decodeString("", ""),
                        InterceptingWebViewClient.igAppId);
            }

            HttpRequest request = requestBuilder.build();
            HttpResponse response = HttpClient.getInstance()
                    .newCall(request)
                    .execute();
            // The whole body is read into one string before parsing; execute() is synchronous, so
            // this method blocks the calling thread for the full round trip.
            String html = response.body().string();

            if (hasLoginCookie()) {
                // lastResponseUrl is set only in the logged-in branch, so the siteUrl update in
                // the catch can only happen for failures after this point.
                lastResponseUrl = response.request()
                        .url().toString();

                // Each getJSONObject or getJSONArray throws JSONException when its key is missing,
                // which ends the method through the catch without adding entries.
                JSONObject loginPostData = new JSONObject(html)
                        .getJSONObject(StringDecryptor.decodeString("", ""))
                        .getJSONObject(StringDecryptor.decodeString("", ""))
                        .getJSONArray(StringDecryptor.decodeString("", ""))
                        .getJSONObject(0);

                addItemsFromJson(context, referer, userAgent, loginPostData, formatList);
            } else {
                if (!TextUtils.isEmpty(owner)) {
                    JSONObject ownerMediaData = new JSONObject(html)
                            .getJSONObject(StringDecryptor.decodeString("", ""))
                            .getJSONObject(StringDecryptor.decodeString("", ""));

                    addItemsFromJson(context, referer, userAgent, ownerMediaData, formatList);
                } else {
                    JSONObject currentMediaData = new JSONObject(html)
                            .getJSONObject(StringDecryptor.decodeString("", ""))
                            .getJSONObject(StringDecryptor.decodeString("", ""));

                    // A true flag means a single entry built with buildVideoFormatWithExtra;
                    // otherwise the data is either a container of child nodes or one buildFormat
                    // entry.
                    if (currentMediaData.optBoolean(StringDecryptor.decodeString("", ""))) {
                        formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                                currentMediaData.getString(StringDecryptor.decodeString("", "")),
                                userAgent,
                                referer,
                                0,
                                0,
                                currentMediaData.optString(StringDecryptor.decodeString("", "")),
                                ""
                        ));
                    } else {
                        // opt returns null for a missing key, so instanceof is false and the
                        // single-item branch runs instead of the child loop.
                        if (currentMediaData.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                            JSONArray childNodes = currentMediaData.getJSONObject(StringDecryptor.decodeString("", ""))
                                    .getJSONArray(StringDecryptor.decodeString("", ""));

                            for (int i = 0; i < childNodes.length(); i++) {
                                JSONObject childNode = childNodes.getJSONObject(i)
                                        .getJSONObject(StringDecryptor.decodeString("", ""));

                                if (childNode.optBoolean(StringDecryptor.decodeString("", ""))) {
                                    formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                                            childNode.getString(StringDecryptor.decodeString("", "")),
                                            userAgent,
                                            referer,
                                            0,
                                            0,
                                            childNode.optString(StringDecryptor.decodeString("", "")),
                                            ""
                                    ));
                                    // continue keeps a flagged child from also getting a
                                    // buildFormat entry below.
                                    continue;
                                }

                                formatList.add(ClipboardHelper.buildFormat(
                                        childNode.optString(StringDecryptor.decodeString("", "")),
                                        userAgent,
                                        3,
                                        StringDecryptor.decodeString("", ""),
                                        referer,
                                        ""
                                ));
                            }
                        } else {
                            formatList.add(ClipboardHelper.buildFormat(
                                    currentMediaData.optString(StringDecryptor.decodeString("", "")),
                                    userAgent,
                                    3,
                                    StringDecryptor.decodeString("", ""),
                                    referer,
                                    ""
                            ));
                        }
                    }
                }
            }

            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Only when a response URL was recorded and starts with the given prefix is siteUrl
            // replaced by a fixed value; other failures leave siteUrl unchanged.
            if (!TextUtils.isEmpty(lastResponseUrl)
                    && lastResponseUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                siteUrl = StringDecryptor.decodeString("", "");
            }
        }
    }

    /**
     * Callers in this class pass their own referer as query and their userAgent as referer. The
     * caption is read and URL-decoded first, falling back to "" on any failure; then type 1 adds
     * one buildFormat entry, type 2 adds one buildVideoFormatWithExtra entry, type 8 walks a child
     * array typed 1 or 2, and any other type adds nothing.
     */
    private void addItemsFromJson(Context context, String query, String referer, JSONObject postObj, ArrayList<MediaInfo> formatList) {
        String caption;
        try {
            caption = UrlDecoder.decode(postObj.getJSONObject(StringDecryptor.decodeString("", ""))
                    .optString(StringDecryptor.decodeString("", "")));
        } catch (Exception e) {
            e.printStackTrace();
            caption = "";
        }
        try {
            int typeNumber = postObj.optInt(StringDecryptor.decodeString("", ""));
            // Type 1 passes extractFirstValue directly, so a null or "" value still produces an
            // entry.
            if (typeNumber == 1) {
                formatList.add(ClipboardHelper.buildFormat(
                        extractFirstValue(postObj),
                        referer,
                        3,
                        StringDecryptor.decodeString("", ""),
                        query,
                        caption
                ));
            } else if (typeNumber == 2) {
                String text = extractFirstText(postObj);
                String tid = extractFirstValue(postObj);
                // TextUtils.isEmpty rejects both null and the "" that optString can return, so a
                // type 2 post with either value missing adds no entry.
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(tid)) {
                    formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                            text,
                            referer,
                            query,
                            0,
                            0,
                            tid,
                            caption
                    ));
                }
                // A present-but-false flag reports the post's message and a RuntimeException to
                // ErrorReporter; this is independent of whether an entry was added above.
                if (postObj.has(StringDecryptor.decodeString("", ""))) {
                    if (!postObj.optBoolean(StringDecryptor.decodeString("", ""))) {
                        ErrorReporter.getInstance().logMessage(
                                context, postObj.optString(StringDecryptor.decodeString("", "")));
                        ErrorReporter.getInstance().logException(context,
                                new RuntimeException(StringDecryptor.decodeString("", "")));
                    }
                }
            } else if (typeNumber == 8) {
                // getJSONArray throws when the child array is missing, which ends the dispatch in
                // the outer catch and sets siteUrl.
                JSONArray itemArray = postObj.getJSONArray(StringDecryptor.decodeString("", ""));
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject itemObj = itemArray.getJSONObject(i);
                    int itemType = itemObj.optInt(StringDecryptor.decodeString("", ""));
                    if (itemType == 1) {
                        formatList.add(ClipboardHelper.buildFormat(
                                extractFirstValue(itemObj),
                                referer,
                                3,
                                StringDecryptor.decodeString("", ""),
                                query,
                                caption
                        ));
                    } else if (itemType == 2) {
                        // Unlike top-level type 2, a child video is always added: tid is read
                        // through a nested path with its own catch, so a failure leaves tid as ""
                        // and text may be null or "".
                        String text = extractFirstText(itemObj);
                        String tid = "";
                        try {
                            tid = itemObj.getJSONObject(StringDecryptor.decodeString("", ""))
                                    .getJSONArray(StringDecryptor.decodeString("", ""))
                                    .getJSONObject(0)
                                    .optString(StringDecryptor.decodeString("", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                                text,
                                referer,
                                query,
                                0,
                                0,
                                tid,
                                caption
                        ));
                    }
                }
            }
        } catch (Exception e) {
            // Entries added before the failure stay in formatList; siteUrl receives the exception
            // text.
            e.printStackTrace();
            siteUrl = e.toString();
        }
    }

    /**
     * Runs up to three stages, each only while formatList is empty: parse the given html, refetch
     * feedUrl and parse its JSON blocks, then loadItems. The returned list is never null but may
     * be empty.
     */
    public ArrayList<MediaInfo> parseSearchResults(
            Context context,
            String referer,
            String userAgent,
            String html,
            String feedUrl) {
        ArrayList<MediaInfo> formatList =
                new ArrayList<>();

        // The html is URL-decoded before any pattern runs, so the patterns match the decoded text.
        String content = UrlDecoder.decode(
                html);
        // DOTALL lets the pattern's dot cross line breaks, so a JSON block spread over several
        // lines is captured whole in group 1.
        Pattern pattern = Pattern.compile(
                StringDecryptor.decodeString("", ""),
                Pattern.DOTALL);
        Matcher matcher = pattern.matcher(
                content);
        String caption = "";
        String lastResponseUrl = "";
        if (matcher.find()) {
            try {
                JSONObject jsonLdObj = new JSONObject(
                        matcher.group(1));
                // A missing caption path is printed and ignored, leaving caption as "".
                try {
                    caption = jsonLdObj.getJSONObject(StringDecryptor.decodeString("", ""))
                            .getJSONArray(StringDecryptor.decodeString("", ""))
                            .getJSONObject(0)
                            .getJSONObject(StringDecryptor.decodeString("", ""))
                            .getString(StringDecryptor.decodeString("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (jsonLdObj.optBoolean(
                        StringDecryptor.decodeString("", ""))) {
                    String url = jsonLdObj.getString(
                            StringDecryptor.decodeString("", ""));
                    MediaInfo format =
                            ClipboardHelper.buildVideoFormatWithExtra(
                                    url,
                                    userAgent,
                                    referer,
                                    0,
                                    0,
                                    jsonLdObj.optString(
                                            StringDecryptor.decodeString("", "")),
                                    caption
                            );
                    // The flagged entry is added only after a HEAD request returns a length header
                    // greater than 0; a missing header makes Long.parseLong throw
                    // NumberFormatException, caught as Throwable, so the entry is dropped and the
                    // later stages run.
                    try {
                        HttpRequest request =
                                new HttpRequest.RequestBuilder()
                                        .url(url)
                                        .head()
                                        .build();
                        HttpResponse response =
                                HttpClient.getInstance()
                                        .newCall(request)
                                        .execute();
                        if (response.isSuccessful()) {
                            long length =
                                    Long.parseLong(response.header(
                                            StringDecryptor.decodeString("", "")));
                            if (length > 0) {
                                format.setSize(length);
                                formatList.add(format);
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                else if (jsonLdObj.optString(
                        StringDecryptor.decodeString("", "")).equals(
                        StringDecryptor.decodeString("", ""))) {
                    JSONArray itemArray = jsonLdObj.getJSONObject(StringDecryptor.decodeString("", ""))
                            .getJSONArray(StringDecryptor.decodeString("", ""));
                    for (int i = 0; i < itemArray.length(); i++) {
                        JSONObject itemObj = itemArray.getJSONObject(i)
                                .getJSONObject(StringDecryptor.decodeString("", ""));
                        if (itemObj.optBoolean(StringDecryptor.decodeString("", ""))) {
                            formatList.add(ClipboardHelper.buildVideoFormatWithExtra(
                                    itemObj.getString(StringDecryptor.decodeString("", "")),
                                    userAgent,
                                    referer,
                                    0,
                                    0,
                                    itemObj.optString(StringDecryptor.decodeString("", "")),
                                    caption
                            ));
                        } else {
                            formatList.add(ClipboardHelper.buildFormat(
                                    itemObj.optString(StringDecryptor.decodeString("", "")),
                                    userAgent,
                                    3,
                                    StringDecryptor.decodeString("", ""),
                                    referer,
                                    caption
                            ));
                        }
                    }
                }
            } catch (Exception e) {
                // Errors in this stage go to ErrorReporter as well as the log; entries added
                // before the error remain, and an empty list still triggers the refetch below.
                ErrorReporter.getInstance()
                        .logException(context, e);
                e.printStackTrace();
            }
        }
        else {
            // With no JSON block, a second pattern's group 1 must equal a given value before a
            // third pattern extracts a link, from which a given substring is removed.
            pattern = Pattern.compile(
                    StringDecryptor.decodeString("", ""));
            matcher = pattern.matcher(
                    content);
            if (matcher.find() && TextUtils.equals(matcher.group(1),
                    StringDecryptor.decodeString("", ""))) {
                pattern = Pattern.compile(
                        StringDecryptor.decodeString("", ""));
                matcher = pattern.matcher(
                        content);
                if (matcher.find()) {
                    formatList.add(ClipboardHelper.buildFormat(
                            matcher
                                    .group(1)
                                    .replace(StringDecryptor.decodeString("", ""),
                                            ""),
                            userAgent,
                            3,
                            StringDecryptor.decodeString("", ""),
                            referer,
                            ""
                    ));
                }
            }
        }
        // owner stays "" unless the refetch stage finds it, and loadItems uses it to choose its
        // form shape.
        String owner ="";
        if (formatList.isEmpty()) {
            try {
                String url = feedUrl;
                // When feedUrl ends with the suffix, the last six characters are dropped; for
                // example, a 40-character URL becomes its first 34 characters.
                if (url.endsWith(StringDecryptor.decodeString("", ""))) {
                    url = url.substring(0,
                            url.length() - 6);
                }
                // This request uses fixed header values plus the device user agent from
                // UserAgentUtil, not the userAgent parameter.
                HttpRequest request =
                        new HttpRequest.RequestBuilder()
                                .url(url)
                                .header(StringDecryptor.decodeString("", ""),
                                        StringDecryptor.decodeString("", ""))
                                .header(StringDecryptor.decodeString("", ""),
                                        StringDecryptor.decodeString("", ""))
                                .header(StringDecryptor.decodeString("", ""),
                                        StringDecryptor.decodeString("", ""))
                                .header(StringDecryptor.decodeString("", ""),
                                        StringDecryptor.decodeString("", ""))
                                .header(StringDecryptor.decodeString("", ""),
                                        UserAgentUtil.getUserAgent(context))
                                .build();
                HttpResponse response =
                        HttpClient.getInstance()
                                .newCall(request)
                                .execute();
                // html is overwritten with the refetched page; the original argument is not used
                // after this.
                html = response.body().string();

                // owner is looked for only when the userAgent parameter contains a marker, and
                // only the first match is kept.
                if (userAgent.contains(StringDecryptor.decodeString("", ""))) {
                    Pattern ownerPattern = Pattern.compile(
                            StringDecryptor.decodeString("", ""));
                    Matcher ownerMatcher =
                            ownerPattern.matcher(html);
                    if (ownerMatcher.find()) {
                        owner = ownerMatcher.group(1);
                    }
                }
                // Recorded after the body is read, so the catch below sees a URL only for failures
                // during JSON parsing.
                lastResponseUrl = response.request()
                        .url().toString();
                matcher = Pattern
                        .compile(
                                StringDecryptor.decodeString("", ""),
                                Pattern.DOTALL)
                        .matcher(html);

                // Every match is parsed, so a page with several blocks can add several groups of
                // entries; one malformed block throws and stops the loop, keeping entries from
                // earlier blocks.
                while (matcher.find()) {
                    JSONObject sharedData = new JSONObject(
                            matcher.group(1));

                    JSONObject postObj = null;
                    // Two response shapes are accepted: a wrapper holding an array whose first
                    // element is the post, or the post object under a single key; any other shape
                    // is skipped.
                    if (sharedData.has(
                            StringDecryptor.decodeString("", ""))) {
                        postObj = sharedData.getJSONObject(
                                        StringDecryptor.decodeString("", ""))
                                .getJSONArray(StringDecryptor.decodeString("", ""))
                                .getJSONObject(0);
                    }
                    else if (sharedData.has(
                            StringDecryptor.decodeString("", ""))) {
                        postObj = sharedData.getJSONObject(
                                StringDecryptor.decodeString("", ""));
                    }


                    if (postObj != null) {
                        addItemsFromJson(context, referer,
                                userAgent, postObj, formatList);
                    }

                }
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(lastResponseUrl)
                        && lastResponseUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                    siteUrl = StringDecryptor.decodeString("", "");
                }
            }
        }
        // The last stage runs only if both earlier ones left the list empty; feedUrl is passed as
        // loadItems' query, from which it splits the token.
        if (formatList.isEmpty()) {
            loadItems(context, feedUrl,referer,userAgent,
                    formatList, owner);
        }
        return formatList;
    }
}

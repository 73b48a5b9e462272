/*
 * Extracts playable stream entries for a web page and returns them as MediaInfo objects.
 * fetchSources builds a request URL, either from a JSON config that a regex finds in the page HTML
 * or from ConfigCache values plus the page's file name, and sends the request with one configured
 * header. It hands the response body to parseJsonSources, which takes a title, a count and one
 * stream string from the JSON, then parses the first matching source with parseM3u. When parseM3u
 * adds nothing, it falls back to PlaylistParser.fetchStreams instead. Entries are kept unique by
 * priority, and each step prints its exceptions and returns the list built so far instead of
 * throwing.
 */
package app.parser;

import app.net.HttpClient;
import app.http.HttpRequest;
import app.http.HttpResponse;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.clipboard.ClipboardHelper;
import app.clipboard.ConfigCache;
import app.clipboard.PlaylistParser;
import app.clipboard.UserAgentUtil;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频解析器
 *
 */
public class LocaleTable extends BaseParser {
    /**
     * Adds entries to the caller's mediaList in place and returns nothing. A failed request or a
     * non-success response leaves the list unchanged, and the catch of Throwable also covers
     * runtime errors raised by substring.
     */
    private static void parseM3u(String url, List<MediaInfo> mediaList, final String referer, final String title, final int count, final String subtitle) {
        try {
            HttpRequest request = new HttpRequest.RequestBuilder().url(url).build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                for (String line : response.body().string().split("\n")) {
                    // Only lines that start with one decoded prefix and also contain a second
                    // decoded token are read as entries, and every other line is ignored.
                    if (line.startsWith(StringDecryptor.decodeString("", "")) && line.contains(StringDecryptor.decodeString("", ""))) {
                        String[] parts = line.split(StringDecryptor.decodeString("", ""));
                        int length = parts.length;
                        String streamUrl = "";
                        // A priority of 0 means no part gave a number, and such entries are never
                        // treated as duplicates below.
                        int priority = 0;
                        for (int i = 0; i < length; i++) {
                            String part = parts[i];
                            if (part.startsWith(StringDecryptor.decodeString("", ""))) {
                                try {
                                    // Takes the digits after the last decoded separator in the
                                    // part. If they are not numeric, the exception is printed and
                                    // priority keeps its earlier value for this line.
                                    priority = Integer.parseInt(part.substring(part.lastIndexOf(StringDecryptor.decodeString("", "")) + 1, part.length()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (part.startsWith(StringDecryptor.decodeString("", ""))) {
                                // Drops the decoded prefix and the part's final character. A part
                                // shorter than that prefix plus one character makes substring
                                // throw, which ends parsing of all remaining lines.
                                streamUrl = part.substring(StringDecryptor.decodeString("", "").length(), part.length() - 1);
                            }
                        }
                        // skip a stream whose priority is already in the list
                        Iterator<MediaInfo> it = mediaList.iterator();
                        boolean exists = false;
                        while (it.hasNext()) {
                            MediaInfo item = it.next();
                            if (priority != 0 && item.getPriority() != 0 && priority == item.getPriority()) {
                                exists = true;
                            }
                        }
                        if (!exists && !TextUtils.isEmpty(streamUrl)) {
                            MediaInfo videoInfo = ClipboardHelper.buildVideoFormat(streamUrl, referer, title, priority, count, subtitle);
                            if (!TextUtils.isEmpty(title)) {
                                videoInfo.setDescription(title);
                            }
                            mediaList.add(videoInfo);
                        }
                    }
                }
            }
            // The response is closed whether the status was successful or not.
            response.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the text after the last '/' (char 47), up to a decoded terminator when it appears
     * after that slash, otherwise to the end. Example: "h/v/abc" with no terminator gives "abc".
     * With no slash, lastIndexOf is -1, so the search starts at index 0. A null url is caught and
     * gives "".
     */
    private String getFileName(String url) {
        String pathSegment = "";
        try {
            int lastIndexOf = url.lastIndexOf(47);
            int lastIndexOf2 = url.lastIndexOf(StringDecryptor.decodeString("", ""));
            int i = lastIndexOf + 1;
            pathSegment = lastIndexOf2 > i ? url.substring(i, lastIndexOf2) : url.substring(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathSegment;
    }

    public ArrayList<MediaInfo> parseJsonSources(Context context, String defaultTitle, String originUrl, String json) {
        ArrayList<MediaInfo> streamList = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            // A missing or non-numeric field gives 0. For example, 12 becomes 12000.
            int count = root.optInt(StringDecryptor.decodeString("", "")) * 1000;
            String stream = "";
            if (root.has(StringDecryptor.decodeString("", ""))) {
                // If the value under this key is not an object, streams is null and keys() throws,
                // so the outer catch returns an empty list.
                JSONObject streams = root.optJSONObject(StringDecryptor.decodeString("", ""));
                Iterator<String> keys = streams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        // numeric keys below 200 are skipped, other keys are used
                        if (Integer.parseInt(key) < 200) {
                            continue;
                        }
                    } catch (Exception ignored) {
                    }
                    // Keys that fail parseInt fall through and are used. The first non-empty value
                    // wins, in the JSONObject's key order. Example: keys "100" and "360" skip
                    // "100" and take "360".
                    stream = streams.optString(key);
                    if (!TextUtils.isEmpty(stream)) {
                        break;
                    }
                }
            }
            String titleValue = root.optString(StringDecryptor.decodeString("", ""));
            String title = TextUtils.isEmpty(titleValue) ? defaultTitle : titleValue;
            // getJSONObject throws when the key is absent, which ends parsing with an empty list.
            JSONObject data = root.getJSONObject(StringDecryptor.decodeString("", ""));
            if (data.has(StringDecryptor.decodeString("", ""))) {
                JSONArray sources = data.getJSONArray(StringDecryptor.decodeString("", ""));
                for (int i = 0; i < sources.length(); i++) {
                    // Only the first source whose decoded field equals a decoded value is handled,
                    // because of the break below.
                    if (sources.getJSONObject(i).getString(StringDecryptor.decodeString("", "")).equals(StringDecryptor.decodeString("", ""))) {
                        String sourceUrl = sources.getJSONObject(i).getString(StringDecryptor.decodeString("", ""));
                        parseM3u(sourceUrl, streamList, originUrl, title, count, stream);
                        // streamList starts empty, so being empty here means parseM3u added
                        // nothing for this source.
                        if (streamList.isEmpty()) {
                            ArrayList<JsonRequestBuilder> streamInfos = PlaylistParser.fetchStreams(context, 720, sourceUrl, streamList);
                            if (streamInfos != null) {
                                // Raw list of boxed Integers, so contains compares by value. The
                                // first entry for each priority wins, and unlike parseM3u, zero
                                // priorities are deduplicated too.
                                ArrayList addedPriorities = new ArrayList<>();
                                for (JsonRequestBuilder streamInfo : streamInfos) {
                                    // Stream infos with no timestamps are skipped.
                                    if (streamInfo.getTimestampCount() > 0) {
                                        MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(streamInfo.toJsonString(), originUrl, title, streamInfo.getCount(), count, stream);
                                        if (!addedPriorities.contains(mediaInfo.getPriority())) {
                                            mediaInfo.setSubtitle(streamInfo.getUnitId());
                                            mediaInfo.setStreaming(streamInfo.isEnabled());
                                            streamList.add(mediaInfo);
                                            addedPriorities.add(Integer.valueOf(mediaInfo.getPriority()));
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so even a partial list gets the cookie. The cookie is looked up
        // for the first entry's payload and copied to the display name of every entry.
        if (!streamList.isEmpty()) {
            String cookie = CookieManager.getInstance().getCookie(streamList.get(0).getPayload());
            if (!TextUtils.isEmpty(cookie)) {
                for (int i = 0; i < streamList.size(); i++) {
                    streamList.get(i).setDisplayName(cookie);
                }
            }
        }
        return streamList;
    }

    public ArrayList<MediaInfo> fetchSources(Context context, String defaultTitle, String pageUrl, String html) {
        String requestUrl = "";
        ArrayList<MediaInfo> streamList = new ArrayList<>();
        try {
            // Computed before any parsing, so both the config URL and the fallback URL can use it.
            String fileName = getFileName(pageUrl);
            try {
                Matcher matcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(html);
                if (matcher.find()) {
                    // group(1) of the decoded pattern must be JSON text holding a decoded nested
                    // object. Otherwise the exception is printed and the fallback below applies.
                    JSONObject config = new JSONObject(matcher.group(1)).getJSONObject(StringDecryptor.decodeString("", ""));
                    // The first decoded key is preferred, and the second is read only when the
                    // first is absent.
                    if (config.has(StringDecryptor.decodeString("", ""))) {
                        requestUrl = config.optString(StringDecryptor.decodeString("", ""), "");
                    } else if (config.has(StringDecryptor.decodeString("", ""))) {
                        requestUrl = config.optString(StringDecryptor.decodeString("", ""), "");
                    }
                    if (!TextUtils.isEmpty(requestUrl) && requestUrl.contains(StringDecryptor.decodeString("", ""))) {
                        // Each occurrence of a decoded placeholder is replaced with the page's
                        // file name. For example, with file name "abc", "…X…" becomes "…abc…" when
                        // X is the placeholder.
                        requestUrl = requestUrl.replace(StringDecryptor.decodeString("", ""), fileName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (TextUtils.isEmpty(requestUrl)) {
                    // The fallback URL joins a decoded prefix, the ConfigCache value, the file
                    // name, decoded text, the URL-encoded page URL and a decoded suffix.
                    requestUrl = StringDecryptor.decodeString("", "") + ConfigCache.getConfigValue(context) + fileName + StringDecryptor.decodeString("", "") + URLEncoder.encode(pageUrl, StringDecryptor.decodeString("", "")) + StringDecryptor.decodeString("", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Used when URL encoding throws. This shorter URL leaves out the encoded page URL
                // and suffix.
                requestUrl = StringDecryptor.decodeString("", "") + ConfigCache.getConfigValue(context) + fileName;
            }
            if (!TextUtils.isEmpty(requestUrl)) {
                HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder().url(requestUrl);
                // A value mapped for this page is preferred, and the configured default is used
                // when none is found. The header name also comes from ConfigCache.
                String headerValue = UserAgentUtil.lookupMappedValue(context, pageUrl);
                if (TextUtils.isEmpty(headerValue)) {
                    headerValue = ConfigCache.getConfigDefault(context);
                }
                requestBuilder.header(ConfigCache.getConfigKey(context), headerValue);
                HttpResponse response = HttpClient.getInstance().newCall(requestBuilder.build()).execute();
                // A non-success status keeps the empty list.
                if (response.isSuccessful()) {
                    streamList = parseJsonSources(context, defaultTitle, pageUrl, response.body().string());
                }
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streamList;
    }
}

/*
 * Extracts playable media entries from an HTML page's content and returns them as a list of
 * MediaInfo. parseSearchResults looks through script blocks for an embedded JSON object and copies
 * each entry's title, source URL and delay into fields. For each accepted stream it then adds an
 * item directly, expands it through loadItemsFromUrl, or falls back to PlaylistParser.
 * loadItemsFromUrl fetches a JSON list and sends a HEAD request for the first entry's size. If
 * nothing is collected, tags in the document that carry a URL attribute are used instead. Each
 * built item reads the shared fields, so they must be assigned before loadItemsFromUrl or
 * buildVideoFormat runs.
 */
package app.parser;

import app.clipboard.ClipboardHelper;
import app.html.HtmlParser;
import app.net.HttpClient;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.clipboard.PlaylistParser;
import app.clipboard.UserAgentUtil;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resids.StringDecryptor;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultLoader extends BaseParser {
    /**
     * Together with title and delayMillis, this holds the metadata of the entry parsed most
     * recently, and every item built afterwards copies it.
     */
    private String sourceUrl = "";
    private String title = "";
    /**
     * Kept in milliseconds: the parsed value is multiplied by 1000, so 5 becomes 5000.
     */
    private int delayMillis = 0;

    /**
     * Appends to the caller's list rather than returning a new one, so entries added before this
     * call remain in it. A thrown error clears the whole list, earlier entries included.
     */
    private void loadItemsFromUrl(Context context, String url, String host, ArrayList<MediaInfo> items) {
        try {
            HttpRequest request = new HttpRequest.RequestBuilder()
                    .url(url)
                    .header(StringDecryptor.decodeString("", ""), host)
                    .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getDefaultAgent(context))
                    .header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))
                    .build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                // The body must be a top-level JSON array. Any other body throws, and the catch
                // below then empties items.
                JSONArray mediaArray = new JSONArray(response.body().string());
                for (int i = 0; i < mediaArray.length(); i++) {
                    JSONObject item = mediaArray.getJSONObject(i);
                    // Elements with an empty key are skipped. Each remaining element becomes one
                    // item, with its resolution parsed from a field that has a decoded default.
                    String key = item.optString(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(key)) {
                        String resolutionStr = item.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                        int resolution = MediaInfo.parseResolution(resolutionStr);
                        items.add(ClipboardHelper.buildVideoFormat(key, host, title, resolution, delayMillis, sourceUrl));
                    }
                }
            }
            // The JSON response is closed before the HEAD probe opens a second connection.
            response.close();
            // The probe targets items.get(0), the first entry in the shared list, which is not
            // necessarily one added by this call.
            if (!items.isEmpty()) {
                // HEAD request on the first item to read its size
                HttpRequest headReq = new HttpRequest.RequestBuilder()
                        .url(items.get(0).getPayload())
                        .head()
                        .header(StringDecryptor.decodeString("", ""), host)
                        .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getDefaultAgent(context))
                        .build();
                HttpResponse headResp = HttpClient.getInstance().newCall(headReq).execute();
                if (headResp.isSuccessful()) {
                    // header is given a default, so a missing header still reaches parseLong. A
                    // non-numeric value throws NumberFormatException, which ends in the catch and
                    // clears items.
                    String contentLen = headResp.header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                    long length = Long.parseLong(contentLen);
                    // Only a positive length is stored, so a length of zero leaves the item's size
                    // as it was.
                    if (length > 0) {
                        items.get(0).setSize(length);
                    }
                } else if (headResp.code() >= 400 && headResp.code() < 500) {
                    // A 4xx reply to the probe reassigns the inherited siteUrl and empties the
                    // list, so the caller sees no results from this call.
                    this.siteUrl = StringDecryptor.decodeString("", "");
                    items.clear();
                }
                headResp.close();
            }
        } catch (Throwable e) {
            // Catches every Throwable, including network and JSON errors, and reacts to all of
            // them the same way: log, then clear.
            e.printStackTrace();
            items.clear();
        }
    }

    /**
     * Never returns null. Exceptions are caught below, so anything collected before an error is
     * still returned.
     */
    public ArrayList<MediaInfo> parseSearchResults(Context context, String title, String host, String content) {
        ArrayList<MediaInfo> results = new ArrayList<>();
        try {
            org.jsoup.nodes.Element doc = HtmlParser.parse(content);
            Iterator<org.jsoup.nodes.Element> scripts = doc.select(StringDecryptor.decodeString("", "")).iterator();
            while (scripts.hasNext()) {
                org.jsoup.nodes.Element script = scripts.next();
                for (org.jsoup.nodes.DataNode node : script.dataNodes()) {
                    // Data nodes without the marker are skipped. The break after the match block
                    // means only the first marked node of each script is handled before moving on
                    // to the next script.
                    if (!node.getWholeData().contains(StringDecryptor.decodeString("", ""))) {
                        continue;
                    }
                    String patternStr = StringDecryptor.decodeString("", "");
                    Pattern pattern = Pattern.compile(patternStr);
                    Matcher matcher = pattern.matcher(node.getWholeData());
                    if (matcher.find()) {
                        String jsonPart = matcher.group(1);
                        // A fixed suffix is appended to capture group 1 before it is parsed as a
                        // JSON object, so the group alone need not be complete JSON.
                        jsonPart += StringDecryptor.decodeString("", "");
                        JSONObject jsonObj = new JSONObject(jsonPart);
                        JSONArray list = jsonObj.optJSONArray(StringDecryptor.decodeString("", ""));
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject file = (JSONObject) list.get(i);
                                // If either nested object is missing, optJSONObject returns null
                                // and the next call throws, which ends all parsing through the
                                // outer catch.
                                JSONObject apResult = file.optJSONObject(StringDecryptor.decodeString("", ""))
                                        .optJSONObject(StringDecryptor.decodeString("", ""));
                                // These fields are overwritten for each list entry, so items
                                // reflect the metadata of the entry being processed.
                                this.title = apResult.optString(StringDecryptor.decodeString("", ""), "");
                                this.sourceUrl = apResult.optString(StringDecryptor.decodeString("", ""), "");
                                this.delayMillis = apResult.optInt(StringDecryptor.decodeString("", ""), 0) * 1000;
                                JSONArray streams = apResult.optJSONArray(StringDecryptor.decodeString("", ""));
                                // A missing stream array makes streams null, and length() then
                                // throws into the outer catch, returning what was gathered so far.
                                for (int j = 0; j < streams.length(); j++) {
                                    JSONObject streamItem = streams.getJSONObject(j);
                                    // Only streams whose type field equals one decoded value are
                                    // used; all others are skipped.
                                    if (!streamItem.optString(StringDecryptor.decodeString("", ""), "")
                                            .equals(StringDecryptor.decodeString("", ""))) {
                                        continue;
                                    }
                                    String streamUrl = streamItem.optString(StringDecryptor.decodeString("", ""));
                                    boolean isHls = streamItem.optBoolean(StringDecryptor.decodeString("", ""));
                                    if (isHls) {
                                        // A URL without the decoded prefix is treated as relative
                                        // and joined to the host extracted from the host argument.
                                        if (!streamUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                                            streamUrl = ClipboardHelper.extractHost(host) + streamUrl;
                                        }
                                        // The shared results list is passed in, so a failure
                                        // inside loadItemsFromUrl also discards items added by
                                        // earlier streams.
                                        loadItemsFromUrl(context, streamUrl, host, results);
                                    } else {
                                        String resStr = streamItem.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                                        int resolution = MediaInfo.parseResolution(resStr);
                                        results.add(ClipboardHelper.buildVideoFormat(streamUrl, host, title, resolution, delayMillis, sourceUrl));
                                    }
                                }
                                // This fallback runs only while no item has been collected at all,
                                // from this entry or any earlier one.
                                if (results.isEmpty()) {
                                    for (int k = 0; k < streams.length(); k++) {
                                        JSONObject streamItem = streams.getJSONObject(k);
                                        String resStr = streamItem.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                                        int resolution = MediaInfo.parseResolution(resStr);
                                        String url = streamItem.optString(StringDecryptor.decodeString("", ""), "");
                                        // Only streams whose URL equals a decoded value and whose
                                        // resolution is above zero go to PlaylistParser, which
                                        // also receives results.
                                        if (url.equals(StringDecryptor.decodeString("", "")) && resolution > 0) {
                                            ArrayList<JsonRequestBuilder> candidates = PlaylistParser.fetchStreams(
                                                    context, resolution, streamItem.optString(StringDecryptor.decodeString("", "")), results);
                                            if (candidates != null) {
                                                for (JsonRequestBuilder candidate : candidates) {
                                                    // Candidates with a timestamp count of zero are
                                                    // dropped. For the rest, the serialized JSON becomes
                                                    // the payload, getCount fills the resolution slot,
                                                    // and the unit id becomes the subtitle.
                                                    if (candidate.getTimestampCount() > 0) {
                                                        MediaInfo mediaItem = ClipboardHelper.buildVideoFormat(
                                                                candidate.toJsonString(), host, title, candidate.getCount(), delayMillis, sourceUrl);
                                                        mediaItem.setSubtitle(candidate.getUnitId());
                                                        results.add(mediaItem);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
            // Last fallback: each tag with a non-empty URL attribute yields an item, with its
            // resolution parsed from the tag's text.
            if (results.isEmpty()) {
                for (org.jsoup.nodes.Element video : doc.getElementsByTag(StringDecryptor.decodeString("", ""))) {
                    String unitUrl = video.attr(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(unitUrl)) {
                        String resStr = video.text();
                        int resolution = MediaInfo.parseResolution(resStr);
                        results.add(ClipboardHelper.buildVideoFormat(unitUrl, host, this.title, resolution, delayMillis, sourceUrl));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
}

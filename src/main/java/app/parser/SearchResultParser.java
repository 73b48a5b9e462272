/*
 * Builds a list of MediaInfo items from a page's HTML and URL by finding JSON in the page and
 * walking it. parseSearchPage stores the site name, page URL and base URL in fields and goes on
 * only when a decoded pattern matches the URL. It then tries three sources in order, stopping at
 * the first that yields items: a selected script's JSON, other scripts with a decoded prefix, and
 * a remote request built by fetchAndParse. Each source hands a JSONObject to parseItems, which
 * appends to one shared result list. The recursive helpers search nested objects and arrays
 * depth-first and return the first match.
 */
package app.parser;

import app.net.HttpClient;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;

import android.content.Context;
import android.text.TextUtils;

import app.clipboard.ClipboardHelper;
import app.clipboard.PlaylistParser;
import app.html.HtmlParser;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.resids.StringDecryptor;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extracts media items from a page and the JSON embedded in it.
 */
public class SearchResultParser extends BaseParser {

    /**
     * Set by parseSearchPage and passed as the site label to every ClipboardHelper builder call.
     */
    private String siteName;
    /**
     * Holds the apiUrl argument; the key pattern is matched against it and fetchAndParse builds
     * its request from it.
     */
    private String pageUrl;
    /**
     * Text the key pattern found in pageUrl; it selects the entry inside the config object and is
     * also sent in the client object of the remote request.
     */
    private String matchedKey;
    /**
     * Starts as the caller's baseUrl, but parseItems may replace it with a value read from JSON,
     * and every item built afterwards in the same parse uses the replaced value.
     */
    private String baseUrl;

    /**
     * Parse media items from a JSON data object
     */
    private void parseItems(Context context, JSONObject jsonObject, ArrayList<MediaInfo> videoItems) {
        // Any missing key, wrong type or null dereference below lands in the catch, which prints
        // the trace and returns, keeping the items already appended.
        try {
            // Two alternative keys are checked and the first one present wins; if neither exists,
            // the field keeps its earlier value.
            if (jsonObject.has(StringDecryptor.decodeString("", ""))) {
                baseUrl = jsonObject.getString(StringDecryptor.decodeString("", ""));
            } else if (jsonObject.has(StringDecryptor.decodeString("", ""))) {
                baseUrl = jsonObject.getString(StringDecryptor.decodeString("", ""));
            }

            JSONObject dataObj;
            // opt with instanceof lets a missing or non-object value fall through to the next
            // alternative instead of throwing.
            if (jsonObject.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                dataObj = jsonObject.getJSONObject(StringDecryptor.decodeString("", ""));
            } else if (jsonObject.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                dataObj = jsonObject.getJSONObject(StringDecryptor.decodeString("", ""));
            } else {
                dataObj = null;
            }

            // A relations array selects per-relation handling; otherwise the method falls back to
            // an overview map, then a single item object, then a bare id string.
            if (dataObj != null && dataObj.opt(StringDecryptor.decodeString("", "")) instanceof JSONArray) {
                JSONArray relations = dataObj.getJSONArray(StringDecryptor.decodeString("", ""));
                for (int i = 0; i < relations.length(); i++) {
                    // Only the first node of each relation is read; an empty node array throws,
                    // and the catch then ends the whole parse, including the remaining relations.
                    JSONArray nodes = relations.optJSONObject(i).getJSONArray(StringDecryptor.decodeString("", ""));
                    JSONObject nodeObj = nodes.getJSONObject(0);

                    // The type is read under two keys; optInt gives 0 for a missing key, so a node
                    // carrying neither 3 nor 2 is skipped.
                    if (nodeObj.optInt(StringDecryptor.decodeString("", "")) == 3
                            || nodeObj.optInt(StringDecryptor.decodeString("", "")) == 3) {
                        Object configNode = nodeObj.opt(StringDecryptor.decodeString("", ""));
                        JSONObject targetObj;
                        
                        // Three alternative containers are tried in order; if none is an object,
                        // targetObj stays null and findFirstItem returns null, so nothing is
                        // added.
                        if (configNode instanceof JSONObject) {
                            targetObj = nodeObj.getJSONObject(StringDecryptor.decodeString("", ""));
                        } else if (nodeObj.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                            targetObj = nodeObj.getJSONObject(StringDecryptor.decodeString("", ""));
                        } else if (nodeObj.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                            targetObj = nodeObj.getJSONObject(StringDecryptor.decodeString("", ""));
                        } else {
                            targetObj = null;
                        }

                        MediaInfo item = findFirstItem(targetObj);
                        if (item != null) {
                            videoItems.add(item);
                        }
                    } else if (nodeObj.optInt(StringDecryptor.decodeString("", "")) == 2
                            || nodeObj.optInt(StringDecryptor.decodeString("", "")) == 2) {
                        // Scans keys with a decoded prefix in the JSONObject's iteration order;
                        // the first whose subtree yields a string becomes one short-format item,
                        // and the break keeps it to one item per relation.
                        Iterator<String> keysIt = nodeObj.keys();
                        while (keysIt.hasNext()) {
                            String k = keysIt.next();
                            if (k != null && k.startsWith(StringDecryptor.decodeString("", ""))) {
                                String videoId = findStringValue(nodeObj.get(k));
                                if (videoId != null) {
                                    videoItems.add(ClipboardHelper.buildFormatShort(videoId, siteName, 3, StringDecryptor.decodeString("", ""), baseUrl));
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Fallback when no relations array exists: the overview map is tried first, then
                // the single-item and bare-id forms.
                JSONObject dictData = jsonObject.optJSONObject(StringDecryptor.decodeString("", ""));
                if (dictData != null) {
                    parseFallbackItems(context, dictData, videoItems);
                    // Only the first item's media type is checked; when it is empty, a non-empty
                    // quality from the detail object is written to every item in the list.
                    if (!videoItems.isEmpty() && TextUtils.isEmpty(videoItems.get(0).getMediaType())) {
                        JSONObject itemDetailObj = jsonObject.optJSONObject(StringDecryptor.decodeString("", ""));
                        if (itemDetailObj != null) {
                            String quality = itemDetailObj.optString(StringDecryptor.decodeString("", ""));
                            if (!TextUtils.isEmpty(quality)) {
                                for (int i = 0; i < videoItems.size(); i++) {
                                    videoItems.get(i).setMediaType(quality);
                                }
                            }
                        }
                    }
                } else {
                    // The item object takes precedence; a bare id string is used only when that
                    // object is absent.
                    JSONObject itemObj = jsonObject.optJSONObject(StringDecryptor.decodeString("", ""));
                    if (itemObj != null) {
                        parseSingleItem(itemObj, videoItems);
                    } else if (jsonObject.has(StringDecryptor.decodeString("", ""))) {
                        MediaInfo item = ClipboardHelper.buildFormatShort(jsonObject.getString(StringDecryptor.decodeString("", "")), siteName, 3, StringDecryptor.decodeString("", ""), baseUrl);
                        item.setDownloadable(true);
                        videoItems.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse fallback data
     */
    private void parseFallbackItems(Context context, JSONObject dictData, ArrayList<MediaInfo> videoItems) throws JSONException {
        // Returns without adding anything when neither of the two alternative keys holds an
        // object.
        JSONObject overviewData;

        if (dictData.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
            overviewData = dictData.getJSONObject(StringDecryptor.decodeString("", ""));
        } else if (dictData.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
            overviewData = dictData.getJSONObject(StringDecryptor.decodeString("", ""));
        } else {
            overviewData = null;
        }

        if (overviewData == null) return;

        Iterator<String> overviewIt = overviewData.keys();
        // Backup values hold the last entry whose manifest matches the second marker, since later
        // matches overwrite earlier ones; they are used only if no stream entry produces items.
        String backupDefinition = "";
        String backupQuality = "";
        int backupRank = 0;

        while (overviewIt.hasNext()) {
            JSONObject dataItemObj = overviewData.optJSONObject(overviewIt.next());
            if (dataItemObj == null) {
                continue;
            }

            // optString returns an empty string for a missing key, so such entries fail both
            // marker checks and are ignored.
            String manifest = dataItemObj.optString(StringDecryptor.decodeString("", ""));

            // Entries with the first marker go to PlaylistParser with 720; each candidate with a
            // positive timestamp count becomes an item carrying the entry's rank and quality.
            if (!TextUtils.isEmpty(manifest) && manifest.contains(StringDecryptor.decodeString("", ""))) {
                String quality = dataItemObj.optString(StringDecryptor.decodeString("", ""));
                int rank = dataItemObj.optInt(StringDecryptor.decodeString("", ""));
                
                ArrayList<JsonRequestBuilder> candidates = PlaylistParser.fetchStreams(context, 720, manifest, videoItems);
                if (candidates != null) {
                    for (JsonRequestBuilder pl : candidates) {
                        if (pl.getTimestampCount() > 0) {
                            MediaInfo item = ClipboardHelper.buildVideoFormat(pl.toJsonString(), siteName, baseUrl, pl.getCount(), rank, quality);
                            if (pl.getRatio() > 0) {
                                // A positive ratio overrides the entry's rank, truncated by the
                                // cast, so a ratio of 2.7 gives rank 2.
                                item.setRank((int) pl.getRatio());
                            }
                            item.setSubtitle(pl.getUnitId());
                            videoItems.add(item);
                        }
                    }
                }
                // Stops at the first entry after which the list is non-empty; otherwise the loop
                // goes on to the next entry, and the continue keeps a first-marker entry from also
                // becoming the backup.
                if (!videoItems.isEmpty()) {
                    break;
                }
                continue;
            }

            if (!TextUtils.isEmpty(manifest) && manifest.contains(StringDecryptor.decodeString("", ""))) {
                backupDefinition = manifest;
                backupQuality = dataItemObj.optString(StringDecryptor.decodeString("", ""));
                backupRank = dataItemObj.optInt(StringDecryptor.decodeString("", ""));
            }
        }

        // The backup becomes a single item built with 720 only when no stream entry filled the
        // list.
        if (videoItems.isEmpty() && !TextUtils.isEmpty(backupDefinition)) {
            videoItems.add(ClipboardHelper.buildVideoFormat(backupDefinition, siteName, baseUrl, 720, backupRank, backupQuality));
        }
    }

    /**
     * Recursively find string value
     */
    private String findStringValue(Object obj) {
        // Walks depth-first in key order and returns the first String found under the target key;
        // it returns null when none exists, or when an exception cuts the walk short.
        try {
            if (obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) obj;
                Iterator<String> keysIt = jsonObject.keys();
                while (keysIt.hasNext()) {
                    String keyStr = keysIt.next();
                    // A target key whose value is not a String is not accepted, but the recursion
                    // below still searches inside that value.
                    if (TextUtils.equals(keyStr, StringDecryptor.decodeString("", ""))) {
                        // Target key
                        Object val = jsonObject.get(keyStr);
                        if (val instanceof String) {
                            return jsonObject.getString(keyStr);
                        }
                    }
                    // Recursing into a plain String or number returns null at once, because only
                    // objects and arrays are walked.
                    String found = findStringValue(jsonObject.get(keyStr));
                    if (found != null) {
                        return found;
                    }
                }
            } else if (obj instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) obj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    String found = findStringValue(jsonArray.get(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recursively find first item
     */
    private MediaInfo findFirstItem(Object obj) {
        // Uses the same depth-first walk as findStringValue, but the target string must also
        // contain a decoded marker to count as a match.
        try {
            if (obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) obj;
                Iterator<String> keysIt = jsonObject.keys();
                while (keysIt.hasNext()) {
                    String key = keysIt.next();
                    if (TextUtils.equals(key, StringDecryptor.decodeString("", ""))) {
                        Object val = jsonObject.get(key);
                        if (val instanceof String) {
                            String url = jsonObject.getString(key);
                            if (url.contains(StringDecryptor.decodeString("", ""))) {
                                // Quality and rank are read as siblings of the matched URL in the
                                // same object, and the item is built with 480.
                                String quality = jsonObject.optString(StringDecryptor.decodeString("", ""));
                                int rank = jsonObject.optInt(StringDecryptor.decodeString("", ""));
                                return ClipboardHelper.buildVideoFormat(url, siteName, baseUrl, 480, rank, quality);
                            }
                        }
                    }
                    MediaInfo item = findFirstItem(jsonObject.get(key));
                    if (item != null) {
                        return item;
                    }
                }
            } else if (obj instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) obj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    MediaInfo item = findFirstItem(jsonArray.get(i));
                    if (item != null) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recursively find object by key name.
     */
    private Object findValueByKey(Object obj, String key) {
        // Returns the value of the first key equal to key, whatever its type. Because each value's
        // subtree is searched before the next sibling key is checked, iterating {a:{k:1}, k:2} in
        // that order gives 1, not 2.
        try {
            if (obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) obj;
                Iterator<String> keysIt = jsonObject.keys();
                while (keysIt.hasNext()) {
                    String currentKey = keysIt.next();
                    if (TextUtils.equals(currentKey, key)) {
                        return jsonObject.get(currentKey);
                    }
                    Object found = findValueByKey(jsonObject.get(currentKey), key);
                    if (found != null) {
                        return found;
                    }
                }
            } else if (obj instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) obj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object found = findValueByKey(jsonArray.get(i), key);
                    if (found != null) {
                        return found;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetch remote data and parse
     */
    private void fetchAndParse(Context context, ArrayList<MediaInfo> videoItems) {
        // Requests the page again with a JSON context attached and passes the object found two
        // levels down in the response to parseItems.
        try {
            String baseApi = ClipboardHelper.extractHost(pageUrl);

            // The context holds a client object (matchedKey, a fixed decoded value and two true
            // flags) plus an empty second object.
            JSONObject contextObj = new JSONObject();
            JSONObject clientObj = new JSONObject();
            clientObj.put(StringDecryptor.decodeString("", ""), matchedKey);
            clientObj.put(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            clientObj.put(StringDecryptor.decodeString("", ""), true);
            clientObj.put(StringDecryptor.decodeString("", ""), true);
            contextObj.put(StringDecryptor.decodeString("", ""), clientObj);
            contextObj.put(StringDecryptor.decodeString("", ""), new JSONObject());

            // The request URL is the page path with the JSON context appended
            String pathStep1 = pageUrl.substring(baseApi.length());
            // The substring uses baseApi's length, so pageUrl must start with the host string
            // extractHost returns; the context object is added as its JSON text.
            String pathStep2 = pathStep1 + StringDecryptor.decodeString("", "") + contextObj;
            String reqUrl = baseApi + StringDecryptor.decodeString("", "") + pathStep2;

            HttpRequest request = new HttpRequest.RequestBuilder()
                    .setUrl(reqUrl)
                    .build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            // Only a successful response is parsed; both nested keys must be objects or
            // getJSONObject throws into the catch below.
            if (response.isSuccessful()) {
                String responseData = response.body().string();
                JSONObject root = new JSONObject(responseData);
                parseItems(context, 
                        root.getJSONObject(StringDecryptor.decodeString("", "")).
                                getJSONObject(StringDecryptor.decodeString("", "")),
                        videoItems);
            }

            response.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse single object
     */
    private void parseSingleItem(JSONObject itemObj, ArrayList<MediaInfo> videoItems) throws JSONException {
        // A nested object's field is tried first, then a direct string field; the digit-key scan
        // runs only if both leave the id empty.
        String videoId = "";
        if (itemObj.has(StringDecryptor.decodeString("", ""))) {
            videoId = itemObj.getJSONObject(StringDecryptor.decodeString("", "")).
                    optString(StringDecryptor.decodeString("", ""));
        } else if (itemObj.has(StringDecryptor.decodeString("", ""))) {
            videoId = itemObj.getString(StringDecryptor.decodeString("", ""));
        }
        if (TextUtils.isEmpty(videoId)) {
            // Take the entry with the highest score among keys starting with a digit 1-9
            Iterator<String> idIt = itemObj.keys();
            int currentScore = 0;
            while (idIt.hasNext()) {
                String idStr = idIt.next();
                // Only keys starting with a digit 1 to 9 are considered; an empty key throws at
                // charAt, and a non-object value throws JSONException to parseItems.
                if (idStr.charAt(0) > '0' && idStr.charAt(0) <= '9') {
                    JSONObject tier2Obj = itemObj.getJSONObject(idStr);
                    int rank = tier2Obj.optInt(StringDecryptor.decodeString("", ""));
                    // The strictly greater test keeps the first of tied ranks and never picks a
                    // rank of 0 or less; for ranks 2, 5, 5 in key order, the second key is chosen.
                    if (rank > currentScore) {
                        videoId = tier2Obj.optString(StringDecryptor.decodeString("", ""));
                        currentScore = rank;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(videoId)) {
            // The default decoded media type is replaced by another when the id contains a decoded
            // marker.
            String mediaType = StringDecryptor.decodeString("", "");
            if (videoId.contains(StringDecryptor.decodeString("", ""))) {
                mediaType = StringDecryptor.decodeString("", "");
            }
            MediaInfo item = ClipboardHelper.buildFormatShort(videoId, siteName, 3, mediaType, baseUrl);
            item.setDownloadable(true);
            videoItems.add(item);
        }
    }

    /**
     * Parse media items from a page, falling back to a remote request
     */
    public ArrayList<MediaInfo> parseSearchPage(Context context, String baseUrl, String siteName, String html, String apiUrl) {
        // These fields must be set first, because every helper reads them.
        this.siteName = siteName;
        this.pageUrl = apiUrl;
        this.baseUrl = baseUrl;

        ArrayList<MediaInfo> results = new ArrayList<>();

        Pattern keyPattern = Pattern.compile(StringDecryptor.decodeString("", ""));
        Matcher keyMatcher = keyPattern.matcher(apiUrl);
        // Without a pattern match the method returns an empty list and makes no request.
        if (keyMatcher.find()) {
            matchedKey = keyMatcher.group();
            try {
                Element doc = HtmlParser.parse(html);
                // First source: the selected script's whole text is parsed as JSON, the config
                // object is found at any depth, and its entry for matchedKey is parsed.
                Element scriptEl = doc.selectFirst(StringDecryptor.decodeString("", ""));
                if (scriptEl != null) {
                    JSONObject rootJson = new JSONObject(scriptEl.data());
                    Object configObj = findValueByKey(rootJson, StringDecryptor.decodeString("", ""));
                    if (configObj instanceof JSONObject && ((JSONObject) configObj).has(matchedKey)) {
                        parseItems(context, ((JSONObject) configObj).optJSONObject(matchedKey), results);
                    }
                }
                // Second source: scripts whose text starts with a decoded prefix are walked four
                // object levels deep, stopping at the first one that yields items. Because the
                // catch sits outside the loop, a missing level ends the scan of the remaining
                // scripts.
                if (results.isEmpty()) {
                    Iterator<Element> scripts = doc.select(StringDecryptor.decodeString("", "")).iterator();
                    while (scripts.hasNext()) {
                        String json = scripts.next().data();
                        if (json != null && json.startsWith(StringDecryptor.decodeString("", ""))) {
                            JSONObject root = new JSONObject(json);
                            if (root.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                                parseItems(context, 
                                        root.getJSONObject(StringDecryptor.decodeString("", "")).
                                                getJSONObject(StringDecryptor.decodeString("", "")).
                                                getJSONObject(StringDecryptor.decodeString("", "")).
                                                getJSONObject(StringDecryptor.decodeString("", "")),
                                        results);
                                if (!results.isEmpty()) break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The remote fallback also runs when the HTML steps threw, because this check comes
            // after the catch.
            if (results.isEmpty()) {
                fetchAndParse(context, results);
            }
        }
        return results;
    }
}

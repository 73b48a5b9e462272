/*
 * Turns a page into media entries taken from a JSON array that a decoded regex finds in the raw
 * text. search first stores a page type, a page link and a referer from the parsed document in
 * fields. fetchDetailItems reads those fields too, so search must set them before calling it. Each
 * entry of the matching type is either added directly or, when a decoded flag is true, resolved
 * through fetchDetailItems. That method requests a second JSON array and probes the first item
 * with a HEAD request for its size. If nothing was added, playlist entries are expanded with
 * PlaylistParser.fetchStreams, and every resulting item is finally tagged with the default user
 * agent.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.clipboard.ClipboardHelper;
import app.clipboard.PlaylistParser;
import app.clipboard.UserAgentUtil;
import app.html.HtmlParser;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.net.HttpClient;
import app.resids.StringDecryptor;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;

public class SearchResultFetcher extends BaseParser {

    /**
     * Set by search from the document and passed to every buildVideoFormat call. It keeps its
     * previous value if parsing throws before the assignment.
     */
    private String pageUrl = "";

    /**
     * The referer read from the document; it is empty when the selector finds nothing.
     */
    private String referer = "";

    /**
     * Parsed from the document and passed in the argument position where the other parsers pass a
     * duration.
     */
    private int pageType = 0;

    /**
     * Appends into the caller's list rather than returning its own. On any Throwable, or a 4xx
     * answer to the HEAD probe, it clears the whole list, including items added before this call.
     */
    private void fetchDetailItems(Context context, String detailUrl, String baseUrl, ArrayList<MediaInfo> items) {
        try {
            HttpRequest objRequest;
            HttpResponse objResponse;

            objRequest = new HttpRequest.RequestBuilder().url(detailUrl)
                    .header(StringDecryptor.decodeString("", ""), baseUrl)
                    .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getDefaultAgent(context))
                    .header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))
                    .build();

            objResponse = HttpClient.getInstance()
                    .newCall(objRequest)
                    .execute();

            if (objResponse.isSuccessful()) {
                // The body must be a top-level JSON array. Entries whose decoded URL field is
                // empty are skipped.
                JSONArray objItems = new JSONArray(objResponse.body().string());

                for (int i = 0; i < objItems.length(); ++i) {
                    JSONObject objItem = objItems.getJSONObject(i);
                    String strUrl = objItem.optString(StringDecryptor.decodeString("", ""));

                    if (!TextUtils.isEmpty(strUrl)) {
                        // The resolution is read from a decoded field, with a decoded fallback
                        // when the field is absent.
                        int nResolution = MediaInfo.parseResolution(objItem.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")));

                        // The field referer is used directly, so when the document had none, the
                        // caller-supplied referer that search uses is not applied here.
                        items.add(ClipboardHelper.buildVideoFormat(strUrl, baseUrl, this.referer, nResolution, this.pageType, this.pageUrl));
                    }
                }
            }

            objResponse.close();

            // The probe targets items.get(0), the first item in the shared list, which may come
            // from an earlier call rather than from this response.
            if (!items.isEmpty()) {
                // HEAD request on the first item to read its size from the response headers
                objRequest = new HttpRequest.RequestBuilder()
                        .url(items.get(0).getPayload())
                        .head()
                        .header(StringDecryptor.decodeString("", ""), baseUrl)
                        .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getDefaultAgent(context))
                        .build();

                objResponse = HttpClient.getInstance()
                        .newCall(objRequest)
                        .execute();

                if (objResponse.isSuccessful()) {
                    // A header value that is not numeric throws, and the catch below then clears
                    // every item.
                    long lMediaContentLength = Long.parseLong(objResponse.header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")));

                    // Only a positive length is stored; zero or negative values leave the size
                    // untouched.
                    if (lMediaContentLength > 0) {
                        items.get(0).setSize(lMediaContentLength);
                    }
                } else if ((objResponse.code() >= 400) && (objResponse.code() < 500)) {
                    siteUrl = StringDecryptor.decodeString("", "");

                    items.clear();
                }

                objResponse.close();
            }
        } catch (Throwable tx) {
            tx.printStackTrace();

            items.clear();
        }
    }

    public ArrayList<MediaInfo> search(Context context, String referer, String baseUrl, String res) {
        ArrayList<MediaInfo> items = new ArrayList<>();

        try {
            org.jsoup.nodes.Document xEle = HtmlParser.parse(res);

            // The first selector is tried and parsed by parseNumber; a result of 0 triggers a
            // second selector as a fallback.
            this.pageType = this.parseNumber(context, selectText(context, xEle, StringDecryptor.decodeString("", "")));

            if (this.pageType == 0) {
                this.pageType = this.parseNumber(context, selectText(context, xEle, StringDecryptor.decodeString("", "")));
            }

            this.pageUrl = selectText(context, xEle, StringDecryptor.decodeString("", ""));
            this.referer = selectText(context, xEle, StringDecryptor.decodeString("", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A document referer replaces the parameter for direct entries and playlist streams alike.
        if (!TextUtils.isEmpty(this.referer)) {
            referer = this.referer;
        }

        Matcher match = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(res);

        if (match.find()) {
            JSONArray objItems;

            try {
                // A decoded suffix is appended to the capture before parsing, so the captured text
                // plus that suffix must form a valid JSON array.
                objItems = new JSONArray(match.group(1) + StringDecryptor.decodeString("", ""));

                for (int i = 0; i < objItems.length(); ++i) {
                    JSONObject objItem = objItems.getJSONObject(i);
                    String strType = objItem.optString(StringDecryptor.decodeString("", ""), "");

                    if (strType.equals(StringDecryptor.decodeString("", ""))) {
                        String strUrl = objItem.optString(StringDecryptor.decodeString("", ""));

                        // When the flag is true, a URL without the decoded prefix is made absolute
                        // with the host of baseUrl and then fetched. Otherwise the entry's URL is
                        // used as the media address directly.
                        if (objItem.optBoolean(StringDecryptor.decodeString("", ""))) {
                            if (!strUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                                strUrl = ClipboardHelper.extractHost(baseUrl) + strUrl;
                            }

                            this.fetchDetailItems(context, strUrl, baseUrl, items);
                        } else {
                            int nResolution = MediaInfo.parseResolution(objItem.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")));

                            items.add(ClipboardHelper.buildVideoFormat(strUrl, baseUrl, referer, nResolution, this.pageType, this.pageUrl));
                        }
                    }
                }

                // Fall back to the playlist entries when no direct item was found
                if (items.isEmpty()) {
                    for (int i = 0; i < objItems.length(); ++i) {
                        JSONObject objItem = objItems.getJSONObject(i);
                        int nResolution = MediaInfo.parseResolution(objItem.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")));

                        // Only entries of the decoded playlist type with a positive resolution are
                        // expanded, and that resolution is passed to fetchStreams as its target.
                        if (objItem.optString(StringDecryptor.decodeString("", ""), "").equals(StringDecryptor.decodeString("", "")) && (nResolution > 0)) {
                            ArrayList<JsonRequestBuilder> nodes = PlaylistParser.fetchStreams(context, nResolution, objItem.optString(StringDecryptor.decodeString("", "")), items);

                            if (nodes != null) {
                                for (JsonRequestBuilder stream : nodes) {
                                    if (stream.getTimestampCount() > 0) {
                                        MediaInfo item = ClipboardHelper.buildVideoFormat(stream.toJsonString(), baseUrl, referer, stream.getCount(), this.pageType, this.pageUrl);
                                        item.setSubtitle(stream.getUnitId());
                                        items.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tagging runs after the parsing try block, so partial results, detail items and playlist
        // streams all receive the default user agent.
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).setTag(UserAgentUtil.getDefaultAgent(context));
        }

        return items;
    }
}

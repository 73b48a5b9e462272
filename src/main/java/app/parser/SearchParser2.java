/*
 * Extracts stream entries from a page in stages. Each stage after the first runs only while no
 * rows have been found. First, a regex captures a JSON array embedded in the HTML: flagged items
 * set a stream API URL, and other items become rows directly. Next, a URL pattern can derive the
 * API URL from the page address. parseJsonResults then adds rows from the API response or records
 * nextUrl, and nextUrl finally feeds PlaylistParser.fetchStreams. The fields carry page data
 * between these stages, and siteUrl, which is inherited, receives a message when nothing can be
 * tried or a request fails.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import app.clipboard.ClipboardHelper;
import app.clipboard.PlaylistParser;
import app.html.HtmlParser;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.net.HttpClient;
import app.resids.StringDecryptor;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;

public class SearchParser2 extends BaseParser {
    /**
     * Passed as the second argument of every buildVideoFormat call made here.
     */
    private String pageUrl = "";
    private String detailUrl = "";
    private String sourceName = "";
    private int pageIndex = 0;
    /**
     * Set only by parseJsonResults and never cleared in this class, so a value from an earlier
     * call on the same instance stays in place.
     */
    private String nextUrl = "";

    public ArrayList<MediaInfo> searchItems(Context context, String firstResultIndex, String url, String html) {
        ArrayList<MediaInfo> resultList = new ArrayList<>();
        pageUrl = url;
        try {
            Document doc = HtmlParser.parse(html);
            String configText = selectText(context, doc, StringDecryptor.decodeString("", ""));
            // The page number comes from the config text through the inherited parseNumber and is
            // stored on every row built.
            pageIndex = parseNumber(context, configText);
            String jsonList = selectText(context, doc, StringDecryptor.decodeString("", ""));
            detailUrl=jsonList;
            String sNameText = selectText(context, doc, StringDecryptor.decodeString("", ""));
            sourceName = sNameText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails before sourceName is set, the display name falls back to
        // firstResultIndex.
        String displayName = TextUtils.isEmpty(sourceName) ? firstResultIndex : sourceName;
        // 尝试从 HTML 中解析 JSON 获取视频地址
        Pattern p = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL);
        Matcher m = p.matcher(html);
        String streamApiUrl = "";
        if (m.find()) {
            String dataJson = m.group(1);
            try {
                JSONArray arr = new JSONArray(dataJson);
                streamApiUrl = "";
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    // An item whose field equals either of the two values is skipped completely.
                    if (item.optString(StringDecryptor.decodeString("", ""), "").equals(StringDecryptor.decodeString("", ""))
                            || item.optString(StringDecryptor.decodeString("", ""), "").equals(StringDecryptor.decodeString("", ""))) continue;
                    String streamPath = item.optString(StringDecryptor.decodeString("", ""));
                    if (TextUtils.isEmpty(streamPath)) continue;
                    // Flagged items set only the API URL and add no row. If several items are
                    // flagged, the last one decides the URL.
                    if (item.optBoolean(StringDecryptor.decodeString("", ""))) {
                        if (streamPath.startsWith(StringDecryptor.decodeString("", ""))) {
                            streamApiUrl = streamPath;
                        } else {
                            // A relative path gets the host from extractHost(url) in front of it;
                            // an absolute path is used as it is.
                            streamApiUrl = ClipboardHelper.extractHost(url) + streamPath;
                        }
                    } else {
                        // A missing quality falls back to a default string before
                        // MediaInfo.parseResolution turns it into the resolution argument.
                        String quality = item.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                        resultList.add(ClipboardHelper.buildVideoFormat(streamPath, pageUrl, displayName, MediaInfo.parseResolution(quality), pageIndex, detailUrl));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 回退：根据页面地址拼接请求地址
        if (resultList.isEmpty() && TextUtils.isEmpty(streamApiUrl)) {
            try {
                Matcher urlMatcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(url);
                if (urlMatcher.find()) {
                    String matchedPart = urlMatcher.group(1);
                    streamApiUrl = ClipboardHelper.extractHost(url)
                            + StringDecryptor.decodeString("", "") + matchedPart + StringDecryptor.decodeString("", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (resultList.isEmpty() && TextUtils.isEmpty(streamApiUrl)){
            // When no route is left, siteUrl receives a fixed message and the later stages are
            // skipped.
            siteUrl=StringDecryptor.decodeString("", "");
        }
        // If the embedded JSON already produced rows, a flagged API URL found there is never
        // fetched.
        if (resultList.isEmpty() && !TextUtils.isEmpty(streamApiUrl)){
            parseJsonResults(streamApiUrl, resultList);
        }
        if(resultList.isEmpty()&&!TextUtils.isEmpty(nextUrl)){
            // resultList is also passed to fetchStreams. Only streams with timestamps become rows,
            // each labelled with displayName.
            ArrayList<JsonRequestBuilder> streamList = PlaylistParser.fetchStreams(context, 720, nextUrl,resultList);
            if (streamList!=null){
                for (JsonRequestBuilder item : streamList) {
                    if (item.getTimestampCount() > 0) {
                        MediaInfo mi = ClipboardHelper.buildVideoFormat(item.toJsonString(), pageUrl, displayName, item.getCount(), pageIndex, detailUrl);
                        mi.setSubtitle(item.getUnitId());
                        resultList.add(mi);
                    }
                }
            }
        }
        return resultList;
    }
    /**
     * Fills resultList in place. It may set nextUrl for the last stage, and it writes siteUrl when
     * the request or parsing fails.
     */
    private void parseJsonResults(String url,ArrayList<MediaInfo> resultList){
        try {
            HttpRequest req = new HttpRequest.RequestBuilder().url(url).build();
            HttpResponse resp = HttpClient.getInstance().newCall(req).execute();
            if (resp.isSuccessful()){
                String aText = resp.body().string();
                // The body has to be a top-level JSON array. Anything else throws, and the
                // exception's text is stored in siteUrl.
                JSONArray arr = new JSONArray(aText);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String streamPath = item.optString(StringDecryptor.decodeString("", ""));
                    if (TextUtils.isEmpty(streamPath)) continue;
                    String cctyp = item.optString(StringDecryptor.decodeString("", ""));
                    if(TextUtils.equals(cctyp, StringDecryptor.decodeString("", ""))) {
                        String quality = item.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                        // The name is sourceName, not displayName, so a page without a source name
                        // gives rows with an empty name here.
                        MediaInfo mi = ClipboardHelper.buildVideoFormat(streamPath, pageUrl, sourceName, MediaInfo.parseResolution(quality), pageIndex, detailUrl);
                        long size = item.optLong(StringDecryptor.decodeString("", ""),0L);
                        if (size>0L) mi.setSize(size);
                        resultList.add(mi);
                    } else if(TextUtils.equals(cctyp, StringDecryptor.decodeString("", ""))){
                        // nextUrl is set only when the item's child field is a JSON array. If
                        // several items qualify, the last one wins.
                        Object children=item.opt(StringDecryptor.decodeString("", ""));
                        if(children instanceof JSONArray){
                            nextUrl=streamPath;
                        }
                    }
                }
            }else {
                // On an unsuccessful response, no rows are added and siteUrl holds a prefix
                // followed by the response message.
                siteUrl=StringDecryptor.decodeString("", "")+resp.message();
            }
            resp.close();
        }catch (Throwable throwable){
            throwable.printStackTrace();
            siteUrl=throwable.toString();
        }
    }
}

/*
 * Builds media entries for a search query by parsing the HTML page, then requesting only the first
 * entry's payload URL. The request carries the query as one header value and the device user agent
 * as another, and the result depends on a header of the response. For one pair of header values,
 * PlaylistParser turns the response URL into a list of streams, and each stream with timestamps
 * becomes a MediaInfo. For a third value, the first entry takes the response URL as its payload,
 * may get a size, and the parsed entries are returned unchanged otherwise. Any failure is printed,
 * and whatever was collected so far is returned, often an empty list.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import app.clipboard.ClipboardHelper;
import app.clipboard.PlaylistParser;
import app.clipboard.SearchParser;
import app.clipboard.UserAgentUtil;
import app.html.HtmlParser;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.net.HttpClient;
import app.resids.StringDecryptor;

import java.util.ArrayList;

import org.jsoup.nodes.Document;

public class ApiSearchParser extends BaseParser {
    public ArrayList<MediaInfo> searchItems(Context context, String firstResultIndex, String query, String html) {
        ArrayList<MediaInfo> resultList = new ArrayList<>();
        try {
            Document doc = HtmlParser.parse(html);
            String playlistUrl = SearchParser.resolveUrl(query,selectText(context, doc, StringDecryptor.decodeString("", "")));
            String name = selectText(context, doc, StringDecryptor.decodeString("", ""));
            // When the page has no name text, the caller's firstResultIndex is used as the display
            // name, so entries are never given an empty label by this method.
            String displayName = TextUtils.isEmpty(name) ? firstResultIndex : name;
            ArrayList<MediaInfo> playlists = parseItems(query,html,displayName,0,playlistUrl);
            if (!playlists.isEmpty()){
                HttpRequest request = new HttpRequest.RequestBuilder()
                        .url(playlists.get(0).getPayload()).get()
                        .header(StringDecryptor.decodeString("", ""), query)
                        .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getUserAgent(context))
                        .build();
                HttpResponse response = HttpClient.getInstance().newCall(request).execute();
                if (response.isSuccessful()){
                    // The response's own request URL is used from here on instead of the payload
                    // URL that was requested.
                    String text = response.request().url().toString();
                    String type = response.header(StringDecryptor.decodeString("", ""));
                    if (TextUtils.equals(type,StringDecryptor.decodeString("", ""))||TextUtils.equals(type,StringDecryptor.decodeString("", ""))){
                        ArrayList<JsonRequestBuilder> streamList = PlaylistParser.fetchStreamList(context, text, query, UserAgentUtil.getUserAgent(context),"");
                        if (streamList!=null){
                            for (JsonRequestBuilder item : streamList) {
                                // Streams with no timestamps are skipped, so an empty or unusable
                                // playlist yields no rows.
                                if (item.getTimestampCount() > 0) {
                                    MediaInfo mi = ClipboardHelper.buildVideoFormat(item.toJsonString(), query, displayName, item.getCount(), 0, playlistUrl);
                                    mi.setSubtitle(item.getUnitId());
                                    resultList.add(mi);
                                }
                            }
                        }
                    }else if(TextUtils.equals(type,StringDecryptor.decodeString("", ""))){
                        playlists.get(0).setPayload(text);
                        // The second argument is the fallback used when the header is absent. A
                        // value that is not numeric makes parseLong throw, and the Throwable catch
                        // then returns an empty list.
                        long size = Long.parseLong(response.header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")));
                        if (size>0L) playlists.get(0).setSize(size);
                        resultList.addAll(playlists);
                    }
                }
                response.close();
            }
        } catch (Throwable ex){
            ex.printStackTrace();
        }
        return resultList;
    }
}

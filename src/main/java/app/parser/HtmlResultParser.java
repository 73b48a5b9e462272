/*
 * Extracts playable media entries from a fetched HTML page. It parses the markup, takes an
 * optional referer override, a page link and a duration from selected elements, then walks the
 * matching elements and reads a playlist attribute from each. A playlist that contains the decoded
 * marker is expanded by PlaylistParser.fetchStreams, and each returned stream with timestamps
 * becomes a MediaInfo labelled with its unit id. Any failure is printed and the items collected so
 * far are returned, so the result is never null.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.clipboard.ClipboardHelper;
import app.clipboard.PlaylistParser;
import app.html.HtmlParser;
import app.resids.StringDecryptor;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;

public class HtmlResultParser extends BaseParser {

    public ArrayList<MediaInfo> search(Context context, String referer, String fetchUrl, String res) {
        ArrayList<MediaInfo> items = new ArrayList<>();

        try {
            int duration = 0;

            org.jsoup.nodes.Document xEle = HtmlParser.parse(res);
            String strRefererKey = selectText(context, xEle, StringDecryptor.decodeString("", ""));

            if (!TextUtils.isEmpty(strRefererKey)) {
                referer = strRefererKey;
            }

            String pageUrl = selectText(context, xEle, StringDecryptor.decodeString("", ""));

            try {
                // The selected text is read as seconds and scaled to milliseconds, so "90" gives
                // 90000; missing or non-numeric text leaves duration at 0 without stopping the
                // rest of the parse.
                duration = Integer.parseInt(selectText(context, xEle, StringDecryptor.decodeString("", ""))) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Iterator<org.jsoup.nodes.Element> xEles = xEle.select(StringDecryptor.decodeString("", "")).iterator();

            while (xEles.hasNext()) {
                String playlist = xEles.next().attr(StringDecryptor.decodeString("", ""));

                if (!TextUtils.isEmpty(playlist) && (playlist.contains(StringDecryptor.decodeString("", "")))) {
                    // The decoded marker is removed from the attribute before the fetch, 720 is
                    // passed as the resolution argument, and the growing items list is handed over
                    // as well.
                    ArrayList<JsonRequestBuilder> nodes = PlaylistParser.fetchStreams(context, 720, playlist.replace(StringDecryptor.decodeString("", ""), ""), items);

                    if (nodes != null) {
                        for (JsonRequestBuilder stream : nodes) {
                            // Streams with no timestamps are skipped, so they never produce an
                            // item.
                            if (stream.getTimestampCount() > 0) {
                                MediaInfo item = ClipboardHelper.buildVideoFormat(stream.toJsonString(), fetchUrl, referer, stream.getCount(), duration, pageUrl);
                                item.setSubtitle(stream.getUnitId());
                                items.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}

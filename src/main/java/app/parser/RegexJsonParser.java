/*
 * Pulls video sources out of raw markup with two decoded regular expressions. The first regex
 * captures a reference URL, which is normalized and shared by every entry. The second captures a
 * JSON array of source objects. Sources whose URL lacks a decoded substring become direct
 * MediaInfo entries. One containing it is remembered as a playlist when its label equals a decoded
 * value. The playlist is expanded through PlaylistParser only when no direct source was found.
 * Exceptions are printed but, unlike the sibling parsers, not reported.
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
import app.html.HtmlParser;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

public class RegexJsonParser extends BaseParser {

    public ArrayList<MediaInfo> parseSources(Context context, String baseUrl, String title, String markup) {
        ArrayList<MediaInfo> list = new ArrayList<>();
        try {
            org.jsoup.nodes.Document document = HtmlParser.parse(markup);
            String selectedText = selectText(context, document, StringDecryptor.decodeString("", ""));
            if (!TextUtils.isEmpty(selectedText)) {
                baseUrl = selectedText;
            }
            Pattern compile = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher matcher = compile.matcher(markup);
            // If the first pattern does not match, the empty string is passed as the reference for
            // every entry.
            String matched = "";
            if (matcher.find()) {
                // The pattern must define capturing group 1, or group(1) throws and parsing is
                // abandoned.
                matched = normalizeUrl(matcher.group(1));
            }
            compile = Pattern.compile(StringDecryptor.decodeString("", ""));
            matcher = compile.matcher(markup);
            if (matcher.find()) {
                selectedText = matcher.group(1);
                // An invalid array throws here, so the method returns an empty list.
                JSONArray sources = new JSONArray(selectedText);
                String playlistUrl = "";
                for(int i = 0; i < sources.length(); i++){
                    // A non-object element makes getJSONObject throw, which abandons the remaining
                    // entries and any playlist expansion.
                    JSONObject element = sources.getJSONObject(i);
                    String fileUrl = normalizeUrl(element.optString(StringDecryptor.decodeString("", "")));
                    if (!TextUtils.isEmpty(fileUrl)) {
                        String label = element.optString(StringDecryptor.decodeString("", ""));
                        if (!fileUrl.contains(StringDecryptor.decodeString("", ""))) {
                            list.add(ClipboardHelper.buildVideoFormat(fileUrl,title,baseUrl,MediaInfo.parseResolution(label),0,matched));
                        } else if (StringDecryptor.decodeString("", "").equals(label)) {
                            playlistUrl = fileUrl;
                        }
                    }
                }
                // No direct sources were found: expand the playlist entry into its streams.
                if (list.isEmpty() && !TextUtils.isEmpty(playlistUrl)) {
                    ArrayList<JsonRequestBuilder> streams = PlaylistParser.fetchStreams(context, 720, playlistUrl, list);
                    if (streams != null) {
                        for (JsonRequestBuilder stream : streams) {
                            // Streams with no timestamps are skipped. The rest use their count as
                            // the resolution and their JSON form as the URL.
                            if (stream.getTimestampCount() > 0) {
                                MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(stream.toJsonString(),title,baseUrl,stream.getCount(),0,matched);
                                // Each expanded stream's unit id is shown as the subtitle, to tell
                                // it apart from the others.
                                mediaInfo.setSubtitle(stream.getUnitId());
                                list.add(mediaInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}

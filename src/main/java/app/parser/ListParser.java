/*
 * Finds the first matching frame element in an HTML page, downloads the playlist it points to and
 * turns each stream line into a MediaInfo entry. searchPages stores the referer and a page label
 * in fields before calling fetchStreams. fetchStreams reads those fields for its request header
 * and for each entry it builds, so it depends on searchPages having set them.
 */
package app.parser;

import app.html.HtmlParser;
import app.net.HttpClient;

import android.content.Context;
import android.text.TextUtils;

import app.clipboard.ClipboardHelper;
import app.clipboard.SearchParser;
import app.clipboard.UserAgentUtil;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.MediaInfo;
import app.report.ErrorReporter;
import app.resids.StringDecryptor;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListParser extends BaseParser {
    /**
     * Set by searchPages; fetchStreams sends it as a request header and passes it into each entry.
     */
    private String refererUrl;
    /**
     * Holds the page title when it is non-empty and the page address otherwise.
     */
    private String pageUrl;

    /**
     * 源
     */
    private ArrayList<MediaInfo> fetchStreams(Context context, String m3u8) {
        // A non-successful response or any Throwable gives back an empty or partial list.
        ArrayList<MediaInfo> infoList = new ArrayList<>();
        try {
            HttpRequest httpRequest = new HttpRequest.RequestBuilder()
                    .url(m3u8)
                    .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getUserAgent(context))
                    .header(StringDecryptor.decodeString("", ""), refererUrl)
                    .build();
            HttpResponse httpResponse = HttpClient.getInstance().newCall(httpRequest).execute();
            if (httpResponse.isSuccessful()) {
                String file = httpResponse.body().string();
                String subtitle = "";
                Pattern pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
                Matcher matcher = pattern.matcher(file);
                // Only the first match is used; after host prefixing it becomes the subtitle
                // shared by every entry.
                if (matcher.find()) {
                    subtitle = SearchParser.prefixHost(matcher.group(1));
                }
                pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
                matcher = pattern.matcher(file);
                // Each match gives one entry: group 1 is the stream path and group 2 a format
                // string used to choose the resolution.
                while (matcher.find()) {
                    String source = matcher.group(1);
                    String format = matcher.group(2);
                    int resolution;
                    // A format with the first marker maps to 2160, and one without the second
                    // marker maps to 240. Otherwise the text before the second marker goes to
                    // parseResolution; indexOf cannot be -1 there, because the branch before it
                    // already handled a missing marker.
                    if (format.contains(StringDecryptor.decodeString("", ""))) {
                        resolution = 2160;
                    } else if (!format.contains(StringDecryptor.decodeString("", ""))) {
                        resolution = 240;
                    } else {
                        resolution = MediaInfo.parseResolution(format.substring(0, format.indexOf(StringDecryptor.decodeString("", ""))));
                    }
                    MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(SearchParser.prefixHost(source), refererUrl, pageUrl, resolution, 0, subtitle);
                    mediaInfo.setOverrideName(m3u8);
                    infoList.add(mediaInfo);
                }
            }
            httpResponse.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return infoList;
    }


    public ArrayList<MediaInfo> searchPages(Context context, String addr, String refer, String content) {
        ArrayList<MediaInfo> searchItems = new ArrayList<>();
        // Stored before parsing so that fetchStreams can use it.
        refererUrl = refer;
        try {
            Document document = HtmlParser.parse(content);
            String pageTitle = document.title();
            if (!TextUtils.isEmpty(pageTitle)) {
                pageUrl = pageTitle;
            } else {
                pageUrl = addr;
            }
            // Only the first frame whose attribute contains the marker is used: its playlist
            // result replaces the empty list and the loop stops.
            for (Element frame : document.select(StringDecryptor.decodeString("", ""))) {
                if (frame != null) {
                    if (frame.hasAttr(StringDecryptor.decodeString("", ""))) {
                        String m3u8 = frame.attr(StringDecryptor.decodeString("", ""));
                        if (!TextUtils.isEmpty(m3u8) && m3u8.contains(StringDecryptor.decodeString("", ""))) {
                            searchItems = fetchStreams(context, SearchParser.prefixHost(m3u8));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are both logged and reported, and the list is returned empty.
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return searchItems;
    }
}

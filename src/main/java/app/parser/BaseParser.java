/*
 * Turns fetched web pages into lists of MediaInfo entries, one per playable stream. parseItems
 * parses an HTML string and walks its matching tags. For each tag it picks a resolution from one
 * of two attributes or from a running fallback, completes the source URL and builds an entry
 * through ClipboardHelper. parseSources instead downloads a URL and uses regular expressions on
 * the body to pull out a subtitle and up to three stream references; PlaylistParser expands the
 * last of these into several entries. The other public methods delegate to SearchParser, and no
 * method here reads siteUrl.
 */
package app.parser;

import app.html.HtmlParser;
import app.net.HttpClient;

import android.content.Context;
import android.text.TextUtils;

import app.clipboard.ClipboardHelper;
import app.clipboard.PlaylistParser;
import app.clipboard.SearchParser;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseParser {
    /**
     * Public and not read or written by any method of this class.
     */
    public String siteUrl;

    /**
     * 分辨率
     */
    private int resolutionOf(String label) {
        // Starts at 480, which is what a null or empty label returns, and also what the third
        // recognised label returns.
        int resolution = 480;
        if (!TextUtils.isEmpty(label)) {
            // Upper-casing and trimming first means a label matches whatever its case or
            // surrounding spaces, as long as the StringDecryptor constants are themselves
            // upper-case.
            label = label.toUpperCase().trim();
            if (label.equals(StringDecryptor.decodeString("", ""))) {
                resolution = 720;
            } else if (label.equals(StringDecryptor.decodeString("", ""))) {
                resolution = 540;
            } else if (label.equals(StringDecryptor.decodeString("", ""))) {
                // this label keeps the default of 480
            } else if (label.equals(StringDecryptor.decodeString("", ""))) {
                resolution = 360;
            } else if (label.equals(StringDecryptor.decodeString("", ""))) {
                resolution = 240;
            } else {
                // Any label other than the recognised ones goes to MediaInfo.parseResolution,
                // which reads a number from it.
                resolution = MediaInfo.parseResolution(label);
            }
        }
        return resolution;
    }

    public int parseNumber(Context context, String text) {
        return SearchParser.parseDurationMillis(context, text);
    }

    /**
     * Any exception ends the walk and returns the entries built so far, so a parse failure gives
     * an empty list instead of propagating.
     */
    public ArrayList<MediaInfo> parseItems(String source, String file, String referer, int webDuration, String webName) {
        ArrayList<MediaInfo> searchItems = new ArrayList<>();
        try {
            Element document = HtmlParser.parse(file);
            // A webName from the caller is used when it is non-empty. Only an empty one is read
            // from an attribute of the first element matching the selector. If that fails, for
            // example get(0) throws on no match, webName stays unchanged and parsing goes on.
            if (TextUtils.isEmpty(webName))
                try {
                    webName = document.select(StringDecryptor.decodeString("", "")).get(0)
                            .attr(StringDecryptor.decodeString("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // resolution and seq carry over between tags: a tag with neither size attribute
            // multiplies the previous resolution by seq. Three such tags from the start give
            // 480*1=480, then 480*2=960, then 960*3=2880.
            int resolution = 480, seq = 1;
            for (Element sourceTag : document.getElementsByTag(StringDecryptor.decodeString("", ""))) {
                if (sourceTag != null) {
                    String src = sourceTag.attr(StringDecryptor.decodeString("", ""));
                    // When a tag has both attributes, the first one wins over the second.
                    if (sourceTag.hasAttr(StringDecryptor.decodeString("", ""))) {
                        resolution = resolutionOf(sourceTag.attr(StringDecryptor.decodeString("", "")));
                    } else if (sourceTag.hasAttr(StringDecryptor.decodeString("", ""))) {
                        resolution = resolutionOf(sourceTag.attr(StringDecryptor.decodeString("", "")));
                    } else {
                        resolution *= seq;
                        seq++;
                    }
                    // Sources that are empty or contain the marker are skipped, but they have
                    // already advanced resolution and seq above.
                    if (!TextUtils.isEmpty(src) && !src.contains(StringDecryptor.decodeString("", ""))) {
                        // URLs with the first prefix are kept as they are. Of the rest, one prefix
                        // goes through normalizeUrl, another gets the host of source put in front,
                        // and any other form is used unchanged.
                        if (!src.startsWith(StringDecryptor.decodeString("", ""))) {
                            if (src.startsWith(StringDecryptor.decodeString("", ""))) {
                                src = normalizeUrl(src);
                            } else if (src.startsWith(StringDecryptor.decodeString("", ""))) {
                                src = ClipboardHelper.extractHost(source) + src;
                            }
                        }
                        MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(src, source, referer, resolution, webDuration, webName);
                        searchItems.add(mediaInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchItems;
    }

    /**
     * Any Throwable, including a failed request, is caught and the entries gathered so far are
     * returned; a non-successful status gives an empty list.
     */
    protected ArrayList<MediaInfo> parseSources(Context context, String referer, String WebName, String src) {
        ArrayList<MediaInfo> infoList = new ArrayList<>();
        try {
            HttpRequest httpRequest = new HttpRequest.RequestBuilder()
                    .url(src)
                    .build();
            HttpResponse httpResponse = HttpClient.getInstance().newCall(httpRequest).execute();
            if (httpResponse.isSuccessful()) {
                String text = httpResponse.body().string();
                // subtitle stays empty when the first pattern finds nothing. It is passed as the
                // last argument of each buildVideoFormat call below.
                String subtitle = "";
                Pattern pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    String track = matcher.group(1);
                    subtitle = track;
                    // An empty capture is kept as the empty string, which avoids calling
                    // substring(2, -2).
                    if (!TextUtils.isEmpty(track)) {
                        // drops the two characters at each end
                        subtitle = track.substring(2, track.length() - 2);
                    }
                }
                pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
                matcher = pattern.matcher(text);
                if (matcher.find()) {
                    String source = matcher.group(1);
                    if (!TextUtils.isEmpty(source)) {
                        // Each captured value loses two characters at each end. A capture of
                        // length 1, 2 or 3 makes substring throw, and the outer catch then ends
                        // the whole method; a capture of length 4 becomes empty.
                        source = source.substring(2, source.length() - 2);
                        // The two single-stream patterns get fixed resolutions of 360 and 250, and
                        // each entry is named after the requested URL.
                        MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(source, WebName, referer, 360, 0, subtitle);
                        mediaInfo.setOverrideName(src);
                        infoList.add(mediaInfo);
                    }
                }
                pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
                matcher = pattern.matcher(text);
                if (matcher.find()) {
                    String source = matcher.group(1);
                    if (!TextUtils.isEmpty(source)) {
                        source = source.substring(2, source.length() - 2);
                        MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(source, WebName, referer, 250, 0, subtitle);
                        mediaInfo.setOverrideName(src);
                        infoList.add(mediaInfo);
                    }
                }
                pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
                matcher = pattern.matcher(text);
                if (matcher.find()) {
                    String source = matcher.group(1);
                    if (!TextUtils.isEmpty(source)) {
                        source = source.substring(2, source.length() - 2);
                        // The third capture is passed with 720 and the list built so far. Each
                        // returned entry with a positive timestamp count becomes an entry whose
                        // resolution is its count and whose subtitle is replaced by its unit id.
                        ArrayList<JsonRequestBuilder> entries = PlaylistParser.fetchStreams(context, 720, source, infoList);
                        if (entries != null) {
                            for (JsonRequestBuilder nc : entries) {
                                if (nc.getTimestampCount() > 0) {
                                    MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(nc.toJsonString(), WebName, referer, nc.getCount(), 0, subtitle);
                                    mediaInfo.setOverrideName(src);
                                    mediaInfo.setSubtitle(nc.getUnitId());
                                    infoList.add(mediaInfo);
                                }
                            }
                        }
                    }
                }
            }
            httpResponse.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return infoList;
    }

    /**
     * 文本
     */
    public String selectText(Context context, Document document, String selector) {
        return SearchParser.selectFirstText(context, document, selector);
    }

    /**
     * parseItems uses this for one URL form; the host prefixing is done by
     * SearchParser.prefixHost.
     */
    public String normalizeUrl(String url) {
        return SearchParser.prefixHost(url);
    }
}

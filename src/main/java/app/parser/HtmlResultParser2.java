/*
 * Extracts media entries from an HTML page. parseItems reads a title and a subtitle value from the
 * page, then looks for one direct link. Only if that link yields nothing does it follow a second
 * link to a sub-page, which addItemsFromPage fetches and scans. Both methods append MediaInfo
 * entries built by ClipboardHelper.buildVideoFormat to one list that parseItems creates and
 * returns. Errors are printed and swallowed, so callers get whatever entries were added before the
 * failure, possibly none.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.net.HttpClient;
import app.html.HtmlParser;
import app.clipboard.ClipboardHelper;
import app.clipboard.PlaylistParser;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

public class HtmlResultParser2 extends BaseParser {

    /**
     * Requests subPageUrl and scans the body with three patterns, each matched once with find().
     * The first two matches become entries with the fixed values 360 and 250. The third is
     * expanded through PlaylistParser.fetchStreams into one entry per qualifying stream builder.
     */
    private void addItemsFromPage(Context context, String ref, String subPageUrl, String title, String sub, ArrayList<MediaInfo> items) {
        try {
            HttpResponse subResponse = HttpClient.getInstance().newCall(new HttpRequest.RequestBuilder().url(subPageUrl).build()).execute();
            if (subResponse.isSuccessful()) {
                String subHtml = subResponse.body().string();
                Matcher subMatcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(subHtml);
                if (subMatcher.find()) {
                    String subUrl = subMatcher.group(1);
                    if (!TextUtils.isEmpty(subUrl)) {
                        // The captured group loses two characters at each end, so "abXYZcd"
                        // becomes "XYZ". A capture shorter than four characters makes substring
                        // throw; the outer catch swallows it and the remaining patterns are
                        // skipped.
                        items.add(ClipboardHelper.buildVideoFormat(subUrl.substring(2, subUrl.length() - 2), ref, title, 360, 0, sub));
                    }
                }
                Matcher subMatcher2 = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(subHtml);
                if (subMatcher2.find()) {
                    String subUrl2 = subMatcher2.group(1);
                    if (!TextUtils.isEmpty(subUrl2)) {
                        items.add(ClipboardHelper.buildVideoFormat(subUrl2.substring(2, subUrl2.length() - 2), ref, title, 250, 0, sub));
                    }
                }
                Matcher subMatcher3 = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(subHtml);
                if (subMatcher3.find()) {
                    String subUrl3 = subMatcher3.group(1);
                    if (!TextUtils.isEmpty(subUrl3)) {
                        // The list being built is passed along as well. Only builders with at
                        // least one timestamp become entries, using the builder's JSON string as
                        // the URL, its count as the quality value and its unit id as the subtitle.
                        ArrayList<JsonRequestBuilder> subJsonBuilders = PlaylistParser.fetchStreams(context, 720, subUrl3.substring(2, subUrl3.length() - 2), items);
                        if (subJsonBuilders != null) {
                            for (JsonRequestBuilder jsonBuilder : subJsonBuilders) {
                                if (jsonBuilder.getTimestampCount() > 0) {
                                    MediaInfo mediaItem = ClipboardHelper.buildVideoFormat(jsonBuilder.toJsonString(), ref, title, jsonBuilder.getCount(), 0, sub);
                                    mediaItem.setSubtitle(jsonBuilder.getUnitId());
                                    items.add(mediaItem);
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when nothing above threw, and runs whether or not the status was
            // successful.
            subResponse.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entries for html. The title falls back to fallbackTitle when the selected text
     * is empty, and ref is passed on as the reference of every entry.
     */
    public ArrayList<MediaInfo> parseItems(Context context, String fallbackTitle, String ref, String html) {
        ArrayList<MediaInfo> items = new ArrayList<>();
        String title = "";
        try {
            title = selectText(context, HtmlParser.parse(html), StringDecryptor.decodeString("", "")); 
            if (TextUtils.isEmpty(title)) {
                title = fallbackTitle;
            }
            Matcher headerMatcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(html);
            // sub is extractHost(ref) followed by the captured group, or "" when the pattern finds
            // nothing.
            String sub = headerMatcher.find() ? (ClipboardHelper.extractHost(ref)  + headerMatcher.group(1)) : "";
            Matcher matcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(html);
            if (matcher.find()) {
                String link = matcher.group(1);
                if (!TextUtils.isEmpty(link)) {
                    items.add(ClipboardHelper.buildVideoFormat(link, ref, title, 480, 0, sub));
                }
            }
            // The sub-page is fetched only when the direct link added no entry, so each call makes
            // at most one extra request.
            if (items.isEmpty()) {
                Matcher linkMatcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(html);
                if (linkMatcher.find()) {
                    String pageUrl = linkMatcher.group(1);
                    if (!TextUtils.isEmpty(pageUrl)) {
                        addItemsFromPage(context, ref, pageUrl, title, sub, items);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}

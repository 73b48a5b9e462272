/*
 * Turns a JSON array string into a list of MediaInfo download candidates for a page, choosing one
 * of three branches from flags and keys of a nested info object reached through the first array
 * element. The first branch fetches a sources page through scrapeSources, which regex-matches
 * stream links into the shared results list, then may add one direct download URL. The second
 * walks each entry of a sources object, adding either a direct downloadable format or playlist
 * variants from PlaylistParser. The third handles one media URL by its shape (an audio extension,
 * an HTML page to fetch, or a file checked with HEAD), with a JSON fallback when nothing was
 * found. Exceptions are caught and printed, so callers get whatever was collected before the
 * failure.
 */
package app.parser;

import app.html.HtmlParser;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.clipboard.ClipboardHelper;
import app.clipboard.FileTypeClassifier;
import app.clipboard.PlaylistParser;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.MediaInfo;
import app.media2.JsonRequestBuilder;
import app.net.HttpClient;
import app.resids.StringDecryptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamParser extends BaseParser {
    /**
     * All branches append to the same results list, which is returned even after an exception, so
     * a missing required key ends parsing but keeps earlier entries.
     */
    public ArrayList<MediaInfo> parseStreams(Context context, String url, String pageUrl, String obtainInfo) {
        ArrayList<MediaInfo> results = new ArrayList<>();
        try {
            // An empty array or a missing nested key throws JSONException here, which the outer
            // catch turns into an empty result.
            JSONObject info = new JSONArray(obtainInfo).getJSONObject(0)
                    .getJSONObject(StringDecryptor.decodeString("", ""))
                    .getJSONArray(StringDecryptor.decodeString("", ""))
                    .getJSONObject(0)
                    .getJSONObject(StringDecryptor.decodeString("", ""));
            String title = info.optString(StringDecryptor.decodeString("", ""));
            String imageUrl = info.optString(StringDecryptor.decodeString("", ""))
                    .replace(StringDecryptor.decodeString("", ""), "");
            // optBoolean yields false when the key is absent, so a missing flag falls through to
            // the other two branches.
            if (info.optBoolean(StringDecryptor.decodeString("", ""))) {
                String rawBaseUrl = info.getString(StringDecryptor.decodeString("", ""));
                // The suffix is appended only when absent, so baseUrl ends with it exactly once
                // before scrapeSources joins relative paths onto it.
                String baseUrl = !rawBaseUrl.endsWith(StringDecryptor.decodeString("", ""))
                        ? rawBaseUrl + StringDecryptor.decodeString("", "") : rawBaseUrl;
                JSONObject source = info.getJSONObject(StringDecryptor.decodeString("", ""))
                        .getJSONObject(StringDecryptor.decodeString("", ""));
                // optInt gives 0 for a missing value, so duration becomes 0; a value of 90 becomes
                // 90000.
                int duration = source.optInt(StringDecryptor.decodeString("", "")) * 1000;
                // scrapeSources appends straight into results, which is what lets the loop below
                // compare the download URL against the scraped entries.
                scrapeSources(pageUrl, source.getString(StringDecryptor.decodeString("", ""))
                        .replace(StringDecryptor.decodeString("", ""), ""), baseUrl, title, imageUrl, duration, results);
                String downloadUrl = source.optString(StringDecryptor.decodeString("", ""))
                        .replace(StringDecryptor.decodeString("", ""), "");
                if (!TextUtils.isEmpty(downloadUrl)) {
                    // The download URL is dropped if it contains the subtitle of any result
                    // already collected.
                    for (int i = 0; i < results.size(); i++) {
                        if (downloadUrl.contains(results.get(i).getSubtitle())) {
                            return results;
                        }
                    }
                    results.add(ClipboardHelper.buildVideoFormat(downloadUrl, pageUrl, title,
                            source.optInt(StringDecryptor.decodeString("", ""), 240), duration, imageUrl));
                    return results;
                }
            } else if (info.has(StringDecryptor.decodeString("", ""))) {
                JSONObject sources = info.getJSONObject(StringDecryptor.decodeString("", ""));
                // Each entry is handled independently; an entry with neither key adds nothing.
                Iterator<String> keys = sources.keys();
                while (keys.hasNext()) {
                    JSONObject entry = sources.getJSONObject(keys.next());
                    if (entry.has(StringDecryptor.decodeString("", ""))) {
                        // Built with type 3, a decoded label and the title, then marked
                        // downloadable.
                        MediaInfo mediaInfo = ClipboardHelper.buildFormatShort(entry.getJSONObject(StringDecryptor.decodeString("", ""))
                                .getString(StringDecryptor.decodeString("", ""))
                                .replace(StringDecryptor.decodeString("", ""), ""), pageUrl, 3,
                                StringDecryptor.decodeString("", ""), title);
                        mediaInfo.setDownloadable(true);
                        results.add(mediaInfo);
                    } else if (entry.has(StringDecryptor.decodeString("", ""))) {
                        // fetchStreams receives 720, the cleaned URL and the results list, and may
                        // return null, which is checked before use.
                        ArrayList<JsonRequestBuilder> variants = PlaylistParser.fetchStreams(context, 720,
                                entry.getString(StringDecryptor.decodeString("", ""))
                                        .replace(StringDecryptor.decodeString("", ""), ""),
                                results);
                        if (variants != null) {
                            for (JsonRequestBuilder variant : variants) {
                                // Only variants with a positive timestamp count are added; the
                                // rank is the ratio truncated to int, so 1.78 becomes 1.
                                if (variant.getTimestampCount() > 0) {
                                    MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(variant.toJsonString(), pageUrl, title,
                                            variant.getCount(), 0, imageUrl);
                                    mediaInfo.setSubtitle(variant.getUnitId());
                                    mediaInfo.setRank((int) variant.getRatio());
                                    results.add(mediaInfo);
                                }
                            }
                        }
                    }
                }
            } else {
                // getString throws when the key is absent, which skips this whole branch,
                // including the fallback below.
                String mediaUrl = info.getString(StringDecryptor.decodeString("", ""));
                if (mediaUrl.startsWith(StringDecryptor.decodeString("", ""))
                        && FileTypeClassifier.getInstance().isAudioExtension(MimeTypeMap.getFileExtensionFromUrl(mediaUrl))) {
                    String encoded;
                    String key;
                    // The label for the format is decoded from one of two encoded/key pairs,
                    // picked by whether the URL contains a marker substring.
                    if (mediaUrl.contains(StringDecryptor.decodeString("", ""))) {
                        encoded = "";
                        key = "";
                    } else {
                        encoded = "";
                        key = "";
                    }
                    MediaInfo mediaInfo = ClipboardHelper.buildFormatShort(mediaUrl, pageUrl, 3,
                            StringDecryptor.decodeString(encoded, key), title);
                    mediaInfo.setDownloadable(true);
                    results.add(mediaInfo);
                } else if (info.get(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                    HttpRequest request = new HttpRequest.RequestBuilder().url(mediaUrl).build();
                    HttpResponse response = HttpClient.getInstance().newCall(request).execute();
                    if (response.isSuccessful()) {
                        // The fetched body is parsed as HTML and a selector result is taken as the
                        // video link, which is added with quality 720 and no duration.
                        String link = selectText(context, HtmlParser.parse(response.body().string()),
                                StringDecryptor.decodeString("", ""));
                        if (!TextUtils.isEmpty(link)) {
                            results.add(ClipboardHelper.buildVideoFormat(link, pageUrl, title, 720, 0, imageUrl));
                        }
                    }
                    // Reached only when execute and the body read succeed; an exception before
                    // this skips the close.
                    response.close();
                } else if (mediaUrl.startsWith(StringDecryptor.decodeString("", ""))
                        && mediaUrl.endsWith(StringDecryptor.decodeString("", ""))) {
                    // The inner try keeps a failed HEAD request or an unparsable size from
                    // skipping the fallback that follows.
                    try {
                        String fileUrl = mediaUrl.replace(StringDecryptor.decodeString("", ""),
                                StringDecryptor.decodeString("", ""));
                        // HEAD request: only the size header is needed
                        HttpRequest request = new HttpRequest.RequestBuilder().url(fileUrl).head().build();
                        HttpResponse response = HttpClient.getInstance().newCall(request).execute();
                        if (response.isSuccessful()) {
                            // The second argument is the default when the header is absent; a
                            // non-numeric value throws NumberFormatException, caught just below.
                            long size = Long.parseLong(response.header(StringDecryptor.decodeString("", ""),
                                    StringDecryptor.decodeString("", "")));
                            // A size of zero or less adds nothing, which leaves results empty for
                            // the fallback.
                            if (size > 0L) {
                                MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(fileUrl, pageUrl, title, 360, 0, imageUrl);
                                mediaInfo.setSize(size);
                                results.add(mediaInfo);
                            }
                        }
                        response.close();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                // The fallback runs whenever the checks above produced nothing, including when
                // their requests failed or were not attempted.
                if (results.isEmpty()) {
                    JSONObject fallback = info.getJSONObject(StringDecryptor.decodeString("", ""));
                    // Uses the nested object's link at quality 720 if present; otherwise the first
                    // array element's URL becomes a downloadable type-3 format.
                    if (fallback.has(StringDecryptor.decodeString("", ""))) {
                        results.add(ClipboardHelper.buildVideoFormat(fallback.getJSONObject(StringDecryptor.decodeString("", ""))
                                .getString(StringDecryptor.decodeString("", "")),
                                pageUrl, title, 720, 0, imageUrl));
                    } else {
                        MediaInfo mediaInfo = ClipboardHelper.buildFormatShort(fallback.getJSONArray(StringDecryptor.decodeString("", ""))
                                .getJSONObject(0)
                                .getJSONObject(StringDecryptor.decodeString("", ""))
                                .getString(StringDecryptor.decodeString("", ""))
                                .replace(StringDecryptor.decodeString("", ""), ""), pageUrl, 3,
                                StringDecryptor.decodeString("", ""), title);
                        mediaInfo.setDownloadable(true);
                        results.add(mediaInfo);
                    }
                }
            }
        } catch (Exception e) {
            // Anything thrown above ends parsing here, and the entries gathered so far are still
            // returned.
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Fetches sourcesUrl with GET and adds formats matched by two DOTALL patterns, so matches may
     * span line breaks in the body.
     */
    private void scrapeSources(String pageUrl, String sourcesUrl, String baseUrl, String title, String imageUrl, int duration, ArrayList<MediaInfo> results) {
        try {
            HttpRequest request = new HttpRequest.RequestBuilder().url(sourcesUrl).build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                Matcher matcher = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(body);
                if (matcher.find()) {
                    String group = matcher.group(2);
                    results.add(ClipboardHelper.buildVideoFormat(group.startsWith(StringDecryptor.decodeString("", "")) ? group.replace(StringDecryptor.decodeString("", ""), "") : baseUrl + group, pageUrl, title, 10, duration, imageUrl));
                }
                // Every match of the second pattern adds a format whose quality comes from group 1
                // and whose URL comes from group 3.
                Matcher matcher2 = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(body);
                while (matcher2.find()) {
                    int quality = 240;
                    try {
                        // A non-numeric group 1 leaves the quality at the default of 240 instead
                        // of dropping the match.
                        quality = Integer.parseInt(matcher2.group(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String group2 = matcher2.group(3);
                    results.add(ClipboardHelper.buildVideoFormat(group2.startsWith(StringDecryptor.decodeString("", "")) ? group2.replace(StringDecryptor.decodeString("", ""), "") : baseUrl + group2, pageUrl, title, quality, duration, imageUrl));
                }
            }
            response.close();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}

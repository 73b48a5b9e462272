/*
 * Turns a fetched m3u8 playlist into media entries for DownloadCache. Each #EXT-X-STREAM-INF tag
 * followed by a URI line yields an entry resolved against the playlist URL and tagged with its
 * height; a playlist with no such tag yields one entry for its own URL. add builds each entry and
 * copies the non-empty request values onto it.
 */
package app.clipboard;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media2.MediaInfo;

/**
 * Reads a fetched HLS playlist (an m3u8 "feed") of a page: a master playlist gives one media entry
 * per variant, with its height (from RESOLUTION) as quality; a media playlist gives one entry.
 * The entries join the media found on the page (DownloadCache).
 */
public class FeedParser {
    /**
     * Group 1 is the height: "RESOLUTION=1280x720" gives 720.
     */
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=\\d+x(\\d+)");

    public void parseFeed(Context context, String content, String url, String pageUrl,
                          String referer, String agent, String cookie, String title) {
        // Text that does not begin with #EXTM3U once trimmed adds nothing.
        if (TextUtils.isEmpty(content) || !content.trim().startsWith("#EXTM3U")) return;
        String[] lines = content.split("\\r?\\n");
        boolean master = false;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (!line.startsWith("#EXT-X-STREAM-INF")) continue;
            master = true;
            String variant = i + 1 < lines.length ? lines[i + 1].trim() : "";
            if (TextUtils.isEmpty(variant) || variant.startsWith("#")) continue;
            Matcher m = RESOLUTION.matcher(line);
            // Height 0 when the tag has no RESOLUTION attribute.
            int height = m.find() ? Integer.parseInt(m.group(1)) : 0;
            add(context, resolve(url, variant), pageUrl, title, height, referer, agent, cookie);
        }
        // Only a playlist with no stream tag falls back here; one whose stream tags all lack a URI
        // line adds nothing.
        if (!master) {
            add(context, url, pageUrl, title, 0, referer, agent, cookie);
        }
    }

    private static void add(Context context, String mediaUrl, String pageUrl, String title, int height,
                            String referer, String agent, String cookie) {
        MediaInfo info = ClipboardHelper.buildVideoFormat(mediaUrl, pageUrl, title, height, 0, "");
        info.setStreaming(true);
        if (!TextUtils.isEmpty(referer)) info.setOverrideName(referer);
        if (!TextUtils.isEmpty(agent)) info.setTag(agent);
        if (!TextUtils.isEmpty(cookie)) info.setDisplayName(cookie);
        DownloadCache.getInstance().addIfAbsent(context, info);
    }

    private static String resolve(String base, String ref) {
        try {
            // A relative ref resolves against the base path: a base ending /a/master.m3u8 with ref
            // v1.m3u8 gives /a/v1.m3u8; a base that URI.create rejects leaves ref as it is.
            return java.net.URI.create(base).resolve(ref).toString();
        } catch (Exception e) {
            return ref;
        }
    }
}

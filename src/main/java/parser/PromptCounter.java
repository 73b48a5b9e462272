/*
 * Pulls mp4, m3u8 and webm links out of page markup and builds one MediaInfo per distinct link
 * through ClipboardHelper. When no markup is passed, it first fetches the page with the device's
 * user agent.
 */
package parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.clipboard.ClipboardHelper;
import app.clipboard.UserAgentUtil;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.MediaInfo;
import app.net.HttpClient;

/**
 * Finds the video files a page names in its markup (fetching the page when no markup is given), for
 * the page's JS bridge; keeps the count and text the page's script last reported.
 */
public class PromptCounter {
    public static String promptCount;
    public static String promptText;

    /**
     * Matches http or https links whose slashes may be escaped as \/, up to the first of the
     * extensions plus an optional query; for example http:\/\/h\/v.mp4?t=1 is matched whole.
     */
    private static final Pattern MEDIA_LINK = Pattern.compile(
            "https?:\\\\?/\\\\?/[^\\s\"'<>]+?\\.(?:mp4|m3u8|webm)(?:\\?[^\\s\"'<>]*)?", Pattern.CASE_INSENSITIVE);

    public ArrayList<MediaInfo> findVideos(Context context, String html, String pageUrl, String title) {
        ArrayList<MediaInfo> items = new ArrayList<>();
        String markup = html;
        try {
            // The page is fetched only when html is empty and a page URL exists; otherwise the
            // given markup is searched as is.
            if (TextUtils.isEmpty(markup) && !TextUtils.isEmpty(pageUrl)) {
                HttpRequest request = new HttpRequest.RequestBuilder().url(pageUrl)
                        .header("User-Agent", UserAgentUtil.getUserAgent(context)).build();
                HttpResponse response = HttpClient.getInstance().newCall(request).execute();
                try {
                    // A non-success status leaves markup empty, so an empty list comes back, and
                    // finally closes the response even when reading the body throws.
                    markup = response.isSuccessful() ? response.body().string() : "";
                } finally {
                    response.close();
                }
            }
        } catch (Exception e) {
            // Any fetch failure returns the empty list instead of propagating.
            e.printStackTrace();
            return items;
        }
        if (TextUtils.isEmpty(markup)) return items;
        // The LinkedHashSet keeps page order and drops repeats; because \/ is unescaped before
        // adding, an escaped copy and a plain copy of one link count once.
        Set<String> links = new LinkedHashSet<>();
        Matcher m = MEDIA_LINK.matcher(markup);
        while (m.find()) links.add(m.group().replace("\\/", "/"));
        for (String link : links) {
            items.add(ClipboardHelper.buildVideoFormat(link, pageUrl, title, 0, 0, ""));
        }
        return items;
    }
}

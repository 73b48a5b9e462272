/*
 * Reads a page's HTML and returns media entries taken from the first element whose link attribute
 * fits one of three cases. A link matching the direct pattern loads JSON results. A link with a
 * given prefix is fetched as an intermediate page, whose links are then checked by VideoSiteRouter
 * and searched. A link matching the playlist pattern is handed to parseSources. search stores
 * baseUrl and keyword in fields that fetchResults later reads, so an instance holds state for one
 * call at a time and search has to run before the redirect helpers.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import app.clipboard.ConfigCache;
import app.clipboard.SearchParser;
import app.clipboard.UserAgentUtil;
import app.extractor.VideoSiteRouter;
import app.html.HtmlParser;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.MediaInfo;
import app.net.HttpClient;
import app.report.ErrorReporter;
import app.resids.StringDecryptor;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class RedirectSearchParser extends SearchResultFetcher {
    /**
     * Set by search: the page's config text when it is present, otherwise the caller's baseUrl. It
     * is read only by fetchResults.
     */
    private String baseUrl;
    private String keyword;
    /**
     * The results are replaced, not merged, on each accepted link. If two links on the
     * intermediate page both pass the check, only the last one's results are returned.
     */
    private ArrayList<MediaInfo> resolveRedirect(Context context, String url){
        ArrayList<MediaInfo> resultList = new ArrayList<>();
        try {
            HttpRequest request = new HttpRequest.RequestBuilder()
                    .url(url)
                    .build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                Document doc = HtmlParser.parse(response.body().string());
                for (Element el : doc.getElementsByAttributeValue(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))) {
                    if (el == null || !el.hasAttr(StringDecryptor.decodeString("", ""))){
                        continue;
                    }
                    String lastUrl = el.attr(StringDecryptor.decodeString("", ""));
                    if (TextUtils.isEmpty(lastUrl)){
                        continue;
                    }
                    if (VideoSiteRouter.isPornhubUrl(context, lastUrl)) {
                        resultList = fetchResults(context, lastUrl);
                    }
                }
            }
            response.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultList;
    }
    /**
     * Fetches the URL with a user-agent header whose name comes from ConfigCache. The body is
     * parsed through the superclass search, which avoids running this class's redirect logic
     * again.
     */
    private ArrayList<MediaInfo> fetchResults(Context context, String url){
        ArrayList<MediaInfo> resultList = new ArrayList<>();
        try {
            String userAgent = UserAgentUtil.getDefaultAgent(context);
            HttpRequest request = new HttpRequest.RequestBuilder()
                    .url(url)
                    .header(ConfigCache.getHeaderName(context), userAgent)
                    .build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                resultList.addAll(super.search(context, baseUrl, keyword, response.body().string()));
            }
            response.close();
            // Every result is labelled with the URL it came from, through setOverrideName.
            for (int i = 0; i < resultList.size(); i++) {
                resultList.get(i).setOverrideName(url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultList;
    }

    @Override
    public ArrayList<MediaInfo> search(Context context, String baseUrl, String keyword, String html) {
        ArrayList<MediaInfo> resultList = new ArrayList<>();
        // keyword is stored before the try, so it is set even when parsing fails.
        this.keyword = keyword;
        try {
            Document doc = HtmlParser.parse(html);
            String configText = selectText(context, doc, StringDecryptor.decodeString("", ""));
            if (!TextUtils.isEmpty(configText)){
                this.baseUrl = configText;
            }else {
                this.baseUrl = baseUrl;
            }
            // Elements are checked in document order, and the first link that fits any case
            // returns at once. Links that fit no case are skipped.
            for (Element el : doc.select(StringDecryptor.decodeString("", ""))) {
                if (el == null || !el.hasAttr(StringDecryptor.decodeString("", "")))
                    continue;
                String videoUrl = el.attr(StringDecryptor.decodeString("", ""));
                if (!TextUtils.isEmpty(videoUrl) && videoUrl.matches(ConfigCache.getDirectPattern(context))) {
                    // The direct and playlist branches pass the caller's baseUrl argument, not the
                    // config-derived this.baseUrl. Only the redirect path uses this.baseUrl.
                    SearchParser.loadJsonResults(context, videoUrl, resultList, keyword, baseUrl);
                    return resultList;
                } else if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                    return resolveRedirect(context, videoUrl);
                } else if (!TextUtils.isEmpty(videoUrl) && videoUrl.matches(ConfigCache.getPlaylistPattern(context))) {
                    return parseSources(context, baseUrl, keyword, videoUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the helper methods, which only print their errors, failures here are also
            // sent to ErrorReporter.
            ErrorReporter.getInstance().report(context, e);
        }
        return resultList;
    }
}

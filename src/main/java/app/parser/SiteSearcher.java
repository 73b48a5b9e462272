/*
 * Collects downloadable video entries for a page. It reads a referer, site name and timeout from
 * the parsed input, then follows the first quality link the router accepts and scrapes that page,
 * falling back to the inherited parseItems when nothing was found. The scraped page is read first
 * as a list of tagged elements and, if that yields nothing, as embedded JSON whose five keyed URLs
 * are resolved concurrently on TaskExecutor. The fields are set by search and read by the later
 * steps and the background tasks, so search must run first.
 */
package app.parser;

import app.html.HtmlParser;
import app.net.HttpClient;

import android.content.Context;
import android.text.TextUtils;

import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.MediaInfo;
import app.report.ErrorReporter;
import app.extractor.VideoSiteRouter;
import app.resids.StringDecryptor;
import app.clipboard.ClipboardHelper;
import app.clipboard.TaskExecutor;
import app.clipboard.TlsSocketFactory;

public class SiteSearcher extends BaseParser {

    /**
     * Set by search and read by loadSearchPage and by the tasks from addItemFromJsonAsync when
     * building entries.
     */
    private String baseUrl;
    private String siteName;
    private String referer = "";
    /**
     * Stays 0 unless a page supplies a parseable timeout in seconds.
     */
    private int timeoutMillis = 0;

    public ArrayList<MediaInfo> search(final Context context, String siteName, String baseUrl, String linkWithParams) {
        ArrayList<MediaInfo> parseItems = new ArrayList<>();
        this.baseUrl = baseUrl;
        try {
            // linkWithParams is parsed as markup, so the selectors below run on its content rather
            // than on a fetched page.
            Document doc = HtmlParser.parse(linkWithParams);
            referer = selectText(context,
                    doc,
                    StringDecryptor.decodeString("", ""));
            String siteName2 = selectText(context,
                    doc,
                    StringDecryptor.decodeString("", ""));
            if (!TextUtils.isEmpty(siteName2)) {
                this.siteName = siteName2;
            } else {
                this.siteName = siteName;
            }
            // The value is in seconds, so "30" becomes 30000 ms; a non-numeric value is logged and
            // timeoutMillis keeps whatever value it already held.
            String timeout = selectText(context, doc, StringDecryptor.decodeString("", ""));
            if (!TextUtils.isEmpty(timeout)) {
                try {
                    timeoutMillis = Integer.parseInt(timeout) * 1000;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            // Only the first quality link the router accepts is loaded; the break means later
            // links are ignored even if that page yields nothing.
            Iterable<Element> qualityList = doc.select(StringDecryptor.decodeString("", ""));
            for (Element q : qualityList) {
                if (q != null && q.hasAttr(StringDecryptor.decodeString("", ""))) {
                    String qualityPage = q.attr(StringDecryptor.decodeString("", ""));
                    if (VideoSiteRouter.isXvideosPornoUrl(context, qualityPage)) {
                        parseItems = loadSearchPage(context, qualityPage);
                        break;
                    }
                }
            }
            // Runs both when no link matched and when the loaded page produced no entries.
            if (parseItems.isEmpty()) {
                parseItems = parseItems(baseUrl, linkWithParams, siteName, timeoutMillis, referer);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // Besides being logged, the exception is passed to ErrorReporter together with the
            // context.
            ErrorReporter.getInstance().report(context, ignored);
        }

        return parseItems;
    }

    /**
     * Fetches url and turns it into entries, trying the page's tagged elements first and the
     * embedded JSON second; the JSON route returns only after all five lookups have finished.
     */
    private ArrayList<MediaInfo> loadSearchPage(Context context, String url) {
        ArrayList<MediaInfo> items = new ArrayList<>();
        try {
            HttpRequest request = new HttpRequest.RequestBuilder().url(url).build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                String text = response.body().string();
                Document doc = HtmlParser.parse(text);
                Iterable<Element> ll = doc.getElementsByTag(StringDecryptor.decodeString("", ""));
                // The quality value is multiplied by each further link's position
                int index = 1, inc = index++, inc1 = 360;
                for (Element li : ll) {
                    if (li != null) {
                        String dlUrl = li.attr(StringDecryptor.decodeString("", ""));
                        // inc starts at 1 and then follows the position, so qualities run 360,
                        // 720, 2160, 8640 for the first four elements; the product grows even for
                        // elements with an empty URL, which are not added.
                        inc1 *= (inc);
                        inc = index++;
                        if (!TextUtils.isEmpty(dlUrl)) {
                            items.add(ClipboardHelper.buildVideoFormat(dlUrl, baseUrl, siteName, inc1, timeoutMillis, referer));
                        }
                    }
                }
                if (items.isEmpty()) {
                    Pattern pattern = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL);
                    Matcher matcher = pattern.matcher(text);
                    if (matcher.find()) {
                        // A fixed suffix is appended to the captured group before it is parsed as
                        // JSON.
                        String json = matcher.group(1) + StringDecryptor.decodeString("", "");
                        JSONObject obj = new JSONObject(json);
                        // The count of 5 matches the five submissions below, and each task counts
                        // down in its finally block, so await returns once all five have run,
                        // whether or not they added an entry; this thread blocks until then.
                        CountDownLatch countDownLatch = new CountDownLatch(5);
                        addItemFromJsonAsync(obj, StringDecryptor.decodeString("", ""), items, countDownLatch);
                        addItemFromJsonAsync(obj, StringDecryptor.decodeString("", ""), items, countDownLatch);
                        addItemFromJsonAsync(obj, StringDecryptor.decodeString("", ""), items, countDownLatch);
                        addItemFromJsonAsync(obj, StringDecryptor.decodeString("", ""), items, countDownLatch);
                        addItemFromJsonAsync(obj, StringDecryptor.decodeString("", ""), items, countDownLatch);
                        countDownLatch.await();
                    }
                }
            }
            response.close();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return items;
    }

    /**
     * Resolves the URL stored under key in the background and, if it passes the prefix check, adds
     * an entry whose quality is parsed from the value stored under key plus a suffix.
     */
    private void addItemFromJsonAsync(final JSONObject obj, final String key, final ArrayList<MediaInfo> items, final CountDownLatch countDownLatch) {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing key adds nothing, but the task still counts down in finally.
                    if (obj.has(key)) {
                        String u = obj.optString(key);
                        u = resolveRedirect(u);
                        // A failed resolution yields an empty or null value, which is skipped here
                        // along with any URL lacking the required prefix.
                        if (TextUtils.isEmpty(u) || !u.startsWith(StringDecryptor.decodeString("", ""))) {
                            return;
                        }
                        int quality = MediaInfo.parseResolution(obj.optString(key + StringDecryptor.decodeString("", "")));
                        // Several tasks add to the same list at once
                        synchronized (items) {
                            items.add(ClipboardHelper.buildVideoFormat(u, baseUrl, siteName, quality, timeoutMillis, referer));
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                } finally {
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * Follows redirects by hand with automatic following turned off, replacing u with the redirect
     * header whenever a status from 301 to 399 comes back; any other status stops the loop and
     * returns the current u. A request that throws is logged and the same u is tried again next
     * round, and a missing header makes u null, after which every remaining round fails and null
     * is returned.
     */
    private String resolveRedirect(String u) {
        if (TextUtils.isEmpty(u)) {
            return "";
        }
        try {
            // The trust manager comes from the platform's default TrustManagerFactory initialised
            // with the default key store, and it is handed to TlsSocketFactory for each
            // connection.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            // Follow at most five redirects by hand
            for (int i = 0; i < 5; i++) {
                try {
                    HttpsURLConnection httpUrlConn;
                    // Spaces are replaced before the URL is built; an address that does not open
                    // an HTTPS connection fails the cast below and is caught like any other error.
                    URL url = new URL(u.replace(" ", StringDecryptor.decodeString("", "")));
                    httpUrlConn = (HttpsURLConnection) url.openConnection();
                    httpUrlConn.setRequestMethod(StringDecryptor.decodeString("", ""));
                    httpUrlConn.setInstanceFollowRedirects(false);
                    // Each round waits at most 6 s to connect and 6 s to read, so five rounds can
                    // take up to about a minute.
                    httpUrlConn.setConnectTimeout(6000);
                    httpUrlConn.setReadTimeout(6000);
                    httpUrlConn.setSSLSocketFactory(new TlsSocketFactory(trustManager));
                    int code = httpUrlConn.getResponseCode();
                    if (code > 300 && code < 400) {
                        u = httpUrlConn.getHeaderField(StringDecryptor.decodeString("", ""));
                    } else {
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return u;
    }
}

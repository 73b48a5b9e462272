/*
 * Collects the playable formats of one page. The title, thumbnail and duration come from
 * selectors. Two regexes on the raw HTML find a 32-hex-digit hash and a video id. The hash is
 * re-encoded in base 36 and joined with the id into a request URL. The JSON reply holds an object
 * of formats, and each format with a non-empty URL becomes an entry. Failures of any kind are
 * printed and reported, and the method returns whatever entries were added before the failure.
 */
package app.parser;

import app.clipboard.ClipboardHelper;
import app.html.HtmlParser;
import app.net.HttpClient;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.report.ErrorReporter;

public class JsonSiteParser extends BaseParser {

    public ArrayList<MediaInfo> fetchEntries(Context context, String fallbackName, String referer, String html) {
        ArrayList<MediaInfo> entries = new ArrayList<>();
        try {
            org.jsoup.nodes.Document document = HtmlParser.parse(html);
            String title = selectText(context, document, StringDecryptor.decodeString("", ""));
            if (TextUtils.isEmpty(title)) {
                title = fallbackName;
            }
            String thumbUrl = selectText(context, document, StringDecryptor.decodeString("", ""));
            int duration = 0;
            try {
                // The selected text is taken as seconds and converted to milliseconds, so "90"
                // gives 90000. Text that is missing or not numeric leaves the duration at 0.
                duration = Integer.parseInt(selectText(context, document, StringDecryptor.decodeString("", ""))) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Matcher matcher = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(html);
            String hexHash = matcher.find() ? matcher.group(1) : "";
            String videoId = "";
            Matcher matcher2 = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(html);
            if (matcher2.find()) {
                videoId = matcher2.group(1);
            }
            // Without both values no request is made and the empty list is returned.
            if (TextUtils.isEmpty(hexHash) || TextUtils.isEmpty(videoId)) {
                return entries;
            }
            // Re-encode the 32-digit hex hash as four base-36 chunks
            long part1 = Long.parseLong(hexHash.substring(0, 8), 16);
            // Eight hex digits are below 2^32, so each chunk fits in a long. A hash shorter than
            // 32 characters throws from substring and lands in the outer catch.
            long part2 = Long.parseLong(hexHash.substring(8, 16), 16);
            long part3 = Long.parseLong(hexHash.substring(16, 24), 16);
            long part4 = Long.parseLong(hexHash.substring(24, 32), 16);
            // Chunks are not padded, so their lengths vary. For example, "0000000a" gives "a" and
            // "000000ff" gives "73".
            String encodedHash = Long.toString(part1, 36) + Long.toString(part2, 36) + Long.toString(part3, 36) + Long.toString(part4, 36);
            // The id and the encoded hash are placed between three decoded URL pieces, and the
            // call runs synchronously on the shared client.
            HttpResponse web = HttpClient.getInstance().newCall(new HttpRequest.RequestBuilder().url(StringDecryptor.decodeString("", "") + videoId + StringDecryptor.decodeString("", "") + encodedHash + StringDecryptor.decodeString("", "")).build()).execute();
            if (web.isSuccessful()) {
                // Two nested getJSONObject calls throw if either key is absent, which ends the
                // method through the outer catch.
                JSONObject formats = new JSONObject(web.body().string()).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", ""));
                Iterator<String> keys = formats.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values under a key that are not JSON objects are skipped.
                    if (formats.get(key) instanceof JSONObject) {
                        JSONObject format = formats.getJSONObject(key);
                        String videoUrl = format.optString(StringDecryptor.decodeString("", ""));
                        if (!TextUtils.isEmpty(videoUrl)) {
                            // The height comes from each format's own field through
                            // MediaInfo.parseResolution.
                            entries.add(ClipboardHelper.buildVideoFormat(videoUrl, referer, title, MediaInfo.parseResolution(format.optString(StringDecryptor.decodeString("", ""))), duration, thumbUrl));
                        }
                    }
                }
            }
            web.close();
        } catch (Throwable e) {
            e.printStackTrace();
            // Because the catch takes Throwable, errors as well as exceptions are both printed and
            // sent to the reporter.
            ErrorReporter.getInstance().report(context, e);
        }
        return entries;
    }
}

/*
 * Turns a page or a JSON reply into a list of MediaInfo entries. It derives an API address from
 * the input, fetches it through the shared HttpClient and reads one entry per element of an array
 * in the reply. Whether baseUrl contains a marker string decides both how the address is built and
 * which reply object holds the array. Each entry then gets the app's user agent as its tag and any
 * WebView cookies for its payload URL as its display name. Failures are swallowed, so the caller
 * gets whatever was collected, possibly an empty list.
 */
package app.parser;

import app.net.HttpClient;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;
import app.clipboard.ClipboardHelper;
import app.clipboard.UserAgentUtil;

public class ResultParser extends BaseParser {

    public ArrayList<MediaInfo> parseResults(Context context, String siteName, String baseUrl, String html) {
        ArrayList<MediaInfo> items = new ArrayList<>();
        try {
            String api, referer = "", siteName2 = "";
            // The result is kept because it is needed again when reading the reply, to choose
            // which object holds the array.
            boolean contains = baseUrl.contains(StringDecryptor.decodeString("", ""));
            if (contains) {
                JSONObject jsonObject = new JSONObject(html);
                // In this branch html must itself be JSON; getJSONObject and getString throw when
                // a key is missing, which ends the whole parse through the outer catch and returns
                // an empty list.
                JSONObject result = jsonObject.getJSONObject(StringDecryptor.decodeString("", ""));
                JSONObject video = result.getJSONObject(StringDecryptor.decodeString("", ""));
                referer = video.optString(StringDecryptor.decodeString("", ""));
                String v = video.getString(StringDecryptor.decodeString("", ""));
                String id = video.getString(StringDecryptor.decodeString("", ""));
                siteName2 = video.getString(StringDecryptor.decodeString("", ""));
                // When baseUrl also carries a part marker, regex group 1 is read as a 1-based part
                // number, so part 2 selects array element 1, and that element's values replace id,
                // referer and siteName2. A bad number or an out-of-range part is caught just below
                // and leaves the values from video in place.
                if (baseUrl.contains(StringDecryptor.decodeString("", ""))) {
                    Pattern p = Pattern.compile(StringDecryptor.decodeString("", ""));
                    Matcher m = p.matcher(baseUrl);
                    if (m.find()) {
                        try {
                            String index = m.group(1);
                            int part = Integer.parseInt(index);
                            JSONObject ll = video.getJSONArray(StringDecryptor.decodeString("", "")).getJSONObject(part - 1);
                            id = ll.getString(StringDecryptor.decodeString("", ""));
                            referer = ll.getString(StringDecryptor.decodeString("", ""));
                            siteName2 = ll.getString(StringDecryptor.decodeString("", ""));
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
                // The API address is fixed pieces joined with id and v placed between them.
                api = StringDecryptor.decodeString("", "") + id + StringDecryptor.decodeString("", "") + v + StringDecryptor.decodeString("", "");
            } else {
                // DOTALL lets the captured JSON span several lines of the page; group 1 must hold
                // a complete JSON object.
                Pattern pattern = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL);
                Matcher matcher = pattern.matcher(html);
                if (matcher.find()) {
                    String json = matcher.group(1);
                    JSONObject obj = new JSONObject(json);
                    String v = obj.getJSONObject(StringDecryptor.decodeString("", "")).getString(StringDecryptor.decodeString("", ""));
                    api = StringDecryptor.decodeString("", "") + v + StringDecryptor.decodeString("", "");
                    referer = obj.getJSONObject(StringDecryptor.decodeString("", "")).optString(StringDecryptor.decodeString("", ""));
                    siteName2 = obj.getJSONObject(StringDecryptor.decodeString("", "")).optString(StringDecryptor.decodeString("", ""));
                } else {
                    // With no embedded JSON the address stays empty and the request below is still
                    // attempted; any exception it raises lands in the outer catch.
                    api = "";
                }
            }
            // A site name taken from the data overrides the one passed in, for every entry built
            // below.
            if (!TextUtils.isEmpty(siteName2)) {
                siteName = siteName2;
            }
            HttpRequest request = new HttpRequest.RequestBuilder().url(api).build();
            HttpResponse response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                String text = response.body().string();
                JSONObject jsonRes = new JSONObject(text);
                // The same contains flag used to build the address also picks the reply object
                // that holds the array.
                JSONArray array = jsonRes.getJSONObject(contains ? StringDecryptor.decodeString("", "") : StringDecryptor.decodeString("", "")).getJSONArray(StringDecryptor.decodeString("", ""));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject opt = array.getJSONObject(i);
                    // getInt throws if an element lacks this value or it is not numeric, which
                    // stops the loop and returns the entries added so far without the tag and
                    // cookie step below.
                    int timeout = opt.getInt(StringDecryptor.decodeString("", ""));
                    String playUrl = opt.getString(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(playUrl)) {
                        // Every entry gets a fixed quality of 360, and elements with an empty play
                        // URL are skipped.
                        items.add(ClipboardHelper.buildVideoFormat(playUrl, baseUrl, siteName, 360, timeout, referer));
                    }
                }
                // Runs only after all entries exist, so each gets the same user agent; cookies are
                // looked up by the entry's payload URL, and when there are none the display name
                // keeps the value buildVideoFormat gave it.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setTag(UserAgentUtil.getUserAgent(context));
                    String cookies = CookieManager.getInstance().getCookie(items.get(i).getPayload());
                    if (!TextUtils.isEmpty(cookies)) {
                        items.get(i).setDisplayName(cookies);
                    }
                }
            }
            response.close();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return items;
    }
}

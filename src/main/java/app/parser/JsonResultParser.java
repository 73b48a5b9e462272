/*
 * Builds media entries from a page in two stages. First a decoded regex looks for JSON embedded in
 * the raw response text. Only if that yields no entries does a second regex find a linked address,
 * which is requested over HTTP and whose JSON body is read the same way. In both stages, each
 * array entry whose decoded field equals a decoded value becomes a MediaInfo carrying the page's
 * duration and page link. Errors in either stage are printed, and the list built up to that point
 * is returned.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.clipboard.ClipboardHelper;
import app.clipboard.UserAgentUtil;
import app.html.HtmlParser;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.net.HttpClient;
import app.resids.StringDecryptor;
import app.media2.MediaInfo;

public class JsonResultParser extends BaseParser {

    public ArrayList<MediaInfo> search(Context context, String referer, String fetchUrl, String res) {
        ArrayList<MediaInfo> items = new ArrayList<>();

        try {
            Matcher match;
            JSONArray items2;
            int duration = 0;
            org.jsoup.nodes.Document xEle = HtmlParser.parse(res);
            // The page link and the duration are read once from the parsed document and are shared
            // by both stages.
            String pageUrl = selectText(context, xEle, StringDecryptor.decodeString("", ""));

            String strDuration = selectText(context, xEle, StringDecryptor.decodeString("", ""));

            if (!TextUtils.isEmpty(strDuration)) {
                try {
                    // The value is treated as seconds, so "45" becomes 45000 ms; text that does
                    // not parse leaves duration at 0.
                    duration = Integer.parseInt(strDuration) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // DOTALL lets the capture span line breaks inside the embedded script text.
            match = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(res);

            if (match.find()) {
                try {
                    // Group 1 must hold a JSON object containing the decoded array key. A parse
                    // failure is caught here, so the linked-address stage can still run.
                    items2 = new JSONObject(match.group(1)).getJSONArray(StringDecryptor.decodeString("", ""));

                    for (int i = 0; i < items2.length(); ++i) {
                        JSONObject objItem = items2.getJSONObject(i);

                        if (TextUtils.equals(StringDecryptor.decodeString("", ""), objItem.optString(StringDecryptor.decodeString("", "")))) {
                            MediaInfo item = ClipboardHelper.buildVideoFormat(objItem.optString(StringDecryptor.decodeString("", "")), fetchUrl, referer, MediaInfo.parseResolution(objItem.optString(StringDecryptor.decodeString("", ""))), duration, pageUrl);

                            // Only entries from the embedded stage get the user-agent tag; entries
                            // added in the second stage are left without one.
                            item.setTag(UserAgentUtil.getUserAgent(context));

                            items.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Returning early means the network request is made only when the embedded data
            // produced no matching entry.
            if (!items.isEmpty()) {
                return items;
            }

            // No embedded data; load the list from the linked address instead
            match = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(res);

            if (match.find()) {
                String strUrl = match.group(1);

                // A match with the first decoded prefix is appended straight to the host of
                // fetchUrl. One with neither prefix gets the host plus a decoded separator. One
                // that starts with the second prefix is used unchanged.
                if (strUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                    strUrl = ClipboardHelper.extractHost(fetchUrl) + strUrl;
                } else if (!strUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                    strUrl = ClipboardHelper.extractHost(fetchUrl) + StringDecryptor.decodeString("", "") + strUrl;
                }

                // fetchUrl and the current user agent are sent under decoded header names.
                HttpRequest objRequest = new HttpRequest.RequestBuilder().url(strUrl)
                        .header(StringDecryptor.decodeString("", ""), fetchUrl)
                        .header(StringDecryptor.decodeString("", ""), UserAgentUtil.getUserAgent(context))
                        .build();

                HttpResponse objResponse = HttpClient.getInstance()
                        .newCall(objRequest)
                        .execute();

                // A non-success response adds nothing, and the empty list is returned after the
                // response is closed.
                if (objResponse.isSuccessful()) {
                    items2 = new JSONObject(objResponse.body().string()).getJSONArray(StringDecryptor.decodeString("", ""));

                    for (int i = 0; i < items2.length(); ++i) {
                        JSONObject objItem = items2.getJSONObject(i);

                        if (TextUtils.equals(StringDecryptor.decodeString("", ""), objItem.optString(StringDecryptor.decodeString("", "")))) {
                            MediaInfo item = ClipboardHelper.buildVideoFormat(objItem.optString(StringDecryptor.decodeString("", "")), fetchUrl, referer, MediaInfo.parseResolution(objItem.optString(StringDecryptor.decodeString("", ""))), duration, pageUrl);

                            items.add(item);
                        }
                    }
                }

                objResponse.close();
            }
        } catch (Throwable x) {
            x.printStackTrace();
        }

        return items;
    }
}

/*
 * Turns a JSON response into media entries by building a URL from the page host plus a path field
 * and probing it over HTTP. Only a response whose header has the expected prefix yields a 480
 * entry, followed by optional 720 and 360 entries. Every entry returned then carries the user
 * agent and any page cookie.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;

import org.json.JSONObject;

import app.clipboard.ClipboardHelper;
import app.clipboard.UserAgentUtil;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.media2.MediaInfo;
import app.net.HttpClient;
import app.resids.StringDecryptor;

public class LyricApiSearch extends BaseParser {

  public ArrayList<MediaInfo> parseLyricsJson(final Context context, String pick, String pageUrl, String source) {
    String videoUrl;
    ArrayList<MediaInfo> results = new ArrayList<>();
    try {
      // If the nested object is absent, getJSONObject throws, the catch handles it, and the method
      // returns an empty list.
      JSONObject jsonObject = new JSONObject(source).getJSONObject(StringDecryptor.decodeString("", ""));
      // The first path field wins and the second is the fallback; if neither exists, the URL stays
      // empty.
      if (jsonObject.has(StringDecryptor.decodeString("", ""))) {
        videoUrl = ClipboardHelper.extractHost(pageUrl) + jsonObject.getString(StringDecryptor.decodeString("", ""));
      } else {
        videoUrl = jsonObject.has(StringDecryptor.decodeString("", "")) ? ClipboardHelper.extractHost(pageUrl) + jsonObject.getString(StringDecryptor.decodeString("", "")) : "";
      }
      if (TextUtils.isEmpty(videoUrl)) {
        return results;
      }
      HttpResponse response = HttpClient.getInstance().newCall(new HttpRequest.RequestBuilder().url(videoUrl).header(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")).header(StringDecryptor.decodeString("", ""), UserAgentUtil.getAgentOrDefault(context)).build()).execute();
      if (response.isSuccessful()) {
        String headerValue = response.header(StringDecryptor.decodeString("", ""));
        // A successful response whose header is missing or lacks the prefix adds nothing, so the
        // result stays empty.
        if (!TextUtils.isEmpty(headerValue) && headerValue.startsWith(StringDecryptor.decodeString("", ""))) {
          // URL of the request that produced the response, after any redirects
          String finalUrl = response.request().url().toString();
          // Prefers the post-redirect URL only when it is non-empty and differs from the probed
          // one.
          MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(!TextUtils.isEmpty(finalUrl) && !finalUrl.equals(videoUrl) ? finalUrl : videoUrl, pageUrl, pick, 480, 0, "");
          long contentLength = ClipboardHelper.parseContentLength(response);
          // A length of zero or less leaves the size unset.
          if (contentLength > 0) {
            mediaInfo.setSize(contentLength);
          }
          results.add(mediaInfo);
          // The 720 and 360 entries are added without being probed, and only after the 480 entry
          // has passed the check.
          if (jsonObject.has(StringDecryptor.decodeString("", ""))) {
            results.add(ClipboardHelper.buildVideoFormat(ClipboardHelper.extractHost(pageUrl) + jsonObject.getString(StringDecryptor.decodeString("", "")), pageUrl, pick, 720, 0, ""));
          }
          if (jsonObject.has(StringDecryptor.decodeString("", ""))) {
            results.add(ClipboardHelper.buildVideoFormat(ClipboardHelper.extractHost(pageUrl) + jsonObject.getString(StringDecryptor.decodeString("", "")), pageUrl, pick, 360, 0, ""));
          }
        }
      }
      response.close();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    // The cookie is looked up by the page URL, not the media URL, and is shared by all entries.
    String cookie = CookieManager.getInstance().getCookie(pageUrl);
    for (int i = 0; i < results.size(); i++) {
      results.get(i).setTag(UserAgentUtil.getAgentOrDefault(context));
      if (!TextUtils.isEmpty(cookie)) {
        results.get(i).setDisplayName(cookie);
      }
    }
    return results;
  }
}

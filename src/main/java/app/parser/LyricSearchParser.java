/*
 * Extracts media entries from an HTML page. The title comes from a regex, then the document title,
 * then pageTitle; the extra text comes from a selector, then a regex; the duration comes from a
 * regex. Each matching element with a URL yields an entry. If none does, five keys of a
 * regex-captured JSON fragment are tried, and errors are reported while partial results are still
 * returned.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.clipboard.ClipboardHelper;
import app.html.HtmlParser;
import app.media2.MediaInfo;
import app.report.ErrorReporter;
import app.resids.StringDecryptor;

public class LyricSearchParser extends BaseParser {

  public ArrayList<MediaInfo> parseLyricsHtml(Context context, String pageTitle, String pageUrl, String source) {
    ArrayList<MediaInfo> results = new ArrayList<>();
    try {
      Document document = HtmlParser.parse(source);
      Matcher matcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(source);
      // Takes group 1 of the first match, or an empty string when nothing matches.
      String group = matcher.find() ? matcher.group(1) : "";
      String title = TextUtils.isEmpty(group) ? document.title() : group;
      if (TextUtils.isEmpty(title)) {
        title = pageTitle;
      }
      // The selector result is preferred, and the regex below is used only when it comes back
      // empty.
      String selectText = selectText(context, document, StringDecryptor.decodeString("", ""));
      if (TextUtils.isEmpty(selectText)) {
        matcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(source);
        if (matcher.find()) {
          selectText = matcher.group(1);
        }
      }
      int durationMs = 0;
      matcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(source);
      if (matcher.find()) {
        try {
          // Decoded substrings are stripped before splitting; parts "3" and "25" give
          // (3*60+25)*1000 = 205000.
          String[] split = matcher.group(1).replace(StringDecryptor.decodeString("", ""), "").replace(StringDecryptor.decodeString("", ""), "").replace(StringDecryptor.decodeString("", ""), "").split(StringDecryptor.decodeString("", ""));
          // Minutes and seconds to milliseconds
          durationMs = ((Integer.parseInt(split[0]) * 60) + Integer.parseInt(split[1])) * 1000;
        } catch (Exception e) {
          // A non-numeric value or fewer than two parts leaves durationMs at 0 while parsing
          // continues.
          e.printStackTrace();
        }
      }
      for (Element element : document.select(StringDecryptor.decodeString("", ""))) {
        if (element != null) {
          String url = element.attr(StringDecryptor.decodeString("", ""));
          String resolutionValue = element.attr(StringDecryptor.decodeString("", ""));
          // A missing resolution attribute defaults to 480.
          int resolution = TextUtils.isEmpty(resolutionValue) ? 480 : MediaInfo.parseResolution(resolutionValue);
          // Elements without a URL are skipped, so they never reach buildVideoFormat.
          if (!TextUtils.isEmpty(url)) {
            results.add(ClipboardHelper.buildVideoFormat(url, pageUrl, title, resolution, durationMs, selectText));
          }
        }
      }
      // The JSON fallback runs only when no element produced an entry.
      if (results.isEmpty()) {
        // DOTALL lets the captured fragment span lines. The fragment plus a decoded suffix is
        // parsed as one object, and a parse failure falls to the outer catch and is reported.
        matcher = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(source);
        if (matcher.find()) {
          JSONObject json = new JSONObject(matcher.group(1) + StringDecryptor.decodeString("", ""));
          // Keys are tried in this order, each adding at most one entry, which fixes the list
          // order.
          addJsonItem(json, StringDecryptor.decodeString("", ""), results, pageUrl, title, durationMs, selectText);
          addJsonItem(json, StringDecryptor.decodeString("", ""), results, pageUrl, title, durationMs, selectText);
          addJsonItem(json, StringDecryptor.decodeString("", ""), results, pageUrl, title, durationMs, selectText);
          addJsonItem(json, StringDecryptor.decodeString("", ""), results, pageUrl, title, durationMs, selectText);
          addJsonItem(json, StringDecryptor.decodeString("", ""), results, pageUrl, title, durationMs, selectText);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.getInstance().report(context, e);
    }
    return results;
  }

  /**
   * Adds an entry only for a present, non-empty key. Its resolution comes from the key plus a
   * decoded suffix, and optString gives "" when that companion key is missing.
   */
  private void addJsonItem(JSONObject json, String key, ArrayList<MediaInfo> list, String pageUrl, String title, int durationMs, String selectText) {
    if (json.has(key)) {
      String value = json.optString(key);
      if (!TextUtils.isEmpty(value)) {
        list.add(ClipboardHelper.buildVideoFormat(value, pageUrl, title, MediaInfo.parseResolution(json.optString(key + StringDecryptor.decodeString("", ""))), durationMs, selectText));
      }
    }
  }
}

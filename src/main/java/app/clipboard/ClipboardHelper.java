/*
 * Static helpers for four jobs: reading and clearing the primary clip's text, reading a total
 * length from a 206 response header, cutting a URL down to a prefixed host, and filling MediaInfo
 * objects. Each clipboard method falls back to the system service when no ClipboardManager is
 * passed, and clearClipboard reads through getClipboardText before it writes.
 */
package app.clipboard;

import app.http.HttpResponse;

import app.media2.MediaInfo;

import app.resids.StringDecryptor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class ClipboardHelper {
  public static synchronized String getClipboardText(Context context, ClipboardManager clipboard) {
    String pasteData;
    try {
      if (clipboard == null) {
        // The system service name comes from StringDecryptor.decodeString.
        clipboard = (ClipboardManager) context.getSystemService(StringDecryptor.decodeString("", ""));
      }
      ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
      pasteData = item.getText().toString().toString();
    } catch (Exception e) {
      e.printStackTrace();
      pasteData = "";
    }

    return pasteData;
  }

  public static void clearClipboard(Context context, ClipboardManager clipboard) {
    try {
      if (clipboard == null) {
        clipboard = (ClipboardManager) context.getSystemService(StringDecryptor.decodeString("", ""));
      }
      String text = getClipboardText(context, clipboard);

      // An empty plain-text clip replaces the current one only when there is text to remove.
      if (!TextUtils.isEmpty(text)) {
        clipboard.setPrimaryClip(ClipData.newPlainText("",""));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static long parseContentLength(HttpResponse response) {
    try {
      long total = 0;
      if (response != null) {
        String httpCode = String.valueOf(response.getCode());

        // Only partial-content responses are parsed, so any other code returns 0.
        if (httpCode.equals("206")) {
          String header = response.getHeader(StringDecryptor.decodeString("", ""), "");
          String[] pauses = header.split(StringDecryptor.decodeString("", ""));

          // The second piece of the split header is read as the total, and fewer than two pieces
          // leave it at 0.
          if (pauses.length >= 2) {
            total = Long.parseLong(pauses[1]);
          }
        }
      }
      return total;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public static String extractHost(String in_url) {
    String result = in_url;

    if (TextUtils.isEmpty(result)) {
      return "";
    }

    boolean filterSubdomains = in_url.startsWith(StringDecryptor.decodeString("", ""));

    int slash = result.indexOf('/',8);

    if (slash != -1) {
      result = result.substring(0, slash);
    }

    URI uri = null;
    try {
      uri = new URI(result);
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    String domain = uri != null ? uri.getHost() : null;
    if (domain != null && !domain.isEmpty()) {
      // A parsed host is put behind one of two decoded prefixes, chosen by filterSubdomains. A URL
      // that cannot be parsed, or has no host, is returned as it was cut.
      result = filterSubdomains ? StringDecryptor.decodeString("", "") + domain : StringDecryptor.decodeString("", "") + domain;
    }

    return result;
  }

  /**
   * Each argument goes to a setter with a different name: title to payload, url to baseName, size
   * to width, mime to url, payload to title and type to description.
   */
  public static MediaInfo buildFormat(String title, String url, int size, String mime, String payload, String type) {
    MediaInfo format = new MediaInfo();
    format.setPayload(title);
    format.setBaseName(url);
    format.setWidth(size);
    format.setUrl(mime);
    format.setTitle(payload);
    format.setDescription(type);
    return format;
  }

  public static MediaInfo buildFormatShort(String title, String url, int width, String mime, String payload) {
    return buildFormat(title, url, width, mime, payload, "");
  }

  public static MediaInfo buildVideoFormat (String analysis_result, String mime, String licence, int priority, int recommendedWeight, String sourceLabel) {
    // This method's licence argument reaches setTitle, and the description is left empty.
    return buildVideoFormatWithExtra(analysis_result, mime, licence, priority, recommendedWeight, sourceLabel, "");
  }

  public static MediaInfo buildVideoFormatWithExtra (String analysis_result, String payload, String type, int priority, int recommendedWeight, String sourceLabel, String licence) {
    MediaInfo format = new MediaInfo();
    format.setPayload(analysis_result);
    format.setBaseName(payload);
    // A priority of exactly 10 gives width 4, and every other priority gives 2.
    if (priority == 10) {
      format.setWidth(4);
    } else {
      format.setWidth(2);
    }
    format.setUrl(StringDecryptor.decodeString("", ""));
    format.setTitle(type);
    format.setPriority(priority);
    format.setRank(recommendedWeight);
    format.setMediaType(sourceLabel);
    format.setDescription(licence);
    // Every video format built here is marked downloadable and gets its url from a decoded
    // constant.
    format.setDownloadable(true);
    return format;
  }
}

/*
 * Static helpers for an Android app: they show short messages, read the clipboard, reduce URLs to
 * hosts or short site names, convert dp to pixels, create timestamped image files, close resources
 * and build an Intent. The URL helpers share one approach. They cut the string at the first '/'
 * found from index 8 so any path is dropped, parse what is left with java.net.URI, and fall back
 * to the cut string when no host comes out. A failed snackbar falls back to a toast. Two public
 * static fields let callers send snackbar messages to their own runnable.
 */
package app.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.clipboard.ConfigCache;
import app.resids.StringDecryptor;
import app.report.ErrorReporter;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    /**
     * Decoded once at class load; normalizeHost uses it both to detect a scheme and to rebuild its
     * result.
     */
    private static final String schemePrefix = StringDecryptor.decodeString("", "");
    private static final String logTag = StringDecryptor.decodeString("", ""); //TAG
    /**
     * When set, showSnackbar hands each message to this runnable instead of showing a snackbar;
     * the field is process-wide and stays set until a caller clears it.
     */
    public static Runnable pendingRunnable;
    /**
     * Written by showSnackbar just before pendingRunnable is posted, so it holds the most recent
     * message text.
     */
    public static String pendingMessage;

    public static void showSnackbar(Activity activity, int messageResId) {
        try {
            // The text is resolved and stored before posting, because the runnable runs later on
            // the UI thread and takes no arguments.
            if (pendingRunnable != null) {
                pendingMessage = activity.getString(messageResId);
                activity.runOnUiThread(pendingRunnable);//调用回调
                return;
            }

            // The content root is the anchor the snackbar needs; without it nothing is shown and
            // only an error is logged.
            View rootView = activity.findViewById(android.R.id.content);
            if (rootView == null) {
                Log.e(logTag, StringDecryptor.decodeString("", ""),
                        new NullPointerException(StringDecryptor.decodeString("", "")));
                return;
            }

            Snackbar.make(rootView, messageResId, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(activity, e);
            showToast(activity, messageResId);
        }
    }

    // true when nothing but an optional trailing slash follows the host
    public static boolean isDomainOnly(String url) {
        if (TextUtils.isEmpty(url)) return false;

        // A matching ending is cut by its five characters before parsing, so such URLs are judged
        // without it.
        if (url.endsWith(StringDecryptor.decodeString("", ""))) {
            url = url.substring(0, url.length() - 5);
        }

        String host;
        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            host = "";
        }
        if (TextUtils.isEmpty(host)) return false;
        int hostIndex = url.indexOf(host);
        if (hostIndex < 0) return false;

        int slash = url.indexOf('/', hostIndex);
        return slash == -1 || slash == url.length() - 1;
    }

    public static void showToast(Context context, int messageResId) {
        ToastUtils.showToastRes(context, messageResId);
    }

    public static String getClipboardText(Context context) {
        // Returns an empty string rather than null when there is no clipboard service, no text or
        // any error.
        String result = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecryptor.decodeString("", ""));

            if (clipboard != null) {
                CharSequence text;

                // From API 29 the text comes from the first item of the primary clip; a missing or
                // empty clip throws, and the catch leaves the result empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    text = clipboard.getPrimaryClip().getItemAt(0).getText();
                } else {
                    text = clipboard.getText();
                }

                if (text != null) {
                    result = text.toString();
                }
            }
        } catch (Throwable ignored) {

        }

        return result;
    }

    /**
     * The configured hosts are checked in order and each maps to a fixed name; the first match
     * wins, so a URL containing two of them gets the first one's name.
     */
    public static String getSiteName(Context context, String siteUrl) {
        if (context == null || TextUtils.isEmpty(siteUrl)) return "";

        if (siteUrl.contains(ConfigCache.getFirstSiteHost(context))) {
            return StringDecryptor.decodeString("", "");
        }

        if (siteUrl.contains(ConfigCache.getSecondSiteHost(context))) {
            return StringDecryptor.decodeString("", "");
        }

        if (siteUrl.contains(ConfigCache.getThirdSiteHost(context))) {
            return StringDecryptor.decodeString("", "");
        }

        // Otherwise the base domain is returned with its first letter capitalized:
        // news.example.com becomes News, if neither stripped prefix matches.
        String baseDomain = getBaseDomain(siteUrl);
        if (!TextUtils.isEmpty(baseDomain)) {
            // 将第一个字符转换成大写
            StringBuilder builder = new StringBuilder(baseDomain.substring(0, 1).toUpperCase());
            if (baseDomain.length() > 1) {
                builder.append(baseDomain.substring(1));
            }
            return builder.toString();
        }

        return "";
    }

    /**
     * Reduces a URL to the first label of its host after removing at most one of two prefixes;
     * input that URI cannot parse, or that has no host, is processed as the raw string.
     */
    public static String getBaseDomain(String siteUrl) {
        if (siteUrl == null || siteUrl.isEmpty()) return "";

        int queryIndex = siteUrl.indexOf('/', 8);
        if (queryIndex != -1) {
            siteUrl = siteUrl.substring(0, queryIndex);
        }

        String host;
        try {
            host = new URI(siteUrl).getHost();
        } catch (URISyntaxException e) {
            host = null;
            e.printStackTrace();
        }

        if (host != null && !host.isEmpty()) {
            siteUrl = host;
        }

        // 去除常见前缀
        if (siteUrl.startsWith(StringDecryptor.decodeString("", ""))) {
            siteUrl = siteUrl.substring(4);
        } else if (siteUrl.startsWith(StringDecryptor.decodeString("", ""))) {
            siteUrl = siteUrl.substring(2);
        }

        int dotIndex = siteUrl.indexOf('.');
        // With no dot, or a leading dot, the whole remaining string is returned instead of an
        // empty label.
        if (dotIndex == -1 || dotIndex == 0) return siteUrl;

        // 获取第一个主机名
        return siteUrl.substring(0, dotIndex);
    }

    /**
     * Uses the system display density rather than a context's, and rounds to the nearest pixel: 10
     * dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    @SuppressLint("SimpleDateFormat")
    public static File createImageFile() throws IOException {
        // The date pattern uses the default locale, hence the lint suppression; the trailing
        // underscore separates the timestamp from the random digits that File.createTempFile
        // appends.
        String timeStamp = new SimpleDateFormat(StringDecryptor.decodeString("", "")).format(new Date());
        String imageFileName = StringDecryptor.decodeString("", "") + timeStamp + "_";
        // The file is created at once in the shared public pictures directory; if that directory
        // is missing or not writable, createTempFile throws IOException to the caller.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        return File.createTempFile(imageFileName, StringDecryptor.decodeString("", ""), storageDir);
    }

    //主机要带scheme
    public static String normalizeHost(String host) {
        // Returns empty for null, for empty input, or for one decoded sentinel value.
        if (host == null || host.isEmpty() || host.equals(StringDecryptor.decodeString("", ""))) return "";

        // The scheme is tested before cutting and parsing, because the parsed hostname no longer
        // carries it.
        boolean hasScheme = host.startsWith(schemePrefix);

        int queryIndex = host.indexOf('/', 8);
        if (queryIndex != -1) {
            host = host.substring(0, queryIndex);
        }

        String hostname;
        try {
            hostname = new URI(host).getHost();
        } catch (URISyntaxException e) {
            hostname = null;
            e.printStackTrace();
        }

        // If a host is parsed and the input began with schemePrefix, the result is schemePrefix
        // plus the bare host, with the path dropped. If a host is parsed from some other scheme,
        // the scheme is dropped and a four-character prefix is stripped. If no host is parsed, the
        // cut input is returned unchanged.
        if (hostname != null && !hostname.isEmpty()) {
            host = hostname;
            if (hasScheme) {
                return schemePrefix + host;
            } else if (host.startsWith(StringDecryptor.decodeString("", ""))) {
                host = host.substring(4);
            }
        }


        return host;
    }

    /**
     * Null is ignored and close failures are only printed, so this can be called from finally
     * blocks.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getBaseDomain, both prefix checks run in turn, so a host that carries both prefixes
     * loses both, and the full host is kept rather than its first label.
     */
    public static String stripSubdomain(String url) {
        if (url == null || url.isEmpty()) return "";

        int queryIndex = url.indexOf('/', 8);
        if (queryIndex != -1) {
            url = url.substring(0, queryIndex);
        }

        String host;
        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            host = null;
            e.printStackTrace();
        }

        if (host != null && !host.isEmpty()) {
            url = host;

            if (url.startsWith(StringDecryptor.decodeString("", ""))) {
                url = url.substring(4);
            }
            if (url.startsWith(StringDecryptor.decodeString("", ""))) {
                url = url.substring(2);
            }
        }

        return url;
    }


    /**
     * Same contract as closeQuietly, for cursors.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor == null) return;
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both Android's WEB_URL pattern and the URL-to-URI conversion must accept the string; any
     * exception from either check gives false.
     */
    public static boolean isWebUrl(String url) {
        try {
            if (Patterns.WEB_URL.matcher(url).matches()) {
                new URL(url).toURI();
                return true;
            }
        } catch (Exception ignored) {

        }

        return false;
    }



    /**
     * Builds the Intent but does not start it; title goes in as a one-element array, the other
     * three values as plain string extras, with a fixed MIME type.
     */
    public static Intent createShareIntent(String title, String subject, String body, String chooserTitle) {
        final Intent emailIntent = new Intent(StringDecryptor.decodeString("", ""));
        emailIntent.putExtra(StringDecryptor.decodeString("", ""), new String[]{title});
        emailIntent.putExtra(StringDecryptor.decodeString("", ""), body);
        emailIntent.putExtra(StringDecryptor.decodeString("", ""), subject);
        emailIntent.putExtra(StringDecryptor.decodeString("", ""), chooserTitle);
        emailIntent.setType(StringDecryptor.decodeString("", ""));

        return emailIntent;
    }

}

/*
 * Turns text typed into an address field into a URL to load. Text matching URL_PATTERN keeps its
 * form with a lowercased scheme. Bare web addresses get a scheme from URLUtil.guessUrl, and any
 * other text becomes a search URL when search suggestions are on. Otherwise the result is "". Each
 * result passes through passThrough, which returns it unchanged.
 */
package app.config;

import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resids.StringDecryptor;

public class UrlHelper {
    /**
     * Passed as the placeholder argument of URLUtil.composeSearchUrl, meaning the token in
     * searchProviderUrl that is replaced by the encoded query.
     */
    public static final String DEFAULT_SEARCH_URL = StringDecryptor.decodeString("","");
    /**
     * Group 1 is read as the scheme and group 2 as the rest of the URL.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(StringDecryptor.decodeString("",""));


    public static String normalizeUrl(String uriString, boolean hasSearchSuggestions, String searchProviderUrl) {
        // uriString must not be null; the surrounding spaces are trimmed before any check.
        String inUrl = uriString.trim();
        boolean hasSpace = inUrl.indexOf(' ') != -1;

        Matcher matcher = URL_PATTERN.matcher(inUrl);
        if (matcher.matches()) {
            // force scheme to lowercase
            String scheme = matcher.group(1);
            // The URL is rebuilt only when the scheme's case actually changes.
            String lcScheme = scheme.toLowerCase();
            if (!lcScheme.equals(scheme)) {
                inUrl = lcScheme + matcher.group(2);
            }
            // Inner spaces are replaced only when the text still matches Patterns.WEB_URL.
            if (hasSpace && Patterns.WEB_URL.matcher(inUrl).matches()) {
                inUrl = inUrl.replace(" ", StringDecryptor.decodeString("",""));
            }
            return passThrough(inUrl);
        }
        // Text that contains a space never gets a guessed scheme; it can only become a search.
        if (!hasSpace) {
            if (Patterns.WEB_URL.matcher(inUrl).matches()) {
                String url = URLUtil.guessUrl(inUrl);
                return passThrough(url);
            }
        }
        if (hasSearchSuggestions) {
            // composeSearchUrl returns null when the placeholder is missing from
            // searchProviderUrl, so this path can return null.
            return passThrough(URLUtil.composeSearchUrl(inUrl, searchProviderUrl, DEFAULT_SEARCH_URL));
        }

        // Text that matches neither pattern, with search suggestions off, gives the empty string.
        return "";
    }

    public static String passThrough(String url) {
        return url;
    }
}

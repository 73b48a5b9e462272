/*
 * Fetches up to five search completions for typed words from a configurable suggestion address and
 * turns them into search-type entries. The address template comes from the preferences, the
 * keyword is escaped into it, and one shared OkHttp client with 5-second timeouts sends the
 * request synchronously. A failed request, an error status or a body that does not parse yields an
 * empty list.
 */
package app.search;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.SuggestionEntry;
import app.resids.DimenIds;
import free.video.downloader.preference.PreferenceManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the search engine's suggestion service for completions of the typed words. The service
 * answers a JSON array whose second element lists the completions.
 */
class BrowserWebView {

    private static final int MAX_RESULTS = 5;
    /**
     * Shared by every instance so connections are pooled; the 5-second limits bound how long the
     * calling filter thread can block.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    private final Context context;

    BrowserWebView(Context context) {
        // The application context is kept so this object does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Blocks while the service answers; runs on the suggestion filter's thread.
     */
    List<SuggestionEntry> loadSuggestions(String keyword) {
        List<SuggestionEntry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return entries;
        }
        String template = new PreferenceManager(context).getSuggestionUrl(context);
        // Every %s in the template is replaced by the escaped keyword; for example "cat videos"
        // goes in as cat%20videos.
        String url = template.replace("%s", Uri.encode(keyword));
        Request request = new Request.Builder().url(url).build();
        // Try-with-resources closes the response on every path, including the early returns.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return entries;
            }
            // The body is read as an array whose second element lists completions; optJSONArray(1)
            // gives null when that element is missing or not an array, and the loop condition then
            // adds nothing.
            JSONArray completions = new JSONArray(response.body().string()).optJSONArray(1);
            // Stops once MAX_RESULTS entries are added; empty strings are skipped and do not count
            // toward the five.
            for (int i = 0; completions != null && i < completions.length() && entries.size() < MAX_RESULTS; i++) {
                String text = completions.optString(i);
                if (!TextUtils.isEmpty(text)) {
                    SuggestionEntry entry = new SuggestionEntry(text, text);
                    entry.setType(DimenIds.TYPE_SEARCH);
                    entries.add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }
}

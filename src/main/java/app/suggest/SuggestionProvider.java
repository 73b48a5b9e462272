/*
 * Keeps a search history of up to 20 trimmed queries in SharedPreferences as one newline-joined
 * string, newest first, and offers up to three stored queries whose lowercase form starts with the
 * keyword as default-type suggestions. Both public methods are synchronized on the single
 * instance, so the read-modify-write in addQuery is not interleaved with another call through it.
 */
package app.suggest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.SuggestionEntry;
import app.resids.DimenIds;

/**
 * The words searched from the address box, newest first; those starting with the typed text are
 * offered again (all of them while the box is empty).
 */
public class SuggestionProvider {

    private static final String PREFERENCES = "search_history";
    private static final String KEY = "queries";
    /**
     * Queries are stored joined by this; addQuery turns newlines inside a query into spaces so the
     * split in queries() gives back the same items.
     */
    private static final String SEPARATOR = "\n";
    private static final int MAX_QUERIES = 20;
    private static final int MAX_SHOWN = 3;

    private static final SuggestionProvider INSTANCE = new SuggestionProvider();

    public static SuggestionProvider getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private List<String> queries(Context context) {
        List<String> list = new ArrayList<>();
        // An empty store splits into one empty string, which the isEmpty check drops, giving an
        // empty list.
        String stored = preferences(context).getString(KEY, "");
        for (String query : stored.split(SEPARATOR)) {
            if (!TextUtils.isEmpty(query)) {
                list.add(query);
            }
        }
        return list;
    }

    public synchronized void addQuery(Context context, String query) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }
        query = query.trim().replace(SEPARATOR, " ");
        List<String> list = queries(context);
        // Re-adding a known query moves it to the front rather than storing it twice: history [b,
        // a] plus a becomes [a, b].
        list.remove(query);
        list.add(0, query);
        // Drops the oldest entries beyond MAX_QUERIES from the end of the list.
        while (list.size() > MAX_QUERIES) {
            list.remove(list.size() - 1);
        }
        // apply writes in the background; the new history is visible to the next read at once.
        preferences(context).edit().putString(KEY, TextUtils.join(SEPARATOR, list)).apply();
    }

    public synchronized List<SuggestionEntry> getSuggestions(Context context, String keyword) {
        List<SuggestionEntry> entries = new ArrayList<>();
        for (String query : queries(context)) {
            if (entries.size() >= MAX_SHOWN) {
                break;
            }
            // An empty keyword matches every query, so the three newest are shown.
            if (query.toLowerCase().startsWith(keyword)) {
                SuggestionEntry entry = new SuggestionEntry(query, query);
                entry.setType(DimenIds.TYPE_DEFAULT);
                entries.add(entry);
            }
        }
        return entries;
    }
}

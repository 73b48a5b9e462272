package browser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import model.HistoryItem;

/**
 * The browsing history: the browser records each visited page here, the history screen lists,
 * deletes and clears it, and the settings screen clears it. One row per URL; a new visit updates
 * the title and time.
 */
public class BrowserWebView {

    private static final String TABLE = "history";
    private static BrowserWebView instance;
    private SQLiteOpenHelper helper;

    public static synchronized BrowserWebView getInstance() {
        if (instance == null) {
            instance = new BrowserWebView();
        }
        return instance;
    }

    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "history.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, title TEXT, time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Records a visit; blank and about: pages are not kept. */
    public void add(Context context, String title, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("about:")) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title == null ? "" : title);
        values.put("time", System.currentTimeMillis());
        db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Newest visit first. */
    public List<HistoryItem> getAll(Context context) {
        List<HistoryItem> items = new ArrayList<>();
        try (Cursor c = db(context).query(TABLE, new String[]{"title", "url", "time"}, null, null, null, null, "time DESC, rowid DESC")) {
            while (c.moveToNext()) {
                items.add(new HistoryItem(c.getString(0), c.getString(1), c.getLong(2)));
            }
        }
        return items;
    }

    public void remove(Context context, String url) {
        db(context).delete(TABLE, "url = ?", new String[]{url});
    }

    public void clear(Context context) {
        db(context).delete(TABLE, null, null);
    }
}

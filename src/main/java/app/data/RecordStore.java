/*
 * Keeps download records in one SQLite table whose columns come from two name lists, mapping each
 * Record to a row through toValues and back through fromCursor. Every read goes through query,
 * which opens the database through a lazily built helper and turns each row into a Record; first
 * narrows that to one row. The writing methods are synchronized on the single shared instance, and
 * the helper is only ever built from the caller's application context.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.supprot.design.widgit.vo.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the download records are kept: one SQLite table, one row a record. The row id is the
 * record's getUpdatedAt(), which the screens use as its identity. State 2 is a finished download.
 */
public class RecordStore {
    private static final String TABLE = "records";
    /**
     * Each list is parallel to an array built in toValues, so both must keep the same length and
     * order; adding a column here without its slot there leaves values in the wrong column or
     * overruns the array.
     */
    private static final String[] TEXT = {"label", "cover_url", "summary", "directory", "title", "url",
            "mime_type", "extra", "tags", "cache_path", "icon_url", "subtitle", "hash", "content"};
    /**
     * These columns are created as INTEGER DEFAULT 0, and the boolean fields are stored as 1 or 0.
     */
    private static final String[] INTS = {"file_size", "state", "sort_index", "version", "timestamp",
            "category", "page_count", "offset_value", "count_value", "position_value", "read_flag",
            "favorite", "checked", "media_index"};

    private static RecordStore instance;
    /**
     * Rebuilt by db() whenever the caller's application context is not the one it was built from.
     */
    private Helper helper;
    private Context helperContext;

    public static synchronized RecordStore getInstance() {
        if (instance == null) {
            instance = new RecordStore();
        }
        return instance;
    }

    /**
     * Version 1 of records.db. onCreate turns the lists into "CREATE TABLE records (_id INTEGER
     * PRIMARY KEY AUTOINCREMENT, label TEXT, …, file_size INTEGER DEFAULT 0, …)".
     */
    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "records.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String c : TEXT) sql.append(", ").append(c).append(" TEXT");
            for (String c : INTS) sql.append(", ").append(c).append(" INTEGER DEFAULT 0");
            db.execSQL(sql.append(")").toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Application contexts are compared by identity. getWritableDatabase creates the file and runs
     * onCreate the first time it is called.
     */
    private synchronized SQLiteDatabase db(Context context) {
        Context app = context.getApplicationContext();
        if (helper == null || helperContext != app) {
            helper = new Helper(app);
            helperContext = app;
        }
        return helper.getWritableDatabase();
    }

    /**
     * _id is left out, so an insert gets a fresh autoincrement id and an update keeps the row's
     * id. The preferred image is stored in cache_path, and subtitle is always written as an empty
     * string.
     */
    private static ContentValues toValues(Record r) {
        ContentValues v = new ContentValues();
        String[] text = {r.getLabel(), r.getCoverUrl(), r.getSummary(), r.getDirectory(), r.getTitle(), r.getUrl(),
                r.getMimeType(), r.getExtra(), r.getTags(), r.getPreferredImage(), r.getIconUrl(), "", r.getHash(), r.getContent()};
        long[] ints = {r.getFileSize(), r.getState(), r.getSortIndex(), r.getVersion(), r.getTimestamp(),
                r.getCategory(), r.getPageCount(), r.getOffset(), r.getCount(), r.getPosition(), r.isRead() ? 1 : 0,
                r.isFavorite() ? 1 : 0, r.isChecked() ? 1 : 0, r.getIndex()};
        for (int i = 0; i < TEXT.length; i++) v.put(TEXT[i], text[i]);
        for (int i = 0; i < INTS.length; i++) v.put(INTS[i], ints[i]);
        return v;
    }

    /**
     * _id becomes updatedAt. Text columns pass through text(), so null reads as "", except title
     * and content, which stay null. The integer columns are narrowed back with int casts, and
     * subtitle is not read.
     */
    private static Record fromCursor(Cursor c) {
        Record r = new Record();
        r.setUpdatedAt(c.getLong(c.getColumnIndexOrThrow("_id")));
        r.setLabel(text(c, "label"));
        r.setCoverUrl(text(c, "cover_url"));
        r.setSummary(text(c, "summary"));
        r.setDirectory(text(c, "directory"));
        r.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        r.setUrl(text(c, "url"));
        r.setMimeType(text(c, "mime_type"));
        r.setExtra(text(c, "extra"));
        r.setTags(text(c, "tags"));
        r.setCachePath(text(c, "cache_path"));
        r.setIconUrl(text(c, "icon_url"));
        r.setHash(text(c, "hash"));
        r.setContent(c.getString(c.getColumnIndexOrThrow("content")));
        r.setFileSize(num(c, "file_size"));
        r.setState((int) num(c, "state"));
        r.setSortIndex((int) num(c, "sort_index"));
        r.setVersion((int) num(c, "version"));
        r.setTimestamp(num(c, "timestamp"));
        r.setCategory((int) num(c, "category"));
        r.setPageCount((int) num(c, "page_count"));
        r.setOffset(num(c, "offset_value"));
        r.setCount((int) num(c, "count_value"));
        r.setPosition((int) num(c, "position_value"));
        r.setRead(num(c, "read_flag") != 0);
        r.setFavorite(num(c, "favorite") != 0);
        r.setChecked(num(c, "checked") != 0);
        r.setIndex((int) num(c, "media_index"));
        return r;
    }

    private static String text(Cursor c, String column) {
        String s = c.getString(c.getColumnIndexOrThrow(column));
        return s == null ? "" : s;
    }

    private static long num(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    /**
     * A null context gives an empty list without touching the database. The cursor is closed by
     * try-with-resources, and limit is a raw LIMIT clause such as "1" or "40,20".
     */
    private List<Record> query(Context context, String where, String[] args, String order, String limit) {
        ArrayList<Record> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        try (Cursor c = db(context).query(TABLE, null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
        return list;
    }

    /**
     * Returns null when no row matches.
     */
    private Record first(Context context, String where, String[] args, String order) {
        List<Record> list = query(context, where, args, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Inserts a new record (its id is then set) or rewrites a stored one. */
    public synchronized long saveRecord(Context context, Record record) {
        // A record with a positive id whose row still exists is rewritten. Any other record is
        // inserted, and the id insert returns becomes its updatedAt; SQLiteDatabase.insert returns
        // -1 on failure.
        if (record.getUpdatedAt() > 0 && findById(context, record.getUpdatedAt()) != null) {
            updateState(context, record);
        } else {
            record.setUpdatedAt(db(context).insert(TABLE, null, toValues(record)));
        }
        return record.getUpdatedAt();
    }

    public synchronized void updateState(Context context, Record record) {
        // Null input or an unsaved id (0 or less) is ignored, so nothing is written.
        if (context == null || record == null || record.getUpdatedAt() <= 0) {
            return;
        }
        db(context).update(TABLE, toValues(record), "_id = ?", new String[]{String.valueOf(record.getUpdatedAt())});
    }

    /** Stores the record with the value as its label. */
    public void updateValue(Context context, Record record, String value) {
        // findByKey matches this label column, so the new value decides which URL finds the
        // record.
        record.setLabel(value);
        updateState(context, record);
    }

    /**
     * Only the state column changes; every other field of the row stays as stored.
     */
    public synchronized void setStatus(Context context, long id, int state) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        db(context).update(TABLE, v, "_id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void deleteById(Context context, long id) {
        db(context).delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public Record findById(Context context, long id) {
        return first(context, "_id = ?", new String[]{String.valueOf(id)}, null);
    }

    /** The record downloading from this URL. */
    public Record findByKey(Context context, String url) {
        if (url == null) return null;
        // When several rows share the label, the highest id wins.
        return first(context, "label = ?", new String[]{url}, "_id DESC");
    }

    /** The newest record found on this page. */
    public Record findByTag(Context context, String pageUrl) {
        if (pageUrl == null) return null;
        return first(context, "cover_url = ?", new String[]{pageUrl}, "_id DESC");
    }

    public Record findMatching(Context context, String pageUrl, int pageCount) {
        if (pageUrl == null) return null;
        // pageCount is bound as a string argument, and SQLite's integer affinity on page_count
        // makes it compare as a number.
        return first(context, "cover_url = ? AND page_count = ?", new String[]{pageUrl, String.valueOf(pageCount)}, "_id DESC");
    }

    /** The newest finished download not opened yet. */
    public Record findFirst(Context context) {
        // sort_index 1000 or more leaves a record out. MediaActions uses the same cutoff to keep
        // such records out of the playlist and the resume list.
        return first(context, "state = 2 AND read_flag = 0 AND sort_index < 1000", null, "_id DESC");
    }

    /** Whether a record already uses this file name. */
    public boolean exists(Context context, String fileName) {
        // The summary column holds the file name.
        return first(context, "summary = ?", new String[]{fileName}, null) != null;
    }

    /** Downloads not finished yet. */
    public int count(Context context) {
        // Loads every unfinished row just to count them.
        return getRecords(context).size();
    }

    /** Downloads in progress, newest first. */
    public List<Record> getRecords(Context context) {
        return query(context, "state != 2", null, "_id DESC", null);
    }

    /** One page of the finished downloads, newest first. */
    public List<Record> listPage(Context context, int pageSize, int pageIndex) {
        // The LIMIT is offset,count. For example, pageSize 20 and pageIndex 2 give "40,20", which
        // are rows 41 to 60, newest first.
        return query(context, "state = 2", null, "_id DESC", (pageIndex * pageSize) + "," + pageSize);
    }
}

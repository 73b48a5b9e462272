/*
 * Holds one serializable record of a stored item: its text, URLs, storage directory, counters and
 * flags, mostly reached through plain getters and setters. fromJson and toJson move 21 of these
 * values to and from a JSON string. Keys and prefixes come from StringDecryptor at each use.
 * resolveFile builds the item's file from the record's directory, or the app cache directory when
 * that directory is unusable, and remembers a successful write check in the writable field. The
 * text getters decode the title and summary with UrlDecoder and fall back to the raw stored text
 * when decoding fails.
 */
package android.supprot.design.widgit.vo;

import app.config.FileStorage;

import app.resids.StringDecryptor;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import codec.UrlDecoder;

public class Record implements Serializable {

    private String title;
    private int pageCount;

    private long offset;
    private String url;
    private String directory;
    private String extra;

    private String hash;
    private int version;

    private String coverUrl;
    private String summary;
    private boolean read;

    private String cachePath;
    private int count;
    private int position;

    private String content;
    private int category;
    private String mimeType;

    private long timestamp;
    private int index;

    private String iconUrl;
    private String tags;
    private boolean selected;
    private boolean checked;

    /**
     * Remembers that the directory was found to exist and be writable; only a true result is kept,
     * so while it is false every resolveFile call checks the directory again.
     */
    private boolean writable;
    private long updatedAt;
    private String label;

    private long fileSize;
    private boolean pinned;
    private boolean enabled;

    private boolean favorite;

    private String subtitle;

    private int state;

    private int sortIndex;

    /**
     * Most string fields start as empty strings so callers need no null checks, but title, url and
     * content stay null until set.
     */
    public Record() {
        directory = "";
        label = "";
        summary = "";
        coverUrl = "";
        iconUrl = "";
        extra = "";
        hash = "";
        cachePath = "";
        subtitle = "";
        mimeType = "";
        tags = "";
    }


    public long getFileSize() {
        return fileSize;
    }

    public int getIndex() {
        return index;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtra() {
        return extra;
    }

    public int getPosition() {
        return position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVersion() {
        return version;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDirectory(String directory) {
        // Clearing the cached flag makes the next resolveFile check the new directory instead of
        // trusting the result for the old one.
        writable = false;
        this.directory = directory;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getState() {
        return state;
    }

    public String getTags() {
        return tags;
    }

    public boolean hasLabelPrefix() {
        // Returns false for a null or empty label without calling the decryptor; otherwise it
        // tests the label against the decrypted prefix.
        return !TextUtils.isEmpty(label) && label.startsWith(StringDecryptor.decrypt("", ""));
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPreferredImage() {
        // A null or empty cachePath falls back to coverUrl, so the local copy wins only when one
        // has been recorded.
        if (TextUtils.isEmpty(cachePath)) {
            return coverUrl;
        }
        return cachePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getCategory() {
        return category;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSummary() {
        // The constructor sets an empty string, but setSummary(null) can still store null, so this
        // guard keeps resolveFile from getting a null child name.
        if (summary == null) {
            return "";
        }
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getDecryptedSummary() {
        // Null or empty summaries return an empty string at once. Otherwise the decoded form is
        // returned, and any Exception or Error thrown by UrlDecoder is printed and the stored
        // summary is returned unchanged.
        if (TextUtils.isEmpty(summary)) {
            return "";
        }
        try {
            return UrlDecoder.decode(summary);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return summary;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getFilePath(Context context) {
        // Delegates to resolveFile, so it uses the same directory-or-cache choice and can update
        // the writable flag as a side effect.
        return resolveFile(context).getAbsolutePath();
    }

    public boolean isRead() {
        return read;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        // This getter changes state: a non-empty url that lacks the decrypted prefix is cleared to
        // an empty string, so later calls and toJson see the cleared value. A null url is returned
        // as null.
        if (!TextUtils.isEmpty(url) && !url.startsWith(StringDecryptor.decrypt("", ""))) {
            url = "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDecryptedContent() {
        // Decodes the title field, not content. A null, empty or whitespace-only title gives an
        // empty string, and a decoding failure returns the raw title.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
            return "";
        }
        try {
            return UrlDecoder.decode(title);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return title;
    }

    public String getDirectory() {
        return directory;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getLabel() {
        // The constructor sets an empty label, but setLabel(null) can store null, and this returns
        // an empty string in that case.
        if (label == null) {
            return "";
        }
        return label;
    }

    public File resolveFile(Context context) {
        // The summary is used as the file name in every branch. For example, an empty directory
        // with summary "a.mp4" gives the file "a.mp4" inside the cache directory.
        if (TextUtils.isEmpty(directory)) {
            return new File(FileStorage.resolveCacheDir(context), getSummary());
        }
        File dirFile = new File(directory);
        // 不可写的目录，使用系统cache目录
        if (!writable) {
            // The writable flag is cached only when the check succeeds. If the directory is
            // missing or read-only, the check repeats on the next call and can pass once the
            // directory becomes writable.
            writable = dirFile.exists() && dirFile.canWrite();
        }
        if (writable) {
            return new File(directory, getSummary());
        } else {
            return new File(FileStorage.resolveCacheDir(context), getSummary());
        }
    }

    public String getHash() {
        return hash;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void fromJson(String json) {
        // A null or empty string leaves the record untouched. The opt calls do not throw, so a
        // JSONException can only come from parsing, before any setter runs, and then no field
        // changes.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Absent keys take the defaults given here; read is the only flag that defaults to
                // true. Summary, label, coverUrl, content and the other values not listed keep
                // their current values.
                setOffset(jsonObject.optLong(StringDecryptor.decrypt("", ""), 0));
                setUrl(jsonObject.optString(StringDecryptor.decrypt("", ""), ""));
                // Goes through setDirectory, so loading a record also resets the writable cache.
                setDirectory(jsonObject.optString(StringDecryptor.decrypt("", ""), ""));
                setExtra(jsonObject.optString(StringDecryptor.decrypt("", ""), ""));
                setHash(jsonObject.optString(StringDecryptor.decrypt("", ""), ""));
                setFileSize(jsonObject.optLong(StringDecryptor.decrypt("", ""), 0));
                setFavorite(jsonObject.optBoolean(StringDecryptor.decrypt("", ""), false));
                setTitle(jsonObject.optString(StringDecryptor.decrypt("", ""), ""));
                setPageCount(jsonObject.optInt(StringDecryptor.decrypt("", ""), 0));
                setVersion(jsonObject.optInt(StringDecryptor.decrypt("", ""), 0));
                setRead(jsonObject.optBoolean(StringDecryptor.decrypt("", ""), true));
                setCachePath(jsonObject.optString(StringDecryptor.decrypt("", ""), ""));
                setCount(jsonObject.optInt(StringDecryptor.decrypt("", ""), 0));
                setPosition(jsonObject.optInt(StringDecryptor.decrypt("", ""), 0));
                setCategory(jsonObject.optInt(StringDecryptor.decrypt("", ""), 0));
                setMimeType(jsonObject.optString(StringDecryptor.decrypt("", ""), ""));
                setIndex(jsonObject.optInt(StringDecryptor.decrypt("", ""), 0));
                setIconUrl(jsonObject.optString(StringDecryptor.decrypt("", ""), ""));
                setTags(jsonObject.optString(StringDecryptor.decrypt("", ""), ""));
                setSelected(jsonObject.optBoolean(StringDecryptor.decrypt("", ""), false));
                setChecked(jsonObject.optBoolean(StringDecryptor.decrypt("", ""), false));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String toJson() {
        // Starts as an empty string, which is what callers get if building the JSON throws.
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt("", ""), getOffset());
            // Uses getUrl, so a url without the required prefix is cleared on the record and
            // written as an empty string.
            jsonObject.put(StringDecryptor.decrypt("", ""), getUrl());
            jsonObject.put(StringDecryptor.decrypt("", ""), getDirectory());
            jsonObject.put(StringDecryptor.decrypt("", ""), getExtra());
            jsonObject.put(StringDecryptor.decrypt("", ""), getHash());
            jsonObject.put(StringDecryptor.decrypt("", ""), getFileSize());
            jsonObject.put(StringDecryptor.decrypt("", ""), isFavorite());
            jsonObject.put(StringDecryptor.decrypt("", ""), getTitle());
            jsonObject.put(StringDecryptor.decrypt("", ""), getPageCount());
            jsonObject.put(StringDecryptor.decrypt("", ""), getVersion());
            jsonObject.put(StringDecryptor.decrypt("", ""), isRead());
            // Writes getPreferredImage in the place that matches setCachePath in fromJson's order.
            // A record with no cache path therefore writes its cover URL there, and reading it
            // back stores that URL as the cache path.
            jsonObject.put(StringDecryptor.decrypt("", ""), getPreferredImage());
            jsonObject.put(StringDecryptor.decrypt("", ""), getCount());
            jsonObject.put(StringDecryptor.decrypt("", ""), getPosition());
            jsonObject.put(StringDecryptor.decrypt("", ""), getCategory());
            jsonObject.put(StringDecryptor.decrypt("", ""), getMimeType());
            jsonObject.put(StringDecryptor.decrypt("", ""), getIndex());
            jsonObject.put(StringDecryptor.decrypt("", ""), getIconUrl());
            jsonObject.put(StringDecryptor.decrypt("", ""), getTags());
            jsonObject.put(StringDecryptor.decrypt("", ""), isSelected());
            jsonObject.put(StringDecryptor.decrypt("", ""), isChecked());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPlainText() {
        // When the decoded title is empty, the decoded summary is returned instead. Each call to
        // getDecryptedContent decodes the title again, so one call here can decode it up to three
        // times.
        if (TextUtils.isEmpty(getDecryptedContent())) {
            return getDecryptedSummary();
        }
        try {
            // Html.fromHtml turns markup into plain text, so a title like "<b>Hi</b>" comes back
            // as "Hi". If that fails, the decoded title is returned with its markup still in it.
            return Html.fromHtml(getDecryptedContent()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return getDecryptedContent();
    }

    /** A streamed (playlist) download, shown with the alternate progress bars. */
    public boolean isAlternateStyle() {
        // Reads the same checked field that isChecked returns and that fromJson and toJson carry,
        // so loading a record with checked true also turns this style on.
        return checked;
    }

    /** Marks the record remuxed: the same flag as setChecked, which hides the convert option. */
    public void setChecked2(boolean checked) {
        this.checked = checked;
    }
}

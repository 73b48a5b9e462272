package app.playlist;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a stream's description as app.media2.JsonRequestBuilder writes it: its entries ("ts"),
 * each a segment or, in a master list, a variant playlist, and the address prefix of relative
 * entries ("prefix").
 */
public class PlaylistInfo {
    private final JSONArray entries;
    private final String prefix;

    public PlaylistInfo(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (Exception e) {
            object = new JSONObject();
        }
        JSONArray ts = object.optJSONArray("ts");
        entries = ts == null ? new JSONArray() : ts;
        prefix = object.optString("prefix", "");
    }

    public int getCount() {
        return entries.length();
    }

    /** True when the entries are variant playlists rather than segments. */
    public boolean isMaster() {
        return entries.length() > 0 && entries.optString(0).split("\\?")[0].endsWith(".m3u8");
    }

    public String getMasterUrl() {
        return isMaster() ? absolute(entries.optString(0)) : "";
    }

    public String getMediaUrl() {
        return entries.length() > 0 ? absolute(entries.optString(0)) : "";
    }

    private String absolute(String entry) {
        return entry.startsWith("http") ? entry : prefix + entry;
    }
}

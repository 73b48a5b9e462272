package app.media2;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only key, iv, ts, prefix and ignoreEtag reach the JSON; count, enabled, ratio and unitId stay in
 * fields.
 */
public class JsonRequestBuilder {

    private JSONObject json = new JSONObject();
    private JSONArray timestamps = new JSONArray();
    private int count;
    private boolean enabled;
    private double ratio;
    private String unitId;

    public void setUnitId(String unitId){
        this.unitId = unitId;
    }

    public void putKeyAndIv(String key, String iv) {
        try {
            // A null or empty key or iv leaves that field out, not empty.
            if(!TextUtils.isEmpty(key))json.put("key", key);
            if(!TextUtils.isEmpty(iv))json.put("iv", iv);
            // The array instance itself is stored, so timestamps added later still appear in the
            // output.
            json.put("ts", timestamps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPrefix(String prefix) {
        try {
            json.put("prefix", prefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addTimestamp(String ts) {
        timestamps.put(ts);
    }

    public String getPrefix() {
        // Returns an empty string, not null, when no prefix was set.
        return json.optString("prefix");
    }

    public String getUnitId() {
        return unitId;
    }

    public void setCount(int size) {
        count = size;
    }

    public int getTimestampCount() {
        // Counts timestamps even if putKeyAndIv never attached them to the JSON.
        return timestamps.length();
    }

    public double getRatio() {
        return ratio;
    }

    public void markIgnoreEtag() {
        try {
            json.put("ignoreEtag", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toJsonString() {
        return json.toString();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}

/*
 * Keeps a process-wide singleton holding one string that is stored as a field of a JSON file in an
 * app files subfolder. Loading reads the file, records its text hash and pulls the string out;
 * save wraps the current string in a new JSON object and writes the file only when that text's
 * hash differs from the last one read or written. Callers change the value with setJson and then
 * call save.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import app.report.ErrorReporter;

import static app.resids.StringDecryptor.decodeString;

public class SettingsStore2 {

    private static SettingsStore2 instance;

    private String json;
    /**
     * Hash of the file text; "" hashes to 0, so a missing file makes the first save write whenever
     * its JSON text hash is not 0.
     */
    private long lastHash;


    private SettingsStore2(Context context) {
        load(context);
    }

    private void load(Context context) {
        try {
            String jsonString = readFile(context);
            lastHash = jsonString.hashCode();
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject json = new JSONObject(jsonString);
                // A missing key yields "" because of the default passed to optString.
                setJson(json.optString(decodeString("", ""), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }

    public static SettingsStore2 getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore2(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Errors inside FileStorage.writeFile are caught there, so only createNewFile failures reach
     * save's catch.
     */
    private void writeFile(Context context, String json) throws IOException {
        File folder = FileStorage.getFilesSubdirOrCreate(context, decodeString("", ""));
        File f = new File(folder, decodeString("", ""));
        if (!f.exists()) {
            f.createNewFile();
        }
        FileStorage.writeFile(json, f.getAbsolutePath());

    }

    /**
     * Returns "" when the folder or file is missing, which load treats as no stored value.
     */
    private String readFile(Context context) {
        File folder = FileStorage.getFilesSubdirOrCreate(context, decodeString("", ""));
        if (folder.exists()) {
            File file = new File(folder, decodeString("", ""));
            if (file.exists()) {
                return FileStorage.readFile(file.getAbsolutePath());
            }
        }
        return "";
    }

    public void save(Context context) {
        try {

            JSONObject json = new JSONObject();
            json.put(decodeString("", ""), getJson());

            // Because load hashes the raw file text, an unchanged value serialized the same way
            // matches lastHash and the write is skipped.
            long nemHash = json.toString().hashCode();
            if (lastHash != nemHash) {
                lastHash = nemHash;
                // write only when the content hash changed
                writeFile(context, json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}

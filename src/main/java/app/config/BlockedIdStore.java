/*
 * Keeps two persisted lists of integer ids, a short most-recent list and a blocked list, in one
 * JSON string in shared preferences. The single instance loads that string once when it is
 * created. recordId and remove change the lists in memory and then call persist, which rebuilds
 * the JSON and passes it to saveJson. getAllIds merges the two lists for callers. recordId, remove
 * and getAllIds do nothing unless ConfigUtils reports test mode on, so with it off the lists stay
 * as loaded and getAllIds returns an empty list.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resids.StringDecryptor;
import app.report.ErrorReporter;

public class BlockedIdStore {

    private static BlockedIdStore instance;
    
    /**
     * Hash of the last JSON string written, shared by every instance; zero means nothing has been
     * written since the class loaded.
     */
    private static int lastHash = 0;

    /**
     * Most-recent ids, newest first. Only the first three are loaded, persisted or returned,
     * though between calls the list can hold a fourth (see recordId).
     */
    private ArrayList<Integer> recentIds = new ArrayList<>();

    private ArrayList<Integer> blockedIds = new ArrayList<>();

    private BlockedIdStore(Context ctx) {
        load(ctx);
    }

    /**
     * An empty or malformed stored string makes the JSONObject constructor throw JSONException,
     * which is printed; the lists keep whatever was added before the throw, so on first run they
     * stay empty.
     */
    private void load(Context ctx) {
        String json = readStoredJson(ctx);
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray recentIdsArr = obj.optJSONArray(StringDecryptor.decodeString("", ""));
            for (int i = 0; i < recentIdsArr.length(); i++) {
                // Stops after index 2, so at most three recent ids are loaded.
                if (i > 2) break;
                recentIds.add(recentIdsArr.optInt(i));
            }

            JSONArray blockedIdsArr = obj.optJSONArray(StringDecryptor.decodeString("", ""));
            for (int i = 0; i < blockedIdsArr.length(); i++) {
                blockedIds.add(blockedIdsArr.optInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String readStoredJson(Context ctx) {
        SharedPreferences prefs = AppUtils2.getPrefs(ctx);
        return prefs.getString(StringDecryptor.decodeString("", ""), "");
    }

    private void saveJson(Context ctx, String json, boolean encrypt) {
        int newHash = json.hashCode();
        // Writes whenever nothing has been written yet or the new hash is zero; after that, a
        // string whose hash equals the last written one skips the preferences edit. apply()
        // commits in the background.
        if (lastHash == 0 || newHash == 0 || lastHash != newHash) {
            lastHash = newHash;
            SharedPreferences prefs = AppUtils2.getPrefs(ctx);
            prefs.edit().putString(StringDecryptor.decodeString("", ""), json).apply();
        }
    }

    /**
     * Builds the instance from the application context, so it never keeps an activity alive; later
     * calls return the same instance and ignore ctx.
     */
    public static BlockedIdStore getInstance(Context ctx) {
        if (instance == null) {
            instance = new BlockedIdStore(ctx.getApplicationContext());
        }

        return instance;
    }

    public void remove(Context ctx, Integer id) {
        try {
            if (!ConfigUtils.isTestModeOn(ctx)) {
                return;
            }
            if (this.recentIds != null) {
                // id is an Integer, so List.remove(Object) drops the matching value rather than
                // the element at that index; an absent id leaves the list unchanged.
                this.recentIds.remove(id);
            }
            if (this.blockedIds != null) {
                this.blockedIds.remove(id);
            }
            persist(ctx, true);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(ctx, e);
        } catch (Error e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(ctx, e);
        }
    }

    /**
     * Status 99 adds id to the blocked list once and logs it. Status 100 clears any block on id
     * and moves it to the front of the recent list. Any other status does nothing, and persist
     * runs only when a list changed.
     */
    public synchronized void recordId(Context ctx, Integer id, int status) {
        try {
            if (!ConfigUtils.isTestModeOn(ctx)) {
                return;
            }
            switch (status) {
                case 99:
                    if (!blockedIds.contains(id)) {
                        blockedIds.add(id);
                        persist(ctx, false);
                        ErrorLogger.logMessage(ctx, StringDecryptor.decodeString("", "") + id + StringDecryptor.decodeString("", "") + status);
                    }
                    break;
                case 100:
                    blockedIds.remove(id);
                    int count = recentIds.size();
                    boolean changed = false;
                    // Trims the fourth entry left by an earlier insert: [4,5,7,9] becomes [4,5,7]
                    // before id is looked up.
                    if (count > 3) {
                        recentIds.remove(recentIds.size() - 1); 
                        changed = true;
                    }
                    // Example with recent [5,7,9]: id 9 has index 2, so nothing moves. Id 4 is
                    // absent, so the list becomes [4,5,7,9], and persist stores [4,5,7].
                    int idx = recentIds.indexOf(id);
                    if (idx >= 0 && idx <= 2) {
                        // already among the first three; only the trim above may have changed the list
                    } else if (recentIds.contains(id)) {
                        recentIds.remove(id);
                        recentIds.add(0, id);
                        changed = true;
                    } else {
                        recentIds.add(0, id);
                        changed = true;
                    }
                    if (changed) persist(ctx, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(ctx, e);
        } catch (Error e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(ctx, e);
        }
    }

    /**
     * Rebuilds the whole JSON from memory with at most three recent ids and every blocked id; any
     * exception is printed and the save is skipped.
     */
    public synchronized void persist(Context ctx, boolean encryption) {
        try {

            JSONObject json = new JSONObject();
            
            JSONArray recentIdsArr = new JSONArray();
            if (recentIds != null) {
                for (int i = 0; i < recentIds.size(); i++) {
                    if (i > 2) break; 
                    recentIdsArr.put(recentIds.get(i));
                }
            }
            json.put(StringDecryptor.decodeString("", ""), recentIdsArr);
            
            JSONArray blockedIdsArr = new JSONArray(blockedIds);
            json.put(StringDecryptor.decodeString("", ""), blockedIdsArr);
            String toSave = json.toString();
            saveJson(ctx, toSave, encryption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list: up to three recent ids first, then the blocked ids not already in it. An
     * id in both lists appears once, at its recent position.
     */
    public ArrayList<Integer> getAllIds(Context ctx) {
        ArrayList<Integer> allIds = new ArrayList<>();
        try {
            if (!ConfigUtils.isTestModeOn(ctx)) {
                return allIds;
            }
            if (this.recentIds != null) {
                for (int i = 0; i < recentIds.size(); i++) {
                    if (i > 2) break; 
                    allIds.add(recentIds.get(i));
                }
            }
            if (this.blockedIds != null) {
                for (Integer id : blockedIds) {
                    if (!allIds.contains(id)) {
                        allIds.add(id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(ctx, e);
        } catch (Error e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(ctx, e);
        }
        return allIds;
    }
}

/*
 * Keeps a process-wide singleton with two integer id lists, recent and favorite, stored together
 * as one JSON string in shared preferences. The constructor loads both lists; add and remove
 * change them and then call save, which rebuilds the JSON and writes it only when its hash differs
 * from the last write. add, remove and getList do nothing unless ConfigUtils.isTestModeOn is true.
 * getList returns up to three recent ids first, then any favorites not already in the list.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.report.ErrorReporter;

import static app.resids.StringDecryptor.decodeString;

public class RecentIdList {
    private static RecentIdList instance;
    /**
     * Static and not set by load, so the first save in a process always writes; 0 means nothing
     * written yet.
     */
    private static int lastHash;

    private ArrayList<Integer> recentIds = new ArrayList<>();
    private ArrayList<Integer> favoriteIds = new ArrayList<>();
    
    private RecentIdList(Context context) {
        load(context);
    }
    
    /**
     * An empty stored string makes the JSONObject constructor throw JSONException, which is
     * caught, leaving both lists empty. Only the first three recent entries (indexes 0 to 2) are
     * read.
     */
    private void load(Context context) {
        String stored = readPrefs(context);
        try {
            JSONObject json = new JSONObject(stored);
            JSONArray jsonLastArr = json.optJSONArray(decodeString("", ""));
            if (jsonLastArr != null) {
                for (int i=0; i < jsonLastArr.length() && i <= 2; i++) {
                    recentIds.add(jsonLastArr.optInt(i));
                }
            }
            JSONArray jsonStarsArr = json.optJSONArray(decodeString("", ""));
            if (jsonStarsArr != null) {
                for (int i=0; i < jsonStarsArr.length(); i++) {
                    favoriteIds.add(jsonStarsArr.optInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String readPrefs(Context context) {
        SharedPreferences prefs = AppUtils2.getPrefs(context);
        return prefs.getString(decodeString("", ""), "");
    }

    private void savePrefs(Context context, String json, boolean force) {
        // write only when the content hash changed
        int newHash = json.hashCode();
        // A zero hash on either side forces a write, since 0 is also the value before any write.
        if (lastHash == 0 || newHash == 0  || lastHash != newHash) {
            lastHash = newHash;
            SharedPreferences prefs = AppUtils2.getPrefs(context);
            prefs.edit().putString(decodeString("", ""), json).apply();
        }
    }

    public static RecentIdList getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the static singleton does not hold a
            // shorter-lived context.
            instance = new RecentIdList(context.getApplicationContext());
        }
        return instance;
    }
    
    public void remove(Context context, Integer id) {
        try {
            if (!ConfigUtils.isTestModeOn(context)) {
                return;
            }

            if (recentIds != null) {
                // id is an Integer, so List.remove(Object) removes by value rather than by index.
                recentIds.remove(id);
            }
            if (favoriteIds != null) {
                favoriteIds.remove(id);
            }
            save(context, true);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }


    /**
     * position 99 adds to favorites, or moves an existing favorite to the end; 100 removes the id
     * from favorites and puts it first among recents; other values do nothing. For example, with
     * recents [5,7,9], calling with id 4 and 100 gives [4,5,7,9] and saves [4,5,7]; the next 100
     * call trims the trailing 9 because the size is over three.
     */
    public synchronized void add(Context context, Integer id, int position) {
        try {
            if (!ConfigUtils.isTestModeOn(context)) {
                return;
            }

            if (99 == position) {
                if (favoriteIds.contains(id)) {
                    // move item
                    favoriteIds.remove(id);
                    favoriteIds.add(id);
                    save(context, false);
                } else {
                    favoriteIds.add(id);
                    save(context, false);
                    ErrorLogger.logMessage(context, decodeString("", "") + id + decodeString("", "") + position);
                }
            } else if (100 == position) {
                // remove from stars
                favoriteIds.remove(id);
                boolean save = false;
                if (recentIds.size() > 3) {
                    recentIds.remove(recentIds.size() - 1);
                    save = true;
                }
                // An id already in the first three slots is left where it is; otherwise it is
                // moved or inserted at the front.
                if (recentIds.indexOf(id) < 0 || recentIds.indexOf(id) > 2) {
                    save = true;
                    if (recentIds.contains(id)) {
                        recentIds.remove(id);
                        recentIds.add(0, id);
                    } else {
                        recentIds.add(0, id);
                    }
                }

                if (save) {
                    save(context, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }

    /**
     * Only the first three recent ids are written, while every favorite is written.
     */
    public synchronized void save(Context context, boolean force) {
        JSONObject json = new JSONObject();
        try {
            JSONArray lastArr = new JSONArray();
            if (recentIds != null) {
                for (int i = 0; i < recentIds.size() && i <= 2; i++) {
                    lastArr.put(recentIds.get(i));
                }
            }
            json.put(decodeString("", ""), lastArr);
            JSONArray starArr = new JSONArray(favoriteIds);
            json.put(decodeString("", ""), starArr);
            savePrefs(context, json.toString(), force);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public ArrayList<Integer> getList(Context context) {

        ArrayList<Integer> list = new ArrayList<>();

        try {

            if (!ConfigUtils.isTestModeOn(context)) {
                return list;
            }


            if (recentIds != null) {
                for (int i = 0; i < recentIds.size() && i <= 2; i++) {
                    list.add(recentIds.get(i));
                }
            }

            if (favoriteIds != null) {
                for (Integer id : favoriteIds) {
                    // Skips favorites already taken from the recent part, so each id appears once.
                    if (!list.contains(id)) {
                        list.add(id);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }

        return list;
    }
}

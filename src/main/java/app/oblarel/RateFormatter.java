package app.oblarel;

import android.text.TextUtils;

import org.json.JSONArray;

/**
 * Picks the ad order a list is sorted by: the channel's own order when it is one (a JSON array of
 * source keys), else the server's order.
 */
public class RateFormatter {
    public static String formatRate(String placement, String serverOrder) {
        if (!TextUtils.isEmpty(placement)) {
            try {
                new JSONArray(placement);
                return placement;
            } catch (Exception ignored) {
                // not an order: the server's order applies
            }
        }
        return serverOrder;
    }
}

/*
 * Decides on each call whether an ad may show, by sampling against a rate out of 10000 stored per
 * server and floor as JSON in preferences.
 */
package app.oblarel

import android.content.Context
import app.prefs.Prefs
import org.json.JSONObject

object OblaRelChecker {

    /**
     * A missing key, empty string, null or any parse error leaves the default 10000.
     */
    private fun readRate(context: Context, serverKey: String, floorName: String, default: Int = 10000): Int {
        var result = default
        try {
            val config = Prefs.getString(context, "ad_config_rate", "{}")!!
            if (config.length == 0) return result
            val jsonObj = JSONObject(config)
            if (jsonObj.has(serverKey)) {
                val server = jsonObj.getJSONObject(serverKey)
                if (server.has(floorName)) {
                    result = server.getInt(floorName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @JvmStatic
    fun isAdAllowed(context: Context, serverKey : String, floorName: String): Boolean {
        val r = readRate(context, serverKey, floorName)
        val random = (Math.random() * 10000).toInt()
        // random is 0 to 9999, so a rate of 2500 allows about a quarter of calls and 10000 or more
        // allows every call.
        return random < r
    }

}

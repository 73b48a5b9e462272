/*
 * Finds an upper-case country code by trying sources in a fixed order: a static debug override, a
 * stored preference (skipped in debug mode), the SIM country, the first system locale and finally
 * the JVM default locale. Each lookup returns an empty string rather than null when it finds
 * nothing, so the chain can test each result with TextUtils.isEmpty and fall through. Only
 * resolveCountryCode upper-cases the result, and it returns an empty string when every source is
 * empty.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.util.Locale;

import app.prefs.Prefs;

public class CountryResolver {
    /**
     * Static override checked before all other sources when it is non-empty; it is returned as
     * stored, without upper-casing.
     */
    private static String debugCountry;

    private static String getLocaleCountry() {
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String country = locale.getCountry();
            return TextUtils.isEmpty(country) ? "" : country;
        }
        return "";
    }

    private static String getAdCountry(Context context, boolean debugMode) {
        if (debugMode) {
            // Debug mode bypasses the stored preference entirely, so resolveCountry moves straight
            // on to the SIM.
            return "";
        } else {
            String adCountry = Prefs.getString(context, "ad_country_code", "");
            return !TextUtils.isEmpty(adCountry) ? adCountry : "";
        }
    }

    private static String resolveCountry(Context context, boolean debugMode) {
        String adCountry = getAdCountry(context, debugMode);
        if (!TextUtils.isEmpty(adCountry)) {
            // The suffix in the log message records which source supplied the code.
            Log.e("country_code", adCountry + ", firebase");
            return adCountry;
        } else {
            String simCountry = getSimCountry(context);
            if (!TextUtils.isEmpty(simCountry)) {
                Log.e("country_code", simCountry + ", sim");
                return simCountry;
            } else {
                String sysLocalCountry = getSystemLocaleCountry();
                if (!TextUtils.isEmpty(sysLocalCountry)) {
                    Log.e("country_code", sysLocalCountry + ", sysLocal");
                    return sysLocalCountry;
                } else {
                    String localeCountry = getLocaleCountry();
                    Log.e("country_code", localeCountry + ", local");
                    return localeCountry;
                }
            }
        }
    }

    private static String getSimCountry(Context context) {
        // A null TelephonyManager and any exception both fall through to the empty result.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                String simCountry = telephonyManager.getSimCountryIso();
                return !TextUtils.isEmpty(simCountry) ? simCountry : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String resolveCountryCode(Context context, boolean debugMode) {
        if (debugCountry != null && !debugCountry.isEmpty()) {
            Log.e("country_code", debugCountry + ", debug");
            return debugCountry;
        } else {
            String count = resolveCountry(context, debugMode);
            // TelephonyManager reports SIM ISO codes in lower case, so upper-casing turns us into
            // US and gives the same form for every source.
            return TextUtils.isEmpty(count) ? "" : count.toUpperCase();
        }
    }


    private static String getSystemLocaleCountry() {
        try {
            // Resources.getSystem reflects the device-wide configuration rather than any locale
            // applied to this app's resources; only the first, preferred locale is used.
            LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            if (localeList != null && localeList.size() > 0) {
                Locale locale = localeList.get(0);
                String country = locale.getCountry();
                return TextUtils.isEmpty(country) ? "" : country;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Non-debug entry point, so the stored preference takes part in resolution.
     */
    public static String getCountryCode(Context context) {
        return resolveCountryCode(context, false);
    }
}

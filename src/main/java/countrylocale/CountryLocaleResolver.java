package countrylocale;

import android.content.Context;
import android.text.TextUtils;

/**
 * Gives the server's ad order (a JSON array of source keys) for a placement. Only the placement's
 * own value is known here; without one the order is empty and the lists keep their built order.
 */
public class CountryLocaleResolver {
    public static String resolveCountry(Context context, String placementValue) {
        return TextUtils.isEmpty(placementValue) ? "" : placementValue;
    }

    public static String resolveCountryName(Context context, String placementValue) {
        return resolveCountry(context, placementValue);
    }

    public static String resolveCountryLabel(Context context, String placementValue) {
        return resolveCountry(context, placementValue);
    }
}

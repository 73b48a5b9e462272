package unnamed;

import android.content.Context;

import app.config.LinkOpener;

/** The placement (ad order) of a slot type, from the remote config. */
public class AdUnitFactory {
    public static String create(Context context, int type) {
        return LinkOpener.getUserInfoByType(context, type);
    }
}

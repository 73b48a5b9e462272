/*
 * Singleton LinkOpener whose package suffix is the fixed string FreeVideoDownloader for any
 * context; getInstance is synchronized, so concurrent first calls still create one instance.
 */
package download;

import app.config.LinkOpener;

import android.content.Context;

public class FreeVideoLinkOpener extends LinkOpener {
    private static FreeVideoLinkOpener instance;

    private FreeVideoLinkOpener() {
    }

    public static synchronized FreeVideoLinkOpener getInstance() {
        if (instance == null) {
            instance = new FreeVideoLinkOpener();
        }
        return instance;
    }

    @Override
    public String getPackageSuffix(Context context) {
        return "FreeVideoDownloader";
    }
}

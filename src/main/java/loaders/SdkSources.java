/*
 * Decides which network serves an ad request and starts the SDK that request needs before it
 * loads. AdHandle calls prepare and waits for the Ready answer before it loads anything, and uses
 * networkOf to name the network.
 */
package loaders;

import android.app.Activity;

import ads.model.AdItem;
import app.ads.InMobiInitializer;
import pangle.video.PangleSdkInitializer;

/**
 * Which network serves a request, and the SDK start-up an InMobi or Pangle request needs first.
 */
class SdkSources {
    interface Ready {
        void onReady(boolean ready);
    }

    /**
     * Compares the request's adapter name with the InMobi initializer's names; equals is called on
     * the adapter, so a null adapter throws here.
     */
    static boolean isInMobi(AdItem item) {
        String a = item.getAdapter();
        return a.equals(InMobiInitializer.serializerClassName) || a.equals(InMobiInitializer.wrapperClassName)
                || a.equals(InMobiInitializer.sdkClassName) || a.equals(InMobiInitializer.protoClassName)
                || a.equals(InMobiInitializer.listenerClassName);
    }

    static boolean isPangle(AdItem item) {
        String a = item.getAdapter();
        return a.equals(PangleSdkInitializer.adapterClassName) || a.equals(PangleSdkInitializer.callbackClassName)
                || a.equals(PangleSdkInitializer.videoActivityClassName) || a.equals(PangleSdkInitializer.adSlotClassName)
                || a.equals(PangleSdkInitializer.pangleAdapterClassName) || a.equals(PangleSdkInitializer.sdkManagerClassName);
    }

    /**
     * Other adapters are named by their own adapter string.
     */
    static String networkOf(AdItem item) {
        if (isInMobi(item)) return "InMobi";
        if (isPangle(item)) return "Pangle";
        return item.getAdapter();
    }

    static void prepare(Activity activity, AdItem item, Ready ready) {
        if (isInMobi(item)) {
            // Without params the account id is empty, and with params but no account_id key the
            // default also gives an empty string.
            String account = item.getParams() == null ? "" : item.getParams().getBundle().getString("account_id", "");
            InMobiInitializer.INSTANCE.initialize(activity, account, ready::onReady);
        } else if (isPangle(item)) {
            PangleSdkInitializer.INSTANCE.initialize(activity, item.getUnitId(), 0, ready::onReady);
        } else {
            // A request that needs no SDK is answered ready at once, inside the caller's own call.
            ready.onReady(true);
        }
    }
}

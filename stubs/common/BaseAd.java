// Part of the myTarget stand-in (the SDK is not served here): the base of an ad object: its slot, format, settings and request session.
package common;

import com.my.target.u3c5u3bcuu3bc_2;

public abstract class BaseAd {
    protected final int slotId;
    protected final String format;
    protected final AdParams adParams;
    protected final u3c5u3bcuu3bc_2.u3c5uu3bcu3c5u3c5u_2 sessionBuilder;

    protected BaseAd(int slotId, String format) {
        this.slotId = slotId;
        this.format = format;
        this.adParams = new AdParams(slotId);
        this.sessionBuilder = u3c5u3bcuu3bc_2.υuμυυu(adParams.getRequestParams());
    }

    /** A load was started on this object (its load metric is set). */
    public boolean isLoadStarted() {
        return adParams.getLoadMetric() != null;
    }
}

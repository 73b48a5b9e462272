package app.ads.layout;

import adproviders.LocalLogger;
import adproviders.ThreadNames;

/**
 * Layout settings handed with the requests of one ad list: ad type, native layouts, the size
 * factor and the refresh setting. reset() clears the layouts once one request has used them.
 */
public class AdLayoutParams {
    private int adType;
    private int layoutId;
    private int rootLayoutId;
    private ThreadNames threadNames;
    private LocalLogger logger;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public void setThreadNames(ThreadNames threadNames) {
        this.threadNames = threadNames;
    }

    public ThreadNames getThreadNames() {
        return threadNames;
    }

    public void setLogger(LocalLogger logger) {
        this.logger = logger;
    }

    public LocalLogger getLogger() {
        return logger;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getRootLayoutId() {
        return rootLayoutId;
    }

    public void setRootLayoutId(int rootLayoutId) {
        this.rootLayoutId = rootLayoutId;
    }

    public void reset() {
        layoutId = 0;
        rootLayoutId = 0;
    }

    public void clearLayoutId() {
        layoutId = 0;
    }
}

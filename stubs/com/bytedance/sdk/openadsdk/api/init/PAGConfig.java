// Stand-in for the Pangle SDK configuration (not served here).
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;
    private final int appIcon;
    private final boolean debugLog;

    private PAGConfig(String appId, int appIcon, boolean debugLog) {
        this.appId = appId;
        this.appIcon = appIcon;
        this.debugLog = debugLog;
    }

    public String getAppId() { return appId; }

    public int getAppIcon() { return appIcon; }

    public boolean isDebugLog() { return debugLog; }

    public static class Builder {
        private String appId;
        private int appIcon;
        private boolean debugLog;

        public Builder appId(String id) {
            appId = id;
            return this;
        }

        public Builder appIcon(int icon) {
            appIcon = icon;
            return this;
        }

        public Builder debugLog(boolean debug) {
            debugLog = debug;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId, appIcon, debugLog);
        }
    }
}

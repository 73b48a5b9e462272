// Stand-in for Play Core's update info (not served here).
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final String packageName;
    private final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;
    private final int updatePriority;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final boolean flexibleAllowed;
    private final boolean immediateAllowed;

    /**
     * Any caller can build an answer through this public constructor, unlike the library's
     * abstract AppUpdateInfo, which only the update manager hands out.
     */
    public AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability,
                         int installStatus, int updatePriority, long bytesDownloaded,
                         long totalBytesToDownload, boolean flexibleAllowed, boolean immediateAllowed) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.updatePriority = updatePriority;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.flexibleAllowed = flexibleAllowed;
        this.immediateAllowed = immediateAllowed;
    }

    public String packageName() { return packageName; }

    public int availableVersionCode() { return availableVersionCode; }

    public int updateAvailability() { return updateAvailability; }

    public int installStatus() { return installStatus; }

    public int updatePriority() { return updatePriority; }

    public long bytesDownloaded() { return bytesDownloaded; }

    public long totalBytesToDownload() { return totalBytesToDownload; }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return appUpdateType == 0 ? flexibleAllowed : appUpdateType == 1 && immediateAllowed;
    }

    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        return isUpdateTypeAllowed(options.appUpdateType());
    }
}

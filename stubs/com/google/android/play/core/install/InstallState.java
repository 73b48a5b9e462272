// Stand-in for Play Core's in-app update install state (not served here).
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final int installErrorCode;
    private final String packageName;

    /**
     * Any caller can build a state through this public constructor, unlike the library's abstract
     * InstallState, which only reaches listeners from the update manager.
     */
    public InstallState(int installStatus, long bytesDownloaded, long totalBytesToDownload,
                        int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        this.packageName = packageName;
    }

    public int installStatus() { return installStatus; }

    public long bytesDownloaded() { return bytesDownloaded; }

    public long totalBytesToDownload() { return totalBytesToDownload; }

    public int installErrorCode() { return installErrorCode; }

    public String packageName() { return packageName; }

    @Override
    public String toString() {
        return "InstallState{status=" + installStatus + ", " + bytesDownloaded + "/" + totalBytesToDownload
                + ", error=" + installErrorCode + ", " + packageName + "}";
    }
}

/*
 * Raw resource ids of the blocked and tracker domain lists.
 */
package app.res;

import free.video.downloader.freevideodownloader.R;

public class ResourceIds {
    public static int blockedDomainsRes = R.raw.blocked_domains;
    public static int trackerDomainsRes = R.raw.tracker_domains;
}

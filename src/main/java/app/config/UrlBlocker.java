/*
 * Decides whether a URL should be blocked, mainly by matching its host against two domain sets
 * read from raw resources. The constructor loads both sets on TaskExecutor, so shouldBlock may run
 * against empty or partly filled sets until loading ends. enableBypass opens a short window in
 * which a fixed set of hosts is never blocked, and setEnabled turns the whole check on or off.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

import app.res.ResourceIds;
import app.clipboard.TaskExecutor;
import app.resids.StringDecryptor;
import app.util.IoUtils;

public class UrlBlocker {

    private static final String logTag = StringDecryptor.decodeString("", "");
    private static final String urlPrefix = StringDecryptor.decodeString("", "");
    private static final String urlMarker = StringDecryptor.decodeString("", "");
    /**
     * Entries are matched exactly as read, with no trimming or case folding, so they must equal
     * what extractHost returns.
     */
    private final Set<String> blockedDomains = new HashSet<>();
    private final Set<String> trackerDomains = new HashSet<>();
    private boolean enabled;
    /**
     * Static, so a bypass opened through any instance applies to all of them.
     */
    public static boolean bypassActive;
    public static boolean interceptionDisabled;

    /**
     * The sets are new for each instance, so every construction queues its own load, while enabled
     * takes effect at once.
     */
    public UrlBlocker(Application application, boolean isEnabled) {
        if (blockedDomains.isEmpty()) {
            loadRules(application);
        }
        this.enabled = isEnabled;
    }

    private void loadRules(final Application application) {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                BufferedReader blockedReader2 = null;
                BufferedReader trackerReader2 = null;
                try {
                    BufferedReader blockedReader22 = new BufferedReader(new InputStreamReader(application.getResources().openRawResource(ResourceIds.blockedDomainsRes)));
                    blockedReader2 = blockedReader22;
                    long started = System.currentTimeMillis();
                    while (true) {
                        String readLine = blockedReader2.readLine();
                        String line = readLine;
                        if (readLine == null) {
                            break;
                        }
                        // Skips empty lines and lines beginning with the decoded prefix; each
                        // other line is stored verbatim.
                        if (!TextUtils.isEmpty(line) && !line.startsWith(StringDecryptor.decodeString("", ""))) {
                            blockedDomains.add(line);
                        }
                    }
                    trackerReader2 = new BufferedReader(new InputStreamReader(application.getResources().openRawResource(ResourceIds.trackerDomainsRes)));
                    while (true) {
                        String readLine2 = trackerReader2.readLine();
                        String line2 = readLine2;
                        if (readLine2 != null) {
                            if (!TextUtils.isEmpty(line2) && !line2.startsWith(StringDecryptor.decodeString("", ""))) {
                                trackerDomains.add(line2);
                            }
                        } else {
                            Log.d(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "") + (System.currentTimeMillis() - started) + StringDecryptor.decodeString("", ""));
                            break;
                        }
                    }
                } catch (IOException e) {
                    // An IOException while reading the first file leaves the tracker set unread.
                    // The readers are closed on every path, and any other Throwable closes them
                    // before it is rethrown.
                    Log.wtf(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), e);
                } catch (Throwable th) {
                    IoUtils.closeQuietly(blockedReader2);
                    IoUtils.closeQuietly(trackerReader2);
                    throw th;
                }
                IoUtils.closeQuietly(blockedReader2);
                IoUtils.closeQuietly(trackerReader2);
            }
        });
    }

    private static String extractHost(String url) throws URISyntaxException {
        int sep = url.indexOf('/', 8);
        if (sep != -1) {
            url = url.substring(0, sep);
        }
        String host = new URI(url).getHost();
        if (host == null) {
            return url;
        }
        return host.startsWith(StringDecryptor.decodeString("", "")) ? host.substring(4) : host;
    }

    /**
     * The Handler binds to the calling thread's Looper and clears the flag 3000 ms later. A second
     * call within the window adds another reset and does not cancel the first.
     */
    public static void enableBypass() {
        bypassActive = true;
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bypassActive = false;
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rules run in order and the first match wins: disabled or null URL, the polling rule (which
     * the bypass cannot override), the bypass hosts, the data-sync hosts, the blocked set and the
     * tracker set. Only a tracker hit reports an event, and a URL that fails to parse is allowed.
     */
    public boolean shouldBlock(Context context, String url) {
        if (!enabled || url == null) {
            return false;
        }
        if (ConfigUtils.isPollingEnabled(context) && url.startsWith(StringDecryptor.decodeString("", "")) && url.contains(StringDecryptor.decodeString("", ""))) {
            return true;
        }
        try {
            String host = extractHost(url);
            if (bypassActive && (host.equals(StringDecryptor.decodeString("", "")) || host.equals(StringDecryptor.decodeString("", "")) || host.equals(StringDecryptor.decodeString("", "")) || host.equals(StringDecryptor.decodeString("", "")) || host.equals(StringDecryptor.decodeString("", "")) || host.equals(StringDecryptor.decodeString("", "")))) {
                return false;
            }
            if (ConfigUtils.isDataSyncOn(context) && (host.equals(StringDecryptor.decodeString("", "")) || host.equals(StringDecryptor.decodeString("", "")))) {
                ErrorLogger.logMessage(context, StringDecryptor.decodeString("", "") + url);
                return true;
            } else if (blockedDomains.contains(host)) {
                Log.d(logTag, StringDecryptor.decodeString("", "") + url + StringDecryptor.decodeString("", ""));
                return true;
            } else {
                boolean isTrackerDomain = trackerDomains.contains(host);
                if (isTrackerDomain) {
                    Log.d(logTag, StringDecryptor.decodeString("", "") + url + StringDecryptor.decodeString("", ""));
                    EventReporter.reportEvent(context, StringDecryptor.decodeString("", ""), host);
                    return true;
                }
                return isTrackerDomain;
            }
        } catch (URISyntaxException e) {
            Log.d(logTag, StringDecryptor.decodeString("", "") + url + StringDecryptor.decodeString("", ""), e);
            return false;
        }
    }

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }
}

/*
 * Keeps an in-memory registry of media entries grouped by base-name key, split into active entries
 * that have been started and pending entries that wait for the site router to resolve their URL.
 * Entries built from URLs or downloads pass through scheduleTask or scheduleUniqueTask. A
 * supported but not yet cached URL is parked as pending, and anything else goes to startTask.
 * replaceTasks later either starts the pending entries for a key or swaps in a resolved list, then
 * drops the pending list. startTask adds cookies and a thumbnail, appends the entry to the active
 * list, fetches the size if it is unknown and notifies DownloadCallbacks.callback.
 */
package app.clipboard;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.media2.MediaInfo;
import app.resids.StringDecryptor;
import app.callbacks.DownloadCallbacks;
import app.report.ErrorReporter;
import app.extractor.VideoSiteRouter;

public class DownloadCache {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static DownloadCache instance;
    /**
     * Active entries per base name. getTasks hands out these live lists, so later appends, clears
     * and in-place sorts are seen by callers holding them.
     */
    private HashMap<String, ArrayList<MediaInfo>> activeTasks = new HashMap<>();
    /**
     * Entries parked per base name until replaceTasks is called for that key, which starts or
     * discards them and then removes the key.
     */
    private HashMap<String, ArrayList<MediaInfo>> pendingTasks = new HashMap<>();

    /**
     * The cookie string is stored in the display-name field. A base name on the cached list takes
     * the cookie for the base name itself, one matching the cached rules takes the cookie for the
     * payload, and otherwise or on an empty cookie the field is left as it was.
     */
    private void attachCookies(Context ctx, MediaInfo info) {
        if (UserAgentUtil.matchesCachedList(ctx, info.getBaseName())) {
            String cookie = CookieManager.getInstance().getCookie(info.getBaseName());
            if (!TextUtils.isEmpty(cookie)) {
                info.setDisplayName(cookie);
            }
        } else if (UserAgentUtil.matchesCachedRules(ctx, info.getBaseName())) {
            String cookie = CookieManager.getInstance().getCookie(info.getPayload());
            if (!TextUtils.isEmpty(cookie)) {
                info.setDisplayName(cookie);
            }
        }
    }

    public static DownloadCache getInstance() {
        if (instance == null) {
            instance = new DownloadCache();
        }

        return instance;
    }

    /**
     * Supported and cached URLs start only if no active entry for the key has a nonzero priority.
     * Supported but uncached URLs become pending, and unsupported URLs start at once. startTask is
     * also synchronized, and the same lock is simply re-entered.
     */
    private synchronized void scheduleTask(Context context, MediaInfo task) {
        if (VideoSiteRouter.isSupportedUrl(context, task.getBaseName())) {
            if (VideoSiteRouter.isCachedUrl(task.getBaseName())) {
                if (hasStartedTask(task.getBaseName())) {
                    return;
                }

                startTask(context, task);
            } else {
                addPendingTask(task);
            }
        } else {
            startTask(context, task);
        }
    }

    /**
     * Same routing as scheduleTask, except that a cached URL is skipped only when hasPausedTask
     * finds an entry with nonzero priority and no JSON payload.
     */
    private synchronized void scheduleUniqueTask(Context context, MediaInfo task) {
        if (VideoSiteRouter.isSupportedUrl(context, task.getBaseName())) {
            if (VideoSiteRouter.isCachedUrl(task.getBaseName())) {
                if (hasPausedTask(task.getBaseName())) {
                    return;
                }

                startTask(context, task);
            } else {
                addPendingTask(task);
            }
        } else {
            startTask(context, task);
        }
    }

    /**
     * Matches the link against each entry's thumbnail URL in every list of the map, not against
     * the keys. An empty link or empty thumbnails never match, and the scan stops at the first
     * hit.
     */
    private boolean hasTaskNamed(String link, HashMap<String, ArrayList<MediaInfo>> task) {
        boolean isActive = false;

        if (task != null) {
            Iterator<String> iterator = task.keySet().iterator();

            while (iterator.hasNext() && !isActive) {
                ArrayList<MediaInfo> tasks = task.get(iterator.next());

                if (tasks != null) {
                    for (int i = 0; i < tasks.size(); i++) {
                        MediaInfo item = tasks.get(i);

                        if (!TextUtils.isEmpty(item.getThumbnailUrl()) && !TextUtils.isEmpty(link) && item.getThumbnailUrl().equals(link)) {
                            isActive = true;
                            break;
                        }
                    }
                }
            }
        }

        return isActive;
    }

    private boolean hasPausedTask(String link) {
        ArrayList<MediaInfo> taskItem = getTasks(link);
        boolean hasPaused = false;

        for (int i = 0, size = taskItem.size(); i < size; i++) {
            if (taskItem.get(i).getPriority() != 0 && !taskItem.get(i).hasJsonPayload()) {
                hasPaused = true;
                break;
            }
        }

        return hasPaused;
    }

    /**
     * Appends to the key's list, creating it on first use. Duplicate entries are not filtered out.
     */
    private void addPendingTask(MediaInfo task) {
        if (pendingTasks == null) {
            pendingTasks = new HashMap<>();
        }

        if (pendingTasks.containsKey(task.getBaseName())) {
            pendingTasks.get(task.getBaseName()).add(task);
        } else {
            ArrayList<MediaInfo> items = new ArrayList<>();
            items.add(task);
            pendingTasks.put(task.getBaseName(), items);
        }
    }

    private synchronized void startTask(Context context, MediaInfo task) {
        if (activeTasks == null) {
            activeTasks = new HashMap<>();
        }

        // If an existing entry's payload equals the new one, or LinkChecker treats the two as the
        // same link, the old entry takes the new payload and the new task is dropped. In that case
        // no cookies are added, nothing is appended and no notification is sent.
        if (activeTasks.containsKey(task.getBaseName())) {
            ArrayList<MediaInfo> copyOfTasks = new ArrayList<>(activeTasks.get(task.getBaseName()));

            // A matching entry already exists: only refresh its payload.
            for (MediaInfo item : copyOfTasks) {
                if (item == null) continue;
                String payload = item.getPayload();

                if (!TextUtils.isEmpty(payload) && (payload.equals(task.getPayload()) || LinkChecker.getInstance().matchesLink(context, payload, task.getPayload()))) {
                    item.setPayload(task.getPayload());
                    return;
                }
            }
        }

        // Cookies are looked up only when there is a base name to match against the user-agent
        // rules.
        if (!TextUtils.isEmpty(task.getBaseName())) {
            attachCookies(context, task);
        }

        // The thumbnail URL set here is what isTaskActive later matches against, so an entry with
        // no resolved thumbnail can never be reported as active.
        if (TextUtils.isEmpty(task.getThumbnailUrl()) && DownloadCallbacks.callback != null) {
            task.setThumbnailUrl(DownloadCallbacks.callback.resolveThumbnail(task));
        }

        ArrayList<MediaInfo> tasks;

        // Appending to the existing list keeps it the same object that getTasks returned earlier.
        if (activeTasks.containsKey(task.getBaseName())) {
            tasks = activeTasks.get(task.getBaseName());
            tasks.add(task);
        } else {
            tasks = new ArrayList<>();
            tasks.add(task);
            activeTasks.put(task.getBaseName(), tasks);
        }

        // A size of zero or less counts as unknown and triggers a remote fetch for this entry.
        if (task.getSize() <= 0) {
            new RemoteFetcher().fetch(context, task);
        }

        if (DownloadCallbacks.callback != null) {
            // The whole list for the key is passed, not only the new entry.
            DownloadCallbacks.callback.notifyUpdated(task.getBaseName(), tasks, true);
        }
    }

    private void removePendingTasks(String link) {
        if (!TextUtils.isEmpty(link) && pendingTasks != null) {
            pendingTasks.remove(link);
        }
    }

    /**
     * Instagram and Reddit labels skip routing. The entry is marked downloadable, the list keyed
     * by the label is emptied and the entry is started directly, so it replaces earlier entries
     * instead of being parked.
     */
    private MediaInfo createTask(Context ctx, String url, String label, int priority, String payload, String pin) {
        MediaInfo media = ClipboardHelper.buildFormatShort(url, label, priority, payload, pin);

        if (!VideoSiteRouter.isInstagramUrl(ctx, label) && !VideoSiteRouter.isRedditUrl(ctx, label)) {
            scheduleTask(ctx, media);
        } else {
            media.setDownloadable(true);
            clearTasks(label);
            startTask(ctx, media);
        }

        return media;
    }

    /**
     * Skips the entry when an active entry under the same base name already has the same priority.
     * For example, an existing priority-4 entry blocks a new priority-4 one but not a priority-2
     * one.
     */
    public void addIfAbsent(Context ctx, MediaInfo media) {
        ArrayList<MediaInfo> tasks = getTasks(media.getBaseName());
        if (tasks != null && !tasks.isEmpty()) {
            for (int i = 0; i < tasks.size(); i++) {
                MediaInfo task = tasks.get(i);
                if (task != null && media.getPriority() == task.getPriority()) {
                    return;
                }
            }
        }
        scheduleUniqueTask(ctx, media);
    }

    /**
     * Unknown or empty keys count as 0, because getTasks returns an empty list for them.
     */
    public int countTasks(String cacheKey) {
        return getTasks(cacheKey).size();
    }

    /**
     * Builds a priority-100 entry with the file name in the last argument and the URL's cookie in
     * the display-name field, then routes it through scheduleTask.
     */
    public void addDownload(Context context, String url, String payload, String fileName, String mime, String contentType, long size) {
        MediaInfo media = ClipboardHelper.buildFormatShort(url, payload, 100, "", fileName);
        int fileType;

        media.setSize(size);
        media.setDisplayName(CookieManager.getInstance().getCookie(url));

        try {
            // If the name guessed from the MIME type classifies as 100, the guess is retried from
            // the content type. A final code of 5 abandons the download, and any other code is
            // stored in the width field.
            String item = URLUtil.guessFileName(url, mime, null);

            media.setExtra(mime);
            fileType = FileTypeClassifier.getInstance().getFileNameTypeCode(item);

            if (fileType == 100) {
                item = URLUtil.guessFileName(url, null, contentType);
                fileType = FileTypeClassifier.getInstance().getFileNameTypeCode(item);
            }

            if (fileType == 5) {
                return;
            }

            media.setWidth(fileType);

            // When the guessed name contains the marker string, the title becomes the text before
            // its last occurrence and the entry is marked downloadable.
            if (!TextUtils.isEmpty(item) && item.contains(StringDecryptor.decodeString("", ""))) {
                media.setTitle(item.substring(0, item.lastIndexOf(StringDecryptor.decodeString("", ""))));
                media.setDownloadable(true);
            }
        } catch (Exception e) {
            // On any exception the entry is still scheduled with whatever fields were set before
            // the failure.
            e.printStackTrace();
        }

        scheduleTask(context, media);
    }

    /**
     * True when any non-null active entry for the link is playable.
     */
    public boolean hasCompletedTask(String link) {
        ArrayList<MediaInfo> taskItem = getTasks(link);
        boolean hasCompleted = false;

        for (int i = 0, size = taskItem.size(); i < size; i++) {
            if (taskItem.get(i) != null && taskItem.get(i).isPlayable()) {
                hasCompleted = true;
                break;
            }
        }

        return hasCompleted;
    }

    /**
     * Classifies the URL by its extension, in the order image (2), audio (3), video (4), document
     * (6) and executable (7), with the first match winning. The payload is MimeTypeMap's type, or
     * a fixed prefix plus the extension when the type is unknown. Documents always use one fixed
     * string.
     */
    public MediaInfo createFromUrl(Context context, String clipUrl, String pageUrl, String extra, boolean includeHeaders) {
        if (TextUtils.isEmpty(clipUrl)) {
            return null;
        }

        String extension = MimeTypeMap.getFileExtensionFromUrl(clipUrl);

        // Extensions shorter than three characters are rejected, so "mp4" is classified but "ts"
        // returns null.
        if (!TextUtils.isEmpty(extension) && extension.length() >= 3) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            if (FileTypeClassifier.getInstance().isImageExtension(extension)) {
                String payload = TextUtils.isEmpty(mimeType) ? (StringDecryptor.decodeString("", "") + extension) : mimeType;

                // Only image URLs are reported to ErrorReporter before the entry is created.
                ErrorReporter.getInstance().report(context, StringDecryptor.decodeString("", "") + clipUrl);
                return createTask(context, clipUrl, pageUrl, 2, payload, extra);
            } else if (includeHeaders && FileTypeClassifier.getInstance().isAudioExtension(extension)) {
                String payload = TextUtils.isEmpty(mimeType) ? (StringDecryptor.decodeString("", "") + extension) : mimeType;

                return createTask(context, clipUrl, pageUrl, 3, payload, extra);
            } else if (FileTypeClassifier.getInstance().isVideoExtension(extension)) {
                String payload = TextUtils.isEmpty(mimeType) ? (StringDecryptor.decodeString("", "") + extension) : mimeType;

                return createTask(context, clipUrl, pageUrl, 4, payload, extra);
            } else if (FileTypeClassifier.getInstance().isDocumentExtension(extension)) {
                String payload = StringDecryptor.decodeString("", "");

                return createTask(context, clipUrl, pageUrl, 6, payload, extra);
            } else if (FileTypeClassifier.getInstance().isExecutableExtension(extension)) {
                String payload = TextUtils.isEmpty(mimeType) ? (StringDecryptor.decodeString("", "") + extension) : mimeType;

                return createTask(context, clipUrl, pageUrl, 7, payload, extra);
            }
        }

        return null;
    }

    /**
     * Goes through normal routing, so a cached URL whose key already has a started entry is a
     * no-op.
     */
    public void resumeTask(Context context, MediaInfo task) {
        scheduleTask(context, task);
    }

    /**
     * An empty or null item list starts the parked entries for the target. Otherwise the active
     * list is replaced by the given items, unless its first entry is already playable. The pending
     * list is removed afterwards.
     */
    public synchronized void replaceTasks(Context context, String target, List<MediaInfo> items) {
        if (items == null || items.size() == 0) {
            // HashMap.get yields null for a key that was never parked, hence the null check.
            ArrayList<MediaInfo> pendingItems = getPendingTasks(target);

            if (pendingItems != null && pendingItems.size() > 0) {
                for (MediaInfo item : pendingItems) {
                    startTask(context, item);
                }
            }
        } else {
            ArrayList<MediaInfo> cachedTasks = getTasks(target);

            // Only the first entry is checked. This early return also leaves the pending list for
            // the target in place.
            if (cachedTasks != null && cachedTasks.size() > 0 && cachedTasks.get(0).isPlayable()) {
                return;
            }

            // The list is emptied in place, so startTask appends the new items to the same list
            // object.
            clearTasks(target);

            for (MediaInfo task : items) {
                startTask(context, task);
            }
        }

        removePendingTasks(target);
    }

    /**
     * Returns the payload of the first entry with priority 10, or an empty string when there is
     * none.
     */
    public String getTaskFileName(String url) {
        ArrayList<MediaInfo> taskItem = getTasks(url);
        int count = taskItem.size();

        for (int i = 0; i < count; i++) {
            if (taskItem.get(i).getPriority() == 10) {
                return taskItem.get(i).getPayload();
            }
        }

        return "";
    }

    /**
     * Searches thumbnail URLs across all active lists. Any exception during the scan is printed
     * and reported as false.
     */
    public boolean isTaskActive(String formartId) {
        try {
            if (TextUtils.isEmpty(formartId)) {
                return false;
            }

            return hasTaskNamed(formartId, activeTasks);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Never returns null. An empty or unknown id gets a fresh list that is not stored, so adding
     * to it registers nothing, while a known id gets the live list.
     */
    public ArrayList<MediaInfo> getTasks(String id) {
        if (activeTasks == null) {
            activeTasks = new HashMap<>();
        }

        if (TextUtils.isEmpty(id)) {
            return new ArrayList<>();
        }

        ArrayList<MediaInfo> tasks = activeTasks.get(id);
        return tasks == null ? new ArrayList<>() : tasks;
    }

    /**
     * Only active entries are cleared. Pending entries survive.
     */
    public void clearAll() {
        if (activeTasks != null) {
            activeTasks.clear();
        }
    }

    /**
     * Sorts the live list in place. When both priorities are positive the higher priority comes
     * first, otherwise the larger size does. For example, priorities 4 and 2 give 4 first, while
     * priorities 0 and 4 are ordered by size.
     */
    public ArrayList<MediaInfo> getSortedTasks(String id) {
        ArrayList<MediaInfo> tasks = getTasks(id);

        if (tasks.size() > 1) {
            try {
                Collections.sort(tasks, new Comparator<MediaInfo>() {
                    @Override
                    public int compare(MediaInfo obj1, MediaInfo obj2) {
                        if (obj2.getPriority() > 0 && obj1.getPriority() > 0) {
                            return Integer.compare(obj2.getPriority(), obj1.getPriority());
                        } else {
                            return Long.compare(obj2.getSize(), obj1.getSize());
                        }
                    }
                });
            } catch (Exception e) {
                // On an exception from sorting, the trace is printed and the list is returned in
                // its current order.
                e.printStackTrace();
            }
        }

        return tasks;
    }

    /**
     * True when any non-null entry for the id has a nonzero priority, which scheduleTask treats as
     * already started.
     */
    public boolean hasStartedTask(String id) {
        ArrayList<MediaInfo> taskItem = getTasks(id);
        boolean hasAdded = false;

        for (int i = 0, size = taskItem.size(); i < size; i++) {
            if (taskItem.get(i) != null && taskItem.get(i).getPriority() != 0) {
                hasAdded = true;
                break;
            }
        }

        return hasAdded;
    }

    /**
     * Empties the list but keeps its key, so holders of the list see it empty and later starts
     * reuse it.
     */
    public void clearTasks(String id) {
        if (activeTasks != null) {
            ArrayList<MediaInfo> tasks = activeTasks.get(id);

            if (tasks != null && tasks.size() > 0) {
                tasks.clear();
            }
        }
    }

    /**
     * Empty url or no map gives a new empty list. A url with no parked entries gives null.
     */
    public ArrayList<MediaInfo> getPendingTasks(String url) {
        ArrayList<MediaInfo> pendingItems = new ArrayList<>();

        if (!TextUtils.isEmpty(url) && pendingTasks != null) {
            pendingItems = pendingTasks.get(url);
        }

        return pendingItems;
    }

    /**
     * Empties the list keyed by the title, then starts a downloadable priority-3 entry directly,
     * without routing. Its payload depends on whether the URL contains the marker string.
     */
    public void addTaskForUrl(Context context, String url, String title, String pin) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        clearTasks(title);

        String payload = StringDecryptor.decodeString("", "");
        MediaInfo dataItem = ClipboardHelper.buildFormatShort(url, title, 3, url.contains(StringDecryptor.decodeString("", "")) ? StringDecryptor.decodeString("", "") : payload, pin);

        dataItem.setDownloadable(true);
        startTask(context, dataItem);
    }

    /**
     * Empties the list keyed by the title and starts a video entry built with zero for both
     * numeric arguments, without routing.
     */
    public void addTaskWithInfo(Context context, String url, String title, String pageUrl, String extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        clearTasks(title);

        MediaInfo info = ClipboardHelper.buildVideoFormatWithExtra(url, title, pageUrl, 0, 0, extra, "");
        startTask(context, info);
    }
}

/*
 * Keeps a list of Record rows in step with download metadata held as MediaInfo. loadRecords builds
 * the rows for one page URL from DownloadCache's sorted tasks. It reuses a record from RecordStore
 * when one is found and creates a new one otherwise. updateProgressAndSort later copies one
 * MediaInfo's size onto its row, reorders the list and refreshes the adapter. The MediaInfo
 * payload is the link between the two: loadRecords writes it into the label of reused records, and
 * updateProgressAndSort finds rows by comparing labels with it.
 */
package app.config;

import android.content.Context;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import app.clipboard.DownloadCache;
import app.clipboard.PlaylistParser;
import app.data.RecordStore;
import app.extractor.VideoSiteRouter;
import app.media2.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecordListHelper {
    public static void updateProgressAndSort(Context context, BaseAdapter baseAdapter, MediaInfo mediaInfo, ArrayList<Record> records) {
        for (int i = 0; i < records.size(); i++) {
            // Only the first row whose label equals the payload gets the new size. Every row
            // checked before the match must have a non-null label, because equals is called on it.
            if (records.get(i).getLabel().equals(mediaInfo.getPayload())) {
                records.get(i).setFileSize(mediaInfo.getSize());
                break;
            }
        }
        if (records.size() > 1) {
            try {
                // Sorts descending by page count when both rows have a positive count, and
                // descending by file size otherwise. For example, counts 3 and 7 put the 7 first.
                // If either count is 0, sizes 500 and 200 put the 500 first. Any exception from
                // sorting is caught and printed, so the adapter is still notified below.
                Collections.sort(records, new Comparator<Record>() {
                    @Override
                    public int compare(Record record, Record record2) {
                        if (record2.getPageCount() <= 0 || record.getPageCount() <= 0) {
                            return Long.compare(record2.getFileSize(), record.getFileSize());
                        }
                        return Integer.compare(record2.getPageCount(), record.getPageCount());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The list is updated in place even with no adapter; only the refresh is skipped.
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends to outList without clearing it, so a caller that reuses the list must empty it
     * first.
     */
    public static void loadRecords(Context context, String pageUrl, ArrayList<Record> outList) {
        ArrayList<MediaInfo> sorted;
        Record range;
        Record record;
        // Read once before the loop, so every entry is filtered against the same started state.
        boolean started = DownloadCache.getInstance().hasStartedTask(pageUrl);
        sorted = DownloadCache.getInstance().getSortedTasks(pageUrl);
        for (int i = 0; i < sorted.size(); i++) {
            MediaInfo info = sorted.get(i);
            // When the page has a started task, entries with width 2 and priority 0 are skipped.
            // Every other entry adds exactly one record.
            if (!started || info.getWidth() != 2 || info.getPriority() != 0) {
                // The lookup key depends on the entry. One with a JSON payload and positive
                // priority is matched by base name and priority; any other is looked up by its
                // payload.
                if (!info.hasJsonPayload() || info.getPriority() <= 0) {
                    range = RecordStore.getInstance().findByKey(context, info.getPayload());
                } else {
                    range = RecordStore.getInstance().findMatching(context, info.getBaseName(), info.getPriority());
                }
                record = range;
                if (record == null) {
                    Record createRecord = AppUtils2.buildRecord(context, info.getPayload(), info.getBaseName(), info.getWidth(), info.getThumbnailUrl());
                    createRecord.setPageCount(info.getPriority());
                    createRecord.setOffset(info.getRank());
                    createRecord.setUrl(info.getMediaType());
                    createRecord.setFileSize(info.getSize());
                    createRecord.setTitle(info.getDescription());
                    createRecord.setCachePath(info.getEffectiveName());
                    createRecord.setChecked(info.isStreaming());
                    if (!TextUtils.isEmpty(PlaylistParser.customHeader) && VideoSiteRouter.isNetflavUrl(context, createRecord.getCoverUrl())) {
                        createRecord.setMimeType(PlaylistParser.customHeader);
                    }
                    // New records with a page count above 10 get the task file name as tags and
                    // state 3, but only if a file name exists. When the site check on the cover
                    // URL matches, only counts above 10000 qualify, and the count is divided by
                    // 100, so 25000 becomes 250.
                    if (createRecord.getPageCount() > 10) {
                        String taskFileName = DownloadCache.getInstance().getTaskFileName(pageUrl);
                        if (!TextUtils.isEmpty(taskFileName)) {
                            if (VideoSiteRouter.isFacebookUrl(context, createRecord.getCoverUrl())) {
                                if (createRecord.getPageCount() > 10000) {
                                    createRecord.setTags(taskFileName);
                                    createRecord.setState(3);
                                    createRecord.setPageCount(createRecord.getPageCount() / 100);
                                }
                            } else {
                                createRecord.setTags(taskFileName);
                                createRecord.setState(3);
                            }
                        }
                    }
                    record = createRecord;
                } else {
                    // A stored record is pinned and re-pointed at this page URL, with the current
                    // priority and payload as label.
                    record.setPinned(true);
                    record.setPageCount(info.getPriority());
                    record.setLabel(info.getPayload());
                    record.setCoverUrl(pageUrl);
                }
                // The optional fields below are written only when non-empty, so values a stored
                // record already has survive blank metadata.
                if (!TextUtils.isEmpty(info.getDisplayName())) {
                    record.setExtra(info.getDisplayName());
                }
                if (!TextUtils.isEmpty(info.getTag())) {
                    record.setHash(info.getTag());
                }
                if (!TextUtils.isEmpty(info.getResolutionText())) {
                    record.setIconUrl(info.getResolutionText());
                }
                if (!TextUtils.isEmpty(info.getSubtitle())) {
                    record.setSubtitle(info.getSubtitle());
                }
                outList.add(record);
            }
        }
    }
}

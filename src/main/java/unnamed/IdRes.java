/*
 * View ids in static fields that are not final, so code can point any of them at another id.
 * HistoryAdapter reads historyTitleId and historyUrlId from each row it inflates from
 * LayoutRes.historyItemLayout, so those two must exist in that layout.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class IdRes {
    /**
     * Each value is a generated R id fixed at build time; only the field, not the id, can change
     * at run time.
     */
    public static int bannerId = R.id.qc_banner;
    public static int freeSpaceId = R.id.qc_free_space;
    public static int statusId = R.id.qc_status;
    public static int historyButtonId = R.id.qc_history_button;
    public static int totalSizeId = R.id.qc_total_size;
    public static int junkSizeId = R.id.qc_junk_size;
    public static int cardLayoutId = R.id.qc_card_layout;
    public static int closeCardId = R.id.qc_close_card;
    public static int exitButtonId = R.id.qc_exit_button;
    public static int exitAreaId = R.id.qc_exit_area;
    public static int videoListId = R.id.qc_video_list;
    public static int backButtonId = R.id.qc_back_button;
    public static int selectedCountId = R.id.qc_selected_count;
    public static int selectAllId = R.id.qc_select_all;
    public static int deleteId = R.id.qc_delete;
    public static int toolbarId = R.id.qc_toolbar;
    public static int historyListId = R.id.qc_history_list;
    public static int emptyViewId = R.id.qc_empty_view;
    public static int clearButtonId = R.id.qc_clear_button;
    public static int historyTitleId = R.id.qc_history_title;
    public static int historyUrlId = R.id.qc_history_url;
    public static int videoDateId = R.id.qc_video_date;
    public static int videoSizeId = R.id.qc_video_size;
    public static int videoCheckId = R.id.qc_video_check;
    public static int videoThumbId = R.id.qc_video_thumb;
}
